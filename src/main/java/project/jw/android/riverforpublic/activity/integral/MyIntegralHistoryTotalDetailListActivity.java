/*
 * Shows one person's paged score history, either the local green-coin history or the public one,
 * chosen by the "flag" intent extra. onCreate calls initViews, which reads the extras and wires up
 * the views, and then calls loadData to request page pageNo with a GET. Each response writes the
 * total into pointText and appends its rows to the adapter. Pull-to-refresh resets pageNo to 1 and
 * clears the rows, while the adapter's load-more callback increments pageNo. Both paths share
 * pageNo and the adapter's list, and a failed request steps pageNo back.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.IntegralHistoryAdapter;
import project.jw.android.riverforpublic.bean.IntegralHistoryBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 地方积分明细、公众积分明细（个人的历史积分明细）
 */
public class MyIntegralHistoryTotalDetailListActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Shows the total from the latest successful response, in red when it holds a minus sign and
     * in blue otherwise.
     */
    private TextView pointText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IntegralHistoryAdapter adapter;

    /**
     * One-based page index sent as "page". Load-more raises it before the request, refresh sets it
     * back to 1, and a failure on any page after the first lowers it again.
     */
    private int pageNo = 1;
    /**
     * Sent as "rows". A response that returns exactly this many rows is taken to mean that more
     * pages may follow.
     */
    private int pageSize = 15;
    /**
     * These defaults are replaced in initViews by getStringExtra, which yields null for any extra
     * the caller did not supply.
     */
    private String employeeId = "";
    private String flag = "";
    private String levelPath = "";
    private String institutionId = "";

    /**
     * initViews must run first, because loadData reads the extras, refreshLayout and adapter that
     * it sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral_history_total_detail_list);
        initViews();
        loadData();
    }

    private void initViews()
    {
        flag = getIntent().getStringExtra("flag");
        String area = getIntent().getStringExtra("area");
        employeeId = getIntent().getStringExtra("employeeId");
        levelPath = getIntent().getStringExtra("levelPath");
        institutionId = getIntent().getStringExtra("institutionId");

        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(this);

        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView nameText = (TextView) findViewById(R.id.tv_name);
        TextView namePublicText = (TextView) findViewById(R.id.tv_name_public);
        // "地方" selects the local titles and prefixes the area name when one was given. Any other
        // non-empty flag shows the public titles and hides tv_name_public.
        if("地方".equals(flag))
        {
            toolbarTitle.setText("绿币积分明细");
            nameText.setText(TextUtils.isEmpty(area) ? "绿币积分" : area+"绿币积分");
        }else
        {
            toolbarTitle.setText("公众积分明细");
            nameText.setText("公众积分");
            namePublicText.setVisibility(View.GONE);
        }
        pointText = (TextView) findViewById(R.id.tv_point);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptrFrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new IntegralHistoryAdapter();
        // Shown by the adapter whenever it holds no rows, for example after a refresh clears the
        // list or when the first page comes back empty.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshLayout.setRefreshing(true);
                // Clearing the rows before reloading page 1 makes the response replace the list.
                // Without the clear, onResponse's addData would append the rows after the old
                // ones.
                pageNo = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        // Fires when the list is scrolled to its end. For example, after page 1 returned 15 rows,
        // the next request asks for page=2.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                pageNo++;
                loadData();
            }
        }, recyclerView);

        // Starts the spinner for the first load that onCreate triggers next. Both callbacks in
        // loadData stop it.
        refreshLayout.setRefreshing(true);
    }

    private void loadData()
    {
        // flag is required; if the extra was missing or empty no request is sent, a toast is
        // shown and the spinner is stopped.
        if (TextUtils.isEmpty(flag))
        {
            Toast.makeText(this, "数据出错！", Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
        } else
        {
            // employeeId is sent for both kinds of history. The type parameter separates them.
            Map<String, String> parmas = new HashMap<>();
            parmas.put("page", "" + pageNo);
            parmas.put("rows", "" + pageSize);
            parmas.put("employeeId",employeeId);
            // Local history sends type=1, plus levelPath and institutionId only when levelPath is
            // non-empty. Public history sends type=0.
            if("地方".equals(flag))
            {
                parmas.put("type","1");
                if(!TextUtils.isEmpty(levelPath))
                {
                    parmas.put("levelPath",levelPath);
                    parmas.put("institutionId",institutionId);
                }
            }else
            {
                parmas.put("type","0");
            }

            String url = ApiUrls.defaultScoreUrl+ "phoneEmployeeScore/myScoreDetail";

            OkHttpUtils.get()
                    .url(url)
                    .params(parmas)
                    .build()
                    .execute(new StringCallback()
                    {
                        @Override
                        public void onError(Call call, Exception e, int id)
                        {
                            // A timeout gets its own message. Any other exception shows a generic
                            // network error and prints its stack trace.
                            if (e instanceof SocketTimeoutException)
                            {
                                Toast.makeText(MyIntegralHistoryTotalDetailListActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                            } else
                            {
                                Toast.makeText(MyIntegralHistoryTotalDetailListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                            refreshLayout.setRefreshing(false);
                            // A failed later page steps pageNo back, so marking the load as
                            // failed lets the user retry the same page.
                            if (pageNo > 1)
                            {
                                pageNo--;
                            }
                            // Switches the adapter's footer to the failed state so the user can
                            // trigger the page again.
                            adapter.loadMoreFail();
                        }

                        @Override
                        public void onResponse(String response, int id)
                        {
                            Log.i("IntegralHistory", "response = " + response);
                            // The body is parsed as IntegralHistoryBean, and only a result of
                            // "success" counts as success.
                            IntegralHistoryBean bean = new Gson().fromJson(response, IntegralHistoryBean.class);
                            if ("success".equals(bean.getResult()))
                            {
                                // When data is null, the list and the load-more state stay
                                // unchanged, but the spinner is still stopped below.
                                if (bean.getData() != null)
                                {
                                    pointText.setText(bean.getData().getCount());
                                    // A total such as "-20" is shown in red and one such as "35"
                                    // in blue.
                                    if(bean.getData().getCount().contains("-"))
                                    {
                                        pointText.setText(bean.getData().getCount());
                                        pointText.setTextColor(Color.parseColor("#EE2F2F"));
                                    }else
                                    {
                                        pointText.setText(bean.getData().getCount());
                                        pointText.setTextColor(Color.parseColor("#14ABF2"));
                                    }

                                    List<IntegralHistoryBean.DataBean.RowsBean> dataList = bean.getData().getRows();
                                    if (dataList != null && dataList.size() > 0)
                                    {
                                        adapter.addData(dataList);
                                        adapter.notifyDataSetChanged();

                                        // A full page, such as 15 rows out of 15, keeps load-more
                                        // enabled. A short page, such as 9 rows, ends it.
                                        if (dataList.size() == pageSize)
                                        {
                                            adapter.loadMoreComplete();
                                        } else
                                        {
                                            adapter.loadMoreEnd();
                                        }
                                    } else
                                    {
                                        // An empty page shows the "no data" toast only when it is
                                        // the first page. In every case it ends load-more.
                                        if (pageNo == 1)
                                        {
                                            Toast.makeText(MyIntegralHistoryTotalDetailListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                        }

                                        adapter.loadMoreEnd();
                                    }
                                }
                            } else
                            {
                                // A non-success result is rolled back the same way as a network
                                // error, and the server's message is passed to
                                // AppUtils.handleRequestError.
                                if (pageNo > 1)
                                {
                                    pageNo--;
                                }
                                adapter.loadMoreFail();
                                AppUtils.handleRequestError(MyIntegralHistoryTotalDetailListActivity.this, bean.getMsg());
                            }
                            // Runs after every parsed response, whatever its result, so the
                            // refresh spinner never stays on.
                            refreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the toolbar back image is registered with this listener, and it closes the screen.
        switch (v.getId())
        {
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }
}
