/*
 * Shows the water quality of one reach: its name, a category badge, a selector for the data
 * source, and one tab per monitoring point. The data source is shown as a label in sourceView and
 * kept as a code from "0" to "3" in source. The popup and syncSourceCode keep the two in step, and
 * each change is posted to EventBus as a "selectSource" event. loadMonitorData fetches the reach's
 * monitoring points, and showSections builds a WaterQualityFragment per point, handing each one
 * the current recordId, source and reach. Incoming "updateCategory" events redraw the badge.
 * onDestroy unregisters the fragment from EventBus.
 */
package project.jw.android.riverforpublic.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.bean.MonitorBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 水域的水质Fragment
 */
public class ReachQualityFragment2 extends Fragment implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private String reachId;
    /**
     * Starts true because onCreateView begins a load at once. Both callbacks clear it, and the
     * empty-layout tap only retries while it is false, so a second request cannot start while one
     * is running.
     */
    private boolean loading = true;
    private TextView qualityView;
    private TextView sourceView;
    private Spinner spinner;
    private LinearLayout emptyLayout;
    private RowsBean reachBean;
    //当前监测点的数据的记录id
    private String recordId = "-1";
    /**
     * Holds the source code ("0" to "3"), not the label shown in sourceView.
     */
    private String source;
    private String fromPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onDestroy unregisters this fragment from EventBus. A recreated view skips the register
        // call below while the fragment is still registered.
        View view = inflater.inflate(R.layout.fragment_reach_quality, container,false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout_fragment_reach_quality);
        viewPager = (ViewPager) view.findViewById(R.id.vp_fragment_reach_quality);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_reach_quality_empty);
        emptyLayout.setOnClickListener(this);
        Bundle arguments = getArguments();
        // The "reach" argument is required: reachId, the name and the category are all read from
        // it.
        reachBean = (RowsBean) arguments.getSerializable("reach");
        recordId = arguments.getString("recordId");
        fromPage= arguments.getString("from");
        // A missing recordId becomes "-1". showSections treats that value as the case where each
        // tab gets its monitoring point code.
        recordId = recordId == null ? "-1" : recordId;
        reachId = reachBean.getReachId();
        source = arguments.getString("source");

        //设置数据来源
        sourceView = (TextView) view.findViewById(R.id.tv_source);
        sourceView.setOnClickListener(this);
        // The argument is a label. syncSourceCode turns it into a code, so "自检" becomes "1". A
        // label outside the four known ones leaves source holding the label text itself.
        if (!TextUtils.isEmpty(source)) {
            sourceView.setText(source);
            syncSourceCode();
        } else {
            sourceView.setText("实时监测");
            source = "0";
        }

        TextView nameView = (TextView) view.findViewById(R.id.tv_reachName);
        nameView.setText(reachBean.getReachName());
        qualityView = (TextView) view.findViewById(R.id.tv_water_quality);
        String category = reachBean.getWaterQuality();
        if (!TextUtils.isEmpty(category)) {
            // The labels 干河 and 施工 are shown as they are. Any other category gets the 类 suffix, so
            // "III" displays as "III类".
            if ("干河".equals(category)||"施工".equals(category)) {
                qualityView.setText(category);
            } else {
                qualityView.setText(category + "类");
            }
        } else {
            qualityView.setVisibility(View.GONE);
        }
        // The badge colour is set even when the badge has been hidden, so a later "updateCategory"
        // event only has to make it visible again.
        int qualityColorRes = AppUtils.getQualityColorRes(category);
        qualityView.setBackgroundColor(ContextCompat.getColor(getActivity(),qualityColorRes));
        loadMonitorData(reachId);

        // Opening from ReachInformationActivity forces the source to "1" (自检). This overrides both
        // the argument and the "0" default, and it is the value the event below carries.
        if (!TextUtils.isEmpty(fromPage) && "ReachInformationActivity".equals(fromPage)){
            sourceView.setText("自检");
            source = "1";
        }

        //发送采集源事件
        MessageEvent event = new MessageEvent("selectSource");
        HashMap<String, String> data = new HashMap<>();
        data.put("source", source);
        event.setData(data);
        EventBus.getDefault().post(event);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * 加载当前水域的监测点
     *
     * @param reachId 当前水域id
     */
    private void loadMonitorData(String reachId) {
        // Fetches the monitoring points of the given reach. A success reply with rows builds the
        // tabs, a success reply without rows shows the empty layout, and any other result goes to
        // the shared error handler. Both callbacks clear loading so the empty layout can trigger a
        // retry.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "waterQualityMonitorAction!commJsonQueryList.action")
                .addParams("waterQualityMonitor.reach.reachId", "" + reachId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("ReachQualityFragment", "onResponse: " + response);
                        // Parsed directly with Gson. The result field decides the branch, and rows
                        // may be null or empty.
                        MonitorBean monitorBean = new Gson().fromJson(response, MonitorBean.class);
                        if ("success".equals(monitorBean.getResult())) {
                            List<MonitorBean.RowsBean> rows = monitorBean.getRows();
                            if (rows != null && rows.size() != 0) {
                                emptyLayout.setVisibility(View.GONE);
                                showSections(rows);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            AppUtils.handleRequestError(getActivity(), monitorBean.getMessage());
                        }
                        loading = false;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(MyApp.getAppContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        emptyLayout.setVisibility(View.VISIBLE);
                        loading = false;
                    }
                });
    }

    private void showSections(List<MonitorBean.RowsBean> rows) {
        // Both lists are cleared first so that a retry after an earlier load rebuilds the tabs
        // instead of adding duplicates.
        fragments.clear();
        titles.clear();
        for (MonitorBean.RowsBean sections : rows) {
            WaterQualityFragment fragment = new WaterQualityFragment();
            Bundle bundle = new Bundle();
            String code = "" + sections.getWaterQualityMonitorId();
            String name = sections.getMonitorPointName();
            bundle.putString("sectionName", name);
            // The point code is added only when no recordId was given. Every tab receives recordId
            // and the current source either way.
            if (recordId.equals("-1")) {
                bundle.putString("code", code);
            }
            bundle.putString("recordId", recordId);
            bundle.putString("source", source);
            bundle.putSerializable("rowsBean", reachBean);
            fragment.setArguments(bundle);
            fragments.add(fragment);

            titles.add(name);
        }

        // The pager adapter is attached only while the fragment still has an activity, since the
        // reply can arrive after it has been detached.
        if (getActivity() != null) {
            FragmentTabsAdapter adapter = new FragmentTabsAdapter(getChildFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * 显示来源弹框
     * @param list 来源选项
     */
    private void showSourcePopup(final List<String> list) {
        View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, list));

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Dims the host window to 0.8 alpha while the popup is open. The dismiss listener restores
        // it to 1.0.
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.8f;
        getActivity().getWindow().setAttributes(attributes);

        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(sourceView);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        // onClick disables the label before calling this method; it is enabled again once the
        // popup is showing.
        sourceView.setEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = list.get(position);
                sourceView.setText(item);
                // The chosen label is converted to its code before the event is built, so picking
                // 镇街抽检 posts source "2". The existing tabs are not rebuilt here.
                syncSourceCode();
                //发送采集源事件
                MessageEvent event = new MessageEvent("selectSource");
                HashMap<String, String> data = new HashMap<>();
                data.put("source", source);
                event.setData(data);
                EventBus.getDefault().post(event);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The labels must match the cases in syncSourceCode. Their order also matches the codes, so
     * position 0 maps to "0" and position 3 maps to "3".
     */
    public List<String> getSourceOptions() {
        List<String> sources = new ArrayList<>();
        sources.add("实时监测");
        sources.add("自检");
        sources.add("镇街抽检");
        sources.add("区级抽检");
        return sources;
    }

    private void syncSourceCode() {
        // Maps the label currently shown to its code. An unknown label leaves source as it was.
        switch (sourceView.getText().toString()) {
            case "实时监测":
                source = "0";
                break;
            case "自检":
                source = "1";
                break;
            case "镇街抽检":
                source = "2";
                break;
            case "区级抽检":
                source = "3";
                break;
            default:
                break;
        }
    }

    //水质类别更新事件
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent){
        // Only "updateCategory" events are handled. The badge is made visible again in case it was
        // hidden at creation, and it uses the same 干河 / 施工 / 类 formatting as onCreateView.
        if ("updateCategory".equals(messageEvent.getMessage())) {
            HashMap<String, String> data = messageEvent.getData();
            if (!TextUtils.isEmpty(data.get("category"))) {
                qualityView.setVisibility(View.VISIBLE);
                if ("干河".equals(data.get("category"))||"施工".equals(data.get("category"))) {
                    qualityView.setText(data.get("category"));
                } else {
                    qualityView.setText(data.get("category") + "类");
                }
            } else {
                qualityView.setVisibility(View.GONE);
            }
            int qualityColorRes = AppUtils.getQualityColorRes(data.get("category"));
            qualityView.setBackgroundColor(ContextCompat.getColor(getActivity(), qualityColorRes));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_source:
                sourceView.setEnabled(false);
                showSourcePopup(getSourceOptions());
                break;
            case R.id.ll_fragment_reach_quality_empty:
                // Ignores taps while a request is still running.
                if (!loading) {
                    loading = true;
                    loadMonitorData(reachId);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy rather than when the view is destroyed. That is why
        // onCreateView checks isRegistered before registering.
        EventBus.getDefault().unregister(this);
    }
}
