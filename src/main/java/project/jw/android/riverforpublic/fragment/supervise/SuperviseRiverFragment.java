/*
 * Lists river reaches page by page, fifteen rows per request, from one of two server actions
 * chosen by AppUtils.getInstGrade, and starts loading as soon as the view is created. Load-more,
 * pull-to-refresh, the searchSuperviseRiver event and the request callbacks share the page number,
 * the search keyword and requestSeq. reload resets to page 1, clears the adapter and raises
 * requestSeq so that older responses are dropped. Each response appends rows, marks the last page,
 * or steps the page back on failure. Tapping a row opens the river information screen with that
 * reach's id, its name and its head details.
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
import project.jw.android.riverforpublic.activity.integral.SupervisionRiverInformationActivity;
import project.jw.android.riverforpublic.adapter.SuperviseRiverListAdapter;
import project.jw.android.riverforpublic.bean.SuperviseRiverListBean;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class SuperviseRiverFragment extends VisibilityStateFragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SuperviseRiverListAdapter adapter;
    /**
     * Search text from the last searchSuperviseRiver event; it is sent as reachOrLakeName only
     * when non-empty.
     */
    private String keyword;
    private final String TAG = "SuperviseRiver";
    /**
     * 1-based page to request; load-more increments it before calling loadRivers.
     */
    private int page = 1;
    /** Incremented on each reload; responses of earlier requests are ignored. */
    private int requestSeq;

    public static SuperviseRiverFragment newInstance() {
        return new SuperviseRiverFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supervise_river, container, false);
        // Registered for each created view and unregistered in onDestroyView, so search events
        // arrive only while a view exists.
        EventBus.getDefault().register(this);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_supervise_river);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_supervise_river);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new SuperviseRiverListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem's result is cast to the row type before its getters are read for the
                // extras.
                SuperviseRiverListBean.RowsBean item = (SuperviseRiverListBean.RowsBean) SuperviseRiverFragment.this.adapter.getItem(position);
                Intent intent = new Intent(getActivity(), SupervisionRiverInformationActivity.class);
                intent.putExtra("reachId",item.getReachId());
                intent.putExtra("reachName",item.getReachName());
                intent.putExtra("riverHeadName",item.getRiverHeadNames());
                intent.putExtra("riverHeadId",item.getRiverHeadId());
                startActivity(intent);
            }
        });

        // Fires when the list scrolls to its end and requests the next page with the current
        // keyword.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadRivers();
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // The first page is requested right away, whether or not the fragment is visible.
        loadRivers();
        return view;
    }
    private void reload(){
        page=1;
        requestSeq++;
        // Rows are cleared in place because responses are appended with addData. Raising
        // requestSeq first keeps a pending older reply from adding rows to the emptied list.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadRivers();
    }
    private void loadRivers() {
        // The spinner is shown only for page 1; later pages rely on the adapter's load-more
        // footer.
        if(page==1) {
            refreshLayout.setRefreshing(true);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("rows", ""+15);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("reachOrLakeName",keyword);
        }

        // A non-empty institution grade selects the eachJsonSubLevelRiverList action; otherwise
        // the eachJsonQuerySubLevelRiverList action is used. Both get the same parameters.
        String url = !TextUtils.isEmpty(AppUtils.getInstGrade())?
                ApiUrls.zhihuiServerAltUrl +"reachAction!eachJsonSubLevelRiverList.action":ApiUrls.zhihuiServerAltUrl +"reachAction!eachJsonQuerySubLevelRiverList.action";
        // Captured at send time. For example, a request sent with seq 2 is ignored if a search or
        // refresh has since raised requestSeq to 3.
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
                            Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Only a page-1 load starts the spinner, so only a page-1 failure needs to
                        // stop it.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            // A failed later page is stepped back and the footer offers a retry
                            // of it.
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
                        SuperviseRiverListBean bean = new Gson().fromJson(response, SuperviseRiverListBean.class);
                        // Putting the constant first sends a response with no result to the
                        // failure branch instead of throwing.
                        if ("success".equals(bean.getResult())) {
                            List<SuperviseRiverListBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            }else{
                                if(page==1) {
                                    Toast.makeText(getContext(), "暂无河段数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // With 15 rows load-more stays open for the next page; with 9 or 0
                            // rows paging ends.
                            if (rows != null && rows.size() < 15) {//15代表的是请求页大小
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
        if (messageEvent.getMessage().equals("searchSuperviseRiver")) {
            // A null or empty keyword removes the name filter from the next request.
            keyword = messageEvent.getData().get("reachOrLakeName");
            // A reload supersedes any load still in progress, whose response is then ignored.
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the subscription made in onCreateView so search events stop once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
