/*
 * Binds ranked person rows into a red or black ranking list. Each row carries a length string, a
 * reach name, a person name and a picture path. Call setMode before binding. convert, called by
 * BaseQuickAdapter for each row, passes the row to bindItem. bindItem writes the length, uses mode
 * and the zero-based layout position to choose the background, rank badge and length colour, loads
 * the avatar through Glide and sets both names.
 */
package project.jw.android.riverforpublic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RedBlackInspectLengthBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class RedBlackInspectLengthAdapter extends BaseQuickAdapter<RedBlackInspectLengthBean.RowsRedBean, BaseViewHolder> {
    /**
     * Read by bindItem to choose the red or black styling. Other values leave styling untouched.
     */
    public String mode;
    @Override
    protected void convert(BaseViewHolder helper, RedBlackInspectLengthBean.RowsRedBean item) {
        bindItem(helper,item);
    }

    /**
     * Call before rows bind. The String switch in bindItem throws NullPointerException on a null
     * mode.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Gives the base adapter the one item layout inflated for all rows.
     */
    public RedBlackInspectLengthAdapter() {
        super(R.layout.recycler_item_red_black_inspect_length);

    }

    /**
     * Both rank markers get an explicit visibility in every styling branch, which resets recycled
     * holders to exactly one visible marker.
     */
    protected void bindItem(BaseViewHolder helper, RedBlackInspectLengthBean.RowsRedBean item){

        LinearLayout linearLayout;
        ImageView img_No;
        TextView tv_No;
        TextView tv_length;

        linearLayout = (LinearLayout) helper.getView(R.id.linearLayout);
        img_No = (ImageView) helper.getView(R.id.img_No);
        tv_No = (TextView) helper.getView(R.id.tv_No);
        tv_length = (TextView) helper.getView(R.id.tv_length);
        // The length is shown exactly as the item gives it. Styling afterwards changes only its
        // colour.
        tv_length.setText(item.getLengths());

        // With a mode other than "red" or "black", neither case runs and the holder keeps its
        // previous styling.
        switch (mode) {
            case "red":
                // Layout positions 0 to 2 receive the first three badges.
                switch (helper.getLayoutPosition()) {
                    case 0:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_first);
                        img_No.setImageResource(R.drawable.img_red_first);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_length.setTextColor(0xffee2f2f);
                        break;
                    case 1:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_second);
                        img_No.setImageResource(R.drawable.img_red_second);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_length.setTextColor(0xff007ee9);
                        break;
                    case 2:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_third);
                        img_No.setImageResource(R.drawable.img_red_third);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_length.setTextColor(0xff1ea6ff);
                        break;
                    // From position 3 on, the rank shown is position + 1, so position 5 reads "6".
                    default:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        tv_No.setText((helper.getLayoutPosition()+1) +"");
                        tv_No.setVisibility(View.VISIBLE);
                        img_No.setVisibility(View.GONE);
                        tv_length.setTextColor(0xffff6868);
                        break;
                }
                break;
            // Black rows all share one background. The first three differ only by badge image and
            // use one common length colour.
            case "black":
                switch (helper.getLayoutPosition()) {
                    case 0:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        img_No.setImageResource(R.drawable.img_black_first);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_length.setTextColor(0xff232a32);
                        break;
                    case 1:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        img_No.setImageResource(R.drawable.img_black_second);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_length.setTextColor(0xff232a32);
                        break;
                    case 2:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        img_No.setImageResource(R.drawable.img_black_third);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_length.setTextColor(0xff232a32);
                        break;
                    // Later black rows show a numeric rank (position + 1) in their own length
                    // colour.
                    default:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        tv_No.setText((helper.getLayoutPosition()+1) +"");
                        tv_No.setVisibility(View.VISIBLE);
                        img_No.setVisibility(View.GONE);
                        tv_length.setTextColor(0xff4eb8ff);
                        break;
                }
                break;
        }

        CircleImageView img_head;
        img_head = (CircleImageView) helper.getView(R.id.img_head);

        // The default head drawable serves as both the loading placeholder and the failure image.
        RequestOptions imageOptions = new RequestOptions()
                .placeholder(R.drawable.icon_default_user_head)
                .error(R.drawable.icon_default_user_head);

        // The server base URL is concatenated with the picture path. A null path yields "null" in
        // the URL, and the failure drawable then appears.
        String url = ApiUrls.zhihuiServerAltUrl + item.getPicture();
        Glide.with(mContext).load(url).apply(imageOptions).into(img_head);

        // Both names are set on every row after styling.
        helper.setText(R.id.tv_reachName, item.getReachName())
                .setText(R.id.tv_name, item.getName());
    }
}
