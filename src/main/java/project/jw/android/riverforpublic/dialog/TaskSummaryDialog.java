/*
 * Shows a centred dialog summarising a user's outstanding work. The data comes from a
 * `RiverLakeHeaderTaskBean.DataBean` passed in the arguments under "bean". Each section (unhandled
 * problems, complaints, supervision orders, unpatrolled rivers and deducted duty points) is made
 * visible only when its value from the bean is present and meaningful. Each section has a link
 * that opens the matching list screen and then dismisses the dialog. The problem and complaint
 * links pick their target screen from the stored "isYPTUser" preference.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.integral.IntegralCheckDeductListActivity;
import project.jw.android.riverforpublic.activity.integral.SupervisoryListActivity;
import project.jw.android.riverforpublic.activity.master.HandleMassesQuestionActivity;
import project.jw.android.riverforpublic.activity.master.HandleQuestionNewActivity2;
import project.jw.android.riverforpublic.activity.master.HandleQuestionNewActivity3;
import project.jw.android.riverforpublic.activity.master.InspectListActivity;
import project.jw.android.riverforpublic.bean.RiverLakeHeaderTaskBean;
import project.jw.android.riverforpublic.util.PrefUtil;

/**
 * The layout fields are assigned in `onCreateView` and then only have their visibility and text
 * set there.
 */
public class TaskSummaryDialog extends DialogFragment implements View.OnClickListener {

    ImageView imgClose;
    LinearLayout llUnsolvedProblem;//未处理问题
    TextView tvUnsolvedProblemDetail;
    LinearLayout llUnsolvedComplaint;//未处理投诉
    TextView tvUnsolvedComplaintDetail;
    LinearLayout llUnsolvedOversee;//未处理督办单
    TextView tvUnsolvedOverseeDetail;
    LinearLayout llUnsolvedPatrolTask;//未巡查河流
    TextView tvUnsolvedPatrolTaskDetail;

    /**
     * Read from the arguments once, when the view is created.
     */
    RiverLakeHeaderTaskBean.DataBean bean;

    LinearLayout llIntegralDeduct;
    TextView tvIntegralDeductDetail;

    public TaskSummaryDialog() {
    }

    /**
     * `args` must be non-null and carry a Parcelable `DataBean` under "bean". `onCreateView` reads
     * it without any checks.
     */
    public static TaskSummaryDialog newInstance(@Nullable Bundle args) {
        TaskSummaryDialog fragment = new TaskSummaryDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Centres the window at 90% of the screen width, truncated (for example 1080 pixels gives
     * 972), and lets the height wrap the content.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                //width, height
                window.setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);

                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before inflating. The dialog also cannot be cancelled by
        // tapping outside it, so it closes only through its close icon or one of the links.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //点击外部不关闭
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.fragment_river_lake_header_task_dialog, container, false);
        // The cast assumes the Parcelable stored under "bean" is a `DataBean`.
        bean = (RiverLakeHeaderTaskBean.DataBean) getArguments().getParcelable("bean");

        imgClose = view.findViewById(R.id.img_close);
        imgClose.setOnClickListener(this);

        llIntegralDeduct = view.findViewById(R.id.ll_integral_deduct);
        tvIntegralDeductDetail = view.findViewById(R.id.tv_integral_deduct_detail);
        TextView tvToIntegralDeduct = view.findViewById(R.id.tv_to_integral_deduct);
        tvToIntegralDeduct.setOnClickListener(this);

        llUnsolvedProblem = view.findViewById(R.id.ll_unHandle_problem);
        tvUnsolvedProblemDetail = view.findViewById(R.id.tv_unHandle_problem_detail);
        TextView tvToUnsolvedProblem = view.findViewById(R.id.tv_to_unHandle_problem);
        tvToUnsolvedProblem.setOnClickListener(this);

        llUnsolvedComplaint = view.findViewById(R.id.ll_unHandle_complaint);
        tvUnsolvedComplaintDetail = view.findViewById(R.id.tv_unHandle_complaint_detail);
        TextView tvToUnsolvedComplaint = view.findViewById(R.id.tv_to_unHandle_complaint);
        tvToUnsolvedComplaint.setOnClickListener(this);

        llUnsolvedOversee = view.findViewById(R.id.ll_unHandle_oversee);
        tvUnsolvedOverseeDetail = view.findViewById(R.id.tv_unHandle_oversee_detail);
        TextView tvToUnsolvedOversee = view.findViewById(R.id.tv_to_unHandle_oversee);
        tvToUnsolvedOversee.setOnClickListener(this);

        llUnsolvedPatrolTask = view.findViewById(R.id.ll_unHandle_patrol_task);
        tvUnsolvedPatrolTaskDetail = view.findViewById(R.id.tv_unHandle_patrol_task_detail);
        TextView tvToUnsolvedPatrolTask = view.findViewById(R.id.tv_to_unHandle_patrol_task);
        tvToUnsolvedPatrolTask.setOnClickListener(this);

        // A count is shown only when it is non-empty and not exactly "0". For example, "3" reveals
        // the row with the text "3", while "" or "0" leaves the row as the layout defines it.
        if (!TextUtils.isEmpty(bean.getUnsolveProblemCount()) && !"0".equals(bean.getUnsolveProblemCount())) {
            llUnsolvedProblem.setVisibility(View.VISIBLE);
            tvUnsolvedProblemDetail.setText(bean.getUnsolveProblemCount());
        }
        if (!TextUtils.isEmpty(bean.getUnsolveComplaintCount()) && !"0".equals(bean.getUnsolveComplaintCount())) {
            llUnsolvedComplaint.setVisibility(View.VISIBLE);
            tvUnsolvedComplaintDetail.setText(bean.getUnsolveComplaintCount());
        }
        if (!TextUtils.isEmpty(bean.getUnsolveSuperviseCount()) && !"0".equals(bean.getUnsolveSuperviseCount())) {
            llUnsolvedOversee.setVisibility(View.VISIBLE);
            // Unlike the two rows above, the supervision count is wrapped in a sentence rather
            // than shown bare.
            tvUnsolvedOverseeDetail.setText("有" + bean.getUnsolveSuperviseCount() + "条督办单未处理");
        }

        // This row depends on the isture flag being exactly "1", and it shows the
        // unpatrolled-river text as-is, without checking for "0".
        if ("1".equals(bean.getIsture()) && !TextUtils.isEmpty(bean.getUnPatrolRiver())) {
            llUnsolvedPatrolTask.setVisibility(View.VISIBLE);
            tvUnsolvedPatrolTaskDetail.setText(bean.getUnPatrolRiver());
        }

        // The audit-deduction count is checked the same way as the other counts and wrapped in a
        // sentence.
        if (!TextUtils.isEmpty(bean.getPatrolAuditCount()) && !"0".equals(bean.getPatrolAuditCount())) {
            llIntegralDeduct.setVisibility(View.VISIBLE);
            tvIntegralDeductDetail.setText("有" + bean.getPatrolAuditCount() + "条履职积分被审核扣分");
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // Every link opens its screen first and then dismisses; the close icon only dismisses.
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_to_integral_deduct:
                startActivity(new Intent(getActivity(), IntegralCheckDeductListActivity.class));
                dismiss();
                break;
            case R.id.tv_to_unHandle_problem:
                // The stored value "kjc" selects a different problem-handling screen. Any other
                // value, including a missing one, opens the screen filtered to unhandled items
                // from patrol reports.
                if ("kjc".equals(PrefUtil.getString(getContext(), "isYPTUser"))) {
                    startActivity(new Intent(getActivity(), HandleQuestionNewActivity2.class)
                            .putExtra("menuName", "问题处理"));
                } else {
                    startActivity(new Intent(getActivity(), HandleQuestionNewActivity3.class)
                            .putExtra("menuName", "问题处理")
                            .putExtra("process", "未处理")
                            .putExtra("source", "河湖长巡查"));
                }
                dismiss();
                break;
            case R.id.tv_to_unHandle_complaint:
                // The same preference check picks the complaint screen. The fallback is the same
                // handling screen as above, but with a different "source" extra.
                if ("kjc".equals(PrefUtil.getString(getContext(), "isYPTUser"))) {
                    startActivity(new Intent(getActivity(), HandleMassesQuestionActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), HandleQuestionNewActivity3.class)
                            .putExtra("menuName", "问题处理")
                            .putExtra("process", "未处理")
                            .putExtra("source", "全民护水"));
                }
                dismiss();
                break;
            case R.id.tv_to_unHandle_oversee:
                startActivity(new Intent(getActivity(), SupervisoryListActivity.class));
                dismiss();
                break;
            case R.id.tv_to_unHandle_patrol_task:
                startActivity(new Intent(getActivity(), InspectListActivity.class));
                dismiss();
                break;
        }
    }

    /**
     * The body is empty and the superclass is not called, so nothing is written into `outState`
     * when the dialog is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
