/*
 * Lists server tasks of issue type "1" and task status "2" for the locally stored employee,
 * fetched by GET with 15 rows per page, with pull-to-refresh, load-more paging and a detail screen
 * for each row. onCreateView wires the views and loads page 1. A swipe, a tap on the empty view
 * and an OK result from the detail screen all go through refreshData, which resets page to 1.
 * Load-more raises page before loading. The response callback replaces the shared complains list
 * on page 1 or appends to it on later pages, then sets the load-more footer, the empty view and
 * the spinner. Every tapped row opens the same detail screen for a result.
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
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandlingComplainDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class MyHandlingComplainFragment extends Fragment implements View.OnClickListener,AllComplainAdapter.OnComplainClickListener {

    /**
     * Request code for the detail screen; onActivityResult reloads on RESULT_OK without checking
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
     * The adapter is built on this list, so replies clear and fill it in place and then notify the
     * adapter.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<>();
    private View emptyView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my_complain,container,false);
        initViews(view);
        // The first load runs without the spinner turned on; both callbacks still call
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
        //设置刷新圆圈显示的颜色（最多四种颜色）
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(),R.color.red));
       // A swipe reloads from page 1 through refreshData.
       refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Raising page first makes the request ask for the next page. If it fails, onError lowers
        // page again so that a retry repeats it.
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
     * Load-more is re-enabled because loadMoreEnd may have switched it off. With page back at 1,
     * the next good reply replaces the list instead of appending to it.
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

        // page is read here for the query, but handleResponse reads the field again when the reply
        // arrives, so its page checks see the value at that moment.
        OkHttpUtils.get().url(url)
                .addParams("task.issueType","1")
                .addParams(employeeIdParam,id)
                .addParams("task.taskStatus","2")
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
                        try {
                            // Catching JsonParseException covers Gson's parse failures; the null
                            // bean then skips the success branch and leads to the empty view
                            // below.
                            complainBean=gson.fromJson(response,ComplainBean.class);
                        } catch (JsonParseException e) {
                            complainBean=null;
                        }
                        // Calling equals on the literal is null-safe, so a missing result field
                        // counts as failure instead of throwing.
                        if(complainBean!=null && "success".equals(complainBean.getResult())){
                            List<ComplainBean.RowsBean> rows = complainBean.getRows();
                            if(rows!=null && rows.size()!=0){
                                // Page 1 replaces the earlier rows; later pages append.
                                if(page==1){
                                    complains.clear();
                                }
                                complains.addAll(rows);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                adapter.loadMoreComplete();
                            }else {
                                // An empty first page clears the old rows, so a refresh does not
                                // leave stale ones on screen.
                                if(page==1){
                                    complains.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.loadMoreComplete();
                                // For example, 30 rows held and a total of 30 after an empty page
                                // 3 ends paging; fewer rows than the total shows the empty view
                                // instead.
                                if(adapter.getData().size()>=complainBean.getTotal()){
                                    adapter.loadMoreEnd();
                                }else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Runs after the branch above, so a parse failure or a total of 0 always
                        // leaves the empty view shown.
                        if(complainBean==null || complainBean.getTotal()==0){
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onComplainClick(ComplainBean.RowsBean complain) {
        // Every row opens this screen for a result, so an OK result back reloads the list from
        // page 1.
        Intent in=new Intent(getActivity(), MyHandlingComplainDetailActivity.class);
        in.putExtra("complain",complain);
        startActivityForResult(in,REQUEST_CODE_DETAIL);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode== Activity.RESULT_OK){
            refreshLayout.setRefreshing(true);
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_activity_myComplain_empty:
                refreshLayout.setRefreshing(true);
                refreshData();
                break;
        }
    }
}
