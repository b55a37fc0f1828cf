/*
 * Bottom dialog that shows task theme labels as wrapping chips the user toggles, with a cap on how
 * many may be checked at once. The label list comes from the arguments bundle under "data". The
 * adapter works on those same objects, so toggling a chip flips the checked flag inside the list
 * that confirm later hands to the listener. selectedCount starts from the labels that arrive
 * already checked and changes with each toggle. Confirm and cancel clicks are throttled, and each
 * ends by dismissing.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.TaskThemeLabelDialogAdapter;
import project.jw.android.riverforpublic.bean.TaskThemeLabelBean;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ToastUtil;

/**
 * 选择任务主题标签的对话框，可多选，点确定按钮
 */
public class TaskThemeLabelDialogFragment extends DialogFragment {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    /**
     * These are the same objects the adapter shows and that onConfirm receives; checked flags are
     * changed in place.
     */
    private List<TaskThemeLabelBean.DataBean> labels;
    private TaskThemeLabelDialogAdapter adapter;

    // 限制最多可选几个标签
    private int maxSelectCount = AppUtils.getPageSize();
    /**
     * Number of currently checked labels, counted once from the incoming list and then adjusted by
     * each tap. It is compared against maxSelectCount before another label can be checked.
     */
    private int selectedCount = 0;
    private List<TaskThemeLabelBean.DataBean> selectedLabels = new ArrayList<>();

    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    /**
     * bundle must be non-null and carry the labels as a parcelable ArrayList under "data"; attach
     * the listeners afterwards with the setters.
     */
    public static TaskThemeLabelDialogFragment newInstance(Bundle bundle) {
        TaskThemeLabelDialogFragment fragment = new TaskThemeLabelDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full width, height fitted to the content, anchored at the bottom of the screen.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_task_theme_label_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Null if the key is absent; the list is then left empty and confirm passes null.
        labels = getArguments().getParcelableArrayList("data");

        // Row direction with wrapping and start alignment lays the labels out left to right,
        // continuing on a new line when the width runs out.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START); // 子元素的对齐方式
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new TaskThemeLabelDialogAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaskThemeLabelBean.DataBean dataBean = (TaskThemeLabelBean.DataBean) TaskThemeLabelDialogFragment.this.adapter.getItem(position);
                // Unchecking is always allowed, but checking is refused once the cap is reached.
                // For example, with a cap of 3 and 3 labels checked, tapping an unchecked chip
                // only shows the toast, while tapping a checked one drops the count to 2.
                if (maxSelectCount <= selectedCount && !dataBean.isChecked()) {
                    ToastUtil.showFreshShort("标签最多可选" + maxSelectCount + "个");
                } else {
                    if (dataBean.isChecked()) {
                        dataBean.setChecked(false);
                        selectedCount--;
                    } else {
                        dataBean.setChecked(true);
                        selectedCount++;
                    }

                    // Redraws all chips so the toggled one shows its new state.
                    TaskThemeLabelDialogFragment.this.adapter.notifyDataSetChanged();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        if (labels != null && labels.size() > 0) {
            adapter.addData(labels);

            // Counts labels that arrive pre-checked, so the cap includes earlier selections. If
            // more than the cap arrive checked, only unchecking works until the count falls below
            // it.
            for (TaskThemeLabelBean.DataBean dataBean : labels) {
                if (dataBean.isChecked()) {
                    selectedCount ++;
                }
            }
        }

        // Must run after ButterKnife binding, because it subscribes to tvConfirm and tvCancel.
        bindActions();

        return view;
    }

    // 确定、取消按钮的点击，1 秒内只响应一次
    private void bindActions() {
        // throttleFirst passes the first click and drops any others for one second, so a double
        // tap confirms only once.
        com.jakewharton.rxbinding2.view.RxView.clicks(tvConfirm)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        confirm();
                    }
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(tvCancel)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        cancel();
                    }
                });
    }

    /**
     * Passes the whole list with its checked flags, not only the checked items; the receiver must
     * read isChecked to find the chosen labels.
     */
    private void confirm() {
        if (confirmListener != null) {
            confirmListener.onConfirm(this, labels);
        }
        dismiss();
    }

    /**
     * Dismisses even when no cancel listener is set.
     */
    private void cancel() {
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // region setter(监听器)

    public TaskThemeLabelDialogFragment setConfirmListener(OnConfirmListener confirmListener) {
        // Stored only in a field; returns this for chaining.
        this.confirmListener = confirmListener;
        return this;
    }

    public TaskThemeLabelDialogFragment setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    // endregion

    // region 监听器

    public interface OnConfirmListener {

        /**
         * 点击确定后调用
         */
        void onConfirm(DialogFragment dialog, List<TaskThemeLabelBean.DataBean> resultPaths);
    }

    /**
     * Called from cancel before the dialog dismisses.
     */
    public interface OnCancelListener {

        void onCancel(DialogFragment dialog);
    }

    // endregion
}
