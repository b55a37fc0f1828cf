/*
 * Shows news counts for one month and one institution. The month defaults to the current one in
 * yyyy-MM form and the institution to AppUtils.getInstitutionId(); loadStatistics sends both to
 * the server and fills NewsStatisticsAdapter with the returned rows. Tapping the month label opens
 * a date picker, and tapping the area label opens a bottom popup grid of institutions that
 * loadInstitutions fetches. Either choice updates selectedMonth or institutionId and starts a
 * fresh loadStatistics. Each label is disabled while its picker is open and re-enabled by that
 * picker's callbacks, so a second tap cannot stack pickers.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.adapter.NewsStatisticsAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.NewsStatisticsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * 新闻统计
 */
public class NewsStatisticsActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * showMonthPicker reads this view's text back to preselect the picker, so the text must stay
     * in the year-dash-month form written by initMonth and onDatePicked.
     */
    private TextView tvMonth;//月份 格式：yyyy-MM
    /**
     * Shows the chosen institution's name, anchors the popup, and stays disabled from the tap
     * until the popup is dismissed or the institution request finishes.
     */
    private TextView tvArea;//区域


    private RecyclerView recycler;
    private NewsStatisticsAdapter adapter;
    /**
     * Sent as the statTime parameter; it is empty only until initMonth fills it in onCreate.
     */
    private String selectedMonth = "";
    /**
     * Sent as newManage.institution.institutionId; it starts as the user's own id and is replaced,
     * as a string, when a popup item is picked.
     */
    private String institutionId = "";

    /**
     * Built once in initAreaPopup and reused; its dismiss listener undoes the dimming and
     * re-enables tvArea.
     */
    private PopupWindow popupWindow;
    /**
     * Its rows are replaced from the server each time the popup opens.
     */
    private CheckInstitutionNewAdapter institutionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(NewsStatisticsActivity.this);
        setContentView(R.layout.activity_news_statistics);


        // Both filters must be set before initViews runs, because initViews issues the first
        // statistics request with them.
        initMonth();//初始化月份
        institutionId = AppUtils.getInstitutionId();//初始化区域


        initViews();
        // The popup is built once here; showAreaPopup only shows it and reloads its rows.
        initAreaPopup();

    }

    /**
     * 初始化月份
     */
    private void initMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        calendar.get(Calendar.DAY_OF_MONTH);
        // Pads one-digit months with a zero, so month 3 gives "-03" while month 11 stays "-11".
        // This keeps the text in the form that showMonthPicker splits and the server receives.
        if (month < 10) {
            selectedMonth = year + "-0" + month;
        } else {
            selectedMonth = year + "-" + month;
        }
    }

    private void initViews() {
        ImageView back = findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(this);

        ImageView img_toolbar_right = findViewById(R.id.img_toolbar_right);
        img_toolbar_right.setOnClickListener(this);


        tvMonth = findViewById(R.id.tv_month);
        tvArea = findViewById(R.id.tv_area);
        tvMonth.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvMonth.setText(selectedMonth);

        recycler = findViewById(R.id.recycler);
        // A vertical list with a divider between rows.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter has to exist before loadStatistics below, because that method clears and
        // refills its data.
        adapter = new NewsStatisticsAdapter();
        recycler.setAdapter(adapter);
        //请求新闻统计数据
        loadStatistics();
    }

    /**
     * 请求新闻统计数据
     */
    private void loadStatistics() {
        // Each call opens its own dialog, and both callbacks dismiss it. The old rows are cleared
        // before the request so a new month's rows are never appended to the previous month's, and
        // the list is redrawn at once.
        final ProgressDialog progressDialog = new ProgressDialog(NewsStatisticsActivity.this);
        progressDialog.show();
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        // Posts the month and institution to the count endpoint; the response is parsed in
        // handleResponse.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "newManageAction!eachJsonForCount.action")
                .addParams("statTime", selectedMonth)
                .addParams("newManage.institution.institutionId", institutionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        handleResponse(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        // A timeout gets its own message and every other failure a generic network
                        // message. The dialog is dismissed in both cases, and the list stays empty
                        // as cleared above.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    // The dialog is dismissed before parsing, so it is already closed if Gson
                    // rejects the response.
                    public void handleResponse(String response, int id) {
                        Log.i("load", response);
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        NewsStatisticsBean newsStatisticsBean = gson.fromJson(response, NewsStatisticsBean.class);
                        // Comparing with the constant first sends a null result to the else
                        // branch, where the server's message is reported through
                        // handleRequestError.
                        if ("success".equals(newsStatisticsBean.getResult())) {
                            List<NewsStatisticsBean.RowsBean> rows = newsStatisticsBean.getRows();
                            // Null or empty rows leave the list as cleared before the request, so
                            // the user sees an empty table rather than the previous month's rows.
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), newsStatisticsBean.getMessage());
                        }
                    }
                });

    }

    /**
     * 显示月份选择器
     */
    private void showMonthPicker() {
        // Splitting the label on "-" yields the year and month parts. Integer.parseInt accepts the
        // padded month, so "03" becomes 3, and the day is fixed at 1.
        String[] dates = tvMonth.getText().toString().split("-");
        DateUtils.showDatePicker(this, true, "", Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), 1, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Undoes the disable done in onClick; onCancel does the same, so the label is
                // clickable again whichever way the picker closes.
                tvMonth.setEnabled(true);
                // Uses the same zero padding as initMonth, so picked values and the initial value
                // share one format.
                if (month < 10) {
                    selectedMonth = year + "-0" + month;
                    tvMonth.setText(selectedMonth);
                } else {
                    selectedMonth = year + "-" + month;
                    tvMonth.setText(selectedMonth);
                }
                //请求新闻统计数据
                loadStatistics();
            }

            @Override
            public void onCancel() {
                // Cancelling keeps the current month and does not reload.
                tvMonth.setEnabled(true);
            }
        }).hideMonthPicker();
    }

    /**
     * Inflates a three-column institution grid into a full-width popup. Picking an item stores its
     * id, shows its name on tvArea, reloads the statistics and closes the popup.
     */
    private void initAreaPopup() {
        //创建popupWindow
        View view = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView rv_popup_institution = view.findViewById(R.id.rv_popup_institution);
        rv_popup_institution.setLayoutManager(new GridLayoutManager(NewsStatisticsActivity.this, 3));
        institutionAdapter = new CheckInstitutionNewAdapter();
        rv_popup_institution.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                InstitutionBean.RowsBean item = institutionAdapter.getItem(i);
                String institutionName = item.getName();
                // Concatenating with "" turns the id into the string that loadStatistics sends.
                institutionId = "" + item.getInstitutionId();
                tvArea.setText(institutionName);
                //请求新闻统计数据
                loadStatistics();
                // Dismissing fires the dismiss listener set below, which restores the window alpha
                // and re-enables tvArea.
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, close
        // it, and that close also goes through the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full opacity that showAreaPopup lowered to 0.7.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                tvArea.setEnabled(true);
            }
        });
    }


    private void showAreaPopup() {
        if (null != popupWindow) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the activity window while the popup is up; the dismiss listener sets it back to
            // 1.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            popupWindow.update();
            // The popup is placed at the bottom of the window; tvArea only provides the window to
            // show it in. The institution list is fetched again on every opening.
            popupWindow.showAtLocation(tvArea, Gravity.BOTTOM, 0, 0);
            //请求区域数据
            loadInstitutions();
        }
    }

    /**
     * 加载行政区划
     */
    private void loadInstitutions() {
        // Queries by the user's own institution id rather than the current selection, so the same
        // choices are offered after one has been picked.
        final ProgressDialog progressDialog = new ProgressDialog(NewsStatisticsActivity.this);
        progressDialog.show();
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "pointsStatisticsAction!queryInstitutionById" + ".action")
                .addParams("institutionId", AppUtils.getInstitutionId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        handleResponse(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(NewsStatisticsActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewsStatisticsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                        // tvArea is re-enabled on failure too, so the user can retry even though
                        // the popup may still be showing.
                        tvArea.setEnabled(true);
                    }

                    public void handleResponse(String response, int id) {
                        progressDialog.dismiss();
                        tvArea.setEnabled(true);
                        Gson gson = new Gson();
                        InstitutionBean institutionBean = gson.fromJson(response, InstitutionBean.class);
                        if ("success".equals(institutionBean.getResult())) {
                            List<InstitutionBean.RowsBean> rows = institutionBean.getRows();
                            // The grid is replaced only when rows come back; a null or empty
                            // answer keeps the previous rows.
                            if (rows != null && rows.size() > 0) {
                                institutionAdapter.getData().clear();
                                institutionAdapter.addData(rows);
                            }
                        } else {
                            AppUtils.handleRequestError(NewsStatisticsActivity.this, institutionBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The month and area labels are disabled before their pickers open,
        // and the pickers' callbacks enable them again.
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_toolbar_right:
                // The right toolbar icon opens NewsAuditActivity.
                startActivity(new Intent(this, NewsAuditActivity.class));//新闻稿审核
                break;
            case R.id.tv_month:
                tvMonth.setEnabled(false);
                showMonthPicker();
                break;
            case R.id.tv_area:
                tvArea.setEnabled(false);
                showAreaPopup();
                break;
        }
    }


}
