/*
 * Lets the user pick a lake and returns its name and id to the caller as an OK result. Lakes come
 * from the server in pages of 15 and can be filtered by a name keyword and by a region chosen in a
 * drop-down popup, which fetches the regions each time it opens. Top-level rows are copied into
 * the lakes list, so after a row's child view swaps in that lake's sub-lakes, back can restore the
 * earlier list and scroll position. The callbacks share the page counter, the filter fields,
 * inSubLakeView and clickedPosition, and initView must run before loadLakes because loading uses
 * the adapter and refresh layout that initView creates.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.adapter.CheckLakeAdapter;
import project.jw.android.riverforpublic.bean.CheckLakeBean;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/*
选择湖泊页面
*/
public class CheckLakeActivity extends AppCompatActivity implements View.OnClickListener {
    //区域选择
    private TextView institutionView;

    //当前页码
    private int page = 1;
    //输入的搜索内容
    private EditText keywordsEdit;

    /**
     * Pull-to-refresh also resets every filter; it is disabled while sub-lakes are shown, so a
     * refresh cannot mix them with top-level pages.
     */
    private SwipeRefreshLayout refreshLayout;

    //机构部分布局
    private PopupWindow popupWindow;
    /**
     * Backs the three-column region grid inside popupWindow; each successful loadInstitutions call
     * that returns rows replaces its data.
     */
    private CheckInstitutionNewAdapter institutionAdapter;

    private RecyclerView recyclerView;//湖泊列表
    private CheckLakeAdapter lakeAdapter;
    /**
     * Copy of the top-level rows loaded so far; onBackPressed rebuilds the adapter from it after a
     * sub-lake view.
     */
    private List<CheckLakeBean.RowsBean> lakes = new ArrayList<>();

    //选择的区域id和等级路径
    private String institutionId = "";
    /**
     * Sent to the server only when both this and institutionId are non-empty; pull-to-refresh
     * resets both to "".
     */
    private String levelPath = "";

    //正在显示下级湖泊视图标志
    private boolean inSubLakeView;
    //点击的position
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_lake);

        initView();
        loadLakes();//加载数据
    }

    private void initView() {
        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("湖泊列表");

        institutionView = (TextView) findViewById(R.id.tv_institution);
        institutionView.setOnClickListener(this);

        keywordsEdit = (EditText) findViewById(R.id.edit_keyWords);

        TextView searchView = (TextView) findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.addItemDecoration(new MyDecoration(this, 1));

        lakeAdapter = new CheckLakeAdapter();
        recyclerView.setAdapter(lakeAdapter);


        refreshLayout.setColorSchemeColors(Color.BLUE);

        // Unlike resetAndReload, a pull also clears the keyword and the region filter and resets
        // the label, so the list goes back to its unfiltered first page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                //重置查询条件
                keywordsEdit.setText("");
                institutionId = "";
                levelPath = "";
                institutionView.setText("选择区域");

                lakeAdapter.getData().clear();
                lakeAdapter.notifyDataSetChanged();

                loadLakes();
            }
        });

        lakeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, and loadLakes steps it back on failure,
                // so the next scroll retries the same page.
                page++;
                loadLakes();
            }
        }, recyclerView);


        lakeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CheckLakeBean.RowsBean item = lakeAdapter.getItem(position);

                String name = item.getLakeName();
                String lakeId = item.getLakeId();
                // Only rows whose grade is neither 省级 nor 市级 are returned to the caller: a 县级 row,
                // or one with a null grade, closes the screen, while a 省级 row only shows a toast.
                String grade = item.getGrade();

                //省级、市级湖泊不能直接选择
                if (!"省级".equals(grade) && !"市级".equals(grade)) {
                    finishWithLake(name, lakeId);
                } else {
                    Toast.makeText(CheckLakeActivity.this, "请选择下级湖泊投诉", Toast.LENGTH_SHORT).show();
                }
            }
        });


        lakeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered so that back can scroll the restored top-level list to the row whose
                // sub-lakes were opened.
                clickedPosition = position;
                CheckLakeBean.RowsBean item = lakeAdapter.getItem(position);
                String lakeId = item.getLakeId();
                // CheckLakeAdapter decides which view inside the row counts as a child click; here
                // the tapped lake's id becomes the parent filter for loadSubLakes.
                loadSubLakes(lakeId);
            }
        });

        initPopup();


        keywordsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handeled = false;

                // A soft-keyboard search arrives with a null event and reloads at once; a hardware
                // Enter key sends a KeyEvent for both press and release.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null) {
                        resetAndReload();
                        handeled = true;
                    } else {
                        // MotionEvent.ACTION_DOWN and ACTION_UP share the values 0 and 1 with
                        // KeyEvent's actions, so the key-down is consumed without effect and only
                        // the key-up reloads, giving one search per key press.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:

                                break;
                            case MotionEvent.ACTION_UP:
                                // Same steps as resetAndReload: the page is reset and the list
                                // cleared before the request is sent.
                                page = 1;
                                lakeAdapter.getData().clear();
                                lakeAdapter.notifyDataSetChanged();
                                loadLakes();
                                hideKeyboard();
                                break;
                            default:
                                break;
                        }
                        handeled = true;
                    }
                }

                return handeled;
            }
        });

    }


    //初始化弹出菜单
    private void initPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popup_institution);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        institutionAdapter = new CheckInstitutionNewAdapter();
        recyclerView.setAdapter(institutionAdapter);

        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean item = institutionAdapter.getItem(position);
                String name = item.getName();

                // Prefixing with "" turns the bean values into Strings for the request parameters;
                // picking a region keeps the current keyword and reloads from page 1.
                institutionId = "" + item.getInstitutionId();
                levelPath = "" + item.getLevelPath();

                institutionView.setText(name);
                popupWindow.dismiss();

                //重新查询湖泊列表
                resetAndReload();
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        // A background drawable is set so that, with the focus and outside-touch settings below, a
        // tap outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);//可触摸外部位置收起

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied in showPopup, whichever way the popup was closed.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


    //展示popupWindow并加载数据
    private void showPopup() {
        if (popupWindow != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the activity window to 70% opacity behind the popup; the dismiss listener sets
            // it back to 1.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);

            popupWindow.update();
            // Anchored just below the region label; the regions are fetched again on every
            // opening, so the grid shows the previous list until the response arrives.
            popupWindow.showAsDropDown(institutionView);


            loadInstitutions();//加载数据
        }
    }


    //加载机构数据
    private void loadInstitutions() {
        // A new dialog for each call, dismissed in both onResponse and onError; both callbacks
        // also re-enable institutionView, which onClick disabled while loading.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryInstitutionList.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    public void parseResponse(String response, int id) {
                        institutionView.setEnabled(true);
                        progressDialog.dismiss();

                        InstitutionBean institutionBean = new Gson().fromJson(response, InstitutionBean.class);

                        // Only a "success" result with at least one row replaces the grid, and an
                        // empty success leaves the old regions in place; any other result goes to
                        // AppUtils.handleRequestError with the server message.
                        if ("success".equals(institutionBean.getResult())) {

                            List<InstitutionBean.RowsBean> rows = institutionBean.getRows();

                            if (rows != null && rows.size() > 0) {
                                institutionAdapter.getData().clear();
                                institutionAdapter.addData(rows);
                                institutionAdapter.loadMoreComplete();
                            }
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), institutionBean.getMessage());

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(CheckLakeActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CheckLakeActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                        }

                        institutionView.setEnabled(true);
                        progressDialog.dismiss();
                    }
                });

    }


    /**
     * Returns the chosen lake to the caller as the RESULT_OK extras "lakeName" and "lakeId", then
     * closes the screen.
     */
    private void finishWithLake(String name, String id) {
        Intent intent = new Intent();
        intent.putExtra("lakeName", name);
        intent.putExtra("lakeId", id);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void loadLakes() {
        // Switches paging and refresh back on, since loadSubLakes turns them off, so each
        // top-level load starts with both available.
        lakeAdapter.setEnableLoadMore(true);
        refreshLayout.setEnabled(true);
        // Only the first page shows the pull-to-refresh spinner; later pages use the adapter's
        // load-more footer.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }


        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("rows", "15");

        String words = keywordsEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(words)) {
            params.put("lake.lakeName", words);
        }
        // Region filtering needs both the id and its level path; if either is empty, the query
        // covers all regions.
        if (!TextUtils.isEmpty(institutionId) && !TextUtils.isEmpty(levelPath)) {
            params.put("lake.institution.institutionId", institutionId);
            params.put("lake.institution.levelPath", levelPath);
        }

        // Tagged so that onDestroy can cancel it by name.
        OkHttpUtils.post()
                .tag("loadLake")
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryLakeAndroidListForComplaint0706.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    public void parseResponse(String response, int id) {
                        CheckLakeBean checkLakeBean = new Gson().fromJson(response, CheckLakeBean.class);


                        if ("success".equals(checkLakeBean.getResult())) {
                            List<CheckLakeBean.RowsBean> rows = checkLakeBean.getRows();

                            if (rows != null && rows.size() > 0) {
                                // On page 1 the copy is started over before appending, so lakes
                                // and the adapter grow together, page by page.
                                if (page == 1)
                                    lakes.clear();
                                lakes.addAll(rows);
                                lakeAdapter.addData(rows);

                                lakeAdapter.loadMoreComplete();

                            } else {
                                if (page == 1)
                                    Toast.makeText(CheckLakeActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();

                            }
                            // Paging stops once the adapter holds at least the server total: with
                            // a total of 32 and 15 rows per page, the pages give 15, 30 and 32
                            // rows, and the third one reaches the end.
                            int size = lakeAdapter.getData().size();
                            if (size >= checkLakeBean.getTotal()) {
                                lakeAdapter.loadMoreEnd();
                            }

                        } else {
                            // A failed page is uncounted, so the next load-more requests it again;
                            // page never drops below 1.
                            if (page > 1) page--;
                            lakeAdapter.loadMoreFail();
                            AppUtils.handleRequestError(CheckLakeActivity.this, checkLakeBean.getMessage());
                        }

                        // Only page 1 starts the spinner, so only page 1 stops it here.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("CheckLake", "Exception : " + e);

                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(CheckLakeActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                            Toast.makeText(CheckLakeActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                        }

                        refreshLayout.setRefreshing(false);

                        // Same rollback as for a failed server result, so the load-more footer can
                        // retry the same page.
                        if (page > 1) page--;
                        lakeAdapter.loadMoreFail();
                    }
                });
    }


    //加载下级湖泊
    private void loadSubLakes(String lakeId) {
        // Paging and pull-to-refresh are switched off while sub-lakes load or are shown, so
        // neither can add top-level pages to the sub-lake list.
        lakeAdapter.setEnableLoadMore(false);
        refreshLayout.setEnabled(false);

        // Same endpoint as loadLakes, but queried only by the parent lake id, with no page, size
        // or other filter, so one response holds the whole sub-list.
        OkHttpUtils.post()
                .tag("loadSubLake")
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryLakeAndroidListForComplaint0706.action")
                .addParams("lake.upLake", lakeId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    public void parseResponse(String response, int id) {
                        CheckLakeBean checkLakeBean = new Gson().fromJson(response, CheckLakeBean.class);

                        if ("success".equals(checkLakeBean.getResult())) {
                            List<CheckLakeBean.RowsBean> rows = checkLakeBean.getRows();

                            if (rows != null && rows.size() > 0) {
                                // Replaces the adapter contents but leaves the lakes copy
                                // untouched, because onBackPressed restores from that copy.
                                lakeAdapter.getData().clear();
                                lakeAdapter.addData(rows);

                                lakeAdapter.loadMoreComplete();

                                // Set only when sub-lakes were found; if there are none, the
                                // top-level list stays and paging and refresh are switched back
                                // on.
                                inSubLakeView = true;
                            } else {
                                lakeAdapter.setEnableLoadMore(true);
                                refreshLayout.setEnabled(true);
                                Toast.makeText(CheckLakeActivity.this, "未查询到湖泊", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            lakeAdapter.loadMoreFail();
                            lakeAdapter.setEnableLoadMore(true);
                            refreshLayout.setEnabled(true);
                            AppUtils.handleRequestError(CheckLakeActivity.this, checkLakeBean.getMessage());
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(CheckLakeActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                            Toast.makeText(CheckLakeActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                        }

                        // Any failure turns paging and refresh back on, because the top-level list
                        // is still the one shown.
                        lakeAdapter.setEnableLoadMore(true);
                        refreshLayout.setEnabled(true);
                        refreshLayout.setRefreshing(false);

                        lakeAdapter.loadMoreFail();
                    }
                });
    }

    //隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm;
        try {
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The edit text is focused first so that getCurrentFocus returns a view with a usable
            // window token; any exception here is ignored and the keyboard stays open.
            if (null != imm) {
                //请求焦点
                keywordsEdit.requestFocus();
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending lake and sub-lake requests by their tags; their onError handlers show no
        // toast for the Canceled message.
        OkHttpUtils.getInstance().cancelTag("loadLake");
        OkHttpUtils.getInstance().cancelTag("loadSubLake");

    }


    @Override
    public void onBackPressed() {
        // From the sub-lake view, back restores the copied top-level rows instead of leaving; the
        // toolbar arrow also routes here.
        if (inSubLakeView) {
            lakeAdapter.setEnableLoadMore(true);
            lakeAdapter.getData().clear();
            lakeAdapter.addData(lakes);
            lakeAdapter.notifyDataSetChanged();
            //滑动到指定position
            if (clickedPosition < lakes.size()) {
                // Guarded because clickedPosition came from the earlier adapter contents and may
                // lie beyond the end of the restored list.
                recyclerView.scrollToPosition(clickedPosition);
            }

            inSubLakeView = false;
            refreshLayout.setEnabled(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                resetAndReload();
                break;
            case R.id.tv_institution:
                // Stays disabled until loadInstitutions finishes, so repeated taps cannot open the
                // popup and send requests again meanwhile.
                institutionView.setEnabled(false);

                showPopup();//展示popupWindow
                break;
        }
    }

    /**
     * Keeps the keyword and region filters and reloads from page 1; the search button, the
     * keyboard search action and region selection all use it.
     */
    private void resetAndReload() {
        page = 1;
        lakeAdapter.getData().clear();
        lakeAdapter.notifyDataSetChanged();
        loadLakes();
        hideKeyboard();//隐藏键盘
    }
}
