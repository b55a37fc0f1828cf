/*
 * Shows read-only event details in a title-less dialog fragment with a transparent window
 * background. newInstance stores the caller's Bundle as arguments. onCreateView reads nine string
 * keys from it and fills one TextView for each. Missing or empty values show as blank text, except
 * task type, whose whole row is hidden. The close icon is the only click handler and dismisses the
 * dialog.
 */
package project.jw.android.riverforpublic.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

public class EventDetailDialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener{

    private TextView statusView,codeView,taskTypeView,contentView,departmentView,disTypeView,
            personView,phoneView,timeView;

    /**
     * arguments must be non-null and use the exact keys read in onCreateView, including the
     * lower-case "distype" and "createtime".
     */
    public static EventDetailDialogFragment newInstance(Bundle arguments){
        EventDetailDialogFragment fragment = new EventDetailDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Thin wrapper over DialogFragment.show with the same manager and tag.
     */
    public void showDialog(android.support.v4.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (null != window){
            // Transparent, so only the layout's own background is drawn rather than the window's
            // default one.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.fragment_events_schedule_detail_dialog, container, false);
        statusView = (TextView) view.findViewById(R.id.tv_eventStatus);
        codeView = (TextView) view.findViewById(R.id.tv_code);
        taskTypeView = (TextView) view.findViewById(R.id.tv_taskType);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        departmentView = (TextView) view.findViewById(R.id.tv_department);
        disTypeView = (TextView) view.findViewById(R.id.tv_distype);
        personView = (TextView) view.findViewById(R.id.tv_person);
        phoneView = (TextView) view.findViewById(R.id.tv_phone);
        timeView = (TextView) view.findViewById(R.id.tv_time);

        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);


        // getArguments() is null when the fragment was built without newInstance or with a null
        // Bundle, and the next line would then throw.
        Bundle arguments = getArguments();
        String code = arguments.getString("code");
        String taskType = arguments.getString("taskType");
        String content = arguments.getString("content");
        String department = arguments.getString("department");
        String disType = arguments.getString("distype");
        String eventStatus = arguments.getString("eventStatus");
        String userName = arguments.getString("userName");
        String userPhone = arguments.getString("userPhone");
        String createTime = arguments.getString("createtime");
        // getString returns null for an absent key. TextUtils.isEmpty treats null and "" alike, so
        // in either case the field shows empty.
        statusView.setText(TextUtils.isEmpty(eventStatus) ? "": eventStatus);

        codeView.setText(TextUtils.isEmpty(code) ? "" : code);
        // Unlike the other fields, an empty task type hides its ll_taskType row instead of showing
        // a blank value.
        if (!TextUtils.isEmpty(taskType)){
            taskTypeView.setText(taskType);
        }else {
            View taskTypeContainer = view.findViewById(R.id.ll_taskType);
            taskTypeContainer.setVisibility(View.GONE);
        }

        contentView.setText(TextUtils.isEmpty(content) ? "" : content);
        departmentView.setText(TextUtils.isEmpty(department) ? "" : department);
        disTypeView.setText(TextUtils.isEmpty(disType) ? "" : disType);
        personView.setText(TextUtils.isEmpty(userName) ? "" : userName);
        phoneView.setText(TextUtils.isEmpty(userPhone) ? "" : userPhone);
        timeView.setText(TextUtils.isEmpty(createTime) ? "" : createTime );

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so any other id falls through to default.
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
