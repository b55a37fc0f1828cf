/*
 * Shows a paged list of question-and-answer entries fetched by GET, 15 per page. The view is
 * inflated in onCreateView and wired in onViewCreated. The first load waits until
 * setUserVisibleHint reports the fragment visible, and firstLoad limits that to once. A swipe sets
 * page back to 1 and a load-more raises it, and replies go into the questions list the adapter
 * shares, with page 1 replacing its contents. Tapping a row opens a detail screen with that row's
 * id and title.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.QuestionAndAnswerDetailActivity;
import project.jw.android.riverforpublic.adapter.QuestionSetTwoAdapter;
import project.jw.android.riverforpublic.bean.QuestionsSetBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 描述:问答丛集界面
 *
 */

public class QuestionsSetFragment extends Fragment implements View.OnClickListener, QuestionSetTwoAdapter.OnQuestionClickListener {

    private SwipeRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<QuestionsSetBean.RowsBean> questions = new ArrayList<>();

    private QuestionSetTwoAdapter adapter;
    private LinearLayout emptyView;
    //初始页为第一页
    private int page = 1;
    /**
     * Cleared after the first visible load, so later visibility changes do not start another load.
     */
    private boolean firstLoad = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_questions_sets, container, false);
    }

    /**
     * emptyView is null-checked because this can be reached from setUserVisibleHint, which is
     * independent of when onViewCreated has assigned the views.
     */
    private void loadData() {
        // 重新刷新后，EmptyView需要隐藏掉
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);

        // Unlike the complaint list, this request carries only page and rows, with no cookie
        // header; page is read when the request is built.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl
                        + "riverHeadWorkAction!commonJsonQueryList.action")
                .addParams("page", page + "")
                .addParams("rows", 15 + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike a non-success reply below, a failed request leaves page at the
                        // value that was requested.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // 刷新控件需要消除
                        refreshLayout.setRefreshing(false);
                        // 如果从网络上请求到的数据量够一页，就会触发上拉加载更多按钮的出现，这里网络错误需要关闭此功能
                        adapter.loadMoreEnd();
                        // 打开emptyView给重新加载按钮;
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    public void handleResponse(String response, int id) {
                        QuestionsSetBean newsBean = AppUtils.fromJsonOrNull(response, QuestionsSetBean.class);
                        // A body that could not be parsed gives a null bean, and so a null result,
                        // which falls into the non-success branch instead of throwing.
                        String result = newsBean == null ? null : newsBean.getResult();
                        // Only a result of "success" is read as data. Any other value, or a body
                        // that is empty or not JSON, marks load more as failed and leaves the list
                        // as it was.
                        if ("success".equals(result)) {
                            List<QuestionsSetBean.RowsBean> listData = newsBean.getRows();
                            if (!isListEmpty(listData)) {
                                emptyView.setVisibility(View.GONE);
                                // A page-1 reply replaces everything, which is what a swipe relies
                                // on, since the swipe handler sets page to 1 without clearing the
                                // list.
                                if (page == 1) {
                                    questions.clear();
                                }
                                questions.addAll(listData);
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            } else {
                                // 说明没有数据了，刷新完毕
                                if (page == 1) {
                                    // The empty view is only for an empty first page; an empty
                                    // later page, such as page 3 after two full pages, only ends
                                    // load-more and keeps the rows already shown.
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                adapter.loadMoreEnd();  //将再次上拉加载更多关闭，rv item增加end的提示
                            }
                        } else {
                            // 说明有错误
                            if (page > 1) {
                                // Undoes the increment made by load-more, so the next load-more
                                // asks for the same page again: page 2 fails, page drops to 1, and
                                // the next scroll raises it back to 2. Page 1 is never taken below
                                // 1.
                                page--;
                            }
                            adapter.loadMoreFail();
                        }
                        // 刷新控件需要消除
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemClick(int position, View itemView) {
        // The guard stops get() running on an empty list; position is used as an index into
        // questions directly.
        if (questions.size() != 0) {
            QuestionsSetBean.RowsBean rows = questions.get(position);
            Intent intent = new Intent(getActivity(), QuestionAndAnswerDetailActivity.class);
            intent.putExtra("id", rows.getRiverHeadWorkId());
            intent.putExtra("title", rows.getTitle());
            startActivity(intent);
        }
    }


    /**
     * Wires the views after inflation, sharing questions with the adapter. It starts the spinner,
     * but no data is requested here; the request comes from setUserVisibleHint.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_fragment_news_info_empty);
        emptyView.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));

        adapter = new QuestionSetTwoAdapter(questions);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptrFrame_fragment_questions_set);
        // Swipe only sets page to 1 and loads; the old rows stay until the page-1 reply replaces
        // them.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        // Load-more raises page first, so the reply is appended; the non-success branch lowers it
        // again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);
        // Only a reply or error callback clears this spinner, so it keeps spinning until the
        // visibility-triggered load finishes.
        refreshLayout.setRefreshing(true);

    }

    /**
     * Loads on the first time the fragment becomes visible, then clears firstLoad; a hidden
     * fragment makes no request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstLoad) {
            loadData();
            firstLoad = false;
        }
    }

    /**
     * Null and size 0 count alike as empty, so a reply with no rows field takes the same path as
     * an empty page.
     */
    private boolean isListEmpty(List listData) {
        return listData == null || listData.size() == 0;
    }

    /**
     * The empty view reloads with page as it stands, without setting it to 1; after a failed first
     * load that retries page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fragment_news_info_empty:
                refreshLayout.setRefreshing(true);
                loadData();
                break;
        }
    }
}
