/*
 * Hosts a full-width appeal-handling dialog where the user picks a status from a drop-down popup,
 * types a description and submits. onCreateView wires the close icon, the status field and the
 * submit button to onClick. Picking a status opens a PopupWindow listing classifyOptions and
 * writes the chosen text back into statusView. On submit, the current status text, the trimmed
 * description and the submit view go to OnAppealSubmitListener. The fragment does not dismiss
 * itself then, so closing after submit is left to the listener or the close icon.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class AppealDialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    private EditText descriptionView;
    private TextView statusView;
    private CustomTextView submitView;

    /**
     * Public and optional; when it is null, tapping submit does nothing.
     */
    public OnAppealSubmitListener submitListener;
    /**
     * Fixed two-entry list shown in the popup; the tapped position indexes straight into it.
     */
    private List<String> classifyOptions = Arrays.asList("申诉有效","申诉无效");

    public static AppealDialogFragment newInstance(){
        return new AppealDialogFragment();
    }

    public AppealDialogFragment setSubmitListener(OnAppealSubmitListener listener){
        this.submitListener = listener;
        return this;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null){
            Window window = dialog.getWindow();
            // Done in onStart, once the dialog window exists, so the dialog spans the screen width
            // and wraps its height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must happen before DialogFragment puts the returned view into the dialog, since window
        // features can't be requested after content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_handle_appeal_dialog, container, false);
        ImageView closeView = (ImageView) view.findViewById(R.id.img_close);
        closeView.setOnClickListener(this);
        statusView = (TextView) view.findViewById(R.id.tv_select_appeal_status);
        statusView.setOnClickListener(this);
        descriptionView = (EditText) view.findViewById(R.id.et_description);
        submitView = (CustomTextView) view.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_select_appeal_status:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard before the popup opens so it does not cover the list.
                imm.hideSoftInputFromWindow(statusView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                showClassifyPopup("type",classifyOptions,statusView);
                break;
            case R.id.tv_submit:
                if (this.submitListener != null){
                    // The statusView text is sent as is, so before any pick it is whatever text
                    // the layout initially shows.
                    this.submitListener.onSubmit(this,statusView.getText().toString(),descriptionView.getText().toString().trim(),submitView);
                }
                break;
            default:
                break;
        }
    }

    private void showClassifyPopup(final String type, final List<String> options,final TextView anchorView){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, options);
        listView.setAdapter(adapter);
        int bkColor = Color.parseColor("#D5D5D5");
        listView.setBackgroundColor(bkColor);

        // The popup matches the anchor's width. Being focusable lets its list take touches and the
        // back key, and outside touches close it.
        final PopupWindow popupWindow = new PopupWindow(contentView, anchorView.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // The popup appears 15 px below the anchor. The dismiss listener is set after showing but
        // still runs on any later close.
        popupWindow.showAsDropDown(anchorView, 0, 15);
        popupWindow.setOnDismissListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes the tapped option into the anchor and then closes the popup; for example,
                // position 1 puts the second option into statusView.
                String option = options.get(position);
                anchorView.setText(option);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {
        // Runs on each popup close and resets the host activity window to full opacity.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    public interface OnAppealSubmitListener{
        void onSubmit(AppealDialogFragment fragment,String status,String description,CustomTextView submitView);
    }
}
