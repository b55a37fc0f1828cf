/*
 * Lists server tasks of issue type "1" and move type "accept" for the locally stored employee,
 * fetched by GET, with pull-to-refresh, load-more paging and a detail screen for each row.
 * onCreateView wires the views and loads page 1 without turning on the spinner. A swipe, a tap on
 * the empty view and an OK result from the handled-detail screen all reload from page 1 through
 * refreshData. The response callback replaces the shared complains list on page 1 and appends to
 * it on later pages, then sets the footer, the empty view and the spinner. Rows whose task status
 * is "已处理" open one detail screen for a result; all others open a different screen without one.
 */
package project.jw.android.riverforpublic.fragment;

import android.app.Activity;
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
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.MyHandlingComplainDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class MyComplainFragment2 extends Fragment implements View.OnClickListener,AllComplainAdapter.OnComplainClickListener {

    /**
     * Request code used when the handled-detail screen is opened; onActivityResult does not check
     * it.
     */
    private static final int REQUEST_CODE_DETAIL=100;

    private RecyclerView recyclerView;
    private AllComplainAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page number sent with each request, starting at 1. Load-more raises it, refreshData resets
     * it, and onError lowers it after a failed later page.
     */
    private int page=1;

    private String employeeIdParam="task.outWorker.employeeId";

    /**
     * Shared with the adapter, which is built on this list in initViews, so it is filled in place
     * and never replaced.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<>();
    private View emptyView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my_complain,container,false);
        initViews(view);
        // Unlike a swipe, this first load shows no spinner; the callbacks still call
        // setRefreshing(false).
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

        recyclerView= (RecyclerView) view.findViewById(R.id.recycler_complain);
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        RecyclerView.ItemDecoration itemDecoration=new MyDecoration(getContext(),OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        adapter=new AllComplainAdapter(complains);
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

        // page is raised before loading so that the request asks for the next page; onError steps
        // it back if that request fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        },recyclerView);


        emptyView=view.findViewById(R.id.ll_activity_myComplain_empty);
        emptyView.setOnClickListener(this);
    }

    /**
     * Re-enables load-more, which loadMoreEnd may have switched off, and resets page so that the
     * next good reply replaces the list.
     */
    private void refreshData(){
        adapter.setEnableLoadMore(true);
        page=1;
        loadData();
    }

    private void loadData() {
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

        // Sent as a GET with the cookie header from AppUtils, 15 rows per page. page is read here
        // for the query, but handleResponse reads the field again when the reply arrives.
        OkHttpUtils.get().url(url)
                .addParams("task.issueType","1")
                .addParams(employeeIdParam,id)
                .addParams("task.moveType","accept")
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
                        e.printStackTrace();
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        // A failed page 3 leaves page at 2, so the next load-more asks for page 3
                        // again; page 1 is never lowered.
                        if(page>1){
                            page--;
                        }
                        adapter.loadMoreComplete();
                    }
                    public void handleResponse(String response, int id) {
                        Gson gson=new Gson();
                        ComplainBean complainBean;
                        try{
                            // Malformed JSON is caught and becomes a null bean, which skips the
                            // success branch and shows the empty view below.
                            complainBean=gson.fromJson(response,ComplainBean.class);
                        }catch(JsonSyntaxException e){
                            complainBean=null;
                        }
                        // Calling equals on the literal is null-safe, so a missing result field
                        // counts as failure instead of throwing.
                        if(complainBean!=null && "success".equals(complainBean.getResult())){
                            List<ComplainBean.RowsBean> rows = complainBean.getRows();
                            if(rows!=null && rows.size()!=0){
                                // A first page clears the list before its rows are added.
                                if(page==1){
                                    complains.clear();
                                }
                                complains.addAll(rows);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                adapter.loadMoreComplete();
                            }else { //没有数据
                                // An empty first page clears the old rows, so a refresh does not
                                // leave stale ones on screen.
                                if(page==1){
                                    complains.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.loadMoreComplete();
                                // For example, 15 rows held and a total of 15 after an empty page
                                // 2 ends paging with loadMoreEnd; fewer rows than the total shows
                                // the empty view instead.
                                if(adapter.getData().size()>=complainBean.getTotal()){
                                    adapter.loadMoreEnd();
                                }else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Runs after the branch above, so a parse failure or a total of 0 leaves
                        // the empty view visible either way.
                        if(complainBean==null || complainBean.getTotal()==0){
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onComplainClick(ComplainBean.RowsBean complain) {
        // Only an exact match on this status text opens the handled screen for a result, so only
        // that screen's OK result can trigger a reload.
        if("已处理".equals(complain.getTaskStatus())){
            Intent in=new Intent(getActivity(), MyHandledComplainDetailActivity.class);
            in.putExtra("complain",complain);
            startActivityForResult(in,REQUEST_CODE_DETAIL);
        }else {
            Intent in=new Intent(getActivity(), MyHandlingComplainDetailActivity.class);
            in.putExtra("complain",complain);
            startActivity(in);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result reloads from page 1 with the spinner on, whatever the request code; other
        // results leave the list as it is.
        if(resultCode== Activity.RESULT_OK){
            refreshLayout.setRefreshing(true);
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the empty view uses this listener; a tap retries from page 1.
        switch (v.getId()){
            case R.id.ll_activity_myComplain_empty:
                refreshLayout.setRefreshing(true);
                refreshData();
                break;
        }
    }
}
