/*
 * Shows a fixed review-suggestion layout as a support DialogFragment, with no listeners, arguments
 * or behaviour beyond inflating the view.
 */
package project.jw.android.riverforpublic.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import project.jw.android.riverforpublic.R;

public class ReviewSuggestDialog extends DialogFragment {

    /**
     * Creates the fragment without an arguments bundle; it holds no state to pass in.
     */
    public static ReviewSuggestDialog newInstance() {
        ReviewSuggestDialog dialog = new ReviewSuggestDialog();
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_review_suggest_dialg, container, false);
        return root;
    }
}
