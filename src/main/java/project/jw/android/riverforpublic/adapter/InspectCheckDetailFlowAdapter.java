/*
 * Renders the steps of an inspection-audit flow. Each step's flowStatus ("1" audit, "2" recheck
 * application, "3" recheck result) chooses the icon, the status text and colour, and which
 * key/value rows are shown with which labels. Comma-separated proof images are loaded into a
 * three-column nested grid. Tapping one refills the shared imageList and viewDataList with the
 * URLs and on-screen thumbnail bounds, then opens the shared ImageViewer at that index.
 * onCreateViewHolder stores the Context that bindItem and dpToPx use.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectCheckDetailFlowBean;
import project.jw.android.riverforpublic.customview.DividerView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

public class InspectCheckDetailFlowAdapter extends BaseQuickAdapter<InspectCheckDetailFlowBean.DataBean, BaseViewHolder> {

    private Context context;
    /**
     * Shared across rows and rebuilt on each tap with the screen position and measured size of
     * every thumbnail.
     */
    private ArrayList<ViewData> viewDataList = new ArrayList<>();
    private ArrayList<Object> imageList = new ArrayList<>();
    /**
     * Created once over imageList; each tap only sets the start index and bounds before showing
     * it.
     */
    private ImageViewer imageViewer = ImageViewer.newInstance()
            .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
            .imageData(imageList);
    /**
     * Full display width in pixels, read when each holder is created.
     */
    private int screenWidth;

    public InspectCheckDetailFlowAdapter() {
        super(R.layout.recycler_inspect_check_detail_flow_item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        screenWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectCheckDetailFlowBean.DataBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, InspectCheckDetailFlowBean.DataBean bean) {

        int position = getItemCount() - 1;

        ImageView icon = helper.getView(R.id.icon);
        TextView statusView = helper.getView(R.id.tv_status);
        helper.setText(R.id.tv_time, bean.getCreateTime());
        DividerView dividerView = helper.getView(R.id.divider);

        LinearLayout llDepartment = helper.getView(R.id.ll_department);
        TextView tvDepartmentKey = helper.getView(R.id.tv_department_key);
        TextView tvDepartmentValue = helper.getView(R.id.tv_department_value);

        LinearLayout llType = helper.getView(R.id.ll_type);
        TextView tvTypeKey = helper.getView(R.id.tv_type_key);
        TextView tvTypeValue = helper.getView(R.id.tv_type_value);

        LinearLayout llContent = helper.getView(R.id.ll_content);
        TextView tvContentKey = helper.getView(R.id.tv_content_key);
        TextView tvContentValue = helper.getView(R.id.tv_content_value);

        LinearLayout llIsDeduct = helper.getView(R.id.ll_isDeduct);
        TextView tvIsDeductValue = helper.getView(R.id.tv_isDeduct_value);

        LinearLayout llRecycler = helper.getView(R.id.ll_recycler);
        final RecyclerView recyclerView = helper.getView(R.id.recycler);
        // A fresh three-column grid manager is set on every bind; nested scrolling is off so the
        // outer list handles scrolling.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        String proveImage = bean.getProveImage();
        // flowStatus must not be null, because a String switch on null throws
        // NullPointerException. A value other than "1", "2" or "3" changes none of the icon,
        // status or row visibilities.
        switch (bean.getFlowStatus()) {
            case "1":
                icon.setImageResource(R.mipmap.icon_inspect_check_detail_check);
                statusView.setText("已审核");
                statusView.setTextColor(Color.parseColor("#282828"));

                llDepartment.setVisibility(View.VISIBLE);
                tvDepartmentKey.setText("审核部门");
                tvDepartmentValue.setText(bean.getCreateUser());

                // In an audit step the type and explanation rows appear only when they have text,
                // while the department row always does.
                if (!TextUtils.isEmpty(bean.getAuditType())) {
                    llType.setVisibility(View.VISIBLE);
                    tvTypeKey.setText("审核类型");
                    tvTypeValue.setText(bean.getAuditType());
                } else {
                    llType.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.getAuditExplain())) {
                    llContent.setVisibility(View.VISIBLE);
                    tvContentKey.setText("审核说明");
                    tvContentValue.setText(bean.getAuditExplain());
                } else {
                    llContent.setVisibility(View.GONE);
                }

                llIsDeduct.setVisibility(View.VISIBLE);
                // Only "1" shows yes (是); null or any other value shows no (否).
                if ("1".equals(bean.getIsDeduct())) {
                    tvIsDeductValue.setText("是");
                } else {
                    tvIsDeductValue.setText("否");
                }

                llRecycler.setVisibility(View.GONE);

                break;

            case "2":
                icon.setImageResource(R.mipmap.icon_inspect_check_detail_recheck_apply);
                statusView.setText("复审申请");
                statusView.setTextColor(Color.parseColor("#282828"));

                llDepartment.setVisibility(View.GONE);

                // Unlike the audit step, a recheck application shows the type and explanation rows
                // even when they are empty.
                llType.setVisibility(View.VISIBLE);
                tvTypeKey.setText("审核类型");
                tvTypeValue.setText(bean.getAuditType());

                llContent.setVisibility(View.VISIBLE);
                tvContentKey.setText("申请说明");
                tvContentValue.setText(bean.getAuditExplain());

                llIsDeduct.setVisibility(View.GONE);

                // Only this step shows the proof-image container, and only when proveImage has
                // text.
                if (!TextUtils.isEmpty(proveImage)) {
                    llRecycler.setVisibility(View.VISIBLE);
                } else {
                    llRecycler.setVisibility(View.GONE);
                }
                break;

            case "3":
                // Audit status "3" means passed (blue) and "4" means failed (red). Any other value
                // leaves the icon and status text as they were.
                if ("3".equals(bean.getAuditStatus())) {
                    icon.setImageResource(R.mipmap.icon_inspect_check_detail_recheck_pass);
                    statusView.setText("复审通过");
                    statusView.setTextColor(Color.parseColor("#159CF7"));
                } else if ("4".equals(bean.getAuditStatus())) {
                    icon.setImageResource(R.mipmap.icon_inspect_check_detail_recheck_no_pass);
                    statusView.setText("复审不通过");
                    statusView.setTextColor(Color.parseColor("#FB4C44"));
                }

                llDepartment.setVisibility(View.VISIBLE);
                tvDepartmentKey.setText("复审部门");
                tvDepartmentValue.setText(bean.getCreateUser());

                llType.setVisibility(View.VISIBLE);
                tvTypeKey.setText("复审类型");
                tvTypeValue.setText(bean.getAuditType());

                if (!TextUtils.isEmpty(bean.getAuditExplain())) {
                    llContent.setVisibility(View.VISIBLE);
                    tvContentKey.setText("复审说明");
                    tvContentValue.setText(bean.getAuditExplain());
                } else {
                    llContent.setVisibility(View.GONE);
                }

                llIsDeduct.setVisibility(View.GONE);

                llRecycler.setVisibility(View.GONE);
                break;
        }


        // The grid is filled whenever proveImage has text, whatever the step, but steps "1" and
        // "3" keep its container hidden. With an empty proveImage the grid's adapter is left as it
        // was.
        if (!TextUtils.isEmpty(proveImage)) {
            List<String> strings = new ArrayList<>();
            String[] split = proveImage.split(",");
            // Each name gets the patrol-audit image prefix, so "a.jpg,b.jpg" yields two URLs.
            for (int i = 0; i < split.length; i++) {
                strings.add(ApiUrls.zhihuiServerAltUrl + "upload/images/patrolAudit/" + split[i]);
            }
            RatioImageAdapter adapter = new RatioImageAdapter(context, strings, 80 * 2);
            adapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView view, int pos, List<String> datas) {

                    imageList.clear();
                    imageList.addAll(datas);

                    viewDataList.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        int[] locationOfScreen = new int[2];
                        // Bounds are read from the grid's i-th child, so child order must match
                        // the order of datas and every thumbnail must be laid out.
                        View itemView = recyclerView.getChildAt(i);
                        itemView.getLocationOnScreen(locationOfScreen);
                        ViewData viewData = new ViewData();
                        viewData.x = locationOfScreen[0];
                        viewData.y = locationOfScreen[1];
                        viewData.width = itemView.getMeasuredWidth();
                        viewData.height = itemView.getMeasuredHeight();
                        viewDataList.add(viewData);
                    }

                    imageViewer.beginIndex(pos)
                            .viewData(viewDataList)
                            .show(context);
                }
            });
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Converts dp to pixels with integer maths: 10dp at 320dpi gives 10*320/160 = 20px. It needs
     * context from onCreateViewHolder.
     */
    private int dpToPx(int dp) {
        return dp * context.getResources().getDisplayMetrics().densityDpi
                / DisplayMetrics.DENSITY_DEFAULT;
    }
}
