/*
 * Shows one inspection record as a titled screen with four fragment tabs and a collapsible
 * reach-information panel. The record arrives as the "rowsBean" extra. The tab set depends on the
 * stored "isYPTUser" preference, and the record's ids and photos are passed into the fragments.
 * Expanding the panel hides the tabs and fetches the reach's details once, using the reachId saved
 * by initTabs. needsLoad turns false only after a successful display, so an empty id, a failed
 * request or a non-success result leaves the next expand to try again.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.bean.OneKeyInspectBean;
import project.jw.android.riverforpublic.bean.ReachMessageBean;
import project.jw.android.riverforpublic.fragment.VideoScreenshotFragment;
import project.jw.android.riverforpublic.fragment.alarm.InspectComplaintFragment;
import project.jw.android.riverforpublic.fragment.alarm.InspectStationOperationFragment;
import project.jw.android.riverforpublic.fragment.alarm.InspectWaterLevelFragment;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.fragment.alarm.WaterQualityFragment;
import project.jw.android.riverforpublic.fragment.WaterLevelFragment;
import project.jw.android.riverforpublic.fragment.WaterQualityFragment2;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.AppUtils;

public class OneKeyInspectRecordDetailNewActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView expandIndicator;
    /**
     * The first four tabs are stored here, in the same order as their titles. Each newInstance
     * result used below must therefore be assignable to VisibilityStateFragment.
     */
    private List<VisibilityStateFragment> fragmentList = new ArrayList<>();
    private TextView messageView;
    private TextView waterQualityView;
    private TextView reachStartView;
    private TextView reachEndView;
    private TextView responsibilityUnitView;
    private TextView masterDutiesView;
    private TextView aimsView;
    private TextView telView;
    /**
     * Taken from the record in initTabs. It is used both as a fragment argument and as the key for
     * the reach-detail request.
     */
    private String reachId;
    private NestedScrollView messageScrollView;
    private final String tag = "OneKeyInspect";
    /**
     * Stays true until showReachInfo finishes, so each expand retries the request until one
     * succeeds.
     */
    private boolean needsLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_inspect_record_detail_new);
        // initTabs runs first. It sets reachId, tabLayout and viewPager, which the panel's click
        // handler later uses.
        initTabs();
        initMessageViews();
    }

    private void loadReachDetail() {
        // Without a reach id no request is sent; only a toast is shown, and needsLoad stays true.
        if (TextUtils.isEmpty(reachId)) {
            Toast.makeText(this, "暂无", Toast.LENGTH_SHORT).show();
        } else {
            OkHttpUtils
                    .post()
                    .url(ApiUrls.zhihuiServerAltUrl + "reachAction!eachJsonQueryOneForBrowse.action")
                    .addParams("reach.reachId", reachId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            ReachMessageBean bean = gson.fromJson(response, ReachMessageBean.class);
                            String result = bean.getResult();
                            if ("success".equals(result)) {
                                ReachMessageBean.ReachBean reach = bean.getReach();
                                showReachInfo(reach);
                            } else {
                                AppUtils.handleRequestError(OneKeyInspectRecordDetailNewActivity.this, bean.getMessage());
                            }
                        }
                    });
        }
    }

    private void initTabs() {
        Intent intent = getIntent();
        final OneKeyInspectBean.RowsBean rowsBean = intent.getParcelableExtra("rowsBean");
        ImageView backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        final String videoMonitor = rowsBean.getVideoMonitor();
        // The title keeps the monitor name up to and including its first "河". For example, "X河北站"
        // gives "一键巡河 [X河]". A name without that character gets the plain title.
        if (videoMonitor.contains("河")) {
            int endIndex = videoMonitor.indexOf("河");
            titleView.setText("一键巡河 [" + videoMonitor.substring(0, endIndex + 1 ) + "]");
        } else {
            titleView.setText("一键巡河");
        }
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        reachId = rowsBean.getReachId();
        String onekeyPratolId = rowsBean.getOnekeyPratolId();
        String photos = rowsBean.getPhotos();
        List<String> tabTitles = new ArrayList<>();
        // The preference defaults to "ypt". Only the value "kjc" selects the first tab set, and
        // any other value selects the second.
        String company = PrefUtil.getString(getApplicationContext(), "isYPTUser", "ypt");
        // Both branches add four fragments and four titles at matching indexes. The adapter pairs
        // them by position.
        if ("kjc".equals(company)) {
            fragmentList.add(WaterLevelFragment.newInstance(onekeyPratolId));
            fragmentList.add(WaterQualityFragment2.newInstance(onekeyPratolId));
            fragmentList.add(VideoScreenshotFragment.newInstance(photos));
            fragmentList.add(InspectComplaintFragment.newInstance(reachId));
            tabTitles.add("水位数据");
            tabTitles.add("水质数据");
            tabTitles.add("视频截图");
            tabTitles.add("巡河投诉");
        } else {
            fragmentList.add(InspectWaterLevelFragment.newInstance(onekeyPratolId));
            fragmentList.add(WaterQualityFragment.newInstance(onekeyPratolId));
            fragmentList.add(InspectStationOperationFragment.newInstance(reachId, photos));
            fragmentList.add(InspectComplaintFragment.newInstance(reachId));
            tabTitles.add("水位数据");
            tabTitles.add("水质数据");
            tabTitles.add("泵站运行");
            tabTitles.add("巡河投诉");
        }
        FragmentTabsAdapter mTabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager(),
                fragmentList, tabTitles);
        viewPager.setAdapter(mTabsAdapter);
        // The tabs take their labels from the adapter's titles and stay in step with the pager's
        // pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initMessageViews() {
        messageScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.ll_reach_message);
        linearLayout.setOnClickListener(this);
        expandIndicator = (ImageView) findViewById(R.id.iv_indicator);
        messageView = (TextView) findViewById(R.id.tv_message);
        waterQualityView = (TextView) findViewById(R.id.tv_water_quality);
        reachStartView = (TextView) findViewById(R.id.tv_reach_start);
        reachEndView = (TextView) findViewById(R.id.tv_reach_end);
        responsibilityUnitView = (TextView) findViewById(R.id.tv_responsibility_unit);
        masterDutiesView = (TextView) findViewById(R.id.tv_master_duties);
        aimsView = (TextView) findViewById(R.id.tv_aims);
        telView = (TextView) findViewById(R.id.tv_tel);
    }

    private void showReachInfo(ReachMessageBean.ReachBean reachBean) {
        String introduce = reachBean.getIntroduce();
        String waterQuality = reachBean.getWaterQuality();
        String reachStart = reachBean.getStartName();
        String reachEnd = reachBean.getEndName();
        String responsibilityUnit = reachBean.getResponsibilityUnit();
        String aims = reachBean.getRule();
        String tel = reachBean.getServicePhone();
        Logger.i("introduce = " + introduce, new Object[0]);
        if (!TextUtils.isEmpty(introduce)) {
            // Paragraph tags are removed before parsing, so the text shows no paragraph breaks
            // from them.
            introduce = introduce.replace("<p>", "").replace("</p>", "");
            Spanned spanned;
            // API 24 and later use the fromHtml overload with a mode flag; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                spanned = Html.fromHtml(introduce, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(introduce);
            }
            messageView.setText(spanned);
        }
        // An empty grade hides the badge. A grade such as "III" is shown as "III类", with its
        // background colour chosen by AppUtils.getQualityColorRes.
        if (TextUtils.isEmpty(waterQuality)) {
            waterQualityView.setVisibility(View.GONE);
        } else {
            waterQualityView.setVisibility(View.VISIBLE);
            int colorId = AppUtils.getQualityColorRes(waterQuality);
            waterQualityView.setBackgroundColor(ContextCompat.getColor(this, colorId));
            waterQualityView.setText(waterQuality + "类");
        }
        // Null or empty fields are shown as empty text.
        reachStartView.setText(TextUtils.isEmpty(reachStart) ? "" : reachStart);
        reachEndView.setText(TextUtils.isEmpty(reachEnd) ? "" : reachEnd);
        responsibilityUnitView.setText(TextUtils.isEmpty(responsibilityUnit) ? "" : responsibilityUnit);
        aimsView.setText(TextUtils.isEmpty(aims) ? "" : aims);
        telView.setText(TextUtils.isEmpty(tel) ? "" : tel);
        // Marks the panel as loaded, so later expands only toggle visibility.
        needsLoad = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reach_message:
                // Expanding shows the panel, hides the tabs and pager, points the arrow up, and
                // loads the details if they are still needed. Collapsing reverses the views and
                // the arrow but keeps the loaded text.
                if (messageScrollView.getVisibility() == View.GONE) {
                    messageScrollView.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    expandIndicator.setBackgroundResource(R.drawable.icon_up);
                    if (needsLoad) {
                        loadReachDetail();
                    }
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    messageScrollView.setVisibility(View.GONE);
                    expandIndicator.setBackgroundResource(R.drawable.icon_down);
                }
                break;
        }

    }
}
