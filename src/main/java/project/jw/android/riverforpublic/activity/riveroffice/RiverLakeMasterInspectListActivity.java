/*
 * Lists inspection records page by page, filtered by a keyword and a river or lake type, and opens
 * a detail screen for a tapped record. loadData builds its form parameters from the current page,
 * the search field and the type label. Its callback appends rows to the adapter and drives the
 * adapter's load-more footer. The refresh, search, load-more and popup paths all share page and
 * loadSeq. Each new request raises loadSeq so that an older response is dropped, and a failed
 * request steps page back so the next load-more asks for the same page. Search, refresh and type
 * selection each reset page to 1 and empty the list before loading.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.InspectRecordNewDetailActivity;
import project.jw.android.riverforpublic.adapter.InspectRecordSearchListAdapter;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 河长办端 -- 巡河/湖 -- 查询	-- 页面
 */
public class RiverLakeMasterInspectListActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText searchEdit;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private InspectRecordSearchListAdapter adapter;
    /**
     * One-based page number, sent as "page". Load-more raises it, and search and refresh set it
     * back to 1.
     */
    private int page = 1;
    /**
     * Rows per request, sent as "rows". It is also used to detect a short last page.
     */
    private int pageSize = 15;
    /**
     * Number of the latest request. Each callback compares the number it captured against this one
     * and ignores its result if a newer request has started.
     */
    private int loadSeq;
    private final String logTag = "MasterInspectList";

    private TextView typeView;
    private ImageView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_lake_master_inspect_list);
        initViews();
        loadData();
    }

    private void initViews() {
        ((ImageView)findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("巡河/湖查询");

        searchButton = findViewById(R.id.iv_toolbar_search);
        searchButton.setOnClickListener(this);
        searchEdit = findViewById(R.id.et_keyWord);
        typeView = findViewById(R.id.tv_type);
        typeView.setOnClickListener(this);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new InspectRecordSearchListAdapter();
        recyclerView.setAdapter(adapter);

        //点击进入详情页
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                List<InspectRecordBean.RowsBean> data = adapter.getData();
                InspectRecordBean.RowsBean rowsBean = data.get(position);
                int workPlanDetailId = rowsBean.getWorkPlanDetailId();

                String validity = rowsBean.getValidity();

                // The detail screen gets the record's id as a string, along with the validity and
                // type of the same row.
                Intent intent = new Intent(RiverLakeMasterInspectListActivity.this, InspectRecordNewDetailActivity.class);
                intent.putExtra("workPlanDetailId", workPlanDetailId + "");
                intent.putExtra("validity", validity);
                intent.putExtra("type", rowsBean.getType());
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request is sent. If that request fails, the
                // callbacks step page back, so the footer's retry asks for the same page.
                page++;
                loadData();
            }
        },recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndReload();
            }
        });
    }

    //将必要的数据初始化进行刷新
    private void resetAndReload() {
        // Unlike the search button, pull-to-refresh also empties the keyword field, so the reload
        // shows all records for the current type.
        searchEdit.setText("");
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        loadData();
    }

    private void loadData() {
        // Only the first page shows the pull-to-refresh spinner; later pages use the adapter's
        // load-more footer.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }
        // Both callbacks below capture this number so that a response can tell whether it still
        // belongs to the newest request.
        final int seq = ++loadSeq;

        Map<String,String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("rows", pageSize + "");

        String keyWord = searchEdit.getText().toString().trim();
        // A blank or whitespace-only keyword sends no name filter at all.
        if (!TextUtils.isEmpty(keyWord)) {
            map.put("workPlanDetail.allNames", keyWord);
        }

        String type = typeView.getText().toString();
        // The label text picks the type code: "河段" sends 0 and "湖泊" sends 1. Any other label sends
        // no type, so both kinds are returned.
        if ("河段".equals(type)) {
            map.put("workPlanDetail.type", "0");
        } else if ("湖泊".equals(type)) {
            map.put("workPlanDetail.type", "1");
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryListAllList.action");

        postFormBuilder.params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception : " + e);
                        // A stale failure is only logged. It must not stop the spinner or change
                        // page, because a newer request now controls them.
                        if (seq != loadSeq) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // Undoes the page++ from load-more: if page 3 fails, page returns to 2 and
                        // the retry requests page 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                        Toast.makeText(RiverLakeMasterInspectListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        // Drops responses to older requests, so a slow page from before a new
                        // search cannot add rows to the new list.
                        if (seq != loadSeq) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);

                        InspectRecordBean recordBean = AppUtils.fromJsonOrNull(response, InspectRecordBean.class);
                        if (recordBean == null) {
                            // Same rollback as in onError, used when the body cannot be read into
                            // an InspectRecordBean.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            Toast.makeText(RiverLakeMasterInspectListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(recordBean.getResult())) {
                            List<InspectRecordBean.RowsBean> list = recordBean.getRows();

                            if (list != null && list.size() > 0) {
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                            } else {
                                // An empty later page is not reported; only an empty first page
                                // tells the user there is no data.
                                if (page == 1) {
                                    Toast.makeText(RiverLakeMasterInspectListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }

                            }

                            // A page shorter than pageSize is taken as the last. With 15 per page,
                            // 15 rows leave load-more open, while 7 or 0 rows, or no row list, end
                            // it. A full final page therefore costs one more request that comes
                            // back empty.
                            if (list == null || list.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }

                        } else {
                            // A non-success result also rolls the page back and marks load-more as
                            // failed, then passes the server message to
                            // AppUtils.handleRequestError.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(RiverLakeMasterInspectListActivity.this, recordBean.getMessage());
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
            case R.id.iv_toolbar_search:
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Starts a fresh query from page 1 with the current keyword and type. The list is
                // emptied first, so new rows are not appended to old results.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();

                loadData();
                break;
            case R.id.tv_type:
                List<String> options = getTypeOptions();
                showTypePopup(options);
                break;
        }
    }

    /**
     * Opens a popup under the type label that lists the given options and dims the window while it
     * is open.
     */
    private void showTypePopup(List<String> options) {
        View convertView = getLayoutInflater().inflate(R.layout.popup_complain_classify,null);
        ListView listView = convertView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options));

        final PopupWindow popupWindow = new PopupWindow(convertView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        //设置背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 80% opacity. The dismiss listener sets it back to
        // full, so every way of closing the popup restores it.
        lp.alpha=0.8f;
        getWindow().setAttributes(lp);

        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        //设置获得焦点
        popupWindow.setFocusable(true);
        // Being focusable and outside-touchable lets a tap outside or the back key close the
        // popup, which then runs the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(typeView);

        //设置弹窗消失时背景变亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha=1.0f;
                getWindow().setAttributes(lp);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String option = options.get(position);
                typeView.setText(option);

                // The label is set first and the search click comes after, so loadData reads the
                // new type and restarts from page 1 with an empty list.
                searchButton.performClick();

                popupWindow.dismiss();
            }
        });
    }

    /**
     * These texts must stay identical to the labels loadData compares when it maps the type to a
     * code.
     */
    public List<String> getTypeOptions() {
        List<String> list = new ArrayList<>();
        list.add("河段");
        list.add("湖泊");
        return list;
    }
}
