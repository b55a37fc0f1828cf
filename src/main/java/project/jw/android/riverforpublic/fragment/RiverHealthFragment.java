/*
 * Shows the health card of one river reach or lake: health level, water quality, progress on water
 * issues, water level, shoreline demarcation and a list of like records. onCreateView reads the
 * reach id and type from the arguments and binds the views. loadIfReady starts the request,
 * requestRiverHealth, only once the view exists and the page is visible; pull-to-refresh starts it
 * again. A successful reply goes to showHealthData, which fills the card from the first row and
 * appends the rows list to the like adapter.
 */
package project.jw.android.riverforpublic.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RiverHealthDetailLikeListAdapter;
import project.jw.android.riverforpublic.bean.RiverHealthBean;
import project.jw.android.riverforpublic.customview.CirclePercentView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ApiUrls;

public class RiverHealthFragment extends Fragment {

    private final String tag = "RiverHealth";
    /**
     * onViewCreated and setUserVisibleHint set these two flags separately, and in a pager they can
     * arrive in either order.
     */
    private boolean viewCreated;
    private boolean visibleToUser;
    /**
     * Sent to the server ("0" when absent); "1" also switches the water quality label text.
     */
    private String type;

    private RelativeLayout healthCard;
    private TextView healthStatus;
    private TextView healthTime;
    private TextView waterQualityUpdateTime;
    private TextView waterQualityLabel;
    private TextView waterQuality;
    private TextView waterIssuesPercentage;
    private ProgressBar waterIssuesProgress;
    private TextView targetWaterLevel;
    private TextView currentWaterLevel;
    private TextView waterUpdateTime;
    private TextView waterLevelStandard;
    private TextView shorelinePlanLength;
    private TextView shorelineCompletionLength;
    private TextView shorelineUpdateTime;
    private CirclePercentView shorelinePercentView;
    private TextView shorelinePercentage;
    private RiverHealthDetailLikeListAdapter likeAdapter;
    private RecyclerView likeList;
    private String reachId;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            //fragment可见
            visibleToUser = true;
            loadIfReady();
        } else {
            //fragment不可见
            visibleToUser = false;
        }
    }

    // loads data once, when the view exists and the fragment is visible
    private void loadIfReady() {
        // Both flags are cleared after loading, so later visibility changes do not fetch again.
        // Example: the hint arrives first with no view, so nothing loads; onViewCreated then
        // loads; swiping away and back finds viewCreated false and skips. Reloading needs a new
        // view that becomes visible, or a pull-down.
        if (viewCreated && visibleToUser) {
            requestRiverHealth();
            viewCreated = false;
            visibleToUser = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_river_health, container, false);

        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding "id" and "type". Without arguments,
        // getArguments returns null and this line throws.
        reachId = bundle.getString("id");
        type = bundle.getString("type");

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        healthCard = (RelativeLayout) view.findViewById(R.id.rl_health_card);
        healthStatus = (TextView) view.findViewById(R.id.tv_health_status);
        healthTime = (TextView) view.findViewById(R.id.tv_health_time);
        waterQualityUpdateTime = (TextView) view.findViewById(R.id.tv_water_quality_update_time);
        waterQualityLabel = (TextView) view.findViewById(R.id.tv_water_quality_text);
        waterQuality = (TextView) view.findViewById(R.id.tv_water_quality);
        // For type "1" the quality label text changes; every other type keeps the layout's text.
        if ("1".equals(type)){
            waterQualityLabel.setText("湖泊水质：");
        }
        waterIssuesPercentage = (TextView) view.findViewById(R.id.tv_water_issues_percentage);
        waterIssuesProgress = (ProgressBar) view.findViewById(R.id.progressBar_water_issues);
        targetWaterLevel = (TextView) view.findViewById(R.id.tv_target_water_level);
        currentWaterLevel = (TextView) view.findViewById(R.id.tv_current_water_level);
        waterUpdateTime = (TextView) view.findViewById(R.id.tv_water_update_time);
        waterLevelStandard = (TextView) view.findViewById(R.id.tv_water_level_isStandard);
        shorelinePlanLength = (TextView) view.findViewById(R.id.tv_shoreline_plan_length);
        shorelineCompletionLength = (TextView) view.findViewById(R.id.tv_shoreline_completion_length);
        shorelineUpdateTime = (TextView) view.findViewById(R.id.tv_shoreline_update_time);
        shorelinePercentage = (TextView) view.findViewById(R.id.tv_shoreline_percentage);
        shorelinePercentView = (CirclePercentView) view.findViewById(R.id.circlePercentView_shoreline);
        likeList = (RecyclerView) view.findViewById(R.id.rv_river_lake_like);
        likeList.setLayoutManager(new LinearLayoutManager(getContext()));
        likeList.setNestedScrollingEnabled(false);
        likeAdapter = new RiverHealthDetailLikeListAdapter();
        likeList.setAdapter(likeAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before reloading because showHealthData appends with addData; without
                // this, each pull-down would repeat the like rows.
                likeAdapter.getData().clear();
                likeAdapter.notifyDataSetChanged();
                requestRiverHealth();
            }
        });

        return view;
    }

    private void requestRiverHealth() {
        if (swipeRefresh != null){
            swipeRefresh.setRefreshing(true);
        }
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "thumbUpAction!eachJsonQueryReachinformation.action")
                .addParams("reachId", reachId)
                .addParams("type", type == null ? "0" : type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "Exception : " + e);
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(tag, "response = " + response);
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                        Gson gson = new Gson();
                        RiverHealthBean healthBean = gson.fromJson(response, RiverHealthBean.class);

                        String result = healthBean.getResult();
                        // Only a "success" result reaches showHealthData; any other result passes
                        // the server message to handleRequestError.
                        if ("success".equals(result)) {
                            showHealthData(healthBean);
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), healthBean.getMessage());
                            return;
                        }
                    }
                });
    }

    /**
     * Fills the card from the first element of row only. A null or empty row leaves the card as it
     * was, and the like rows are still appended.
     */
    public void showHealthData(RiverHealthBean healthBean) {

        List<RiverHealthBean.RowBean> row = healthBean.getRow();

        if (row != null && row.size() > 0) {
            RiverHealthBean.RowBean rowBean = row.get(0);
            String healthLevel = rowBean.getHealth_level();
            String healthTimeStr = rowBean.getHealthTime();
            if (!TextUtils.isEmpty(healthLevel)) {
                // Three known levels each pick a card background and a badge background. Any other
                // non-empty value still shows its text but leaves both backgrounds unchanged.
                switch (healthLevel) {
                    case "健康":
                        healthCard.setBackgroundResource(R.mipmap.bg_health_card_healthy);
                        healthStatus.setBackgroundResource(R.drawable.shape_bg_00c2ff);
                        break;
                    case "亚健康":
                        healthCard.setBackgroundResource(R.mipmap.bg_health_card_sub_healthy);
                        healthStatus.setBackgroundResource(R.drawable.shape_bg_ff9227);
                        break;
                    case "不健康":
                        healthCard.setBackgroundResource(R.mipmap.bg_health_card_unhealthy);
                        healthStatus.setBackgroundResource(R.drawable.shape_bg_ff3335);
                        break;
                }
            }
            healthStatus.setText(TextUtils.isEmpty(healthLevel) ? "" : healthLevel);
            healthTime.setText(TextUtils.isEmpty(healthTimeStr) ? "" : healthTimeStr);

            String quality = rowBean.getCategory(); //水质类别
            String updateTime = rowBean.getCategoryTime(); //更新日期
            waterQuality.setText(TextUtils.isEmpty(quality) ? "" : quality);
            // AppUtils picks the colour from the quality text. It is applied only while the
            // fragment has a context, so a reply after detaching sets the text but not the colour.
            int colorRes = AppUtils.getQualityColorRes(quality);
            if (getContext() != null) {
                waterQuality.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
            }
            waterQualityUpdateTime.setText(TextUtils.isEmpty(updateTime) ? "更新时间：" : "更新时间：" + updateTime);

            String percentage = rowBean.getTaskPersent(); //水体问题治理
            waterIssuesPercentage.setText(TextUtils.isEmpty(percentage) ? "" : percentage + "%");
            try {
                // intValue truncates, so "66.7" gives 66. A null, empty or non-numeric value
                // throws and is caught, and the bar keeps its previous value.
                int per = Double.valueOf(percentage).intValue();
                waterIssuesProgress.setProgress(per);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String targetLevel = rowBean.getTargetWaterVolume(); //目标水位
            String currentLevel = rowBean.getActualWaterVolume(); //当前水位
            String waterUpdateDate = rowBean.getRecordTime(); //水位更新日期
            String standardStatus = rowBean.getStandard(); //是否达标
            targetWaterLevel.setText(TextUtils.isEmpty(targetLevel) ? "暂无" : targetLevel);
            currentWaterLevel.setText(TextUtils.isEmpty(currentLevel) ? "暂无" : currentLevel);
            waterUpdateTime.setText(TextUtils.isEmpty(waterUpdateDate) ? "暂无" : waterUpdateDate);
            waterLevelStandard.setText(standardStatus);
            // Null is mapped to "" because a switch on a null String throws; null therefore takes
            // the default background.
            switch (standardStatus == null ? "" : standardStatus){
                case "达标":
                    waterLevelStandard.setBackgroundColor(Color.parseColor("#64D92A"));
                    break;
                case "不达标":
                // Both spellings get the same background.
                case "未达标":
                    waterLevelStandard.setBackgroundColor(Color.parseColor("#FF3335"));
                    break;
                default:
                    waterLevelStandard.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    break;
            }

            String shorelineTotalLength = rowBean.getPlanLength();  //岸段总长
            String completionLength = rowBean.getCompleteLength(); //完成总长
            String demarcationTime = rowBean.getDemarcationTime(); //划界完成时间
            String lengthPercent = rowBean.getLengthPersent(); //划界完成百分比
            shorelinePlanLength.setText(TextUtils.isEmpty(shorelineTotalLength) ? "暂无" : shorelineTotalLength);
            shorelineCompletionLength.setText(TextUtils.isEmpty(completionLength) ? "暂无" : completionLength);
            shorelineUpdateTime.setText(TextUtils.isEmpty(demarcationTime) ? "暂无" : demarcationTime);
            Log.i(tag, "lengthPercent = " + lengthPercent);
            try {
                if (!TextUtils.isEmpty(lengthPercent)) {
                    shorelinePercentage.setText(lengthPercent + "%");
                    float value = Float.parseFloat(lengthPercent);
                    // ObjectAnimator calls the view's "percentage" setter on every frame, sweeping
                    // from 0 to the value over 1000 ms; for "80" the circle fills from 0 to 80 in
                    // one second. A parse failure is caught after the text has already been set.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shorelinePercentView, "percentage", 0.00f, value);
                    objectAnimator.setDuration(1000);
                    objectAnimator.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<RiverHealthBean.RowsBean> rows = healthBean.getRows();
        if (rows != null && rows.size() > 0) {
            // Rows are appended, not replaced; the pull-to-refresh listener clears the adapter
            // before each reload.
            likeAdapter.addData(rows);
        }
    }
}
