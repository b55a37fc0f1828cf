/*
 * Shows a paged list of notices of one notice type, with pull-to-refresh, load-more, a tappable
 * empty view that retries, and a row tap that opens the detail screen by the notice's id. The
 * notices list is shared state: the adapter is built on it, reloadList clears it, and each
 * successful response appends to it, with notifyDataSetChanged after every change. Load-more
 * advances page before calling loadNotices, and both callbacks step it back when a request fails.
 * An empty later page ends load-more directly rather than by comparing against a total.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import project.jw.android.riverforpublic.activity.NewsDetailActivity;
import project.jw.android.riverforpublic.adapter.masterAdapter.NoticeAdapter;
import project.jw.android.riverforpublic.bean.NoticeBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class NoticeActivity extends AppCompatActivity implements View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NoticeAdapter adapter;
    private TextView emptyView;

    /**
     * Rows are added to and cleared from this list, with the adapter notified afterwards, and item
     * clicks read the tapped row from it by position.
     */
    private List<NoticeBean.RowsBean> notices=new ArrayList<>();

    /**
     * 1-based page number sent as the page parameter; reset by reloadList and incremented by the
     * load-more listener.
     */
    private int page=1;
    private int pageSize=15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("通知公告");

        View back = findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = (TextView) findViewById(R.id.fragment_notice_emptyView);
        emptyView.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fragment_notice_ptrFrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.fragment_notice_listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new NoticeAdapter(notices);
        recyclerView.setAdapter(adapter);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(), R.color.red));

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before the request; both callbacks undo this on failure, so a
                // retry asks for the same page.
                page++;
                loadNotices();
            }
        },recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the notice's id is passed on, together with a type extra that tells the
                // detail screen which kind of item the id belongs to.
                int id=notices.get(position).getNoticeManageId();
                Intent intent=new Intent(NoticeActivity.this, NewsDetailActivity.class);
                intent.putExtra("type","notice");
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });

        // Turns the spinner on and starts the first load.
        refreshLayout.setRefreshing(true);
        reloadList();
    }

    private void reloadList(){
        // Hides the empty view before reloading; it becomes visible again only if page 1 comes
        // back empty.
        emptyView.setVisibility(View.GONE);
        adapter.setEnableLoadMore(true);
        page=1;
        notices.clear();
        adapter.notifyDataSetChanged();
        loadNotices();
    }

    private void loadNotices(){
        // Page 1 loads, including the retry from the empty view, show the pull-to-refresh spinner,
        // while later pages rely on the adapter's load-more footer.
        if(page==1){
            refreshLayout.setRefreshing(true);
        }
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl+"noticeManageAction!eachJsonQueryList.action")
                .addParams("noticeManage.noticeType","1")
                .addParams("page",page+"")
                .addParams("rows",pageSize+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        NoticeBean noticeBean=new Gson().fromJson(response,NoticeBean.class);
                        if(noticeBean.getResult().equals("success")){
                            // On success the footer is reset first, and then the rows are appended
                            // or the empty case is handled.
                            adapter.loadMoreComplete();
                            List<NoticeBean.RowsBean> noticeBeanList=noticeBean.getRows();
                            if(noticeBeanList!=null&&noticeBeanList.size()>0){
                                notices.addAll(noticeBeanList);
                                adapter.notifyDataSetChanged();
                            }else{
                                // An empty first page shows the tappable empty view; an empty
                                // later page ends load-more, e.g. 15 notices in all give a full
                                // page 1 and an empty page 2, and that empty page 2 ends the list.
                                if(page==1){
                                    emptyView.setVisibility(View.VISIBLE);
                                }else{
                                    adapter.loadMoreEnd();
                                }
                            }
                        }else{
                            // On a failed result a later page is stepped back so the next
                            // load-more retries it, and the server's message is passed to
                            // AppUtils.handleRequestError.
                            if(page>1){
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(NoticeActivity.this,noticeBean.getMessage());
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(NoticeActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(NoticeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        // The spinner stops on a network error just as it does after a parsed
                        // response.
                        refreshLayout.setRefreshing(false);
                        // A later page is stepped back, so the next request asks for it again.
                        if(page>1){
                            page--;
                        }
                        adapter.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the empty view is handled; page is still 1 when it is tapped, because it is shown
        // only after page 1 came back empty, so the retry fetches page 1 again.
        switch (v.getId()){
            case R.id.fragment_notice_emptyView:
                emptyView.setVisibility(View.GONE);
                loadNotices();
                break;
        }
    }
}
