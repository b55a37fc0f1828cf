/*
 * Lets the user pick a river reach and hands its id and name back to the calling screen as an OK
 * result. Reaches are fetched from the server 15 rows per page and can be filtered by a typed
 * keyword and by an institution chosen from a three-column dropdown popup. Each change of filter
 * sets page to 1, clears the adapter and calls loadReaches again. Tapping a row's child view swaps
 * the list for that reach's sub-reaches and turns off paging and pull-to-refresh; back then
 * restores the top-level rows saved in reachList. A sequence number lets only the newest page
 * request change the list.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.adapter.CheckReachAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 选择河道
 */
public class SelectRiverActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText searchEdit;
    private TextView searchButton;
    private TextView institutionText;
    private PopupWindow institutionPopup;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CheckReachAdapter reachAdapter;
    private CheckInstitutionNewAdapter institutionAdapter;
    private String institutionId;
    private final String logTag = "SelectRiver";
    /**
     * True while the adapter shows sub-reaches instead of the paged top-level list; onBackPressed
     * reads it to decide whether to restore the list or leave the screen.
     */
    private boolean isSubReachShown;
    /**
     * Copy of every top-level page loaded so far. It is cleared on a successful page 1 and grown
     * on each later page, so onBackPressed can put the list back after a sub-reach view.
     */
    private List<RowsBean> reachList;
    /**
     * One-based page number of the next or current reach request; it is reset to 1 whenever the
     * filter changes.
     */
    private int page = 1;
    /**
     * Counts reach page requests; a reply whose number is no longer current is ignored.
     */
    private int requestSeq;
    /**
     * Row whose child view opened the sub-reach list, used to scroll back to it on return.
     */
    private int clickedPosition;
    /**
     * Sent together with institutionId. The filter is applied only when both are non-empty, so the
     * empty default means no institution filter.
     */
    private String levelPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_river);
        reachList = new ArrayList<>();
        initViews();
        // The first load runs with page 1 on an empty adapter, which loadReaches needs because it
        // does not clear the adapter itself.
        loadReaches();
    }


    private void initViews() {
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("选择河道");

        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        institutionText = (TextView) findViewById(R.id.tv_institution);
        institutionText.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.edit_keyWords);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_select_river);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.rv_select_river);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        reachAdapter = new CheckReachAdapter();
        recyclerView.setAdapter(reachAdapter);

        // A plain row tap picks that reach and closes the screen; see selectReach.
        reachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                RowsBean rowsBean = reachAdapter.getItem(i);
                selectReach(rowsBean);
            }
        });
        reachAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Saved before the request so back navigation can scroll to this row after leaving
                // the sub-reach list.
                clickedPosition = i;
                RowsBean rowsBean = reachAdapter.getItem(i);
                String upReach = rowsBean.getReachId();
                loadSubReaches(upReach);
            }
        });


        // The adapter calls this when the user scrolls near the end, but only while load-more is
        // enabled; loadReaches re-enables it and loadSubReaches turns it off.
        reachAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request; a failed request steps it back.
                page++;
                loadReaches();
            }
        }, recyclerView);


        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh also drops the keyword and institution filters, not just the
                // loaded rows.
                resetSearch();
            }
        });
        //软键盘搜索监听
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // A null KeyEvent, as sent by a soft keyboard action, is treated as ACTION_UP.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A hardware Enter key sends ACTION_DOWN and then ACTION_UP. Acting only on UP
                    // runs the search once per key press.
                    switch (keyEvent == null ? KeyEvent.ACTION_UP : keyEvent.getAction()) {
                        case KeyEvent.ACTION_UP:
                            page = 1;
                            reachAdapter.getData().clear();
                            reachAdapter.notifyDataSetChanged();
                            loadReaches();
                            hideKeyboard();
                            break;
                        default:
                            break;
                    }
                    // Both key actions for these action ids are consumed, so the DOWN half does
                    // not reach the default editor handling either.
                    handled = true;
                }
                return handled;
            }
        });
        initPopup();
    }



    //选择河道
    private void selectReach(RowsBean rowsBean) {
        // The caller receives the extras "reachId" and "reachName" with RESULT_OK, and the
        // activity closes at once.
        Intent intent = new Intent();
        String reachId = rowsBean.getReachId();
        String reachName = rowsBean.getReachName();
        intent.putExtra("reachId",reachId);
        intent.putExtra("reachName",reachName);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_popup_institution);
        // Institutions are laid out three per row in a dropdown as wide as the screen.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        institutionAdapter = new CheckInstitutionNewAdapter();
        recyclerView.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                InstitutionBean.RowsBean rowsBean = institutionAdapter.getItem(i);
                String name = rowsBean.getName();
                // Stored as strings because loadReaches sends them as form parameters; they stay
                // set until resetSearch clears them.
                institutionId = rowsBean.getInstitutionId() + "";
                levelPath = rowsBean.getLevelPath() + "";
                institutionText.setText(name);
                institutionPopup.dismiss();
                // A new institution starts a fresh first page: the adapter is cleared here because
                // loadReaches only appends rows.
                page = 1;
                reachAdapter.getData().clear();
                reachAdapter.notifyDataSetChanged();
                loadReaches();
            }
        });
        institutionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // A focusable popup with outside touch enabled closes when the user taps elsewhere, and
        // that fires the dismiss listener below.
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied in showInstitutionPopup by restoring full window
                // opacity.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            //搜索
            case R.id.tv_search:
                // Same reset as the keyboard search: the first page with the current keyword and
                // institution, on a cleared adapter.
                page = 1;
                reachAdapter.getData().clear();
                reachAdapter.notifyDataSetChanged();
                hideKeyboard();
                loadReaches();
                break;
            case R.id.tv_institution:
                // Disabled until loadInstitutions gets an answer or an error, so repeated taps
                // cannot open several requests and dialogs at once.
                institutionText.setEnabled(false);
                showInstitutionPopup();
                break;
            default:
                break;
        }
    }

    //显示机构选择框
    private void showInstitutionPopup() {
        if (null != institutionPopup) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Dims the activity behind the popup; the popup's dismiss listener sets alpha back to
            // 1.
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            institutionPopup.update();
            institutionPopup.showAsDropDown(institutionText);
            // The list is fetched anew on every opening. Until it arrives, the popup shows
            // whatever was loaded last time, or nothing.
            loadInstitutions();//加载机构
        }
    }

    //加载机构列表
    private void loadInstitutions() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryInstitutionList.action")
                .build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // Either way the institution label is re-enabled, so the user can tap it again to
                // retry.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(SelectRiverActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SelectRiverActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                }
                institutionText.setEnabled(true);
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                institutionText.setEnabled(true);
                progressDialog.dismiss();
                Gson gson = new Gson();
                InstitutionBean bean = gson.fromJson(response, InstitutionBean.class);
                String result = bean.getResult();
                if ("success".equals(result)) {
                    List<InstitutionBean.RowsBean> list = bean.getRows();
                    // An empty or missing list leaves the previous institutions in place rather
                    // than clearing them.
                    if (list != null && list.size() > 0) {
                        institutionAdapter.getData().clear();
                        institutionAdapter.addData(list);
                        institutionAdapter.loadMoreComplete();

                    }
                } else {
                    String message = bean.getMessage();
                    AppUtils.handleRequestError(MyApp.getAppContext(), message);
                }
            }
        });
    }

    //加载河道数据
    private void loadReaches() {
        // Undoes the paging and refresh lock set by loadSubReaches, since a top-level list is
        // being loaded.
        reachAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setEnabled(true);
        if (page == 1) {
            // The spinner shows only for a first page; later pages use the adapter's own load-more
            // footer.
            swipeRefreshLayout.setRefreshing(true);
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("rows", "15");
        String keywords = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keywords)) {
            map.put("reach.reachName", keywords);
        }
        // Both halves of the institution filter are sent together or not at all.
        if (!TextUtils.isEmpty(institutionId) && !TextUtils.isEmpty(levelPath)) {
            map.put("reach.institution.institutionId", institutionId);
            map.put("reach.institution.levelPath", levelPath);
        }
         // Each request takes a new number. If the user searches again before an older reply comes
         // back, that older reply fails the seq check and is dropped, so it cannot add stale rows
         // or roll back page.
         final int seq = ++requestSeq;
         PostFormBuilder request = OkHttpUtils.post().tag("loadData")
                 .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListForComplaint0706.action");
         request.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                e.printStackTrace();
                if (seq != requestSeq) {
                    return;
                }
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "河道信息 请求失败", Toast.LENGTH_SHORT).show();
                }
                swipeRefreshLayout.setRefreshing(false);

                // The load-more listener already incremented page, so a failed later page steps it
                // back and the next retry asks for the same page again. Page 1 is never
                // decremented.
                if (page > 1) {
                    page--;
                }
                reachAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                // Stale replies are ignored before anything runs, including stopping the refresh
                // spinner, which the current request still owns.
                if (seq != requestSeq) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                ReachBean bean = gson.fromJson(response, ReachBean.class);
                String result = bean.getResult();
                if ("success".equals(result)) {
                    List<RowsBean> rows = bean.getRows();
                    //判空
                    if (rows == null || rows.size() == 0) {
                        // An empty later page adds nothing. The total check below then decides
                        // whether paging ends.
                        if (page == 1) {
                            //没有数据
                            Toast.makeText(SelectRiverActivity.this, "暂无河道", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (page == 1) {
                            // Only reachList is reset here. The adapter must already have been
                            // cleared by whoever set page to 1.
                            reachList.clear();
                        }
                        reachList.addAll(rows);
                        reachAdapter.addData(rows);
                        reachAdapter.loadMoreComplete();
                    }
                    //是否加载完了
                    if (reachAdapter.getData().size() >= bean.getTotal()) {
                        reachAdapter.loadMoreEnd();
                    }
                } else {
                    // A server-side failure rolls back page just as a network error does.
                    if (page > 1) {
                        page--;
                    }
                    reachAdapter.loadMoreFail();
                    Toast.makeText(SelectRiverActivity.this, "失败", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }


    private void loadSubReaches(String upReachId) {
        // Sub-reaches arrive in one unpaged request, so paging and pull-to-refresh stay off while
        // they are shown.
        reachAdapter.setEnableLoadMore(false);
        swipeRefreshLayout.setEnabled(false);
        OkHttpUtils.post()
                .tag("loadSubReach")
                 .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListForComplaint0706.action")
                .addParams("reach.upReach", upReachId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(SelectRiverActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                            Log.i(logTag, "取消请求下级河道");
                        } else {
                            Toast.makeText(SelectRiverActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        }
                        // Controls come back on after any error, even though the adapter may still
                        // show an earlier sub-reach list.
                        reachAdapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ReachBean bean = gson.fromJson(response, ReachBean.class);
                        String result = bean.getResult();
                        if ("success".equals(result)) {
                            List<RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                // The current rows are replaced without touching reachList, which
                                // still holds the top-level pages for onBackPressed.
                                reachAdapter.getData().clear();
                                reachAdapter.addData(rows);
                                reachAdapter.loadMoreComplete();
                                isSubReachShown = true;
                            } else {
                                Toast.makeText(SelectRiverActivity.this, "未查询到河段", Toast.LENGTH_SHORT).show();
                                // With no sub-reaches the current list stays as it is. Controls
                                // come back on only if that list is the top-level one; inside a
                                // sub-reach view they stay off.
                                if (!isSubReachShown) {
                                    reachAdapter.setEnableLoadMore(true);
                                    swipeRefreshLayout.setEnabled(true);
                                }
                            }
                        } else {
                            reachAdapter.setEnableLoadMore(true);
                            swipeRefreshLayout.setEnabled(true);
                            reachAdapter.loadMoreFail();
                            String message = bean.getMessage();
                            AppUtils.handleRequestError(SelectRiverActivity.this, message);
                        }

                    }
                });
    }

    //重置查询条件
    private void resetSearch() {
        // Clears both halves of the institution filter and the keyword, so the next request loads
        // every reach from page 1.
        page = 1;
        searchEdit.setText("");
        institutionId = "";
        levelPath="";
        institutionText.setText("选择区域");
        reachAdapter.getData().clear();
        reachAdapter.notifyDataSetChanged();
        loadReaches();
    }


    //隐藏键盘
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus is moved to the search box first so getCurrentFocus has a window token.
                // Any exception, such as a missing focus, is caught and only printed.
                searchEdit.requestFocus();
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // In a sub-reach view, back rebuilds the top-level list from reachList instead of closing
        // the activity.
        if (isSubReachShown) {
            reachAdapter.setEnableLoadMore(true);
            reachAdapter.getData().clear();
            reachAdapter.addData(reachList);
            reachAdapter.notifyDataSetChanged();
            // The saved position may be past the end of the restored list, for example after a
            // refresh has reloaded fewer rows, so scrolling is skipped then.
            if (clickedPosition < reachList.size()) {
                recyclerView.scrollToPosition(clickedPosition);
            }
            isSubReachShown = false;
            swipeRefreshLayout.setEnabled(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops replies from arriving after the activity is gone. The
        // institution request has no tag and is not cancelled here.
        OkHttpUtils.getInstance().cancelTag("loadData");
        OkHttpUtils.getInstance().cancelTag("loadSubReach");
    }

}
