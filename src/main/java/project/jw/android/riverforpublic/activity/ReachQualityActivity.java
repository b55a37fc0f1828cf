/*
 * Shows the latest water-quality readings for one monitoring point. onCreate reads the monitor id
 * from the "code" extra and a display name from "sectionName", then sends a GET request with the
 * app's cookie header and binds the views in initViews. When the response arrives, JsonCallback
 * parses it with Gson and passes the last row to showWaterQuality, which fills the text views. It
 * also picks a background colour from the quality class and loads a pollution-level icon with
 * Glide. A failed request only shows a toast.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterQualityBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 监测点水质参数显示界面
 */
public class ReachQualityActivity extends AppCompatActivity {
    private TextView codTextView;
    private TextView doValueTextView;
    private TextView totalPhosphorusTextView;
    private TextView ammoniaNitrogenTextView;
    private TextView qualityTextView;
    private TextView reachNameTextView;
    private ImageView pollutionIconView;
    /**
     * Name from the launching intent. It is shown in place of the reach name contained in the
     * record.
     */
    private String sectionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reach_quality);

        Intent intent = getIntent();
        String waterQualityMonitorId = intent.getStringExtra("code");//水质检测点ID
        sectionName = intent.getStringExtra("sectionName");

        loadWaterQuality(waterQualityMonitorId);
        initViews();
    }

    /**
     * 获取水质数据渲染界面呈现
     *
     * @param waterQualityMonitorId
     */
    private void loadWaterQuality(String waterQualityMonitorId) {
        // Sends the monitor id as a query parameter to the record-list action on the server
        // address from ApiUrls. The cookie header comes from AppUtils. Because of the string
        // concatenation, a null id is sent as the text "null".
        OkHttpUtils.get().addHeader("cookie", AppUtils.getCookieHeader()).url(ApiUrls.zhihuiServerAltUrl + "waterQualityRecordAction!commJsonQueryList.action")
                .addParams("waterQualityRecord.waterQualityMonitor.waterQualityMonitorId", waterQualityMonitorId + "").build().execute(new JsonCallback());
    }

    /**
     * Turns the string response into the displayed readings. Errors and responses both come back
     * through this one callback instance.
     */
    private class JsonCallback extends StringCallback {

        @Override
        public void onResponse(String response, int id) {
            parseResponse(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // On failure the views keep the values they had from the layout.
            Toast.makeText(ReachQualityActivity.this, "获取水质数据失败", Toast.LENGTH_SHORT).show();
        }

        public void parseResponse(String responseStr, int id) {

            WaterQualityBean waterQualityBean;
            List<WaterQualityBean.RowsBean> rows;

            Gson gson = new Gson();
            // Gson maps the JSON body onto WaterQualityBean. A body that is not valid JSON makes
            // fromJson throw.
            waterQualityBean = gson.fromJson(responseStr, WaterQualityBean.class);
            rows = waterQualityBean.getRows();

            // A null or empty row list leaves the screen unchanged. Otherwise only the last row is
            // shown; with three rows, that is index 2.
            if (rows != null && rows.size() != 0) {
                WaterQualityBean.RowsBean rowsBean = rows.get(rows.size() - 1);
                //渲染界面
                showWaterQuality(rowsBean);
            }
        }
    }


    private void initViews() {
        codTextView = (TextView) findViewById(R.id.tv_COD);
        reachNameTextView = (TextView) findViewById(R.id.tv_reachName);
        doValueTextView = (TextView) findViewById(R.id.tv_doValue);
        totalPhosphorusTextView = (TextView) findViewById(R.id.tv_totalPhosphorus);
        ammoniaNitrogenTextView = (TextView) findViewById(R.id.tv_ammoniaNitrogen);
        qualityTextView = (TextView) findViewById(R.id.tv_reachQuality);
        pollutionIconView = (ImageView) findViewById(R.id.tv_pollutionIndex);

        TextView titleTextView = (TextView) findViewById(R.id.tv_toolbar_title);
        ImageView backImageView = (ImageView) findViewById(R.id.img_toolbar_back);

        titleTextView.setText("监测点水质信息");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 使所显示布局高度为宽度的三分之二
         */
        final ViewTreeObserver observer = qualityTextView.getViewTreeObserver();
        // Waits until the first layout pass, because before then getWidth returns 0.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the height is set only once. Without this,
                // the layout pass triggered by setLayoutParams would call it again.
                qualityTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = qualityTextView.getWidth();
                ViewGroup.LayoutParams layoutParams = qualityTextView.getLayoutParams();
                // Integer division rounds down: a width of 300 gives a height of 200, and a width
                // of 301 also gives 200.
                layoutParams.height = width * 2 / 3;
                qualityTextView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 渲染当前监测点界面
     *
     * @param rowsBean
     */
    private void showWaterQuality(WaterQualityBean.RowsBean rowsBean) {
        // This colour is kept when the category text matches none of the six cases below.
        int color = R.color.quality_first;
        String reach = rowsBean.getReach();
        String cod = rowsBean.getCod();
        String category = rowsBean.getCategory();
        String doValue = rowsBean.getDoValue();
        String ammoniaNitrogen = rowsBean.getAmmoniaNitrogen();
        String totalPhosphorus = rowsBean.getTotalPhosphorus();
        String pollutionIndx = rowsBean.getPollutionIndex();

        // Maps the class labels Ⅰ to Ⅴ and 劣Ⅴ to their colour resources.
        switch (category) {
            case "Ⅰ":
                color = R.color.quality_first;
                break;
            case "Ⅱ":
                color = R.color.quality_second;
                break;
            case "Ⅲ":
                color = R.color.quality_third;
                break;
            case "Ⅳ":
                color = R.color.quality_forth;
                break;
            case "Ⅴ":
                color = R.color.quality_fifth;
                break;
            case "劣Ⅴ":
                color = R.color.quality_bad_fifth;
                break;
        }
        codTextView.setText("COD:" + cod);
        doValueTextView.setText("DO 溶解氧:" + doValue);
        totalPhosphorusTextView.setText("TP 总磷:" + totalPhosphorus);
        ammoniaNitrogenTextView.setText("NH3-N 氨氮:" + ammoniaNitrogen);
        qualityTextView.setText(category + "类");
        qualityTextView.setBackgroundColor(ContextCompat.getColor(this, color));//设置背景颜色
        reachNameTextView.setText(reach);

        // The calls from here on replace the labelled texts set above. Each reading ends up
        // showing its bare value, and the reach name shows sectionName instead of the record's
        // reach.
        ammoniaNitrogenTextView.setText(ammoniaNitrogen + "");

        reachNameTextView.setText(sectionName);
        codTextView.setText(cod + "");
        qualityTextView.setText(category + "类");
        doValueTextView.setText(doValue + "");
        totalPhosphorusTextView.setText(totalPhosphorus + "");

        // Stays 0 when the pollution-index text matches none of the six cases.
        int pollutionIndexResId = 0;
        switch (pollutionIndx) {
            case "较好":
                pollutionIndexResId = R.drawable.better;
                break;
            case "好":
                pollutionIndexResId = R.drawable.good;
                break;
            case "轻度污染":
                pollutionIndexResId = R.drawable.slight_pollution;
                break;
            case "中度污染":
                pollutionIndexResId = R.drawable.moderate_pollution;
                break;
            case "重污染":
                pollutionIndexResId = R.drawable.heavy_pollution;
                break;
            case "严重污染":
                pollutionIndexResId = R.drawable.severe_pollution;
                break;
        }
        // Integer.valueOf selects Glide's resource-id load, so the chosen drawable is drawn into
        // the icon view.
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(pollutionIndexResId))
                .into(pollutionIconView);
    }

    /**
     * The onResume and onPause overrides only call the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
