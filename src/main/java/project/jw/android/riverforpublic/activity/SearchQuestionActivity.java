/*
 * Searches the question set by title and shows the results fifteen per page, with pull-to-refresh,
 * load-more on scroll, and a tap that opens an entry's detail screen. The search button, the
 * keyboard search action and pull-to-refresh all clear questionList, reset page to 1 and call
 * loadQuestions; load-more increments page and calls it, and the rows are appended. questionList
 * is the list handed to the adapter: the handlers change it directly and then notify, and item
 * clicks index into it. requestSeq lets only the newest request's reply change the list.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.QuestionSetTwoAdapter;
import project.jw.android.riverforpublic.bean.QuestionsSetBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 一百问搜索界面
 */
public class SearchQuestionActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private QuestionSetTwoAdapter adapter;
    private EditText searchEdit;
    private TextView searchButton;
    /**
     * One-based page number. New searches and refreshes reset it to 1, and a failed later page
     * steps it back by one.
     */
    private int page = 1;
    /**
     * Counts question requests; a reply whose number is no longer current is ignored.
     */
    private int requestSeq;

    private List<QuestionsSetBean.RowsBean> questionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_question);
        initViews();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("搜索一百问");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        // The adapter is assigned further down in initViews. These handlers only run after that,
        // so it is set by the time they use it.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard using the button's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                questionList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadQuestions();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        handled = true;
                        switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                            case KeyEvent.ACTION_UP:
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Uses the focused view's window token, which here is normally the
                                // search box that raised the action.
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                questionList.clear();
                                adapter.notifyDataSetChanged();
                                page = 1;
                                loadQuestions();
                                break;
                        }

                    }
                }
                return handled;
            }
        });
        // Wraps questionList, which the listeners above and below clear and fill.
        adapter = new QuestionSetTwoAdapter(questionList);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                questionList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadQuestions();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadQuestions();
            }
        }, recyclerView);
        adapter.setListener(new QuestionSetTwoAdapter.OnQuestionClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Skips the click when the list is empty. Otherwise the position is used directly
                // as an index into questionList.
                if (questionList.size() != 0) {
                    QuestionsSetBean.RowsBean rowsBean = questionList.get(position);
                    Intent intent = new Intent(SearchQuestionActivity.this, QuestionAndAnswerDetailActivity.class);
                    // The detail screen receives the entry's id and title as extras.
                    intent.putExtra("id", rowsBean.getRiverHeadWorkId());
                    intent.putExtra("title", rowsBean.getTitle());
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Sends the trimmed search text, the page, a page size of 15 and newStatus 1. Each call opens
     * its own progress dialog, which the callback closes.
     */
    private void loadQuestions() {
        String key = searchEdit.getText().toString().trim();
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在搜索，请稍候...");
        dialog.show();
        // Each request takes the next number. A reply whose number is no longer the latest only
        // closes its dialog.
        final int seq = ++requestSeq;
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "riverHeadWorkAction!commonJsonQueryList.action")
                .addParams("riverHeadWork.title", key)
                .addParams("page", page + "")
                .addParams("rows", "15")
                .addParams("newStatus", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dialog.dismiss();
                if (seq != requestSeq) {
                    return;
                }
                Toast.makeText(SearchQuestionActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                // Only a later page is stepped back and marked as failed, so a retry of load-more
                // asks for that page again. Example: if page 2 fails, page returns to 1, and the
                // next load-more asks for 2. The refresh spinner stops in every case.
                if (page > 1) {
                    page--;
                    adapter.loadMoreFail();
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (seq != requestSeq) {
                    dialog.dismiss();
                    return;
                }
                String json = response;
                handleResponse(json, id);
            }

            public void handleResponse(String res, int id) {
                QuestionsSetBean questionsSetBean = new Gson().fromJson(res, QuestionsSetBean.class);
                if ("success".equals(questionsSetBean.getResult()) && questionsSetBean.getRows() != null && questionsSetBean.getRows().size() != 0) {
                    List<QuestionsSetBean.RowsBean> rows = questionsSetBean.getRows();
                    if (rows != null && rows.size() > 0) {
                        questionList.addAll(rows);
                        adapter.notifyDataSetChanged();
                        // Fewer than 15 rows means this was the last page. A full page leaves
                        // load-more active.
                        if (rows.size() < 15) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else if (page > 1 && "success".equals(questionsSetBean.getResult())) {
                    adapter.loadMoreEnd();
                } else {
                    // A first page with no rows, or a reply that is not a success, lands here.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    // This toast shows both for an empty first page and for a failed later page.
                    Toast.makeText(SearchQuestionActivity.this, "未搜索到结果", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                // Stops the pull-to-refresh spinner whichever branch ran.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
