/*
 * Shows a paged list of SMS send records from the server, with pull-to-refresh, load-more paging
 * and a centred popup that shows the full text of a tapped record. loadRecords posts the current
 * page number with a fixed page size of 15 and appends the returned rows to the adapter. Refresh
 * resets the page to 1 and clears the adapter before reloading, while load-more advances the page
 * first. On failure the page counter is stepped back so the next load-more asks for the same page
 * again. A tapped record's text is stored in content before the popup is built, because
 * showContentPopup reads that field.
 */
package project.jw.android.riverforpublic.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.LedgerMessageRecordAdapter;
import project.jw.android.riverforpublic.bean.LedgerMessageRecordBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 台账通短信发送记录
 */

public class LedgerMessageRecordActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LedgerMessageRecordAdapter adapter;
    private List<LedgerMessageRecordBean.RowsBean> records = new ArrayList<>();
    /**
     * One-based page index sent to the server; raised before a load-more request, lowered again on
     * failure, and never lowered below 1.
     */
    private int page = 1;
    /**
     * Text of the most recently tapped record; the item click handler sets it before
     * showContentPopup reads it.
     */
    private String content;
    private PopupWindow popupWindow;
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_message_record);

        initViews();
        loadRecords();
    }

    /**
     * Builds a new focusable popup around the given inflated view on every call, sized to 75% of
     * the screen width (a 1080 px wide screen gives 810 px), and closable by touching outside it.
     * It does not show the popup; togglePopup does. The dismiss listener puts the window alpha
     * back to 1.0, undoing the 0.7 dim set by togglePopup.
     */
    private void showContentPopup(View anchor) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        popupWindow = new PopupWindow(anchor, (int) (screenWidth * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        contentText = ((TextView) anchor.findViewById(R.id.tv_content));
        // With empty content the text view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("短信记录");

        refreshLayout = findViewById(R.id.srl_message_record);
        recyclerView = findViewById(R.id.rv_message_record);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new LedgerMessageRecordAdapter();
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);// 设置item动画
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads through the activity's adapter field; position indexes the adapter's
                // current data list.
                LedgerMessageRecordBean.RowsBean bean = LedgerMessageRecordActivity.this.adapter.getData().get(position);
                content = bean.getContent();
                View popupView = LayoutInflater.from(LedgerMessageRecordActivity.this).inflate(R.layout.popup_toast, null);
                showContentPopup(popupView);
                // popupWindow was just recreated above and is not yet showing, so togglePopup
                // takes its show branch here.
                togglePopup();
            }
        });

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 and emptying the adapter makes the reload replace the list
                // instead of appending to it.
                page = 1;
                recyclerView.removeAllViews();
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadRecords();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; onError and the non-success branch of
                // onResponse undo this step.
                page++;
                loadRecords();
            }
        }, recyclerView);
    }

    /**
     * Needs showContentPopup to have run first, since popupWindow is null until then. If the popup
     * is hidden, it is shown centred over the list and the window is dimmed to 70% alpha;
     * otherwise it is dismissed, which runs the alpha reset in the dismiss listener.
     */
    private void togglePopup() {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Requests the page held in page, 15 rows per page, sending the stored session cookie; both
     * callbacks stop the refresh spinner and report the load-more state to the adapter.
     */
    private void loadRecords() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "smsLogsAction!eachJsonQueryList.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("page", page + "")
                .addParams("rows", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(LedgerMessageRecordActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LedgerMessageRecordActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        refreshLayout.setRefreshing(false);
                        // Stepping back keeps the counter on the last page that loaded, so a retry
                        // asks for the failed page again; page 1 is left as it is.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The whole body is parsed with Gson, and only a result of "success" is
                        // treated as data.
                        LedgerMessageRecordBean queryLedgerience = gson.fromJson(response, LedgerMessageRecordBean.class);
                        if ("success".equals(queryLedgerience.getResult())) {
                            List<LedgerMessageRecordBean.RowsBean> rows = queryLedgerience.getRows();
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else {
                                // An empty first page means there are no records at all; an empty
                                // later page is silent.
                                if (page == 1) {
                                    Toast.makeText(LedgerMessageRecordActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Paging stops once the rows held reach the server's total: with a
                            // total of 32, pages of 15 bring the count to 15, 30, then 32, and at
                            // 32 loadMoreEnd blocks further requests.
                            int size = adapter.getData().size();
                            if (size >= queryLedgerience.getTotal()) {
                                adapter.loadMoreEnd();
                            }
                            refreshLayout.setRefreshing(false);
                        } else {
                            // A non-success result is passed to the shared error handler together
                            // with the server's message, and is then treated like a network
                            // failure.
                            AppUtils.handleRequestError(LedgerMessageRecordActivity.this, queryLedgerience.getMessage());
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            refreshLayout.setRefreshing(false);
                        }

                    }
                });
    }
}
