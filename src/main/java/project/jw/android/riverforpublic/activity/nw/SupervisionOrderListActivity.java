/*
 * Lists the current employee's supervision orders with three drop-down filters, pull-to-refresh
 * and paged loading. Each filter TextView holds the chosen label, or empty text for "全部"; loadList
 * turns those labels into server codes on every request through objectToCode, typeToCode and
 * statusToCode. refreshList resets to page 1, bumps requestSeq and clears the list, and it runs
 * from onResume, from a swipe and from each filter choice. The load-more listener instead advances
 * pageNum and calls loadList directly. Callbacks whose captured sequence no longer equals
 * requestSeq are dropped, so a reply to an older request cannot append to a list that has been
 * rebuilt since.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.SuperviseRecordListAdapter;
import project.jw.android.riverforpublic.bean.SuperviseRecordListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class SupervisionOrderListActivity extends AppCompatActivity {

    /**
     * Holds every loaded page; the item click reads its data list by position.
     */
    private SuperviseRecordListAdapter adapter;
    //督办类型
    private List<String> objectOptions = new ArrayList<>(Arrays.asList("全部", "终端站点", "运维公司"));
    //督办内容
    private List<String> typeOptions = new ArrayList<>(Arrays.asList("全部", "投诉问题处理", "巡查工作开展", "重点项目推进", "综合工作考核", "其他"));
    //处理状态
    private List<String> handleOptions = new ArrayList<>(Arrays.asList("全部", "已督办", "处理中", "已处理", "已申诉", "申诉成功", "申诉失败"));

    /**
     * One-based page sent to the server; it is advanced before a load-more request and stepped
     * back when that request fails, so the next attempt asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Also decides whether this is the last page: a reply with exactly 15 items keeps load-more
     * enabled, and any fewer ends it.
     */
    private int pageSize = 15;
    // Bumped on every reload so responses to earlier requests are ignored.
    private int requestSeq = 0;


    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_select_supervise_object)
    TextView tvSelectSuperviseObject;
    @BindView(R.id.tv_select_supervise_type)
    TextView tvSelectSuperviseType;
    @BindView(R.id.tv_select_handle_type)
    TextView tvSelectHandleType;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_order_list);
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {
        tvTitle.setText("我的督办单");
        adapter = new SuperviseRecordListAdapter();
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with this bill's id under the "id" key.
                SuperviseRecordListBean.DataBean.ListBean detail =
                        SupervisionOrderListActivity.this.adapter.getData().get(position);
                startActivity(new Intent(SupervisionOrderListActivity.this, SupervisionOrderListDetailActivity.class)
                        .putExtra("id", detail.getSupervisorBillId()));
            }
        });
        // Called when the list is scrolled to its end; pageNum goes up first because loadList
        // reads it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                loadList();
            }
        }, recyclerView);
    }

    /**
     * Order matters here. pageNum and requestSeq change before the request so that replies to
     * older requests fail the sequence check. The data is cleared because loadList only appends.
     * setRefreshing(true) shows the spinner even when the call comes from onResume or a filter
     * rather than a swipe.
     */
    private void refreshList() {
        pageNum = 1;
        requestSeq++;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        loadList();
    }

    private void loadList() {
        // Captured for each request; load-more keeps the same value, so only a refresh invalidates
        // requests in flight. For example, page 3 is loading with seq 2 and the user picks a
        // filter: requestSeq becomes 3 and the page-3 reply is ignored.
        final int seq = requestSeq;
        // The filters are read from the TextViews when the request is sent, so the current labels
        // are used; empty text maps to an empty code.
        OkHttpUtils.get()
                .addHeader("employeeId", AppUtils.getNwEmployeeId(this))
                .url(ApiUrls.serverUrl183Alt + "data/supervisorBillList")
                .addParams("object", objectToCode(tvSelectSuperviseObject.getText().toString()))
                .addParams("status", statusToCode(tvSelectHandleType.getText().toString()))
                .addParams("type", typeToCode(tvSelectSuperviseType.getText().toString()))
                .addParams("pageNum", pageNum + "")
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "公司加载失败", Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                        // A failed first page only stops the spinner. A failed later page steps
                        // pageNum back, for example from 4 to 3, so the next load-more asks for
                        // page 4 again.
                        if (pageNum == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Only the first page was started with the refresh spinner, so only its
                        // reply turns the spinner off.
                        if (pageNum == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            SuperviseRecordListBean bean = new Gson().fromJson(response, SuperviseRecordListBean.class);
                            if (200 == bean.getCode()) {

                                List<SuperviseRecordListBean.DataBean.ListBean> list = bean.getData().getList();
                                if (list != null && list.size() > 0) {
                                    adapter.addData(list);
                                    // With pageSize 15, a reply of 15 items calls loadMoreComplete
                                    // because more may follow, while 7 items call loadMoreEnd and
                                    // no further page is requested.
                                    if (list.size() == pageSize) {
                                        adapter.loadMoreComplete();
                                    } else {
                                        adapter.loadMoreEnd();
                                    }
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                AppUtils.handleRequestError(SupervisionOrderListActivity.this, bean.getMsg());
                                // Only later pages are stepped back, so pageNum never drops below
                                // 1.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                                adapter.loadMoreFail();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            AppUtils.handleRequestError(SupervisionOrderListActivity.this, "数据异常");
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            adapter.loadMoreFail();
                        }

                    }
                });
    }

    /**
     * Method:显示筛选popupwindow
     */
    private void showFilterPopup(final String type, final List<String> data, final TextView textView) {
        // Shows the options as a drop-down under textView. Choosing one writes the label, or empty
        // text for "全部", into textView and reloads the list from page 1.
        View contentView = getLayoutInflater().inflate(
                R.layout.popup_complain_classify, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (this, android.R.layout.simple_list_item_1, data);
        listView.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow
                (contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is dimmed to 0.8 alpha while the popup is open and set back to 1 in the
        // dismiss listener.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        // With a background drawable set and focusable and outside-touchable both enabled, a tap
        // outside the popup or the back key closes it, which then runs the dismiss listener.
        ColorDrawable dw = new ColorDrawable(Color.GRAY);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(textView, 0, 15);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the text for "全部" makes the matching ...ToCode method find no case and
                // send an empty code.
                String content = data.get(position);
                if ("全部".equals(content)) {
                    textView.setText("");
                } else {
                    textView.setText(content);
                }
                // The list is reloaded before the popup closes; the dismiss listener then restores
                // the window alpha.
                refreshList();
                popupWindow.dismiss();
            }
        });
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_select_supervise_object, R.id.tv_select_supervise_type, R.id.tv_select_handle_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_select_supervise_object:
                showFilterPopup("superviseObject", objectOptions, tvSelectSuperviseObject);
                break;
            case R.id.tv_select_supervise_type:
                showFilterPopup("superviseType", typeOptions, tvSelectSuperviseType);
                break;
            case R.id.tv_select_handle_type:
                showFilterPopup("superviseType", handleOptions, tvSelectHandleType);
                break;
        }
    }

    /**
     * 督办类型
     */
    private String objectToCode(String content) {
        // Labels without a case, including empty text, give "": "运维公司" gives "1", and "" gives "".
        String result = "";
        switch (content) {
            case "终端站点":
                result = "0";
                break;
            case "运维公司":
                result = "1";
                break;
        }
        return result;
    }

    /**
     * 督办内容
     */
    private String typeToCode(String content) {
        // For example, "重点项目推进" gives "2"; empty or unlisted text gives "".
        String result = "";
        switch (content) {
            case "投诉问题处理":
                result = "0";
                break;
            case "巡查工作开展":
                result = "1";
                break;
            case "重点项目推进":
                result = "2";
                break;
            case "综合工作考核":
                result = "3";
                break;
            case "其他":
                result = "4";
                break;
        }
        return result;
    }

    /**
     * 处理状态
     */
    private String statusToCode(String content) {
        // The codes do not follow the order of handleOptions: "已处理" sends "5", while the three
        // appeal states use 2 to 4.
        String result = "";
        switch (content) {
            case "已督办":
                result = "0";
                break;
            case "处理中":
                result = "1";
                break;
            case "已处理":
                result = "5";
                break;
            case "已申诉":
                result = "2";
                break;
            case "申诉成功":
                result = "3";
                break;
            case "申诉失败":
                result = "4";
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also performs the first load, since onResume follows onCreate; returning from the detail
        // screen likewise reloads from page 1 with the current filters.
        refreshList();
    }
}
