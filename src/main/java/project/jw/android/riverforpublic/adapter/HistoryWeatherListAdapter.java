/*
 * Lists weather records with the weather text, the time of day, a striped background and a weather
 * icon. convert forwards each row to bindItem, which sets the texts, picks a stripe colour from
 * the row position and loads the icon with Glide from a server path.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.HistoryWeatherBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class HistoryWeatherListAdapter extends BaseQuickAdapter<HistoryWeatherBean.DataBean.ListBean, BaseViewHolder> {

    public HistoryWeatherListAdapter() {
        super(R.layout.recycle_item_history_weather);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryWeatherBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, HistoryWeatherBean.DataBean.ListBean bean) {

        helper.setText(R.id.tv_weather, bean.getWeather())
                .setText(R.id.tv_time, extractTime(bean.getCreateTime()));

        // Alternate row background colors
        LinearLayout llRoot = helper.getView(R.id.ll);
        // Position 0 gives (0+1)%2 == 1 and the lighter blue; position 1 gives the other shade, so
        // colours alternate row by row.
        if ((helper.getAdapterPosition() + 1) % 2 == 1) {
            llRoot.setBackgroundColor(Color.parseColor("#E0F2FE"));
        } else {
            llRoot.setBackgroundColor(Color.parseColor("#EBF7FF"));
        }

        ImageView ivWeather = helper.getView(R.id.image);
        // The weather text itself is the icon file name; weather "X" loads ".../weather/64/X.png".
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/weather/64/" + bean.getWeather() + ".png";
        com.bumptech.glide.Glide.with(mContext)
                .load(url)
                .into(ivWeather);
    }

    // Returns the part after the first space of a "date time" string, or "" if there is none
    private String extractTime(String time) {
        // Stays "" for null, empty or space-free input.
        String result = "";
        if (!TextUtils.isEmpty(time)) {
            // Only the second token is returned: "A B C" gives "B". Two spaces in a row give an
            // empty second token, so "A  B" yields "".
            String[] split = time.split(" ");
            if (split.length >= 2) {
                result = split[1];
            }
        }
        return result;
    }
}
