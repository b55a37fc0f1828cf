/*
 * Binds each reported-question row into a list item: code, status text with a status-dependent
 * color, location, reach, issue type, time, task type, and up to three thumbnails. convert hands
 * every row to bindQuestionItem. The picture field is a comma-separated list of file names. Each
 * name is turned into a server URL and loaded with Glide using center crop and an error
 * placeholder. Thumbnail size is recomputed from the screen width on every bind, and unused image
 * slots are hidden.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.QuestionListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class HandleQuestionAdapter extends BaseQuickAdapter<QuestionListBean.RowsBean, BaseViewHolder> {

    public HandleQuestionAdapter() {
        super(R.layout.list_item_handle_question_backup);
    }

    public HandleQuestionAdapter(List<QuestionListBean.RowsBean> data) {
        super(R.layout.list_item_handle_question_backup, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionListBean.RowsBean item) {
        bindQuestionItem(helper, item);
    }

    protected void bindQuestionItem(BaseViewHolder helper, QuestionListBean.RowsBean item) {
        // Null or empty values are written as "" rather than skipped, so a recycled row view is
        // always overwritten; the other text fields below follow the same pattern.
        helper.setText(R.id.tv_allComplain_code, TextUtils.isEmpty(item.getCode()) ? "" : item.getCode());

        String taskStatus = item.getTaskStatus();
        TextView tvTaskStatus = helper.getView(R.id.tv_allComplain_taskStatus);
        if (!TextUtils.isEmpty(taskStatus)) {
            tvTaskStatus.setText(taskStatus);
            // colorAccent is the fallback color for any non-empty status not matched by the switch
            // cases.
            int color = ContextCompat.getColor(mContext, R.color.colorAccent);
            switch (taskStatus) {
                case "受理":
                    color = ContextCompat.getColor(mContext, R.color.font_common);
                    break;
                case "已处理":
                case "已采纳":
                    color = ContextCompat.getColor(mContext, R.color.colorAccent);
                    break;
                case "不受理":
                case "不采纳":
                    color = ContextCompat.getColor(mContext, R.color.quality_bad_fifth);
                    break;
            }
            tvTaskStatus.setTextColor(color);
        } else {
            tvTaskStatus.setText("");
        }

        helper.setText(R.id.tv_allComplain_location, TextUtils.isEmpty(item.getLocation()) ? "" : item.getLocation());

        helper.setText(R.id.tv_allComplain_reachName, TextUtils.isEmpty(item.getReachName()) ? "" : item.getReachName());
        helper.setText(R.id.list_item_handle_question_issueType, TextUtils.isEmpty(item.getIssueType()) ? "" : item.getIssueType());
        helper.setText(R.id.list_item_handle_question_time, TextUtils.isEmpty(item.getIssueTime()) ? "" : item.getIssueTime());
        helper.setText(R.id.tv_allComplain_taskType, TextUtils.isEmpty(item.getTaskType()) ? "" : item.getTaskType());

        // Each thumbnail is a third of the screen width after subtracting 80dp, less 8px; the
        // height uses 70dp instead. For example, a 1080px-wide screen at 480 dpi gives width
        // (1080-240)/3-8 = 272 and height (1080-210)/3-8 = 282.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                (width - dpToPx(80)) / 3 - 8,
                (width - dpToPx(70)) / 3 - 8);
        // These margins are raw pixels, not dp, so they look smaller on denser screens.
        linearParams.leftMargin = 2;
        linearParams.rightMargin = 2;
        linearParams.topMargin = 2;
        linearParams.bottomMargin = 2;

        String pictureUrls = item.getIssueImageOne();
        ImageView imgOne = helper.getView(R.id.recycler_allComplain_imgOne);
        ImageView imgTwo = helper.getView(R.id.recycler_allComplain_imgTwo);
        ImageView imgThere = helper.getView(R.id.recycler_allComplain_imgThere);
        if (!TextUtils.isEmpty(pictureUrls)) {
            // Java's split drops trailing empty strings, so "a.jpg," yields one entry; any entry
            // after the third hits the break and is ignored.
            String[] sourceStrArray = pictureUrls.split(",");
            String srcOne = null, srcTwo = null, srcThree = null;
            if (sourceStrArray.length > 0) {
                for (int i = 0; i < sourceStrArray.length; i++) {
                    if (i == 0) {
                        // Each file name is appended to the server base URL plus
                        // "upload/images/task/". An empty name between commas still yields a
                        // non-empty URL, because the prefix is always present.
                        srcOne = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + sourceStrArray[i];
                    } else if (i == 1) {
                        srcTwo = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + sourceStrArray[i];
                    } else if (i == 2) {
                        srcThree = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + sourceStrArray[i];
                    } else {
                        break;
                    }
                }
            }
            // A single options object is shared by all three loads.
            RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.icon_error_picture);
            // A slot is shown, resized and loaded only when its URL was built; otherwise it is set
            // to GONE so it takes no space in the row.
            if (!TextUtils.isEmpty(srcOne)) {
                imgOne.setVisibility(View.VISIBLE);
                imgOne.setLayoutParams(linearParams);
                Glide.with(mContext).load(AppUtils.buildRequest(srcOne)).apply(options).into(imgOne);
            } else {
                imgOne.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(srcTwo)) {
                imgTwo.setVisibility(View.VISIBLE);
                imgTwo.setLayoutParams(linearParams);
                Glide.with(mContext).load(AppUtils.buildRequest(srcTwo)).apply(options).into(imgTwo);
            } else {
                imgTwo.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(srcThree)) {
                imgThere.setVisibility(View.VISIBLE);
                imgThere.setLayoutParams(linearParams);
                Glide.with(mContext).load(AppUtils.buildRequest(srcThree)).apply(options).into(imgThere);
            } else {
                imgThere.setVisibility(View.GONE);
            }
        } else {
            // With no picture field, all three slots are hidden so images from an earlier row held
            // by a recycled view do not show.
            imgOne.setVisibility(View.GONE);
            imgTwo.setVisibility(View.GONE);
            imgThere.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels with integer math, densityDpi * dp / 160, truncating any fraction;
     * 80dp at 480 dpi gives 240. It reads the application context's metrics, not mContext.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = MyApp.getAppContext().getResources().getDisplayMetrics();
        int px = displayMetrics.densityDpi * dp / 160;
        return px;
    }
}
