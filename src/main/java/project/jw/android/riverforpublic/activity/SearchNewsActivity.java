/*
 * Searches news or policy items on the server by title and by a creation-date range, and shows the
 * results fifteen per page in a list that loads the next page when scrolled to the end. The "type"
 * extra read at creation picks the title, which one of two adapters is installed, and the type
 * value sent with each request; every later branch on newsType picks the same adapter. The search
 * button and the keyboard search action both reset page to 1, clear the adapter's data and call
 * loadNews, while load-more increments page and calls loadNews so new rows are appended. The date
 * fields are filled from a calendar popup at the bottom of the screen, and selectingSource records
 * which field that popup's submit and clear buttons write to. requestSeq lets only the newest
 * request change the list.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ldf.calendar.view.Day;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NewsAdapter;
import project.jw.android.riverforpublic.adapter.NewsAdapter1;
import project.jw.android.riverforpublic.bean.NewsBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.customview.SimpleCustomDayView;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 资讯搜索界面
 */
public class SearchNewsActivity extends AppCompatActivity implements View.OnClickListener {


    private EditText searchEdit;
    private TextView searchButton;
    private TextView sourceDayView;
    private TextView targetDayView;
    private PopupWindow datePopup;
    private RecyclerView recyclerView;
    /**
     * One-based page number sent to the server. A new search resets it to 1, load-more increments
     * it, and a non-success reply for a later page steps it back by one.
     */
    private int page = 1;
    /**
     * Counts news requests; a reply whose number is no longer current is ignored.
     */
    private int requestSeq;
    private NewsAdapter newsAdapter;
    private NewsAdapter1 newsAdapter1;
    /**
     * Last day tapped in the popup calendar. It is not reset when a new popup opens, so pressing
     * submit without a new tap writes the earlier tap's date, and leaves the field unchanged if no
     * day was ever tapped.
     */
    private Day selectedDay;
    /**
     * Holds the "type" extra, or -1 when the extra is absent. 0 selects the policy title and
     * NewsAdapter; any other value, -1 included, selects the news title and NewsAdapter1.
     */
    private int newsType;
    /**
     * True when the popup was opened from the start-date field, false when opened from the
     * end-date field.
     */
    private boolean selectingSource = true;
    /**
     * List passed to whichever adapter is created.
     */
    private List<NewsBean.RowsBean> newsList = new ArrayList<>();
    /**
     * Query parameter name that carries newsType to the server.
     */
    private final static String newTypeKey = "newManage.newType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news);
        newsType = getIntent().getIntExtra("type", -1);
        initViews();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        if (newsType == 0) {
            titleView.setText("搜索政策法规");
        } else {
            titleView.setText("搜索新闻消息");
        }
        ImageView backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(this);
        sourceDayView = (TextView) findViewById(R.id.tv_source_day);
        targetDayView = (TextView) findViewById(R.id.tv_target_day);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        // Only one of the two adapters is created, so the other field stays null. Any code that
        // touches an adapter has to branch on newsType in the same way.
        if (newsType == 0) {
            newsAdapter = new NewsAdapter(newsList);
            recyclerView.setAdapter(newsAdapter);
            newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Increments before loading so the request asks for the page after the last
                    // one appended.
                    page++;
                    loadNews();
                }
            }, recyclerView);
        } else {
            newsAdapter1 = new NewsAdapter1(newsList);
            recyclerView.setAdapter(newsAdapter1);
            newsAdapter1.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    page++;
                    loadNews();
                }
            }, recyclerView);
        }
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        sourceDayView.setOnClickListener(this);
        targetDayView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // A search action without a key event starts a search. Of key events only
                // ACTION_UP starts a search, so a key press whose down and up both arrive here
                // triggers one search, not two. Both are still reported as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        handled = true;
                        switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                            case KeyEvent.ACTION_UP:
                                page = 1;
                                if (newsType == 0) {
                                    newsAdapter.getData().clear();
                                    newsAdapter.notifyDataSetChanged();
                                } else {
                                    newsAdapter1.getData().clear();
                                    newsAdapter1.notifyDataSetChanged();
                                }
                                hideKeyboard();
                                loadNews();
                                break;
                        }

                    }
                }
                return handled;
            }
        });
    }


    /**
     * Reads the search text and both date fields as they are shown, so a cleared or unset date is
     * sent as an empty string. It sends the current page, a fixed page size of 15 and newStatus 1.
     * Each call opens its own progress dialog, and the callback dismisses it.
     */
    private void loadNews() {
        String title = searchEdit.getText().toString().trim();
        String sourceDay = sourceDayView.getText().toString().trim();
        String targetDay = targetDayView.getText().toString().trim();
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在搜索，请稍候...");
        dialog.show();
        // Each request takes the next number. Example: a search sends request 3 and a second
        // search sends request 4. When the reply to 3 arrives, 3 differs from 4, so it only closes
        // its dialog and leaves the list alone.
        final int seq = ++requestSeq;
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryManageList.action")
                .addParams("newManage.title", title)
                .addParams("newManage.createTimeBegin", sourceDay)
                .addParams("newManage.createTimeEnd", targetDay)
                .addParams("page", page + "")
                .addParams("rows", "15")
                .addParams(newTypeKey, newsType + "")
                .addParams("newStatus", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // The dialog is dismissed before the staleness check, so a stale request's dialog
                // is closed as well.
                dialog.dismiss();
                if (seq != requestSeq) {
                    return;
                }
                Toast.makeText(SearchNewsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                if (newsType == 0) {
                    // Stops further load-more requests after a failed current request.
                    newsAdapter.loadMoreEnd();
                } else {
                    newsAdapter1.loadMoreEnd();
                }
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
                // Parses the reply into NewsBean. The branch below needs a "success" result and at
                // least one row.
                NewsBean newsBean = new Gson().fromJson(res, NewsBean.class);
                if ("success".equals(newsBean.getResult()) && newsBean.getRows() != null && newsBean.getRows().size() != 0) {
                    List<NewsBean.RowsBean> rows = newsBean.getRows();
                    if (rows != null && rows.size() > 0) {
                        if (newsType == 0) {
                            newsAdapter.addData(rows);
                            // A full page of 15 rows, matching the rows parameter, keeps load-more
                            // active. Example: a page of 15 allows another request, while a page
                            // of 9 ends paging.
                            if (rows.size() == 15) {
                                newsAdapter.loadMoreComplete();
                            } else {
                                newsAdapter.loadMoreEnd();
                            }
                        } else {
                            newsAdapter1.addData(rows);
                            if (rows.size() == 15) {
                                newsAdapter1.loadMoreComplete();
                            } else {
                                newsAdapter1.loadMoreEnd();
                            }
                        }
                    }
                } else {
                    // Reached on a non-success result or an empty page. The toast shows only for
                    // page 1, so running past the last page stops paging without a message. It is
                    // checked before a failed later page is stepped back to the page already shown.
                    if (page == 1) {
                        Toast.makeText(SearchNewsActivity.this, "未搜索到结果", Toast.LENGTH_SHORT).show();
                    }
                    // A successful but empty reply ends paging. Any other result steps page back
                    // so that a retry asks for the same page again. Example: if page 3 fails, page
                    // drops to 2, and the next load-more raises it to 3 again.
                    if ("success".equals(newsBean.getResult())) {
                        if (newsType == 0) {
                            newsAdapter.loadMoreEnd();
                        } else {
                            newsAdapter1.loadMoreEnd();
                        }
                    } else {
                        if (page > 1) {
                            page--;
                        }
                        if (newsType == 0) {
                            newsAdapter.loadMoreFail();
                        } else {
                            newsAdapter1.loadMoreFail();
                        }
                    }
                }
                // Closes the dialog after the rows or the paging state have been updated.
                dialog.dismiss();
            }
        });

    }


    /**
     * Serves the toolbar, the search button and the two date fields. It also serves the popup's
     * cancel, submit and clear buttons, which are pointed here each time the popup is built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Writes the text of selectedDay's date into the field that opened the popup, then
            // closes the popup.
            case R.id.tv_submit:
                if (selectingSource) {
                    if (selectedDay != null) {
                        sourceDayView.setText(selectedDay.getDate().toString());
                    }
                    datePopup.dismiss();
                } else {
                    if (selectedDay != null) {
                        targetDayView.setText(selectedDay.getDate().toString());
                    }
                    datePopup.dismiss();
                }
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_search:
                // Starts a fresh search the same way the keyboard search action does.
                page = 1;
                if (newsType == 0) {
                    newsAdapter.getData().clear();
                    newsAdapter.notifyDataSetChanged();
                } else {
                    newsAdapter1.getData().clear();
                    newsAdapter1.notifyDataSetChanged();
                }
                hideKeyboard();
                loadNews();
                break;
            case R.id.tv_cancel:
                datePopup.dismiss();
                break;
            case R.id.tv_source_day:
                showSourceDatePicker();
                break;
            case R.id.tv_target_day:
                showTargetDatePicker();
                break;
            // Empties the chosen date field, so the next request sends an empty bound for it.
            case R.id.tv_clear:
                if (selectingSource) {
                    sourceDayView.setText("");
                    datePopup.dismiss();
                } else {
                    targetDayView.setText("");
                    datePopup.dismiss();
                }
                break;
        }
    }


    private void showTargetDatePicker() {
        selectingSource = false;
        showDatePopup();
    }

    private void showSourceDatePicker() {
        selectingSource = true;
        showDatePopup();
    }


    /**
     * Builds a new popup on every call, as wide as the screen and anchored at the bottom of
     * ll_main. While it is open, the activity window is dimmed to alpha 0.7, and the dismiss
     * listener restores alpha 1. Because the popup is focusable and touchable outside, with a
     * background drawable set, a tap outside it closes it.
     */
    private void showDatePopup() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        hideKeyboard();
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_check_date, null);
        SimpleCustomDayView calendar = (SimpleCustomDayView) contentView.findViewById(R.id.calendar);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView submit = (TextView) contentView.findViewById(R.id.tv_submit);
        TextView clear = (TextView) contentView.findViewById(R.id.tv_clear);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        clear.setOnClickListener(this);
        calendar.setOnCalendarClickListener(new SimpleCustomDayView.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(Day day) {
                selectedDay = day;
            }
        });
        // Replaces any earlier popup reference, so the handlers in onClick dismiss the newest
        // popup.
        datePopup = new PopupWindow(contentView, widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        datePopup.setAnimationStyle(R.style.popupWindow);
        datePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        datePopup.setFocusable(true);
        datePopup.setOutsideTouchable(true);
        datePopup.update();
        datePopup.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Gives the search box focus first so that getCurrentFocus returns a view whose window token
     * can be used to hide the keyboard. Any exception here is only logged.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (systemService != null) {
                searchEdit.requestFocus();
                systemService.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
