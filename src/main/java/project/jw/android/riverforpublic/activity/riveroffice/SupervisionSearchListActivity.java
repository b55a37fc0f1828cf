/*
 * Shows a searchable, paged list of supervision records fetched from the server, filtered by a
 * keyword and by a river-or-lake type picked from a popup. onCreate builds the views and loads
 * page 1. A search tap or swipe resets to page 1 through refreshData, while the adapter's
 * load-more callback advances page and calls requestData again. requestData turns the type label
 * into reachType and posts the keyword, type, page and page size; its callback appends rows, or
 * steps page back on failure. The shared loadSeq counter lets only the newest request's callback
 * touch the list, and tapping a row opens the detail screen with that row's bean.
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

public class SupervisionSearchListActivity extends AppCompatActivity {


    private ImageView searchImage;
    private EditText searchEditText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SupervisoryListAdapter adapter;

    /**
     * One-based page number sent to the server; it is stepped back after a failed load of a later
     * page.
     */
    private int page = 1;
    /**
     * Rows asked for per request, and also the threshold below which paging is ended.
     */
    private int pageSize = 15;
    /**
     * Raised by one for each request sent, so that a callback can tell whether a newer request has
     * replaced it.
     */
    private int loadSeq;

    private TextView tv_select_status;
    private final String logTag = "SupervisionSearch";

    /**
     * Value posted as task.reachType; requestData sets it from the label text just before each
     * request.
     */
    private String reachType;  // 河道 湖泊

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_search_list);
        // initViews has to run before requestData, because requestData reads the label, search
        // box, refresh layout and adapter assigned there.
        initViews();
        requestData();
    }


    private void initViews() {



        // 返回
        ImageView img_back = (ImageView) findViewById(R.id.img_toolbar_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_select_status = (TextView) findViewById(R.id.tv_select_status);

        tv_select_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReachTypePopup(getReachTypeOptions());
            }
        });

        searchEditText = (EditText) findViewById(R.id.et_search);
        searchImage = (ImageView) findViewById(R.id.img_search);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search restarts from page 1 with the current keyword and type label.
                refreshData();
            }
        });


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SupervisoryListAdapter();
        recyclerView.setAdapter(adapter);

        // The adapter shows this view while its data list is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);

        adapter.setEmptyView(emptyView);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read through the activity's adapter field and sent to the detail
                // screen under the "rowsBean" key.
                SupervisoryListBean.RowsBean rowsBean = (SupervisoryListBean.RowsBean) SupervisionSearchListActivity.this.adapter.getItem(position);

                Intent intent = new Intent(SupervisionSearchListActivity.this,SupervisionListDetailActivity.class);
                intent.putExtra("rowsBean",rowsBean);
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, and each failure branch of the callback
                // steps it back.
                page++;
                requestData();
            }
        },recyclerView);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });


    }

    /**
     * Clears the adapter's list in place and redraws it, so that the new page-1 rows replace the
     * old ones instead of being appended to them.
     */
    private void refreshData() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        requestData();
    }

    private void requestData() {
        // reachType is recomputed from the label on every request, so "河道" sends "0" and "湖泊"
        // sends "1"; any other label text leaves the previous value in place.
        updateReachType();
        // Only a first-page load shows the swipe spinner and hides the keyboard; later pages rely
        // on the adapter's load-more footer.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // For example, if a refresh takes seq 3 while the call for seq 2 is still pending, the
        // answer to seq 2 finds loadSeq at 3 and is ignored.
        final int seq = ++loadSeq;


        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQuerySupervisionList.action")
                .addParams("keyWord",TextUtils.isEmpty(searchEditText.getText().toString().trim())?"":searchEditText.getText().toString().trim())
                .addParams("task.reachType",""+reachType)
                .addParams("page", "" + page)
                .addParams("rows", "" + pageSize)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag,"Exception = "+e);
                        // A stale callback returns without touching the spinner, page or footer,
                        // because those now belong to the newer request.
                        if (seq != loadSeq) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // The load-more footer is ended and then marked failed, and a later page
                        // is stepped back so that a retry asks for it again.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreEnd();
                        adapter.loadMoreFail();
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag," = "+response);
                        if (seq != loadSeq) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // A response that AppUtils.fromJsonOrNull cannot turn into a bean is
                        // handled like a failed request.
                        SupervisoryListBean supervisoryListBean = AppUtils.fromJsonOrNull(response, SupervisoryListBean.class);
                        if (supervisoryListBean == null) {
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Rows are added only when the result is "success"; any other result
                        // passes the server message to AppUtils.handleRequestError.
                        if ("success".equals(supervisoryListBean.getResult())) {
                            if (supervisoryListBean.getRows() != null && supervisoryListBean.getRows().size() > 0) {
                                adapter.addData(supervisoryListBean.getRows());
                                adapter.loadMoreComplete();

                            } else if (page == 1) {
                                Toast.makeText(SupervisionSearchListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // A short page means the server has no more rows, e.g. 9 rows with
                            // pageSize 15 ends paging. A null rows list ends it too.
                            if (supervisoryListBean.getRows() == null || supervisoryListBean.getRows().size() < pageSize) {

                                adapter.loadMoreEnd();

                            }


                        } else {
                            // The page is stepped back here too, so the footer's retry asks for
                            // the same page again.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(SupervisionSearchListActivity.this, supervisoryListBean.getMessage());
                        }


                    }
                });
    }




    /**
     * The order here is the order shown in the popup, and a tapped position indexes into this same
     * list.
     */
    public List<String> getReachTypeOptions() {

        List<String> options = new ArrayList<>();
        options.add("河道");
        options.add("湖泊");

        return options;
    }

    private void updateReachType(){

        // Labels are matched against the same strings that getReachTypeOptions offers.
        switch (tv_select_status.getText().toString()){
            case "河道":
                reachType = "0";
                break;

            case "湖泊":
                reachType = "1";
                break;
        }

    }

    /**
     * 选择河湖类型
     */
    private void showReachTypePopup(final List<String> options) {

        // The popup body is a list view filled with the given options.
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter(SupervisionSearchListActivity.this, android.R.layout.simple_list_item_1, options));

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final WindowManager.LayoutParams params = SupervisionSearchListActivity.this.getWindow().getAttributes();
        // The activity window is dimmed to 0.8 while the popup is open, and the dismiss listener
        // puts it back to 1.
        params.alpha = 0.8f;
        SupervisionSearchListActivity.this.getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // A focusable, outside-touchable popup with a background closes when the user touches
        // outside it, and that also runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // The popup drops down under the type label.
        popupWindow.showAsDropDown(tv_select_status);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 更改窗口的透明度
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });

        // listview item监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String selectedOption = options.get(position);
                tv_select_status.setText(selectedOption);
                // Choosing an option does not reload the list; the new label takes effect at the
                // next search, swipe refresh or page load, when requestData converts it to the
                // type code.
                reachType = selectedOption;
                // The search hint follows the chosen type, and every choice other than "河道" gets
                // the lake hint.
                if("河道".equals(selectedOption)){
                    searchEditText.setHint("输入河道关键字");
                }else{
                    searchEditText.setHint("输入湖泊关键字");
                }
                // Dismissing here runs the dismiss listener, which restores the window's full
                // opacity.
                popupWindow.dismiss();
            }
        });


    }

}
