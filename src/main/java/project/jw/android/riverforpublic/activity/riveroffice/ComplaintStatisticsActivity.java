/*
 * Shows complaint statistics for one month as a paged list. The month starts as the current
 * calendar month in yyyy-MM form, is shown in monthView, and can be changed with a date picker,
 * which resets to page 1 and reloads. loadData posts the month, the page and a fixed page size of
 * 15, showing a progress dialog for each request, and the adapter's load-more callback advances
 * pageNo. requestSeq marks the latest request so only its callback changes pageNo or the list.
 * Requests are tagged with the activity so onDestroy can cancel them.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ComplaintStatisticsAdapter;
import project.jw.android.riverforpublic.bean.ComplaintStatisticsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.ApiUrls;

public class ComplaintStatisticsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Its text is also where the picker gets its starting year and month, so it must stay in
     * yyyy-MM form.
     */
    private TextView monthView; //access statistical month info

    //Recycler variable
    private RecyclerView recyclerView;
    private ComplaintStatisticsAdapter adapter;

    //load eachJsonProblemStatistics.action
    private String currentMonth = ""; //format is yyyy-MM
    private String placeholder = "";

    /**
     * 1-based page sent as "page". Load-more raises it, a failed later page lowers it, and picking
     * a month resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Holds the most recent dialog, so onDestroy can dismiss it. Each loadData replaces it.
     */
    private ProgressDialog progressDialog;
    /**
     * Raised once per request. Callbacks with an older value leave pageNo and the list alone.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_complaint_statistics);

        // Must run before initView, which displays currentMonth and starts the first load with it.
        initCurrentMonth();

        initView();
    }

    //initCurrentMonth
    private void initCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so 1 is added to get the usual month number.
        month = month+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Zero-pads to two digits: month 3 gives "-03" and month 11 gives "-11", matching yyyy-MM.
        if (month < 10)
            currentMonth = year + "-0" + month;
        else
            currentMonth = year + "-" + month;
    }

    //initView
    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        ImageView refresh = (ImageView) findViewById(R.id.img_toolbar_right);
        back.setOnClickListener(this);
        refresh.setOnClickListener(this);

        monthView = (TextView) findViewById(R.id.tv_month);
        monthView.setOnClickListener(this);
        monthView.setText(currentMonth);

        //recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        //init adapter
        adapter = new ComplaintStatisticsAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){

            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                loadData();
            }
        },recyclerView);//set recyclerView

        // The first page loads once here, at creation. There is no reload in onResume.
        loadData();
    }

    //load data
    private void loadData() {
        final int seq = ++requestSeq;
        //create progressDialog
        final ProgressDialog progressDialog = new ProgressDialog(this);
        this.progressDialog = progressDialog;
        progressDialog.show();

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "problemStatistics!eachJsonProblemStatistics.action")
                .addParams("time", currentMonth)
                .addParams("page",pageNo+"")
                .addParams("rows","15")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Calls cancelled by onDestroy return quietly, without a toast for a
                        // closed screen.
                        if (call.isCanceled()) return;
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException)
                            Toast.makeText(MyApp.getAppContext(),"连接超时",Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(MyApp.getAppContext(),"网络错误",Toast.LENGTH_SHORT).show();
                        // The dialog is closed before the sequence check, so a superseded
                        // request's dialog still goes away.
                        progressDialog.dismiss();
                        if (seq != requestSeq) return;
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        adapter.loadMoreFail();
                    }

                    public void parseResponse(String string,int id){
                        Log.i("load",string);
                        // The dialog is dismissed before the stale check for the same reason as in
                        // onError.
                        progressDialog.dismiss();
                        if (seq != requestSeq) return;

                        ComplaintStatisticsBean bean = AppUtils.fromJsonOrNull(string, ComplaintStatisticsBean.class);
                        if (bean == null) {
                            Toast.makeText(MyApp.getAppContext(),"网络错误",Toast.LENGTH_SHORT).show();
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            adapter.loadMoreFail();
                            return;
                        }
                        if ("success".equals(bean.getResult())){
                            List list = bean.getRows();
                            if (list != null && list.size() > 0) {
                                //rows is list.dataList
                                Log.i("size:",""+list.size());
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();

                                // 15 matches the "rows" parameter. A full page suggests more may
                                // follow, and a shorter one ends load-more.
                                if (list.size() == 15) //if size equal pageSize
                                    adapter.loadMoreComplete();//There are more pages there
                                else
                                    adapter.loadMoreEnd();//There isn't more page
                            } else {
                                if (pageNo == 1)
                                    Toast.makeText(MyApp.getAppContext(),"暂无数据",Toast.LENGTH_SHORT).show();
                                // An empty page also ends load-more. The "no data" toast appears
                                // only when page 1 is empty.
                                adapter.loadMoreEnd();
                            }
                        } else {
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            adapter.loadMoreFail();
                            // The error handler receives the server's message with the application
                            // context.
                            AppUtils.handleRequestError(MyApp.getAppContext(),bean.getMessage());
                        }
                    }
                });
    }

    private void showMonthPicker() {
        //access current month parts
        String month = monthView.getText().toString();
        // parts[0] is the year and parts[1] the month from monthView's yyyy-MM text. For example,
        // "07" parses to 7.
        String[] parts = month.split("-");

        DateUtils.showDatePicker(ComplaintStatisticsActivity.this,
                true,
                "",
                Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]),
                1,
                new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Re-enabled on both pick and cancel. It was disabled on click so a second picker
                // cannot open.
                monthView.setEnabled(true);
                // The same zero-padding as initCurrentMonth, so the text stays parseable by the
                // next showMonthPicker call.
                if (month < 10) {
                    currentMonth = year + "-0" + month;
                    monthView.setText(currentMonth);
                } else {
                    currentMonth = year + "-" + month;
                    monthView.setText(currentMonth);
                }

                //load data
                pageNo = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onCancel() {
                monthView.setEnabled(true);
            }
        }).hideMonthPicker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_toolbar_right:
                startActivity(new Intent(ComplaintStatisticsActivity.this, ComplaintStatisticsSearchListActivity.class));
                break;
            case R.id.tv_month:
                // Disabled until the picker reports a pick or a cancel.
                monthView.setEnabled(false);
                showMonthPicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the latest dialog and cancels in-flight requests tagged with this activity.
        if (progressDialog != null) progressDialog.dismiss();
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
