/*
 * Binds rows of the reported-problem list on the record detail screen. convert passes each
 * complaint bean to fillProblemItem, which writes the task status with its colour, the location
 * and the task type. The constructor takes a Context and builds one ImageViewer fed by imageUrls.
 * showImageViewer refills imageUrls and viewDataList from a strip of thumbnail views and opens the
 * viewer at a chosen index.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;

/**
 * 问题记录详情界面-问题上报的adapter
 */

public class InspectRecordProblemAdapter extends BaseQuickAdapter<ComplainBean.RowsBean, BaseViewHolder> {

    /**
     * Supplied by the constructor and used when showImageViewer shows the viewer.
     */
    private Context context;
    private ArrayList<ViewData> viewDataList;
    /**
     * This list is given to mImageViewer in the constructor and afterwards only refilled in place.
     */
    private ArrayList<Object> imageUrls;
    private ImageViewer mImageViewer;
    public InspectRecordProblemAdapter(Context context) {
        super(R.layout.recycler_item_inspect_record_problem);
        this.context = context;
        this.viewDataList = new ArrayList<>();
        this.imageUrls = new ArrayList<>();
        //指示器位置：底部居中
        this.mImageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageUrls);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainBean.RowsBean item) {
        fillProblemItem(helper,item);
    }

    /**
     * 填充onBindView的数据
     */
    protected void fillProblemItem(BaseViewHolder helper,ComplainBean.RowsBean item){
        //任务状态
        TextView tvState = helper.getView(R.id.recycler_item_question_taskStatus);
        // The status text is always written, so an empty status clears it. Colour is chosen by exact
        // match: "已处理" and "已再次处理" share blue, and any unlisted status gets the same red as pending.
        tvState.setText(item.getTaskStatus());
        switch (item.getTaskStatus()){
            case "待处理":
                tvState.setTextColor(Color.parseColor("#f62222"));
                break;
            case "已处理":
            case "已再次处理":
                tvState.setTextColor(Color.parseColor("#019AFF"));
                break;
            case "处理中":
                tvState.setTextColor(Color.parseColor("#FF9C00"));
                break;
            default:
                tvState.setTextColor(Color.parseColor("#f62222"));
                break;
        }

        String issueAddressAll = item.getIssueAddress();
        // Everything up to and including the first "市" is dropped. An address without "市" is kept
        // whole, because indexOf returns -1 and -1+1 is 0.
        String issueAddress = issueAddressAll.substring(issueAddressAll.indexOf("市") + 1);

        // A non-empty POI takes priority over the address. With no POI and an address of "浙江省杭州市",
        // issueAddress becomes "", so the fixed district name "萧山区" is shown instead.
        if (TextUtils.isEmpty(item.getPoi())){
            if (!TextUtils.isEmpty(issueAddress)){
                helper.setText(R.id.recycler_item_question_location,issueAddress);
            }else {
                helper.setText(R.id.recycler_item_question_location,"萧山区");
            }
        }else {
            helper.setText(R.id.recycler_item_question_location,item.getPoi());
        }

        // The task type is always written, so an empty type clears it.
        helper.setText(R.id.recycler_item_question_taskType,item.getTaskType());

    }

    /**
     * 显示图片查看器
     */
    private void showImageViewer(RecyclerView recyclerView, int position, ArrayList<String> data) {
        //清空之前的数据
        imageUrls.clear();
        // imageUrls is the list passed to the viewer, so it is refilled before the screen
        // positions are read and the viewer is shown.
        imageUrls.addAll(data);
        viewDataList.clear();
        //要有imageUrls实现后再获得坐标
        for (int i = 0; i < imageUrls.size(); i++) {
            //在屏幕上的位置
            int location[] = new int[2];
            // Child i of the given RecyclerView supplies the screen position and measured size for
            // image i, so the loop expects one laid-out child per URL.
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // position becomes the first image the viewer shows.
        mImageViewer.beginIndex(position).viewData(viewDataList).show(context);
    }
}
