/*
 * Shows a paged list of alarm records that can be filtered by alarm type and status, with
 * pull-to-refresh, load-more and a detail screen per item. Every fetch goes through loadData,
 * which reads the current filter labels from the two header TextViews, turns them into request
 * codes and posts the page request. The response is parsed in parseResponse, which appends rows to
 * the adapter and decides whether more pages remain. pageNum is shared by the load-more listener,
 * the refresh path and both callbacks, so each path moves it forward, resets it or rolls it back
 * to keep it in step with what the adapter holds. Choosing a filter, pulling down, or receiving
 * the "refreshAlarmProcess" bus event all restart at page 1 with an empty list.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AlarmProcessListAdapter;
import project.jw.android.riverforpublic.bean.AlarmProcessListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class AlarmProcessListActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 1-based index of the last page requested; it is reset to 1 on refresh and decremented after
     * a failed load-more so a retry asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Rows per request; with a server total of 23, pages 1 to 3 bring the adapter to 10, 20 and 23
     * rows, and the third page ends loading.
     */
    private int pageSize = 10;
    private AlarmProcessListAdapter adapter;
    @BindView(R.id.tv_alarm_type)
    TextView tvAlarmType;
    @BindView(R.id.tv_alarm_status)
    TextView tvAlarmStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_process_list);
        ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy, so refresh events are
        // received only while the activity exists.
        EventBus.getDefault().register(this);
        tvTitle.setText("告警处理");
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmProcessListAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request, so loadData always fetches the
                // page after the last one appended.
                pageNum++;
                loadData();
            }
        }, mRecyclerView);

        loadData();
    }

    /**
     * Clearing the adapter before loading matters because parseResponse compares the adapter's
     * whole row count with the server total; rows left from earlier filters would end paging too
     * early or show mixed results.
     */
    private void refreshData() {
        pageNum = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        // The spinner is shown only for the first page; later pages use the adapter's own
        // load-more footer instead.
        if (pageNum == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // An empty code means "no filter", so the key is left out of the request entirely rather
        // than sent with an empty value.
        String alarmType = getAlarmTypeCode();
        if (!TextUtils.isEmpty(alarmType))
            params.put("alarmType", alarmType);
        String alarmState = getAlarmStatusCode();
        if (!TextUtils.isEmpty(alarmState))
            params.put("alarmState", alarmState);

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/alarm/list").params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("loadData() Exception:" + e, new Object[0]);
                // A failed first page also ends load-more, so an empty list does not keep asking
                // for page 2; later pages only roll pageNum back and mark the footer failed so the
                // user can retry.
                if (pageNum == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.loadMoreFail();
                    adapter.loadMoreEnd();
                } else {
                    pageNum--;
                    adapter.loadMoreFail();
                }
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                parseResponse((String) response, id);
            }

            public void parseResponse(String response, int id) {
                Logger.i(response, new Object[0]);
                // The spinner is stopped before parsing, so it is cleared on the success branch
                // and on the server-error branch alike.
                if (pageNum == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                AlarmProcessListBean dataBean = gson.fromJson(response, AlarmProcessListBean.class);
                String result = dataBean.getResult();
                if ("success".equals(result)) {
                    AlarmProcessListBean.DataBean data = dataBean.getData();
                    int total = Integer.parseInt(data.getTotal());
                    List<AlarmProcessListBean.DataBean.ListBean> list = data.getList();
                    // An empty page skips loadMoreComplete; the total check below then decides
                    // whether loading ends.
                    if (list.size() > 0) {
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                    }
                    //检测是否加载了所有的数据
                    if (adapter.getData().size() >= total) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // Page 1 is never decremented below 1, so a retry after a first-page server
                    // error still asks for page 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(AlarmProcessListActivity.this, dataBean.getMsg());
                }
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from this activity's own adapter by position, and only its alarmRecordId
        // is passed on, as an int extra.
        AlarmProcessListBean.DataBean.ListBean dataBean = this.adapter.getItem(position);
        int alarmRecordId = dataBean.getAlarmRecordId();
        Intent intent = new Intent(this, AlarmProcessDetailActivity.class);
        intent.putExtra("alarmRecordId", alarmRecordId);
        startActivity(intent);
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_alarm_type, R.id.tv_alarm_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_alarm_type:
                showOptionsPopup(getAlarmTypeOptions(), tvAlarmType);
                break;
            case R.id.tv_alarm_status:
                showOptionsPopup(getAlarmStatusOptions(), tvAlarmStatus);
                break;
        }
    }

    /**
     * Builds a full-width drop-down list under the tapped header that dims the activity window to
     * 0.8 alpha while open; the dismiss listener restores full alpha whether the popup closes by a
     * selection or by an outside touch.
     */
    private void showOptionsPopup(final List<String> options, final TextView anchorView) {
        View contentView;
        LayoutInflater inflater = getLayoutInflater();
        contentView = inflater.inflate(R.layout.popup_complain_classify, null);
        ListView lvClassify = (ListView) contentView.findViewById(R.id.lv_classify);
        lvClassify.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1,
                options));
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(anchorView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                String selectStr = options.get(position);
                // The label must be set before refreshData, because loadData reads the filter from
                // this TextView's text to build the request code.
                anchorView.setText(selectStr);
                refreshData();
                popupWindow.dismiss();
            }
        });

    }

    public List<String> getAlarmTypeOptions() {
        List<String> strings = new ArrayList<>();
        strings.add("全部告警");
        strings.add("水质告警");
        strings.add("水位告警");
        strings.add("设备告警");
        return strings;
    }

    /**
     * The code follows the label, not its place in the options list: the second option maps to "2"
     * and the third to "1". Any text not matched, including the "all alarms" option, yields an
     * empty code and no type filter.
     */
    public String getAlarmTypeCode() {
        String code;
        String type = tvAlarmType.getText().toString();
        switch (type) {
            case "水位告警":
                code = "1";
                break;
            case "水质告警":
                code = "2";
                break;
            case "设备告警":
                code = "3";
                break;
            default:
                code = "";
        }
        return code;
    }

    public List<String> getAlarmStatusOptions() {
        List<String> strings = new ArrayList<>();
        strings.add("全部告警状态");
        strings.add("待处理");
        strings.add("处理中");
        strings.add("已处理");
        return strings;
    }

    /**
     * Maps the status label to codes "0" to "2"; the "all statuses" option or any other text gives
     * an empty code, so no status filter is sent.
     */
    public String getAlarmStatusCode() {
        String code;
        String type = tvAlarmStatus.getText().toString();
        switch (type) {
            case "待处理":
                code = "0";
                break;
            case "处理中":
                code = "1";
                break;
            case "已处理":
                code = "2";
                break;
            default:
                code = "";
        }
        return code;
    }

    /**
     * Only the "refreshAlarmProcess" message reloads the list from page 1; other messages on the
     * bus are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if ("refreshAlarmProcess".equals(event.getMessage())) {
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
