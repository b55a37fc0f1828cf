/*
 * Shows a read-only list of details for one treatment terminal that the caller passes in through
 * the intent. onCreate inflates the layout, then initView wires the toolbar back button and gives
 * the RecyclerView an adapter built from buildDetailItems. That method reads the "rowsBean"
 * parcelable extra and turns its fields into labelled strings, with a few bare heading entries. It
 * ends with one entry holding every non-empty photo URL joined by commas, gathered through
 * appendImage into the shared imageUrls buffer.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.TerminalDetailAdapter;
import project.jw.android.riverforpublic.bean.TerminalBean;

public class TerminalDetailActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TerminalDetailAdapter adapter;
    /**
     * Accumulates photo URLs across appendImage calls; because it is a field and never cleared,
     * each extra buildDetailItems call appends after what earlier calls left.
     */
    private StringBuilder imageUrls = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_detail);
        initView();
    }

    private void initView() {
        // toolbar
        TextView tv = findViewById(R.id.tv_toolbar_title);
        tv.setText("终端信息");
        ImageView back = findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // buildDetailItems runs here, once per initView, so the intent extra has to be present by
        // the time the adapter is created.
        adapter = new TerminalDetailAdapter(this, buildDetailItems());
        recyclerView.setAdapter(adapter);

    }

    /**
     * 得到信息列表
     */
    public List<String> buildDetailItems() {
        // The caller must put a TerminalBean.RowsBean under "rowsBean"; without it rowsBean is
        // null and the first getter call below throws a NullPointerException.
        TerminalBean.RowsBean rowsBean = getIntent().getParcelableExtra("rowsBean");
        List<String> detailItems = new ArrayList<>();
        // Entries with no colon, like this one and the later "流量计" and "图片", carry no value and
        // sit among the labelled entries as section headings.
        detailItems.add("终端信息");
        detailItems.add("终端编号：" + rowsBean.getCode());
        detailItems.add("镇街：" + rowsBean.getTown());
        detailItems.add("行政村：" + rowsBean.getAdminiVillage());
        // Only the village is mapped from null to an empty string; any other null field is
        // concatenated as the text "null".
        detailItems.add("自然村：" + (rowsBean.getVillage() == null ? "" : rowsBean.getVillage()));
        detailItems.add("受益农户数：" + rowsBean.getHouseholds());
        detailItems.add("处理工艺：" + rowsBean.getProcess());
        detailItems.add("日处理量t/d：" + rowsBean.getDailyTreatmentCapacity());
        // Longitude comes first, then latitude, joined by a comma, e.g. lon 120.1 and lat 30.2
        // give "经纬度：120.1,30.2".
        detailItems.add("经纬度：" + rowsBean.getLon() + "," + rowsBean.getLat());
        detailItems.add("排放标准：" + rowsBean.getDischargeStandard());
        detailItems.add("水质标准：" + rowsBean.getWaterQualitySrandard());
        detailItems.add("工艺流程：" + rowsBean.getTechnology());
        detailItems.add("当前进水水质：" + rowsBean.getWaterQuality());
        detailItems.add("当前出水水质：" + rowsBean.getOutWaterQuality());
        detailItems.add("流量计");
        detailItems.add("是否有取水井：" + rowsBean.getIsWellExist());
        detailItems.add("是否有流量计：" + rowsBean.getIsFlowmeterExist());
        detailItems.add("是否是电磁流量计：" + rowsBean.getIsElectromagneticFlowmeter());
        detailItems.add("是否有流量计井： " + rowsBean.getIsFlowmeterWellExist());

        // The order of these calls fixes the order of URLs in the joined string that the last
        // entry carries.
        appendImage(rowsBean.getWellLidImage());
        appendImage(rowsBean.getWellInImage());
        appendImage(rowsBean.getFlowmeterWellLidImage());
        appendImage(rowsBean.getFlowmeterWellInImage());
        appendImage(rowsBean.getFlowmeterImage());
        appendImage(rowsBean.getFanImage());
        appendImage(rowsBean.getIntegrateControlCabinetFrontImage());
        appendImage(rowsBean.getIntegrateControlCabinetConImage());
        appendImage(rowsBean.getIntegrateControlCabinetInImage());
        appendImage(rowsBean.getFanControlCabinetFrontImage());
        appendImage(rowsBean.getFanControlCabinetConImage());
        appendImage(rowsBean.getFanControlCabinetInImage());
        appendImage(rowsBean.getPumpControlCabinetFrontImage());
        appendImage(rowsBean.getPumpControlCabinetConImage());
        appendImage(rowsBean.getPumpControlCabinetInImage());
        appendImage(rowsBean.getRefluxPumpControlCabinetFrontImage());
        appendImage(rowsBean.getRefluxPumpControlCabinetConImage());
        appendImage(rowsBean.getRefluxPumpControlCabinetInImage());
        appendImage(rowsBean.getMonitorControlCabinetFrontImage());
        appendImage(rowsBean.getMonitorControlCabinetConImage());
        appendImage(rowsBean.getMonitorControlCabinetInImage());
        appendImage(rowsBean.getTimerControlCabinetFrontImage());
        appendImage(rowsBean.getTimerControlCabinetConImage());
        appendImage(rowsBean.getTimerControlCabinetInImage());
        appendImage(rowsBean.getBillboardImage());
        appendImage(rowsBean.getPanorama());
        detailItems.add("图片");
        // Every URL is followed by a comma, so images "a" and "b" give "a,b," with a trailing
        // comma, and a terminal with no images gives an empty string.
        detailItems.add(imageUrls.toString());

        return detailItems;
    }

    // 将照片拼在一起
    private void appendImage(String url) {
        // TextUtils.isEmpty treats null and "" the same, so absent images are skipped instead of
        // leaving empty slots between commas.
        if (!TextUtils.isEmpty(url)) {
            imageUrls.append(url + ",");
        }
    }
}
