/*
 * Shows a paged list of supervision tasks, filtered by keyword and by a river or lake type chosen
 * from a popup. Every load runs through loadList, which hides the keyboard, derives selectedType
 * from the status label's current text, and then posts the page. Search and pull-to-refresh both
 * call resetAndLoad, which restarts at page 1 without touching the filters, while load-more only
 * advances pageNo. Picking a type in the popup changes only the label, hint and selectedType and
 * does not reload; the choice applies on the next load.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.SupervisoryListAdapter;
import project.jw.android.riverforpublic.bean.SupervisoryListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 督察督办列表页面
 */
public class SupervisionListActivity extends AppCompatActivity {

    private final String logTag = "SupervisionList";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SupervisoryListAdapter listAdapter;
    private TextView statusView;
    private EditText keywordEdit;
    private ImageView searchButton;
    /**
     * Sent as task.reachType. The popup briefly stores the label text here, and
     * updateTypeFromStatus turns it into "0" or "1" before each request.
     */
    private String selectedType;
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Incremented once per request; callbacks compare their captured value with it, so only the
     * most recent request updates the screen.
     */
    private int loadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_list);
        initViews();
        // Page 1 loads once at creation; returning from the detail screen does not reload, unlike
        // the review screen.
        loadList();
    }

    private void initViews(){
        ImageView imageView = (ImageView) findViewById(R.id.img_toolbar_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("督察督办");
        statusView = (TextView) findViewById(R.id.tv_select_status);
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup and adapter are built on every tap.
                showStatusPopup(getStatusOptions());
            }
        });
        keywordEdit = (EditText) findViewById(R.id.edit_keyWords);
        searchButton = (ImageView) findViewById(R.id.img_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndLoad();
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new SupervisoryListAdapter();
        recyclerView.setAdapter(listAdapter);
        // Shown by the adapter while it holds no rows, for example after an empty first page.
        listAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SupervisoryListBean.RowsBean rowsBean = (SupervisoryListBean.RowsBean) listAdapter.getItem(position);
                Intent intent = new Intent(SupervisionListActivity.this, SupervisionListDetailActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // On failure the callback decrements pageNo, so page 4 failing makes the next
                // load-more request page 4 again.
                pageNo++;
                loadList();
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndLoad();
            }
        });
    }

    private void resetAndLoad(){
        pageNo = 1;
        // Rows vanish at once, before the reply, even if the request then fails.
        listAdapter.getData().clear();
        listAdapter.notifyDataSetChanged();
        loadList();
    }

    //加载督察督办列表
    private void loadList(){
        // Hides the keyboard on every load, including load-more pages.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // This must run before the request is built, because selectedType is read into
        // task.reachType. Label text other than the two options leaves selectedType unchanged.
        updateTypeFromStatus();
        if (pageNo == 1){
            refreshLayout.setRefreshing(true);
        }
        // Captured by both callbacks; any later loadList call makes this request's reply ignored.
        final int seq = ++loadSeq;
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQuerySupervisionList.action")
                .addParams("keyWord", TextUtils.isEmpty(keywordEdit.getText().toString().trim()) ? "" : keywordEdit.getText().toString().trim())
                .addParams("task.reachType", ""+ selectedType)
                .addParams("page", "" + pageNo)
                .addParams("rows", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, " = " + response);
                        // A stale reply returns before clearing the spinner, so the newer request
                        // still controls it.
                        if (seq != loadSeq) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        SupervisoryListBean bean = AppUtils.fromJsonOrNull(response, SupervisoryListBean.class);
                        if (bean == null) {
                            // Rolls back so a retried load-more asks for the page that failed;
                            // page 1 stays 1.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            listAdapter.loadMoreFail();
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String result = bean.getResult();
                        if ("success".equals(result)){
                            List<SupervisoryListBean.RowsBean> rows = bean.getRows();
                            // Same paging rule as the review list: with pageSize 15, a reply of 15
                            // rows allows more, while 9 rows, 0 rows or no row list end loading. An
                            // empty first page also shows "暂无数据".
                            if (rows != null && rows.size() > 0) {
                                listAdapter.addData(rows);
                                listAdapter.loadMoreComplete();
                            } else if (pageNo == 1) {
                                Toast.makeText(SupervisionListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            if (rows == null || rows.size() < pageSize) {
                                listAdapter.loadMoreEnd();
                            }
                        }else {
                            // A non-success result rolls back the same way, and its message goes
                            // to AppUtils.handleRequestError.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            listAdapter.loadMoreFail();
                            AppUtils.handleRequestError(SupervisionListActivity.this, bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag,"Exception = " + e);
                        if (seq != loadSeq) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // Network errors use the same rollback, so pageNo keeps naming the last
                        // page that loaded.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        listAdapter.loadMoreEnd();
                        listAdapter.loadMoreFail();
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns a new list on each call; its order gives the popup rows and the positions read in
     * onItemClick.
     */
    public List<String> getStatusOptions() {
        List<String> list = new ArrayList();
        list.add("河道");
        list.add("湖泊");
        return list;
    }

    private void updateTypeFromStatus() {
        String status = statusView.getText().toString();
        // Maps the label text to the server's type code: "河道" becomes "0" and "湖泊" becomes "1".
        switch (status) {
            case "河道":
                selectedType = "0";
                break;

            case "湖泊":
                selectedType = "1";
                break;
        }
    }

    private void showStatusPopup(final List<String> statuses) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,statuses));
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Dims the window to 0.8 while the popup is open; the dismiss listener sets it back to 1.
        params.alpha = 0.8f;
        this.getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(statusView);
        // Runs on any dismissal, whether from a tap outside or from picking an item below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = SupervisionListActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                SupervisionListActivity.this.getWindow().setAttributes(lp);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String status = statuses.get(position);
                statusView.setText(status);
                // Stores the label text rather than the code; the next loadList replaces it with
                // "0" or "1", because the label now shows the same text.
                selectedType = status;
                // Only "河道" gets the river hint; any other choice gets the lake hint.
                if ("河道".equals(status)) {
                    keywordEdit.setHint("输入河道关键字");
                } else {
                    keywordEdit.setHint("输入湖泊关键字");
                }
                popupWindow.dismiss();
            }
        });
    }

}
