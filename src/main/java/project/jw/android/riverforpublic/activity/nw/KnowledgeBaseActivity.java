/*
 * Shows a paged, searchable list of news entries fetched from the server, with pull-to-refresh,
 * load-more and tap-to-open detail. The search button, the swipe refresh, the load-more footer and
 * the empty view all funnel into loadData, which posts the current pageNumber and keyword. The
 * refresh and search paths first clear the adapter and reset to page 1. Each request captures a
 * generation number, and its callback updates the list, the paging footer and the spinner only if
 * no newer request has started since. Tapping a row passes that row's bean to the detail screen.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWNoticeAdapter;
import project.jw.android.riverforpublic.bean.NWNoticeBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class KnowledgeBaseActivity extends AppCompatActivity
{
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NWNoticeAdapter adapter;
    /**
     * Page numbers start at 1. Refresh and search reset this to 1, and load-more sets it to the
     * page after the last loaded one. The value 1 also decides whether the toasts in onResponse appear.
     */
    private int pageNumber = 1;
    /** Last page whose rows were added to the list. */
    private int loadedPage;
    /** Incremented per request, so callbacks of superseded requests are ignored. */
    private int requestGeneration;
    private EditText titleEdit;
    private TextView submitView;
    private String keyword = "";
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwknowledge);

        ImageView backView = findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        TextView titleView = findViewById(R.id.tv_toolbar_title);
        titleView.setText("知识库");

        // initViews ends by calling loadData, so the first page is requested as soon as the screen
        // is created.
        initViews();
    }

    private void initViews()
    {
        emptyLayout = findViewById(R.id.ll_fragment_nw_notice_empty);
        emptyLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retries with the current pageNumber and keyword; the spinner is turned on here
                // so that the onResponse or onError path has one to turn off.
                swipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
        titleEdit = findViewById(R.id.et_title);
        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The trimmed text becomes the title filter sent with every later request,
                // including load-more and refresh, until the button is pressed again; an empty box
                // sends an empty title.
                keyword = titleEdit.getText().toString().trim();
                // Clearing the list and resetting to page 1 before loading makes the results
                // replace the previous list rather than extend it.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNumber = 1;
                loadData();
            }
        });
        recyclerView = findViewById(R.id.recycler_newsInfo);

        swipeRefreshLayout = findViewById(R.id.ptrFrame_fragment_newsInfo);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        MyDecoration decoration = new MyDecoration(this, 1);
        recyclerView.addItemDecoration(decoration);

        adapter = new NWNoticeAdapter();
        recyclerView.setAdapter(adapter);

        //下拉刷新
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff0000"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                adapter.getData().clear();
                pageNumber = 1;
                loadData();
                // loadData only queues the request, so this redraw runs first and shows the
                // cleared list while the response is pending.
                adapter.notifyDataSetChanged();
            }
        });

        //是否显示更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // The page is derived from loadedPage rather than incremented, so a failed
                // load-more asks for the same page again: with pages 1 and 2 loaded, a failure on
                // page 3 leaves loadedPage at 2, and the retry again requests 3.
                pageNumber = loadedPage + 1;
                loadData();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Reads from the activity's adapter field; putExtra accepts the row only because
                // RowsBean is Serializable or Parcelable.
                NWNoticeBean.RowsBean bean = KnowledgeBaseActivity.this.adapter.getData().get(position);
                Intent intent = new Intent(KnowledgeBaseActivity.this, NWNewsDetailActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });

        loadData();
    }

    private void loadData()
    {
        if (emptyLayout != null)
        {
            // The empty view is hidden at the start of every request and shown again only by
            // onError.
            emptyLayout.setVisibility(View.GONE);
        }
        String url = ApiUrls.serverUrl183Alt + "newsInfoAction_eachJsonQueryList.action";
        // Every assignment to pageNumber is followed by a call here, so a callback that passes the
        // generation check reads the same pageNumber its request sent.
        final int generation = ++requestGeneration;
        // The form parameters are the page number, a fixed page size of 15 rows, a fixed type
        // filter, and the keyword as the title filter.
        OkHttpUtils.post()
            .url(url)
            .addParams("page", "" + pageNumber)
            .addParams("rows", "15")
            .addParams("newsInfo.distinguishType", "新闻")
            .addParams("newsInfo.title", keyword)
            .build()
            .execute(new StringCallback()
            {
                @Override
                public void onError(Call call, Exception e, int id)
                {
                    if (generation != requestGeneration)
                    {
                        return;
                    }
                    if (e instanceof SocketTimeoutException)
                    {
                        Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    // The empty view is shown on any failure, even when earlier pages are still in
                    // the list, and tapping it retries.
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.loadMoreFail();
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(String response, int id)
                {
                    if (generation != requestGeneration)
                    {
                        return;
                    }
                    Gson gson = new Gson();
                    NWNoticeBean noticeBean = gson.fromJson(response, NWNoticeBean.class);

                    if ("success".equals(noticeBean.getResult()))
                    {
                        List<NWNoticeBean.RowsBean> items = noticeBean.getRows();
                        if (items != null && items.size() > 0)
                        {
                            adapter.addData(items);
                            adapter.notifyDataSetChanged();
                            // loadedPage is recorded only after rows arrive, so an empty or failed
                            // page never advances the next load-more.
                            loadedPage = pageNumber;
                            // Paging ends once the list holds as many rows as the server's total:
                            // with a total of 40, pages of 15, 15 and 10 give 30 rows after page 2
                            // (load-more stays open) and 40 after page 3 (paging ends).
                            if (adapter.getData().size() >= noticeBean.getTotal())
                            {
                                adapter.loadMoreEnd();
                            }
                            else
                            {
                                adapter.loadMoreComplete();
                            }

                            // The row-count toast appears only for page 1, which means after the
                            // initial load, a refresh or a new search.
                            if(pageNumber == 1)
                            {
                                Toast.makeText(KnowledgeBaseActivity.this, "已有"+noticeBean.getTotal()+"条",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            // A success with no rows ends load-more; on page 1 it means the filter
                            // matched nothing.
                            adapter.loadMoreEnd();
                            if(pageNumber == 1)
                            {
                                Toast.makeText(KnowledgeBaseActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else
                    {
                        // A non-success result leaves the list unchanged and lets the footer offer
                        // a retry of the same page.
                        AppUtils.handleRequestError(KnowledgeBaseActivity.this, noticeBean.getMessage());
                        adapter.loadMoreFail();
                    }
                    // Runs on every successful response of the latest request, whatever the result field says.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
    }
}
