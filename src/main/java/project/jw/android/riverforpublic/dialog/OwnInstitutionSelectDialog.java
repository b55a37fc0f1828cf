/*
 * Adds only a factory to NWSelectInstitutionArgsDialogFragment that attaches the given Bundle as
 * the fragment's arguments, which Android keeps when the fragment is recreated.
 */
package project.jw.android.riverforpublic.dialog;

import android.os.Bundle;

/**
 * 选择本人所属的乡镇和行政村（终端筛选用）：与 NWSelectInstitutionArgsDialogFragment 相同，
 * 传入 "townId" 和 "institution" 参数时锁定对应的镇街
 */
public class OwnInstitutionSelectDialog extends NWSelectInstitutionArgsDialogFragment {

    public static OwnInstitutionSelectDialog newInstance(Bundle args) {
        OwnInstitutionSelectDialog fragment = new OwnInstitutionSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
