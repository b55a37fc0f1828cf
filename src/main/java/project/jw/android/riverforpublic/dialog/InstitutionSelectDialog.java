/*
 * Adds only a factory to NWSelectInstitutionDialogFragment, which returns a new instance with no
 * arguments set.
 */
package project.jw.android.riverforpublic.dialog;

/**
 * 选择乡镇和行政村（终端筛选用）：与 NWSelectInstitutionDialogFragment 相同的镇街、行政村两级选择
 */
public class InstitutionSelectDialog extends NWSelectInstitutionDialogFragment {

    public static InstitutionSelectDialog newInstance() {
        return new InstitutionSelectDialog();
    }
}
