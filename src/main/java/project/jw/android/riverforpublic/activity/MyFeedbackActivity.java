/*
 * Lists the feedback entries of the employee stored locally through LitePal, 15 per page, with
 * pull-to-refresh, load-more, a detail screen per row and a button that opens the feedback form.
 * onResume and pull-to-refresh both reset to page 1 and raise requestGeneration before calling
 * loadFeedbacks, while load-more only advances pageNum. Each request captures the generation
 * current when it was sent, and its callbacks return early if a reset has happened since. That way
 * a slow response from an earlier load cannot be appended after the list was cleared. Because
 * onResume runs after onCreate and again whenever the activity returns to the front, the list is
 * reloaded each time.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FeedbackAdapter;
import project.jw.android.riverforpublic.bean.FeedbackBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class MyFeedbackActivity extends AppCompatActivity {
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FeedbackAdapter adapter;
    private View emptyView;
    private int pageNum = 1;
    /**
     * Counts list resets. Load-more requests carry the generation of the reset they extend, so
     * their results are still accepted.
     */
    private int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feedback);

        initViews();

    }

    private void loadFeedbacks() {
        // Takes the first stored UserBean. With none stored, an empty new UserBean supplies the
        // employeeId, which is sent as text in both cases.
        UserBean user = DataSupport.findFirst(UserBean.class);
        if (user == null) {
            user = new UserBean();
        }
        String employeeId = "" + user.getEmployeeId();
        // Captured when the request is sent and compared in both callbacks.
        final int generation = requestGeneration;
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "feedbackAction!eachJsonQueryList.action").addParams("feedback.applicant.employeeId", employeeId).
                addParams("page", "" + pageNum).addParams("rows", "15").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // A response from before the latest reset is dropped without touching the list or
                // the spinner; the newer request stops the spinner itself.
                if (generation != requestGeneration) {
                    return;
                }
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Logged even when stale, but a stale error neither shows a toast nor lowers
                // pageNum, which belongs to the newer load.
                if (generation != requestGeneration) {
                    return;
                }
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                refreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                // Undoes the load-more increment: a failed page 2 returns pageNum to 1, so the
                // next scroll asks for page 2 again.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            public void handleResponse(String response, int id) {
                FeedbackBean bean = new Gson().fromJson(response, FeedbackBean.class);
                if ("success".equals(bean.getResult())) {
                    List<FeedbackBean.RowsBean> rows = bean.getRows();
                    if (rows != null && rows.size() > 0) {
                        adapter.addData(rows);
                        adapter.notifyDataSetChanged();
                        // Paging ends once the loaded count reaches the server total.
                        if (adapter.getData().size() >= bean.getTotal()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // The empty view is shown only when the first page has no rows.
                        if (pageNum == 1) {
                            adapter.isUseEmpty(true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    AppUtils.handleRequestError(MyFeedbackActivity.this, bean.getMessage());
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void initViews() {
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("暂无意见");

        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("我的意见");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptrFrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        adapter = new FeedbackAdapter();
        adapter.setEmptyView(emptyView);
        // Kept off until a first page returns empty, so it does not show during loading.
        adapter.isUseEmpty(false);
        refreshLayout.setColorSchemeColors(Color.BLUE);
        // Spinner for the load that onResume starts right after onCreate.
        refreshLayout.setRefreshing(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list directly.
                FeedbackBean.RowsBean rowsBean = (FeedbackBean.RowsBean) MyFeedbackActivity.this.adapter.getData().get(position);
                Intent intent = new Intent(MyFeedbackActivity.this, FeedbackDetailActivity.class);
                intent.putExtra("Feedback", rowsBean);
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                loadFeedbacks();
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as onResume: the generation bump makes callbacks still pending from
                // before ignore their results.
                refreshLayout.setRefreshing(true);
                requestGeneration++;
                pageNum = 1;
                adapter.isUseEmpty(false);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadFeedbacks();
            }
        });
        LinearLayout addFeedback = (LinearLayout) findViewById(R.id.ll_feedback_add);
        addFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result. A new entry shows up because onResume reloads when
                // this screen comes back to the front.
                Intent intent = new Intent(MyFeedbackActivity.this, FeedBackActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is also the first load, since the activity passes through onResume after onCreate
        // before it is shown.
        refreshLayout.setRefreshing(true);
        requestGeneration++;
        pageNum = 1;
        adapter.isUseEmpty(false);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadFeedbacks();
    }
}
