/*
 * Shows a paged, searchable list of news items for the user's institution, filtered by title
 * keyword, approval status and a creation month. onCreate reads the institution id, and initViews
 * wires the views, sets the current month as the default and starts the first load. refresh resets
 * to page 1 and clears the rows; loadData then builds each 15-row request from the current filter
 * fields. A generation counter discards answers that belong to a list already replaced by a newer
 * page-1 load. Picking a status or month only changes a label or field, and the choice takes
 * effect on the next load.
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.NewsDetail2Activity;
import project.jw.android.riverforpublic.adapter.NewsAdapter2;
import project.jw.android.riverforpublic.bean.NewsBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

public class NewsAudit2Activity extends AppCompatActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private NewsAdapter2 adapter;
    private RecyclerView recyclerView;
    private ImageView searchButton;
    private EditText keyWordInput;
    private TextView areaView;
    private TextView statusView;

    /**
     * 1-based page number of the latest request; load-more increments it before asking, and a
     * failed request steps it back so the same page is retried.
     */
    private int page = 1;
    /**
     * Bumped each time a page-1 load starts, so answers for an earlier list are ignored.
     */
    private int listGeneration = 0;

    //筛选条件
    private String institutionId = "";
    /**
     * Server status code derived from the status label by updateStatusFilter just before each
     * request; an empty value sends no status code.
     */
    private String newStatus = "";
    //先默认选择当月
    private String createTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_audit2);

        // Read once here and sent unchanged with every list request from this activity.
        institutionId = AppUtils.getInstitutionId();

        initViews();
    }

    private void initViews() {
        TextView toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("新闻");
        ImageView toolbarBack = findViewById(R.id.img_toolbar_back);
        toolbarBack.setOnClickListener(this);

        areaView = findViewById(R.id.tv_area);
        areaView.setOnClickListener(this);
        statusView = findViewById(R.id.tv_taskStatus);
        statusView.setOnClickListener(this);
        keyWordInput = findViewById(R.id.et_keyWord);
        searchButton = findViewById(R.id.img_search);
        searchButton.setOnClickListener(this);

        //默认筛选条件（当前月）
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(new Date());
        String[] split = dateStr.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int day = Integer.parseInt(split[2]);
        // The month is zero-padded so createTime always has a two-digit month, e.g. month 3 gives
        // yyyy-03 and month 11 gives yyyy-11; showDatePicker later splits this string on "-" and
        // parses both parts, so this format must hold.
        if (month < 10) {
            createTime = year + "-0" + month;
        } else {
            createTime = year + "-" + month;
        }
        areaView.setText(createTime);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        //设置刷新时动画的颜色
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner is shown before the first loadData at the end of initViews; handleResponse
        // or onError turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter2();
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented first so loadData sends the next page number; if that
                // request fails, the page is stepped back again.
                page++;
                loadData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read through the activity's adapter field rather than the callback
                // parameter; only its id and a fixed type "news" are passed to the detail screen.
                NewsBean.RowsBean rowsBean = NewsAudit2Activity.this.adapter.getItem(position);
                //传递数据去详情
                Intent intent = new Intent(NewsAudit2Activity.this, NewsDetail2Activity.class);
                intent.putExtra("id", rowsBean.getNewManageId());
                intent.putExtra("type", "news");
                startActivity(intent);
            }
        });

        loadData();
    }

    private void refresh() {
        // Resetting to page 1 makes loadData bump listGeneration, so any still-pending answer for
        // the old list, including a load-more page, is dropped.
        page = 1;
        // The adapter is told at once, so the old rows are not left drawn until the response.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void loadData() {
        if (page == 1) {
            // Only page-1 loads start a new generation, and load-more pages share the generation
            // of the list they extend. For example, a refresh moves generation 1 to 2, and a late
            // page-3 answer tagged 1 is then ignored.
            listGeneration++;
        }
        final int generation = listGeneration;
        // The status code is read from the label at request time, so a status picked in the popup
        // applies from the next load onward.
        updateStatusFilter();

        // Both the keyword and createTime are read at call time; blank or whitespace-only input
        // sends an empty title.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "newManageAction!eachJsonQueryNewManageLists.action")
                .addParams("newManage.title", TextUtils.isEmpty(keyWordInput.getText().toString().trim()) ? "" : keyWordInput.getText().toString().trim())
                .addParams("page", "" + page)
                .addParams("rows", "" + 15)
                .addParams("newManage.institution.institutionId", institutionId)
                .addParams("newManage.newStatus", newStatus)
                .addParams("createTime", createTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        // A stale answer leaves the spinner and search button untouched; the
                        // callback of the current request resets them.
                        if (generation != listGeneration) {
                            return;
                        }
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (generation != listGeneration) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(NewsAudit2Activity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewsAudit2Activity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        // Stepping back means the next load-more asks for the same page again: if
                        // page 3 fails, page returns to 2, and the next request increments it to
                        // 3.
                        if (page > 1) {
                            page--;
                        }
                        // This is also called when page 1 fails, so the load-more footer shows the
                        // failure state.
                        adapter.loadMoreFail();
                        searchButton.setEnabled(true);
                    }

                    public void handleResponse(String response, int id) {
                        searchButton.setEnabled(true);
                        refreshLayout.setRefreshing(false);

                        NewsBean bean = new Gson().fromJson(response, NewsBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<NewsBean.RowsBean> list = bean.getRows();

                            // A full page of 15 rows keeps load-more enabled, and fewer rows mark
                            // the end. If the total is an exact multiple of 15, one extra request
                            // returns empty and reaches loadMoreEnd below.
                            if (list != null && list.size() > 0) {
                                adapter.addData(list);
                                //每页15条，如果服务器给了15条则表示可能还有下一页
                                if (list.size() == 15) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // An empty first page is redrawn so that the empty view shows.
                                if (page == 1) {
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A result other than "success" rolls the page back the same way
                            // onError does, and the server message goes to
                            // AppUtils.handleRequestError.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(NewsAudit2Activity.this, bean.getMessage());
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
            case R.id.tv_taskStatus:
                // The label stays disabled until the popup's dismiss listener re-enables it, so
                // repeated taps cannot stack popups.
                statusView.setEnabled(false);
                List<String> options = getStatusOptions();
                showStatusPopup(options);
                break;
            case R.id.img_search:
                // It is re-enabled by handleResponse or onError of the request that refresh
                // starts.
                searchButton.setEnabled(false);
                //主动关闭输入法
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                refresh();
                break;
            case R.id.tv_area:
                // It is re-enabled in both date picker callbacks, whether the user picks or
                // cancels.
                areaView.setEnabled(false);
                //选择月份
                showDatePicker();
                break;
        }
    }

    private void showDatePicker() {
        // This depends on createTime being in year-month form, as set in initViews and
        // onDatePicked; the picker opens at day 1 of that month.
        String[] split = createTime.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        DateUtils.showDatePicker(this, true, "", year, month, 1, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // The picked day is ignored and only year and month are stored, using the same
                // zero padding as initViews. The list is not reloaded here; the new month is sent
                // with the next load.
                if (month < 10) {
                    createTime = year + "-0" + month;
                    areaView.setText(createTime);
                } else {
                    createTime = year + "-" + month;
                    areaView.setText(createTime);
                }
                areaView.setEnabled(true);
            }

            @Override
            public void onCancel() {
                areaView.setEnabled(true);
            }
        }).hideMonthPicker();
    }

    private void showStatusPopup(final List<String> options) {
        // A new popup is built on every call. The window is dimmed to 0.8 alpha while it is open,
        // and the dismiss listener restores full alpha.
        View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = view.findViewById(R.id.lv_classify);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(arrayAdapter);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //PopupWindow背后的背景变暗的灰色效果
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        //设置点击popupwindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        //设置在该位置显示
        popupWindow.showAsDropDown(statusView, 0, 10);
        //设置popupwindow关闭监听，当popupwindow关闭，背景变亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

                statusView.setEnabled(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = options.get(position);
                // "全部" is shown as the label "审核状态(全部)", which updateStatusFilter maps to an empty
                // status. The other options are shown as they are and map to codes 0, 1 and 2.
                if ("全部".equals(item)) {
                    statusView.setText("审核状态(全部)");
                } else {
                    statusView.setText(item);
                }

                popupWindow.dismiss();
            }
        });
    }

    /**
     * The order of this list is the order of the popup rows, and onItemClick indexes it by
     * position.
     */
    public List<String> getStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("待审批");
        options.add("审批通过");
        options.add("审批不通过");
        return options;
    }

    private void updateStatusFilter() {
        String status = statusView.getText().toString();
        // Label text that matches none of the four cases leaves newStatus unchanged, and its
        // initial value is empty.
        switch (status) {
            case "待审批":
                newStatus = "0";
                break;
            case "审批通过":
                newStatus = "1";
                break;
            case "审批不通过":
                newStatus = "2";
                break;
            case "审核状态(全部)":
                newStatus = "";
                break;
        }
    }
}
