/*
 * A plain support Fragment, not a DialogFragment, that only inflates fragment_draw_river_dialog;
 * it holds no state, arguments or listeners.
 */
package project.jw.android.riverforpublic.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import project.jw.android.riverforpublic.R;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class DrawRiverDialogFragment extends Fragment {

    public static DrawRiverDialogFragment newInstance(){
        return new DrawRiverDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_draw_river_dialog, container, false);
        return view;
    }
}
