/*
 * Keeps a fragment hidden or shown across recreation. onSaveInstanceState stores isHidden() under
 * a fixed key. When a saved Bundle exists, onCreate commits a hide or show transaction on this
 * fragment to match it. onResume and onPause only call the superclass.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class VisibilityStateFragment extends Fragment {

    private static final String hiddenStateKey = "STATE_SAVE_IS_HIDDEN";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first creation has no Bundle, so the transaction runs only on recreation.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(hiddenStateKey);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (isHidden) {
                transaction.hide(VisibilityStateFragment.this);
            } else {
                transaction.show(VisibilityStateFragment.this);
            }
            transaction.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(hiddenStateKey, isHidden()); // 保存 Fragment 是否隐藏的状态
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
