/*
 * Shows one water-quality monitoring record passed in from the list screen, without making any
 * request of its own. onCreate takes the serialized row from the "bundle" extra. showDetail then
 * fills the reach name and category badge and binds the indicator views. showIndicators writes
 * each reading into those views and colors it through IndicatorColors.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterQualityBean;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.IndicatorColors;

public class WaterQualityDetailActivity extends AppCompatActivity {

    /**
     * The record on display; every value shown on screen is read from this object.
     */
    private WaterQualityBean.RowsBean rowsBean;
    private int reachId;
    private String recordId;
    private TextView COD;
    private TextView doValue;
    private String source;
    /**
     * Key under which pending OkHttp requests are cancelled when the screen stops.
     */
    private String tag = "WaterQualityDetailActivity";
    private TextView totalPhosphorus;
    private TextView ammoniaNitrogen;
    private TextView ph;
    private TextView turbidity;
    private TextView sense;
    private TextView redOxPotential;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_quality_detail);
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("水质监测记录详情");
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Expects the "bundle" extra built by the list screen, holding reachId, recordId, source
        // and the serialized rowsBean under those keys.
        Bundle bundle = intent.getBundleExtra("bundle");
        reachId = bundle.getInt("reachId");
        recordId = bundle.getString("recordId");
        source = bundle.getString("source");
        // Must be set before showDetail runs, since every view is filled from it.
        rowsBean = (WaterQualityBean.RowsBean) bundle.getSerializable("rowsBean");
        showDetail();

    }

    /**
     * Binds the header and indicator views, then fills them. The indicator fields are assigned
     * here before showIndicators writes to them, so this order must be kept.
     */
    private void showDetail() {
        TextView reachNameView = (TextView) findViewById(R.id.tv_reachName);
        reachNameView.setText(rowsBean.getReach());
        TextView waterQualityView = (TextView) findViewById(R.id.tv_water_quality);
        String category = rowsBean.getCategory();
        // An empty or null category hides the badge. The two named categories are shown as they
        // are; any other category gets the class suffix appended.
        if (!TextUtils.isEmpty(category)) {
            if ("干河".equals(category) || "施工".equals(category)) {
                waterQualityView.setText(category);
            } else {
                waterQualityView.setText(category + "类");
            }
        }else{
            waterQualityView.setVisibility(View.GONE);
        }
        // The background color is looked up even when the category is empty and the badge is
        // hidden.
        waterQualityView.setBackgroundColor(ContextCompat.getColor(this, AppUtils.getQualityColorRes(category)));
        COD = (TextView) findViewById(R.id.tv_COD);
        doValue = (TextView) findViewById(R.id.tv_doValue);
        totalPhosphorus = (TextView) findViewById(R.id.tv_totalPhosphorus);
        ammoniaNitrogen = (TextView) findViewById(R.id.tv_ammoniaNitrogen);
        ph = (TextView) findViewById(R.id.tv_ph);
        turbidity = (TextView) findViewById(R.id.tv_transparency);
        sense = (TextView) findViewById(R.id.tv_sense);
        redOxPotential = (TextView) findViewById(R.id.tv_redOxPotential);
        TextView nh = (TextView) findViewById(R.id.tv_nh);
        // On API 24 and above the flagged fromHtml overload is used; both branches render the 3 as
        // a subscript in the label.
        nh.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml("NH<sub>3</sub>-N(mg/L)", Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml("NH<sub>3</sub>-N(mg/L)"));
        showIndicators(rowsBean);
    }

    /**
     * Writes each reading as text and colors it with the matching IndicatorColors rule. The redox
     * potential is shown without a color, and the sense code is turned into display text by
     * AppUtils.getWaterTasteText.
     */
    private void showIndicators(WaterQualityBean.RowsBean rowsBean) {
        String codStr = rowsBean.getCod();
        String doValueStr = rowsBean.getDoValue();
        String ammoniaNitrogenStr = rowsBean.getAmmoniaNitrogen();
        String totalPhosphorusStr = rowsBean.getTotalPhosphorus();
        String phStr = rowsBean.getPhValue();
        String turbidityStr = rowsBean.getTransparency();
        String redOxPotentialStr = rowsBean.getRedoxPotential();
        String senseStr = rowsBean.getSense();
        // A null or empty COD is shown as empty text.
        COD.setText(TextUtils.isEmpty(codStr) ? "" : codStr);
        COD.setTextColor(IndicatorColors.getCodColor(this, codStr));
        ph.setText(phStr);
        ph.setTextColor(IndicatorColors.getPhColor(this, phStr));
        turbidity.setText(turbidityStr);
        turbidity.setTextColor(IndicatorColors.getTransparencyColor(this, turbidityStr));
        try {
            double i = Double.parseDouble(doValueStr);
        } catch (NumberFormatException e) {
            doValue.setText(doValueStr);
        }
        doValue.setText(doValueStr);
        doValue.setTextColor(IndicatorColors.getDoColor(this, doValueStr));
        ammoniaNitrogen.setText(ammoniaNitrogenStr);
        ammoniaNitrogen.setTextColor(IndicatorColors.getAmmoniaNitrogenColor(this, ammoniaNitrogenStr));
        // Total phosphorus follows the same rule: null or empty is shown as empty text.
        totalPhosphorus.setText(TextUtils.isEmpty(totalPhosphorusStr) ? "" : totalPhosphorusStr);
        // Concatenating with "" turns a null value into the text "null" before the color lookup.
        totalPhosphorus.setTextColor(IndicatorColors.getTotalPhosphorusColor(this, totalPhosphorusStr + ""));
        String waterTasteText = AppUtils.getWaterTasteText(senseStr);
        sense.setText(waterTasteText);
        redOxPotential.setText(redOxPotentialStr);
    }


    @Override
    protected void onStop() {
        super.onStop();
        OkHttpUtils.getInstance().cancelTag(tag);
    }
}
