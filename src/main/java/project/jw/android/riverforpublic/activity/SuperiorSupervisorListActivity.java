/*
 * Shows a paged list of supervision items from the server, with filters for keyword, type and
 * status. The page counter and the two filter fields are state that every call to loadList reads.
 * Each reload path (search, filter pick, pull-to-refresh, onResume) first resets page to 1 and
 * empties the adapter, because responses are appended. Load-more moves to the next page, and
 * failures step the counter back so the same page is asked for again. Tapping a row opens the
 * detail screen for that item's steeringArrayId.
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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.SuperiorSupervisorListAdapter;
import project.jw.android.riverforpublic.bean.SuperiorSupervisorListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * @describe 功能描述：上级督导列表
 */
public class SuperiorSupervisorListActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private final String logTag = "SuperiorSupervisor";
    /**
     * One-based page number sent as "page". It goes up on load-more and back down when that
     * request fails.
     */
    private int page = 1;
    /**
     * Sent as "rows". A page with fewer rows than this tells the adapter there is nothing more to
     * load.
     */
    private int pageSize = 15;
    private TextView typeView;
    private TextView statusView;
    private EditText keyWordsInput;
    private ImageView searchIcon;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SuperiorSupervisorListAdapter adapter;
    /**
     * Empty means the parameter is left out. Otherwise it holds the picked option's index minus
     * one.
     */
    private String arrayTypeFilter;//上级督导问题类型
    private String arrayStatusFilter;//上级督导整改状态 0，1，2， 默认全部


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superior_supervisor_list);
        initViews();
    }

    private void initViews() {
        ImageView backBtn = (ImageView) findViewById(R.id.img_toolbar_back);
        backBtn.setOnClickListener(this);
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        titleView.setText("上级督导");

        typeView = (TextView) findViewById(R.id.tv_type);
        typeView.setOnClickListener(this);
        statusView = (TextView) findViewById(R.id.tv_status);
        statusView.setOnClickListener(this);

        keyWordsInput = (EditText) findViewById(R.id.edit_keyWords);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SuperiorSupervisorListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                          @Override
                                          public void onLoadMoreRequested() {
                                              // The page moves forward before the request, and
                                              // loadList's failure branches undo it.
                                              page++;
                                              loadList();
                                          }
                                      },
                recyclerView);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike search, pull-to-refresh also clears the keyword and both filters, then
                // reloads page 1.
                resetFilters();
            }
        });
    }

    /**
     * 重置数据
     */
    private void resetFilters() {
        page = 1;
        // The old rows are dropped first because handleResponse appends with addData.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        keyWordsInput.setText("");
        typeView.setText("督导类型(全部)");
        statusView.setText("处理状态(全部)");
        arrayTypeFilter = "";
        arrayStatusFilter = "";
        loadList();
    }

    //列表显示
    private void loadList() {
        // The refresh spinner shows only for a first-page load. Load-more uses the adapter's own
        // footer.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }


        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("rows", "" + pageSize);
        String keyWords = keyWordsInput.getText().toString();
        Log.i(logTag, "keyWords = " + keyWords);
        // Each filter is sent only when non-empty, so a blank keyword or "all" option puts no
        // constraint on the query.
        if (!TextUtils.isEmpty(keyWords))
            params.put("steeringArray.itemName", keyWords);
        if (!TextUtils.isEmpty(arrayTypeFilter))
            params.put("steeringArray.arrayType", arrayTypeFilter);
        if (!TextUtils.isEmpty(arrayStatusFilter))
            params.put("steeringArray.arrayStatus", arrayStatusFilter);

        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "steeringArrayAction!eachJsonQueryListForApp.action");

        builder.params(params).build().execute(
                new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception = " + e);
                        refreshLayout.setRefreshing(false);
                        // Undoes the load-more increment so the retry asks for the same page. Page
                        // 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        refreshLayout.setRefreshing(false);
                        Gson gson = new Gson();
                        SuperiorSupervisorListBean superiorSupervisorListBean = gson.fromJson(response, SuperiorSupervisorListBean.class);
                        String result = superiorSupervisorListBean.getResult();
                        if ("success".equals(result)) {
                            List<SuperiorSupervisorListBean.RowsBean> superiorSupervisorList = superiorSupervisorListBean.getRows();
                            // Rows are appended and the footer reset. An empty result gives a "no
                            // data" toast only on page 1.
                            if (superiorSupervisorList != null && superiorSupervisorList.size() > 0) {
                                adapter.addData(superiorSupervisorList);
                                adapter.loadMoreComplete();
                            } else if (page == 1) {
                                Toast.makeText(SuperiorSupervisorListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // A short page ends paging. For example, 7 rows (fewer than 15) marks
                            // the end, while exactly 15 leaves load-more active. An empty later
                            // page also ends it. A null row list ends nothing.
                            if (superiorSupervisorList != null && superiorSupervisorList.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            String errorMsg = superiorSupervisorListBean.getMessage();
                            AppUtils.handleRequestError(SuperiorSupervisorListActivity.this, errorMsg);
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_status:
                // The first argument tells the popup's click handler which filter field and label
                // to set.
                showFilterPopup("status", getStatusOptions());
                break;
            case R.id.tv_type:
                showFilterPopup("type", getTypeOptions());
                break;
            case R.id.iv_search:
                search();
                break;
        }
    }

    //搜索关键词
    private void search() {
        // Hides the keyboard, then restarts from page 1 with the keyword and filters as they are
        // now.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchIcon.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadList();
    }

    //选择督导类型
    private List<String> getTypeOptions() {
        // Order matters: index minus one is the type code sent. For example, the option at index 1
        // sends "0".
        List<String> options = new ArrayList<>();
        options.add("督导类型(全部)");
        options.add("投诉问题处理");
        options.add("巡查工作开展");
        options.add("重点项目推进");
        options.add("综合工作考核");
        options.add("人大监督");
        options.add("今日聚焦");
        options.add("任务转发");

        return options;
    }

    //选择督导服务状态： 0：待处理； 1：处理中； 2：已处理
    private List<String> getStatusOptions() {
        // Indexes 1 to 3 send the status codes "0", "1" and "2".
        List<String> options = new ArrayList<>();
        options.add("处理状态(全部)");
        options.add("待处理");
        options.add("处理中");
        options.add("已处理");
        return options;
    }

    //状态选择框
    private void showFilterPopup(final String filterType, final List<String> options) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> rankAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(rankAdapter);
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the window to 0.8 alpha while the popup is up. The dismiss listener sets it back to
        // 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popup.setAnimationStyle(R.style.popupWindow);//设置动画
        popup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.update();
        // Both the type and status popups drop down below the type view.
        popup.showAsDropDown(typeView);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String option = options.get(position);
                switch (filterType) {
                    case "type":
                        typeView.setText(option);
                        // Index 0 is the "all" entry and clears the filter. For example, index 3
                        // sends "2".
                        if (position == 0)
                            arrayTypeFilter = "";
                        else
                            arrayTypeFilter = "" + (position - 1);
                        break;
                    case "status":
                        statusView.setText(option);
                        if (position == 0)
                            arrayStatusFilter = "";
                        else
                            arrayStatusFilter = "" + (position - 1);
                        break;
                }
                //加载数据
                searchIcon.performClick();
                popup.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from the list adapter's data at the tapped position. Only its
        // steeringArrayId is passed on.
        SuperiorSupervisorListBean.RowsBean rowsBean = this.adapter.getData().get(position);
        int superiorId = rowsBean.getSteeringArrayId();
        Intent intent = new Intent(this, SuperiorSupervisorDetailActivity.class);
        intent.putExtra("steeringArrayId", superiorId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes to the front, including first start. onCreate
        // therefore sets up views but makes no request itself.
        search();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
