/*
 * Shows a paged, filterable list of supervision records fetched from the server. Three filter text
 * views hold the chosen labels. loadRecords reads those labels, maps each one to a server code and
 * requests page pageNum of pageSize rows. refreshList resets to page 1 and clears the adapter, and
 * it runs on every resume, on a swipe and after each filter pick. Load-more raises pageNum before
 * fetching and lowers it again on failure, and requestSeq lets only the newest request's reply
 * change the list, while tapping a row opens the detail screen with that record's bill id.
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

public class SuperviseRecordListActivity extends AppCompatActivity {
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

    private SuperviseRecordListAdapter adapter;

    /**
     * The first entry of each option list is the "all" choice, which leaves the filter text empty
     * and so sends an empty code.
     */
    private List<String> objectTypes = new ArrayList<>(Arrays.asList("全部","终端站点","运维公司"));
    private List<String> superviseTypes = new ArrayList<>(Arrays.asList("全部","投诉问题处理","巡查工作开展","重点项目推进","综合工作考核","其他"));
    private List<String> handleStatusTypes = new ArrayList<>(Arrays.asList("全部","已督办","处理中","已处理","已申诉","申诉成功","申诉失败"));

    /**
     * One-based number of the page most recently requested; the adapter holds the rows of pages 1
     * through pageNum.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Raised once per request; replies compare their own copy against it so only the latest
     * request updates the list.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervise_record_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvTitle.setText("督办记录");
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
                // The position indexes the adapter's data directly, so it must match the order in
                // which pages were appended.
                SuperviseRecordListBean.DataBean.ListBean item = SuperviseRecordListActivity.this.adapter.getData().get(position);
                startActivity(new Intent(SuperviseRecordListActivity.this, SuperviseRecordListDetailActivity.class).putExtra("id", item.getSupervisorBillId()));
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request and rolled back on failure, so a retry
                // asks for the same page again.
                pageNum++;
                loadRecords();
            }
        }, recyclerView);
    }

    private void refreshList() {
        pageNum = 1;
        // Old rows are cleared first so page 1 is not appended after rows from an earlier query.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        loadRecords();
    }

    private void loadRecords() {
        // For example, with requestSeq at 4 this request gets seq 5; if a refresh starts before
        // the reply arrives, requestSeq becomes 6 and the reply for 5 is ignored.
        final int seq = ++requestSeq;
        OkHttpUtils
                .get()
                .addHeader("employeeId",AppUtils.getNwEmployeeId(this))
                .url(ApiUrls.serverUrl183Alt + "data/superviseBeingList")
                .addParams("object",objectToCode(tvSelectSuperviseObject.getText().toString()))
                .addParams("status",handleStatusToCode(tvSelectHandleType.getText().toString()))
                .addParams("type",superviseTypeToCode(tvSelectSuperviseType.getText().toString()))
                .addParams("pageNum","" + pageNum)
                .addParams("pageSize","" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Stale replies are dropped so an old page cannot be added after a newer
                        // refresh has cleared the list.
                        if (seq != requestSeq) return;
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "公司加载失败", Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                        if (seq != requestSeq) return;
                        // A failed first page only stops the spinner; a failed later page rolls
                        // back, e.g. from 3 to 2, so the next load-more asks for page 3 again.
                        if (pageNum == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                    }

                    public void handleResponse(String response, int id) {
                        // The spinner is only shown for page-1 loads started by refreshList.
                        if (pageNum == 1) swipeRefreshLayout.setRefreshing(false);
                        try {
                            SuperviseRecordListBean bean = new Gson().fromJson(response, SuperviseRecordListBean.class);
                            if (200 == bean.getCode()) {
                                List<SuperviseRecordListBean.DataBean.ListBean> list = bean.getData().getList();
                                if (list != null && list.size() > 0) {
                                    adapter.addData(list);
                                    // A full page means more pages may follow
                                    if (list.size() == pageSize) {
                                        adapter.loadMoreComplete();
                                    } else {
                                        // With pageSize 15, a reply of 7 rows means this was the
                                        // last page, so load-more stops.
                                        adapter.loadMoreEnd();
                                    }
                                } else {
                                    // An empty list, including an empty first page, also ends
                                    // paging.
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                AppUtils.handleRequestError(SuperviseRecordListActivity.this, bean.getMsg());
                                // The guard keeps pageNum at least 1, since page 1 is never raised
                                // by load-more.
                                if (pageNum > 1) pageNum--;
                                adapter.loadMoreFail();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            AppUtils.handleRequestError(SuperviseRecordListActivity.this, "数据异常");
                            if (pageNum > 1) pageNum--;
                            adapter.loadMoreFail();
                        }
                    }

                });
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_select_supervise_object, R.id.tv_select_supervise_type, R.id.tv_select_handle_type})
    public void onViewClicked(final View view) {
        // Each filter view opens a drop-down list of its own options anchored under that view.
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;

            case R.id.tv_select_supervise_object:
                showFilterPopup("superviseObject",objectTypes,tvSelectSuperviseObject);
                break;

            case R.id.tv_select_supervise_type:
                showFilterPopup("superviseType",superviseTypes,tvSelectSuperviseType);
                break;

            case R.id.tv_select_handle_type:
                showFilterPopup("superviseType",handleStatusTypes,tvSelectHandleType);
                break;
        }
    }

    private void showFilterPopup(final String filterKey, final List<String> options, final TextView target) {
        // Inflated without a parent; the popup's width and height are set when the PopupWindow is
        // built.
        View sortContentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) sortContentView.findViewById(R.id.lv_classify);

        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, options));

        final PopupWindow popupWindow = new PopupWindow(sortContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dim the window while the popup is shown
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable and outside-touchable let a tap outside or the back key dismiss the popup,
        // which fires onDismiss and restores the window alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Shown 15 pixels below the tapped filter view.
        popupWindow.showAsDropDown(target, 0, 15);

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
                String value = options.get(position);
                // "全部" clears the filter
                if ("全部".equals(value)) {
                    // Empty text makes the code mapping methods return "", so the request sends no
                    // filter value.
                    target.setText("");
                } else {
                    target.setText(value);
                }

                // The refresh picks up the new label, because loadRecords reads the filter views'
                // text at request time.
                refreshList();
                popupWindow.dismiss();
            }
        });
    }

    // Maps the selected filter label to the server's code; empty means no filter
    private String objectToCode(String object) {
        String code = "";
        // Any text not listed, including the empty text left by the "all" choice, keeps the empty
        // code.
        switch (object) {
            case "终端站点":
                code = "0";
                break;
            case "运维公司":
                code = "1";
                break;
        }
        return code;
    }

    /**
     * Labels map in list order: the first real type gives "0" and "其他" gives "4"; any other text
     * gives "".
     */
    private String superviseTypeToCode(String value) {
        String code = "";
        switch (value) {
            case "投诉问题处理":
                code = "0";
                break;
            case "巡查工作开展":
                code = "1";
                break;
            case "重点项目推进":
                code = "2";
                break;
            case "综合工作考核":
                code = "3";
                break;
            case "其他":
                code = "4";
                break;
        }
        return code;
    }

    /**
     * Codes do not follow list order: "已处理" maps to "5", while the three appeal states take "2" to
     * "4".
     */
    private String handleStatusToCode(String value) {
        String code = "";
        switch (value) {
            case "已督办":
                code = "0";
                break;
            case "处理中":
                code = "1";
                break;

            case "已处理":
                code = "5";
                break;

            case "已申诉":
                code = "2";
                break;

            case "申诉成功":
                code = "3";
                break;

            case "申诉失败":
                code = "4";
                break;
        }
        return code;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including first start and return from the detail screen, so loaded
        // pages are dropped and page 1 is fetched again.
        refreshList();
    }
}
