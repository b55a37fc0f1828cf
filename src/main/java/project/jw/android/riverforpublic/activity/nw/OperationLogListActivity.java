/*
 * Shows the signed-in worker's operation log entries as a paged list that can be filtered by
 * terminal and by month, and opens a detail screen for a tapped entry or an add screen from the
 * toolbar. Every change of filter, a pull-to-refresh and a successful add clear the adapter, set
 * page back to 1 and call loadData, which posts the filters to the server and appends the returned
 * rows. Scrolling to the end raises page and appends the next batch through the same loadData.
 * requestSeq lets only the reply to the latest loadData call touch the list, so an older reply
 * arriving late cannot mix its rows into a newer result.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.OperationLogListAdapter;
import project.jw.android.riverforpublic.bean.OperationLogListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

// 日志记录管理页面
public class OperationLogListActivity extends AppCompatActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener{

    /**
     * Month filter in year-MM form, as built by the date picker callback; when empty or null, no
     * month parameter is sent.
     */
    private String selectedTime; // 选择的日志时间
    /**
     * Terminal filter id; sent only when non-empty, so setting it back to "" lists logs for all
     * terminals.
     */
    private String selectedTerminalId; // 选择的终端id
    private TextView tv_selectMineTerminal;
    private TextView tv_selectLogTime;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OperationLogListAdapter operationLogListAdapter;
    private RecyclerView recyclerView;
    /**
     * One-based page number sent to the server; raised before each load-more and rolled back by
     * one when a later page fails to load.
     */
    private int page = 1;
    /**
     * Rows requested per page; a reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 15;
    private ImageView iv_deleteInstitution;
    private final String TAG = "OperationLog";
    /**
     * Incremented only by loadData; each callback compares its own captured copy against it.
     */
    private int requestSeq; // 最近一次请求的序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_log_list);
        initViews();
        loadData();
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_toolbar_right)).setOnClickListener(this); // 添加
        tv_selectMineTerminal = (TextView) findViewById(R.id.tv_select_mine_terminal);
        tv_selectMineTerminal.setOnClickListener(this);
        tv_selectLogTime = (TextView) findViewById(R.id.tv_select_log_time);
        tv_selectLogTime.setOnClickListener(this);
        iv_deleteInstitution = (ImageView)findViewById(R.id.iv_deleteInstitution);
        iv_deleteInstitution.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // 列表默认为空
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        operationLogListAdapter = new OperationLogListAdapter();
        recyclerView.setAdapter(operationLogListAdapter);
        // The adapter shows this view while its data list is empty, including right after a clear
        // and before page 1 returns.
        operationLogListAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        operationLogListAdapter.setOnItemClickListener(this);
        // 加载更多
        operationLogListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so loadData fetches the next page and
                // appends it.
                page++;
                loadData(); // 加载数据
            }
        }, recyclerView);
        // Pull-to-refresh drops both filters as well as reloading, rather than re-fetching the
        // current filtered list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetFilters();
            }
        });
    }

    // 刷新后重置筛选条件
    private void resetFilters() {
        // Used by pull-to-refresh and after a successful add; both filters go back to unset, so
        // the reload lists all of this worker's logs.
        tv_selectMineTerminal.setText("");
        selectedTerminalId = "";
        tv_selectLogTime.setText("日志时间");
        selectedTime = "";
        page = 1;
        // The clear must come before loadData because onResponse only appends; without it the new
        // page 1 would be added after the old rows.
        operationLogListAdapter.getData().clear();
        operationLogListAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The clear icon removes only the terminal filter and keeps any chosen month.
            case R.id.iv_deleteInstitution:
                iv_deleteInstitution.setVisibility(View.INVISIBLE);
                selectedTerminalId = "";
                tv_selectMineTerminal.setText("");
                page = 1;
                operationLogListAdapter.getData().clear();
                operationLogListAdapter.notifyDataSetChanged();
                loadData();
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.iv_toolbar_right: // 添加
                openAddLog();
                break;
            case R.id.tv_select_mine_terminal:
                Intent intent = new Intent(this, NWSelectTerminalByOwnActivity.class);
                // The reply is recognised in onActivityResult by result code 103, not by this
                // request code.
                startActivityForResult(intent, 103);
                break;
            case R.id.tv_select_log_time:
                showDatePicker();
                break;
        }
    }

    private void openAddLog() {
        Intent intent = new Intent(this, AddOperationLogActivity.class);
        // Request code 10 pairs with result code 11 in onActivityResult to trigger a full reset
        // and reload after an entry is added.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == 11) { // 添加日志成功
            resetFilters();
        }
        // Checked independently of requestCode: any result with code 103 supplies the terminalId
        // filter and terminalName label, shows the clear icon and restarts from page 1 while
        // keeping the month filter.
        if (resultCode == 103) { // 已选择终端
            selectedTerminalId = data.getStringExtra("terminalId");
            iv_deleteInstitution.setVisibility(View.VISIBLE);
            tv_selectMineTerminal.setText(data.getStringExtra("terminalName"));
            page = 1;
            operationLogListAdapter.getData().clear();
            operationLogListAdapter.notifyDataSetChanged();
            loadData();
        }
    }

    private void showDatePicker() { // 选择日期
        // 初始化当前时间
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 hands the picker the calendar month number,
        // e.g. the fourth month becomes 4.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // 弹出日期选择器
        DateUtils.showDatePicker(this, true, "",
                currentYear, currentMonth, currentDay, new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int selectedYear, int selectedMonth, int selectedDay) { // 选择完日期后回调
                        // Padding gives a two-digit month: selectedMonth 3 gives year-03 and 11
                        // gives year-11, the form loadData sends as the month parameter.
                        if (selectedMonth < 10) { // 个位数月份前添加0
                            selectedTime = selectedYear + "-" + "0" + selectedMonth;
                            tv_selectLogTime.setText(selectedTime);
                        } else { // 两位数月份
                            selectedTime = selectedYear + "-" + selectedMonth;
                            tv_selectLogTime.setText(selectedTime);
                        }
                        // A new month keeps any terminal filter and restarts paging from the first
                        // page.
                        page = 1;
                        operationLogListAdapter.getData().clear();
                        operationLogListAdapter.notifyDataSetChanged();
                        loadData(); // 加载数据
                    }

                    @Override
                    public void onCancel() {
                    }
                }).hideMonthPicker();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) { // 日志记录列表项点击
        // Only these five fields are forwarded, packed in a Bundle stored under the extra key
        // "bundle", so the detail screen has to unpack that nested Bundle.
        OperationLogListBean.RowsBean shiftsBean = operationLogListAdapter.getItem(position);
        int outWorkLogId = shiftsBean.getOutWorkLogId();
        String terminalInformation = shiftsBean.getTerminalInformation();
        String outWorker = shiftsBean.getOutWorker();
        String createTime = shiftsBean.getCreateTime();
        String imageOne = shiftsBean.getImageOne();
        Bundle bundle = new Bundle();
        bundle.putInt("outWorkLogId", outWorkLogId);
        bundle.putString("terminalInformation", terminalInformation);
        bundle.putString("outWorker", outWorker);
        bundle.putString("createTime", createTime);
        bundle.putString("imageOne", imageOne);
        Intent intent = new Intent(this, OperationLogDetailActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    private void loadData() {
        // The swipe spinner is shown only for a first page; later pages rely on the adapter's
        // load-more footer instead.
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // A reply to an earlier request (an old filter or a page before a refresh) is ignored.
        final int seq = ++requestSeq;
        Log.i(TAG, "selectedTime = " + selectedTime);
        Log.i(TAG, "selectedTerminalId = " + selectedTerminalId);
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("rows", "" + pageSize);
        if (!TextUtils.isEmpty(selectedTerminalId))
            params.put("outWorkLog.terminalInformation.terminalInformationId", selectedTerminalId);
        // The worker and institution ids from AppUtils are sent on every request, unlike the two
        // optional filters.
        params.put("outWorkLog.outWorker.employeeId", AppUtils.getNwEmployeeId(this));
        params.put("outWorkLog.institution.institutionId", AppUtils.getNwInstitutionId(this));
        String nwEmployeeId = AppUtils.getNwEmployeeId(this);
        String nwInstitutionId = AppUtils.getNwInstitutionId(this);
        Log.i(TAG, "nwEmployeeId = " + nwEmployeeId);
        Log.i(TAG, "nwInstitutionId = " + nwInstitutionId);
        if (!TextUtils.isEmpty(selectedTime))
            params.put("month", selectedTime);
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "outWorkLogAction_eachJsonQueryList.action")
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A stale failure is dropped entirely, leaving page, spinner and footer to
                        // the newer request.
                        if (seq != requestSeq) return;
                        Log.i(TAG, "loadData()", e);
                        Toast.makeText(OperationLogListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                        // Undoes the page++ from onLoadMoreRequested so the next load-more asks
                        // for the same page again, e.g. a failed page 3 leaves page at 2; page 1
                        // is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        operationLogListAdapter.loadMoreFail(); // 加载失败
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) return;
                        Log.i(TAG, "response = " + response);
                        // Unlike onError, the spinner is cleared here only for the first page,
                        // since only that case turned it on.
                        if (page == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        Gson gson = new Gson();
                        OperationLogListBean bean = gson.fromJson(response, OperationLogListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<OperationLogListBean.RowsBean> rows = bean.getRows();
                            // With pageSize 15: 15 rows are appended and loading more stays
                            // enabled; 7 rows are appended and then loadMoreEnd marks the end; 0
                            // rows append nothing and go straight to loadMoreEnd.
                            if (rows.size() > 0) {
                                operationLogListAdapter.addData(rows);
                                operationLogListAdapter.loadMoreComplete(); // 加载完成
                            }
                            if (rows.size() < pageSize) { // 集合末尾
                                operationLogListAdapter.loadMoreEnd(); // 显示“没有更多数据”
                            }
                        } else {
                            // A non-success result is handled like a network failure for paging,
                            // rolling back the page so that load-more retries it.
                            if (page > 1) {
                                page--;
                            }
                            operationLogListAdapter.loadMoreFail(); // 显示“加载失败”
                            AppUtils.handleRequestError(OperationLogListActivity.this, bean.getMessage());
                        }
                    }
                });
    }
}
