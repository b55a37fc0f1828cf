/*
 * Shows one daily inspection record of a village sewage facility, read-only. onCreate takes a row
 * object from the launching intent, writes each of its fields into a labelled TextView, and turns
 * its comma-separated issue image names into URLs shown in a three-column grid. Tapping a
 * thumbnail calls showImageViewer. It measures where each grid cell sits on screen and passes
 * those rectangles, the URL list and the tapped index to the shared imageViewer. imageObjects and
 * viewDataList are fields that are cleared and refilled on every tap.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.bean.NWDailyInspectionBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 日常巡查登记详情
 */
public class NWDailyInspectionDetailActivity extends AppCompatActivity {
    private RecyclerView imageRecyclerView;

    /**
     * This is the list instance given to imageViewer in onCreate. showImageViewer clears and
     * refills this same object rather than passing a new list.
     */
    private ArrayList<Object> imageObjects = new ArrayList<>();
    /**
     * Screen rectangles of the grid cells, one per URL in imageObjects and in the same order. They
     * are rebuilt on each tap because cell positions change as the page scrolls.
     */
    private ArrayList<ViewData> viewDataList = new ArrayList<>();
    private ImageViewer imageViewer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwdaily_inspection_detail);

        // The caller must put a NWDailyInspectionBean.RowsBean under "bean". Every field below is
        // read from it with no null check on the object itself.
        final NWDailyInspectionBean.RowsBean bean = (NWDailyInspectionBean.RowsBean) getIntent().getSerializableExtra("bean");

        TextView titleTextView = findViewById(R.id.tv_toolbar_title);
        TextView rightTextView = findViewById(R.id.tv_toolbar_right);
        rightTextView.setText("");
        titleTextView.setText("巡检详情");
        ImageView backImageView = findViewById(R.id.img_toolbar_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built once with the index indicator at the bottom centre and bound to imageObjects,
        // which is still empty here. Start index and cell rectangles are supplied later, per tap.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageObjects);

        TextView tvTitle = findViewById(R.id.tv_title);
        // A null or empty village name falls back to the generic heading with no prefix.
        if (!TextUtils.isEmpty(bean.getAdminiVillage())) tvTitle.setText(bean.getAdminiVillage() + "行政村生活污水治理设施运行维护日常巡查登记");
        else tvTitle.setText("行政村生活污水治理设施运行维护日常巡查登记");

        ((TextView) findViewById(R.id.tv_patrolTime)).setText(bean.getPatrolTime()); // 巡检时间
        ((TextView) findViewById(R.id.tv_weather)).setText(bean.getWeather()); // 天气
        TextView terminalInfoTv = findViewById(R.id.tv_terminalInformation);
        // Unlike the other labelled fields, this one shows only the label when the value is empty.
        // The lines below concatenate the getter directly, so a null value shows as "null" after
        // its label.
        if (!TextUtils.isEmpty(bean.getTerminalInformation())) {
            terminalInfoTv.setText("终端号: " + bean.getTerminalInformation()); // 终端信息
        } else terminalInfoTv.setText("终端号: ");
        ((TextView) findViewById(R.id.tv_patrolPersonnel)).setText("人员: " + bean.getPatrolPersonnel()); // 巡检人员
        ((TextView) findViewById(R.id.tv_process)).setText("处理工艺: " + bean.getProcess()); // 处理工艺
        ((TextView) findViewById(R.id.tv_infallGrating)).setText("格栅: " + bean.getInfallGrating()); // 进水池
        ((TextView) findViewById(R.id.tv_infallExterior)).setText("外观: " + bean.getInfallExterior()); // 进水池
        ((TextView) findViewById(R.id.tv_infallStench)).setText("臭气: " + bean.getInfallStench()); // 进水池
        ((TextView) findViewById(R.id.tv_outfallExterior)).setText("外观: " + bean.getOutfallExterior()); // 出水池
        ((TextView) findViewById(R.id.tv_outfallStench)).setText("臭气: " + bean.getOutfallStench()); // 出水池
        ((TextView) findViewById(R.id.tv_anaerobicExterior)).setText("外观: " + bean.getAnaerobicExterior()); // 厌氧池
        ((TextView) findViewById(R.id.tv_anaerobicStench)).setText("臭气: " + bean.getAnaerobicStench()); // 厌氧池
        ((TextView) findViewById(R.id.tv_aerobicExterior)).setText("外观: " + bean.getAerobicExterior()); // 好氧池
        ((TextView) findViewById(R.id.tv_aerobicStench)).setText("臭气: " + bean.getAerobicStench()); // 好氧池
        ((TextView) findViewById(R.id.tv_otherUnitExterior)).setText("外观: " + bean.getOtherUnitExterior()); // 其他单元
        ((TextView) findViewById(R.id.tv_otherUnitStench)).setText("臭气: " + bean.getOtherUnitStench()); // 其他单元
        ((TextView) findViewById(R.id.tv_wetlandWater)).setText("漫水情况: " + bean.getWetlandWater()); // 人工湿地
        ((TextView) findViewById(R.id.tv_wetlandPlant)).setText("植物生长情况: " + bean.getWetlandPlant()); // 人工湿地
        ((TextView) findViewById(R.id.tv_wetlandBlocking)).setText("是否堵塞: " + bean.getWetlandBlocking()); // 人工湿地
        ((TextView) findViewById(R.id.tv_wetlandVarieties)).setText("品种是否齐全: " + bean.getWetlandVarieties()); // 人工湿地
        ((TextView) findViewById(R.id.tv_leakage)).setText(bean.getLeakage()); // 渗漏
        ((TextView) findViewById(R.id.tv_enclosure)).setText(bean.getEnclosure()); // 围栏
        ((TextView) findViewById(R.id.tv_environment)).setText(bean.getEnvironment()); // 环境
        ((TextView) findViewById(R.id.tv_signs)).setText(bean.getSigns()); // 标牌
        ((TextView) findViewById(R.id.tv_superviseSigns)).setText(bean.getSuperviseSigns()); // 监督牌
        ((TextView) findViewById(R.id.tv_liftPump)).setText(bean.getLiftPump()); // 提升泵
        ((TextView) findViewById(R.id.tv_backflowPump)).setText(bean.getBackflowPump()); // 回流泵
        ((TextView) findViewById(R.id.tv_fan)).setText(bean.getFan()); // 风机
        ((TextView) findViewById(R.id.tv_flowmeterIn)).setText(bean.getFlowmeterIn()); // 流量计（进水口）
        ((TextView) findViewById(R.id.tv_flowmeterOut)).setText(bean.getFlowmeterOut()); // 流量计（出水口）
        ((TextView) findViewById(R.id.tv_monitor)).setText(bean.getMonitor()); // 监控
        ((TextView) findViewById(R.id.tv_otherEquipment)).setText(bean.getOtherEquipment()); // 其他设备
        ((TextView) findViewById(R.id.tv_pipeNetwork)).setText(bean.getPipeNetwork()); // 管网
        ((TextView) findViewById(R.id.tv_manhole)).setText(bean.getManhole()); // 检查井
        ((TextView) findViewById(R.id.tv_piping)).setText(bean.getPiping()); // 管道
        ((TextView) findViewById(R.id.tv_wellThen)).setText(bean.getWellThen());
        ((TextView) findViewById(R.id.tv_cesspool)).setText(bean.getCesspool()); // 污水池
        ((TextView) findViewById(R.id.tv_content)).setText(bean.getContent());

        imageRecyclerView = findViewById(R.id.recycler_issueImg);
        // Three columns, vertical. Nested scrolling is turned off so the grid does not take scroll
        // gestures separately from its parent.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        imageRecyclerView.setNestedScrollingEnabled(false);
        String imgOne = bean.getIssueImageOne();
        // With no image names the grid gets no adapter and stays empty.
        if (!TextUtils.isEmpty(imgOne)) {
            // Each name becomes a full URL under the server's dailyPatrol upload folder. For
            // example, "a.jpg,b.jpg" gives two URLs, ending in upload/images/dailyPatrol/a.jpg and
            // upload/images/dailyPatrol/b.jpg.
            String[] split = imgOne.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                imageUrls.add(ApiUrls.serverUrl183Alt + "upload/images/dailyPatrol/" + split[i]);
            }
            GridImageAdapter imageAdapter = new GridImageAdapter(this, imageUrls);
            imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> thumbViewInfoList) {
                    // Passes the local imageUrls list, not the adapter's thumbViewInfoList, so the
                    // viewer's list matches the grid order built above.
                    showImageViewer(recyclerView, imageUrls, position);
                }
            });

            imageRecyclerView.setAdapter(imageAdapter);
        }
    }

    private void showImageViewer(RecyclerView recyclerView, ArrayList<String> imageUrlList, int index) {
        imageObjects.clear();
        imageObjects.addAll(imageUrlList);
        viewDataList.clear();
        // Child i of the RecyclerView is taken as the cell for image i. The rectangle list
        // therefore lines up with the URL list by index.
        for (int i = 0; i < imageObjects.size(); i++) {
            int[] location = new int[2];
            View imageView = recyclerView.getChildAt(i);
            // On-screen coordinates, not coordinates relative to the parent, so the rectangles
            // refer to the whole screen.
            imageView.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = imageView.getMeasuredWidth();
            viewData.height = imageView.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // beginIndex selects the tapped image among the refreshed imageObjects.
        imageViewer.beginIndex(index).viewData(viewDataList).show(this);
    }
}
