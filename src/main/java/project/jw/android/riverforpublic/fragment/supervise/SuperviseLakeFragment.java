/*
 * Lists lakes and reservoirs page by page, fifteen rows per request, from one of two server
 * actions chosen by whether AppUtils reports an institution grade. Loading waits until the
 * fragment is first visible, through either onCreateView or setUserVisibleHint. A
 * searchSuperviseLake event sets the keyword and reloads from page 1. Scrolling to the end
 * advances page and calls loadLakes, pull-to-refresh calls reload, and each callback compares its
 * captured sequence with requestSeq so that only the latest request updates the list. Tapping a
 * row opens the lake information screen with the lake's id, its name and its head names and ids.
 */
package project.jw.android.riverforpublic.fragment.supervise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.integral.SupervisionLakeInformationActivity;
import project.jw.android.riverforpublic.adapter.SuperviseLakeListAdapter;
import project.jw.android.riverforpublic.bean.SuperviseLakeListBean;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class SuperviseLakeFragment extends VisibilityStateFragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SuperviseLakeListAdapter adapter;
    /**
     * Search text from the last searchSuperviseLake event. It is sent as reachOrLakeName only when
     * non-empty and stays in place across pull-to-refresh.
     */
    private String keyword;
    /**
     * 1-based page to request; load-more increments it before calling loadLakes.
     */
    private int page = 1;
    /**
     * Row count that marks the last page. It has to equal the rows value sent in loadLakes, or
     * pages are misjudged: with 20 here and 15 sent, every full page would look like the last.
     */
    private int pageSize = 15;
    private final String TAG = "SuperviseLake";
    /**
     * This ensures only the first time each created view becomes visible triggers a load. Later
     * visibility changes do not refetch.
     */
    private boolean firstLoad = true;
    /**
     * Incremented on each reload and when the view is destroyed; responses of earlier requests are
     * ignored.
     */
    private int requestSeq;

    public static SuperviseLakeFragment newInstance() {
        return new SuperviseLakeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supervise_lake, container, false);
        // The subscription is made for each created view and dropped in onDestroyView, so search
        // events reach the fragment only while it has a view.
        EventBus.getDefault().register(this);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_supervise_lake);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_supervise_lake);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new SuperviseLakeListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read through the typed field, because the callback's parameter, also
                // named adapter, is the raw BaseQuickAdapter.
                SuperviseLakeListBean.RowsBean item = SuperviseLakeFragment.this.adapter.getItem(position);
                Intent intent = new Intent(getActivity(), SupervisionLakeInformationActivity.class);
                intent.putExtra("lakeId",item.getLakeId());
                intent.putExtra("lakeName",item.getLakeName());
                intent.putExtra("lakeHeadName",item.getLakeHeadNames());
                intent.putExtra("lakeHeadId",item.getLakeHeadIds());
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadLakes();
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // When the view is created while the fragment is already visible, loading starts here;
        // otherwise setUserVisibleHint starts it later. firstLoad keeps the two paths from both
        // loading.
        if (getUserVisibleHint() && firstLoad) {
            loadLakes();
            firstLoad = false;
        }

        return view;
    }

    private void reload(){
        page=1;
        requestSeq++;
        // Rows are cleared in place before the request because responses are appended with
        // addData. Raising requestSeq first keeps a pending older response from filling the
        // cleared list.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadLakes();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null when the hint arrives before onCreateView; that case is handled by the
        // check in onCreateView.
        if (isVisibleToUser && firstLoad && getView() != null) {
            loadLakes();
            firstLoad = false;
        }
    }

    private void loadLakes() {
        // The spinner is shown only for page 1; later pages use the adapter's load-more footer
        // instead.
        if(page==1){
            refreshLayout.setRefreshing(true);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("rows", ""+15);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("reachOrLakeName",keyword);
        }

        // A non-empty institution grade selects the eachJsonSubLevelLakeList action; otherwise the
        // eachJsonQuerySubLevelLakeList action is used. Both get the same parameters.
        String url = !TextUtils.isEmpty(AppUtils.getInstGrade())?
                ApiUrls.zhihuiServerAltUrl +"lakeAction!eachJsonSubLevelLakeList.action":ApiUrls.zhihuiServerAltUrl +"lakeAction!eachJsonQuerySubLevelLakeList.action";
        // The sequence is captured when the request is sent. For example, request A goes out with
        // seq 0, a search raises requestSeq to 1 and sends request B, and A's late reply then
        // fails the check and is dropped.
        final int seq = requestSeq;
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (seq != requestSeq) {
                            return;
                        }
                        Log.i(TAG, "Exception = " + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                        // A failed later page is stepped back and the footer offers a retry of it.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        Log.i(TAG, "response = " + response);
                        refreshLayout.setRefreshing(false);
                        SuperviseLakeListBean bean = new Gson().fromJson(response, SuperviseLakeListBean.class);
                        // Putting the constant first sends a response with no result to the
                        // failure branch instead of throwing.
                        if ("success".equals(bean.getResult())) {
                            List<SuperviseLakeListBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            }else{
                                if(page==1) {
                                    Toast.makeText(getContext(), "暂无湖泊水库数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // A short page ends paging. With 15 rows load-more continues, with 7
                            // it ends, and with 0 it also ends, after the page-1 toast.
                            if (rows != null && rows.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        }else{
                            // A failure reported by the server is handled like a network failure,
                            // and AppUtils then shows the server's message.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(getContext(),bean.getMessage());
                        }
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("searchSuperviseLake")) {
            // The keyword may come back null or empty, and then the next load sends no name
            // filter.
            keyword = messageEvent.getData().get("reachOrLakeName");
            // A reload supersedes any load still in progress, whose response is then ignored.
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // A recreated view loads again the first time it becomes visible.
        firstLoad = true;
        // A recreated view starts again at page 1.
        page = 1;
        requestSeq++;
        super.onDestroyView();
    }
}
