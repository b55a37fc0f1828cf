/*
 * Shows a bottom-anchored list of institutions from the fragment arguments and lets the user pick
 * the one that pays the points for an exchange item. The score list, the points needed
 * ("subNeedScore") and any earlier choice ("selectPosition") come in the Bundle passed to
 * newInstance. The selection set is shared by reference with ExchangeItemsSubListAdapter, so the
 * adapter draws the checked row from the same set this fragment changes. A tap on a row with
 * enough remaining points makes it the only selection, sends its id, name and position to the
 * listener, and closes the dialog. Call setListener before showing the dialog, or the choice is
 * never reported.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ExchangeItemsSubListAdapter;
import project.jw.android.riverforpublic.bean.ExchangeItemsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.DensityUtil;

public class ExchangeSelectSubPointsDialogFragment extends DialogFragment
    implements BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.ll_select_payment_method)
    LinearLayout llSelectPaymentMethod;
    @BindView(R.id.iv_close_payment_method)
    ImageView ivClose;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    /**
     * May stay null; onItemClick checks it before reporting, so the dialog still closes without a
     * listener.
     */
    private SubPointSelectListener listener;
    public static ExchangeSelectSubPointsDialogFragment newInstance(Bundle args) {
        ExchangeSelectSubPointsDialogFragment fragment = new ExchangeSelectSubPointsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained onto newInstance, for example
     * newInstance(args).setListener(l) before show.
     */
    public ExchangeSelectSubPointsDialogFragment setListener(SubPointSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                Window window = dialog.getWindow();
                // The window's attributes are only reachable once the dialog exists, so they are
                // set in onStart and applied again each time the fragment starts.
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The fixed 420dp height is converted for the activity's screen density, so the
                // sheet covers the same physical height on every device.
                params.height = DensityUtil.dp2px(getActivity(), 420.0F);
                window.setAttributes(params);
                //设置dialog的位置在底部
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog gets its content, and
        // onCreateView runs before the DialogFragment hands the inflated view to the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除系统dialog的背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.DialogFragmentAnimation);
        View rootView =  inflater.inflate(R.layout.fragment_exchange_select_sub_points_dialog, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        // Arguments are assumed non-null, as newInstance always sets them. A missing
        // "subNeedScore" becomes 0, and a missing "selectPosition" becomes -1.
        ArrayList<ExchangeItemsBean.DataBean.ScoreDetailListBean> scoreList = bundle.getParcelableArrayList("scoreList");
        needScore = bundle.getInt("subNeedScore",0);
        selectedPosition = bundle.getInt("selectPosition",-1);
        // -1 means no earlier choice. Any other value seeds the shared set so the adapter shows
        // that row as checked as soon as the dialog opens.
        if (selectedPosition!=-1) {
            selectedPositions.add(selectedPosition);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter receives this same set instance, so the later clear and add in onItemClick
        // change what the adapter reads.
        adapter = new ExchangeItemsSubListAdapter(selectedPositions);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // A null list leaves the adapter empty, and the dialog then shows no rows.
        if (scoreList != null) {
            adapter.addData(scoreList);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. Do not use the views after this point.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_close_payment_method)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Holds at most one position: it starts with zero or one entry, and onItemClick clears it
     * before adding.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    private ExchangeItemsSubListAdapter adapter;
    private int selectedPosition = -1;
    /**
     * The minimum remaining score a row must have before it can be chosen. With the default of 0,
     * any row whose remaining score is not negative passes.
     */
    private int needScore;

    /**
     * Worked example with needScore 100: a row with remainScore 80 only shows the shortage toast
     * and the dialog stays open; a row with remainScore 150 becomes the selection, is reported,
     * and the dialog closes.
     */
    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ExchangeItemsBean.DataBean.ScoreDetailListBean scoreDetailListBean =
            (ExchangeItemsBean.DataBean.ScoreDetailListBean) this.adapter.getItem(
                position);
        if (scoreDetailListBean.getRemainScore() < needScore) {
            Toast.makeText(MyApp.getAppContext(), "该机构剩余可用积分不足，请选择其他机构", Toast.LENGTH_SHORT).show();
            return;
        }
        // Tapping the row that is already selected skips the redraw but still reports it and
        // dismisses.
        if (!selectedPositions.contains(position)) {
            selectedPositions.clear();
            selectedPositions.add(position);
            selectedPosition = position;
            this.adapter.setCheckedPositions(selectedPositions);
            this.adapter.notifyDataSetChanged();
        }
        if (listener != null) {
            //把机构选择的位置回调回去
            listener.onSubPointSelected(scoreDetailListBean.getInstitutionId(),scoreDetailListBean.getInstitutionName(),this.selectedPosition);
        }
        dismiss();
    }

    public interface SubPointSelectListener {
        /** 用户选择了机构 */
        void onSubPointSelected(int payMethod,String institutionName,int position);

    }

}
