/*
 * Lists server tasks of issue type "3" and task status "4" for the employee stored in the local
 * database, with pull-to-refresh, load-more paging and a detail screen for each row. onCreateView
 * wires the views and starts the first load. A swipe or a tap on the empty view goes through
 * refreshData, which resets page to 1, while the adapter's load-more callback raises page first.
 * loadData posts the current page with 15 rows, and its callback either replaces the shared
 * suggestions list (page 1) or appends to it, then sets the load-more footer, the empty view and
 * the spinner. A reply is dropped if page has changed since its request was sent.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.SuggestionDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class AllSuggestionFragment2 extends Fragment implements View.OnClickListener,AllComplainAdapter.OnComplainClickListener {

    private RecyclerView recyclerView;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private AllComplainAdapter adapter;
    /**
     * The adapter is built on this very list, so handleResponse changes what is shown by clearing
     * and filling it in place and then calling notifyDataSetChanged.
     */
    private List<ComplainBean.RowsBean> suggestions=new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1. Load-more raises it, refreshData resets
     * it to 1, and onError steps it back after a failed later page.
     */
    private int page=1;

    private String employeeIdParam="task.outWorker.employeeId";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_all_suggestion,container,false);
        initViews(view);
        // The first load is not started by a swipe, so the spinner is turned on by hand;
        // handleResponse or onError turns it off.
        refreshLayout.setRefreshing(true);
        loadData();
        return view;
    }

    /**
     * Left empty, so this fragment writes nothing of its own into the saved-state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private void initViews(View view) {
        recyclerView= (RecyclerView) view.findViewById(R.id.recycler_fragment_allComplain);
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        RecyclerView.ItemDecoration decoration=new MyDecoration(getContext(),OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        adapter=new AllComplainAdapter(suggestions);
        adapter.setOnComplainClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.ptr_frameLayout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(),R.color.red));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Passing recyclerView ties the adapter's load-more footer to this list. page is raised
        // before loadData so that the request asks for the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        },recyclerView);

        emptyView=view.findViewById(R.id.ll_fragment_allComplain_empty);
        emptyView.setOnClickListener(this);
    }

    /**
     * Load-more is re-enabled because loadMoreEnd may have switched it off on an earlier pass.
     * With page at 1, the next good reply replaces the list rather than appending to it.
     */
    private void refreshData(){
        adapter.setEnableLoadMore(true);
        page=1;
        loadData();
    }

    private void loadData() {
        // Hidden while a request runs; the callbacks show it again on failure or an empty result.
        emptyView.setVisibility(View.GONE);

        //登录用户的id
        UserBean user= DataSupport.findFirst(UserBean.class);
        // With no stored user a fresh UserBean is used, so the request still goes out, carrying
        // that bean's employee id as text.
        if(user==null){
            user=new UserBean();
        }
        String id=user.getEmployeeId()+"";

        String url=ApiUrls.zhihuiServerAltUrl+"commonAction!commonJsonQueryTaskList0725.action";

        AppUtils.syncCookieToWebView(url, getContext());
        // Snapshot of the page this request is for, read later by handleResponse. For example, if
        // a refresh resets page from 3 to 1 while page 3 is in flight, the late page-3 reply is
        // ignored.
        final int requestPage=page;
        OkHttpUtils.post().url(url)
                .addParams("task.issueType","3")
                .addParams(employeeIdParam,id)
                .addParams("task.taskStatus","4")
                .addParams("page",page+"")
                .addParams("rows","15")
                .addHeader("cookie", AppUtils.getCookieHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        // Undoes the load-more increment. A failed request for page 3 leaves page
                        // at 2, so the next load-more asks for page 3 again; page 1 is never
                        // lowered.
                        if(page>1){
                            page--;
                        }
                        // Releases the footer's loading state so that another load-more can fire.
                        adapter.loadMoreComplete();
                    }
                    public void handleResponse(String response, int id) {
                        if(requestPage!=page){
                            return;
                        }
                        Gson gson=new Gson();
                        ComplainBean complainBean;
                        try{
                            // Malformed JSON is caught and treated as a null bean, which skips the
                            // success branch and shows the empty view below.
                            complainBean=gson.fromJson(response,ComplainBean.class);
                        }catch(JsonSyntaxException e){
                            complainBean=null;
                        }

                        if(complainBean!=null && complainBean.getResult().equals("success")){
                            List<ComplainBean.RowsBean> rows = complainBean.getRows();
                            if(rows!=null && rows.size()!=0){
                                // A first page clears the list before its rows are added.
                                if(page==1){
                                    suggestions.clear();
                                }
                                suggestions.addAll(rows);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                adapter.loadMoreComplete();
                            }else { //没有数据
                                // An empty reply on page 1 clears the earlier rows, so a refresh
                                // does not leave stale ones on screen.
                                if(page==1){
                                    suggestions.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.loadMoreComplete();
                                // Compares the rows held with the server's total. For example, 30
                                // rows held and a total of 30 after an empty page 3 ends paging;
                                // fewer rows than the total shows the empty view instead.
                                if(adapter.getData().size()>=complainBean.getTotal()){
                                    adapter.loadMoreEnd();
                                }else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Checked after the success branch, so a parse failure or a reported total
                        // of 0 ends with the empty view shown.
                        if(complainBean==null || complainBean.getTotal()==0){
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // The spinner is stopped on every path that gets past the stale-page
                        // check.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the empty view is registered as a click source; tapping it retries from page 1 with
        // the spinner shown.
        switch (v.getId()){
            case R.id.ll_fragment_allComplain_empty:
                refreshLayout.setRefreshing(true);
                refreshData();
                break;
        }
    }


    @Override
    public void onComplainClick(ComplainBean.RowsBean suggestion) {
        // The tapped row travels as the "complain" extra. No result is awaited, so this list is
        // not reloaded on return.
        Intent in=new Intent(getActivity(), SuggestionDetailActivity.class);
        in.putExtra("complain",suggestion);
        startActivity(in);
    }
}
