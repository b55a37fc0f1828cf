/*
 * Shows one row per classification with its key and value text and an icon background picked from
 * the key. The adapter starts with no data, which must reach it later through the base adapter.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.FourPlatformClassifyBean;

public class SPTClassifyAdapter extends BaseQuickAdapter<FourPlatformClassifyBean, BaseViewHolder> {
    /**
     * Log tag for the per-bind key and value messages below.
     */
    private final String tag = "SPTClassifyAdapter";

    public SPTClassifyAdapter() {
        super(R.layout.recycler_item_spt_classify);

    }

    @Override
    protected void convert(BaseViewHolder helper, FourPlatformClassifyBean item) {
        bindClassifyItem(helper, item);
    }

    protected void bindClassifyItem(BaseViewHolder holder, FourPlatformClassifyBean item) {
        holder.setText(R.id.tv_key, item.getKey())
                .setText(R.id.tv_value, item.getValue());
        // The icon is applied as the view background, not as its image source.
        ImageView iv_classify = (ImageView) holder.getView(R.id.iv_classify);
        String key = item.getKey();
        // Both the key and the value are logged at info level on every bind, including each time a
        // row scrolls back into view.
        Log.i(tag, "key = " + key);
        Log.i(tag, "item.getValue() = " + item.getValue());
        // Keys are matched by exact string equality, and a null key throws NullPointerException at
        // this switch. "河长巡查" and "巡湖上报" share spt_classify_0. Any unlisted key gets
        // spt_classify_1, the same icon as "随手拍".
        switch (key) {

            case "河长巡查":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_0);
                break;

            case "随手拍":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_1);
                break;

            case "民间河长巡查":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_4);
                break;

            case "四平台上报":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_6);
                break;

            case "智慧萧山巡查":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_7);
                break;

            case "智慧萧山上报":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_8);
                break;

            case "河道管理单位上报":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_9);
                break;

            case "微信公众号上报":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_10);
                break;

            case "五水共治微信公众号上报":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_11);
                break;

            case "钉钉上报":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_13);
                break;
            case "浙里办上报":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_14);
                break;
            case "巡湖上报":
                iv_classify.setBackgroundResource(R.drawable.spt_classify_0);
                break;

            default:
                iv_classify.setBackgroundResource(R.drawable.spt_classify_1);
                break;

        }

    }
}
