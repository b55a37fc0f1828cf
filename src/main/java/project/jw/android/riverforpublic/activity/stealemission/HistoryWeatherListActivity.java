/*
 * Shows a paged list of weather records for one date, starting with today, loaded by POST from the
 * server. The date is kept as yyyy-MM-dd in tvDate's text and in selectedDate; loadData sends the
 * text of tvDate. Tapping the date opens a picker that starts at the shown date, writes the picked
 * date back and reloads from page 1. Paging works through the shared pageNum: load-more raises it
 * before requesting, a failure lowers it, and reloadData resets it and cancels the request tagged
 * "loadData".
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.HistoryWeatherListAdapter;
import project.jw.android.riverforpublic.bean.HistoryWeatherBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

public class HistoryWeatherListActivity extends AppCompatActivity {


    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.img_toolbar_back)
    ImageView imageView;
    @BindView(R.id.tv_date)
    TextView tvDate;

    /**
     * Mirrors tvDate's text; requests read tvDate rather than this field.
     */
    private String selectedDate;

    private HistoryWeatherListAdapter adapter;

    /**
     * Page number, starting at 1, sent as "page" and changed by load-more, failure and reload.
     */
    private int pageNum = 1;
    /**
     * Sent as "limit" and used to spot the last page: fewer rows than this end load-more.
     */
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_weather_list);
        // Must run before initDate, which writes into tvDate.
        ButterKnife.bind(this);

        // initDate must come before loadData, because the first request sends the date text that
        // initDate writes.
        initDate();
        initViews();

        loadData();
    }

    // Shows today's date as yyyy-MM-dd
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the usual month number.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Months and days below 10 get a leading zero; for example, month 3 and day 5 become
        // year-03-05.
        if (month < 10) {
            if (day < 10) {
                selectedDate = year + "-" + "0" + month + "-" + "0" + day;
            } else {
                selectedDate = year + "-" + "0" + month + "-" + day;
            }
        } else {
            if (day < 10) {
                selectedDate = year + "-" + month + "-" + "0" + day;
            } else {
                selectedDate = year + "-" + month + "-" + day;
            }
        }
        tvDate.setText(selectedDate);
    }

    private void initViews() {

        tvTitle.setText("历史天气");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryWeatherListAdapter();
        recyclerView.setAdapter(adapter);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        adapter.setEmptyView(emptyView);

        // The empty view stays hidden until a first page comes back with no rows.
        adapter.isUseEmpty(false);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A swipe reloads the same date from page 1.
                reloadData();

            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Raised before loadData so the request asks for the next page.
                pageNum++;

                loadData();
            }
        }, recyclerView);

    }

    /**
     * Starts over at page 1 and clears the shown rows before requesting, so rows from the previous
     * date never mix with the new ones. A request still on its way is cancelled for the same reason.
     */
    private void reloadData() {

        OkHttpUtils.getInstance().cancelTag("loadData");
        pageNum = 1;
        // The empty view is turned off before the rows are cleared, so the emptied list does not
        // show it while the new request is running.
        adapter.isUseEmpty(false);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        loadData();

    }

    private void loadData() {

        // The spinner is shown for page 1 only; later pages use the adapter's load-more footer.
        if (pageNum == 1)
            swipeRefreshLayout.setRefreshing(true);

        // The date is taken from tvDate's text when the request is built, so a date that has just
        // been picked is what gets sent.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/sewageDischargeMonitor/byWeatherList")
                .addParams("dateTime", tvDate.getText().toString()).addParams("page", "" + pageNum)
                .addParams("limit", "" + pageSize).tag("loadData").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        e.printStackTrace();
                        // A timeout gets its own toast; other failures get a generic one unless
                        // the message is "Canceled" (any case) or "Socket closed".
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(HistoryWeatherListActivity.this, "连接超时", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed"
                                .equals(e.getMessage())) {
                            Toast.makeText(HistoryWeatherListActivity.this, "请求失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // A request cancelled by a reload is followed by the reload's own
                        // request, which stops the spinner and sets the footer.
                        if (!call.isCanceled()) {
                            // For example, if page 2 fails, pageNum returns to 1 and the next
                            // load-more asks for page 2 again.
                            if (pageNum > 1)
                                pageNum--;
                            adapter.loadMoreFail();
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }

                    public void parseResponse(String response, int id) {

                        // Stops the spinner for any response, whatever its result.
                        swipeRefreshLayout.setRefreshing(false);

                        Gson gson = new Gson();
                        HistoryWeatherBean historyWeatherBean = gson.fromJson(response, HistoryWeatherBean.class);
                        if ("success".equals(historyWeatherBean.getResult())) {

                            List<HistoryWeatherBean.DataBean.ListBean> listBean = historyWeatherBean.getData().getList();
                            if (listBean != null && listBean.size() > 0) {

                                adapter.addData(listBean);

                                // With pageSize 15, a page of 15 rows keeps load-more open and a
                                // page of 9 rows ends it.
                                if (listBean.size() < pageSize) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }

                            } else {
                                // The empty view is turned on for page 1 only; an empty later page
                                // just ends load-more.
                                if (pageNum == 1) {
                                    adapter.isUseEmpty(true);
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.loadMoreEnd();
                            }

                        } else {

                            // A non-success result ends load-more and hands the server's message
                            // to AppUtils.handleRequestError.
                            adapter.loadMoreEnd();
                            AppUtils.handleRequestError(HistoryWeatherListActivity.this, historyWeatherBean.getMsg());

                        }
                    }
                });
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_date:
                // Disabled so that a second tap cannot open another picker; onDatePicked or
                // onCancel enable it again.
                tvDate.setEnabled(false);
                showDatePicker(tvDate);
                break;
        }
    }

    private void showDatePicker(final TextView textView) {
        String s = textView.getText().toString();
        // Expects three dash-separated numbers as written by initDate or onDatePicked; any other
        // text would make parseInt throw.
        String[] strings = s.split("-");
        // The picker opens at the year, month and day currently shown.
        DateUtils.showDatePicker(HistoryWeatherListActivity.this, true, "", Integer.parseInt
                (strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]), new DateUtils
                .DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                textView.setEnabled(true);
                // Builds the same zero-padded yyyy-MM-dd text as initDate.
                if (month < 10) {
                    if (day < 10) {
                        selectedDate = year + "-" + "0" + month + "-" + "0" + day;
                    } else {
                        selectedDate = year + "-" + "0" + month + "-" + day;
                    }
                } else {
                    if (day < 10) {
                        selectedDate = year + "-" + month + "-" + "0" + day;
                    } else {
                        selectedDate = year + "-" + month + "-" + day;
                    }
                }
                textView.setText(selectedDate);
                // Runs after setText because loadData sends tvDate's text as the date.
                reloadData();
            }

            @Override
            public void onCancel() {
                // Cancelling only re-enables the date view; the list and the date stay as they
                // were.
                textView.setEnabled(true);
            }
        });
    }

}
