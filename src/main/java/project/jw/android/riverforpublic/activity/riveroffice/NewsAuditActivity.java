/*
 * Shows a paged list of news for review, filtered by title keyword, approval status and an
 * institution picked from a server-loaded grid. onCreate reads the user's institution id, wires
 * the list and starts the first load through initViews, then builds the institution popup once.
 * refresh and loadData page through 15-row requests, and a generation counter drops answers from a
 * list already replaced by a newer page-1 load. The institution popup fetches its choices each
 * time it opens, and a pick updates institutionId for later loads. The list also reloads from page
 * 1 whenever the activity restarts.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.NewsDetail2Activity;
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.adapter.NewsAdapter2;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.NewsBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class NewsAuditActivity extends AppCompatActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private NewsAdapter2 adapter;
    private RecyclerView recyclerView;
    private ImageView searchButton;
    private EditText keyWordInput;
    private TextView areaView;
    private TextView statusView;

    // 区域选择
    private PopupWindow institutionPopup;
    /**
     * Holds the institution choices. loadInstitutions fills it, and the popup's item click reads
     * from it by position.
     */
    private CheckInstitutionNewAdapter institutionAdapter;

    /**
     * 1-based page number of the latest request; load-more increments it before asking, and a
     * failed request steps it back so the same page is retried.
     */
    private int page = 1;
    /**
     * Bumped each time a page-1 load starts, so answers for an earlier list are ignored.
     */
    private int listGeneration = 0;

    //筛选条件
    private String institutionId = "";
    /**
     * Server status code set from the status label by updateStatusFilter just before each request;
     * an empty value sends no status code.
     */
    private String newStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_audit);

        // This is the starting filter value; a pick in the institution popup replaces it.
        // loadInstitutions keeps calling AppUtils.getInstitutionId directly, so the choices
        // offered do not change after a pick.
        institutionId = AppUtils.getInstitutionId();

        initViews();

        // The popup is built after initViews, so areaView already exists when its listeners run.
        initInstitutionPopup();
    }

    private void initViews() {
        TextView toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("新闻审核");
        ImageView toolbarBack = findViewById(R.id.img_toolbar_back);
        toolbarBack.setOnClickListener(this);

        areaView = findViewById(R.id.tv_area);
        areaView.setOnClickListener(this);
        statusView = findViewById(R.id.tv_taskStatus);
        statusView.setOnClickListener(this);
        keyWordInput = findViewById(R.id.et_keyWord);
        searchButton = findViewById(R.id.img_search);
        searchButton.setOnClickListener(this);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        //设置刷新时动画的颜色
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner is shown before the first loadData at the end of initViews; handleResponse
        // or onError turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter2();
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented first so loadData sends the next page number; if that
                // request fails, the page is stepped back again.
                page++;
                loadData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsBean.RowsBean rowsBean = NewsAuditActivity.this.adapter.getItem(position);
                //传递数据去详情
                Intent intent = new Intent(NewsAuditActivity.this, NewsDetail2Activity.class);
                intent.putExtra("id", rowsBean.getNewManageId());
                intent.putExtra("type", "news");
                // The "flag" extra is added only when the row's status text equals "待审批"; other
                // rows open the detail screen with only id and type.
                if ("待审批".equals(rowsBean.getNewStatus())) {
                    intent.putExtra("flag", "待审批");
                }
                startActivity(intent);
            }
        });

        loadData();
    }

    private void refresh() {
        // Resetting to page 1 makes loadData bump listGeneration, so any still-pending answer for
        // the old list, including a load-more page, is dropped.
        page = 1;
        // The adapter is told at once, so the old rows are not left drawn until the response.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void loadData() {
        if (page == 1) {
            // Only page-1 loads start a new generation, and load-more pages share the generation
            // of the list they extend. For example, a refresh moves generation 3 to 4, and a late
            // page-2 answer tagged 3 is then ignored.
            listGeneration++;
        }
        final int generation = listGeneration;
        // The status code is read from the label at request time, so a status picked in the popup
        // applies from the next load onward.
        updateStatusFilter();

        // The keyword and institutionId are read at call time, so a new institution pick is sent
        // only with the next load; blank or whitespace-only input sends an empty title.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "newManageAction!eachJsonQueryNewManageLists.action")
                .addParams("newManage.title", TextUtils.isEmpty(keyWordInput.getText().toString().trim()) ? "" : keyWordInput.getText().toString().trim())
                .addParams("page", "" + page)
                .addParams("rows", "" + 15)
                .addParams("newManage.institution.institutionId", institutionId)
                .addParams("newManage.newStatus", newStatus)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        // A stale answer leaves the spinner and search button untouched; the
                        // callback of the current request resets them.
                        if (generation != listGeneration) {
                            return;
                        }
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (generation != listGeneration) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(NewsAuditActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewsAuditActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        // Stepping back means the next load-more asks for the same page again: if
                        // page 4 fails, page returns to 3, and the next request increments it to
                        // 4.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                        searchButton.setEnabled(true);
                    }

                    public void handleResponse(String response, int id) {
                        // The whole raw response body is written to the log on every answer.
                        Log.i("loadData", response);

                        searchButton.setEnabled(true);
                        refreshLayout.setRefreshing(false);

                        // When parsing yields null, the else branch treats it like a failed
                        // result: it rolls back the page and shows a generic toast.
                        NewsBean bean = AppUtils.fromJsonOrNull(response, NewsBean.class);
                        if (bean != null && "success".equals(bean.getResult())) {
                            List<NewsBean.RowsBean> list = bean.getRows();

                            // A full page of 15 rows keeps load-more enabled, and fewer rows mark
                            // the end. If the total is an exact multiple of 15, one extra request
                            // returns empty and reaches loadMoreEnd below.
                            if (list != null && list.size() > 0) {
                                adapter.addData(list);
                                //每页15条，如果服务器给了15条则表示可能还有下一页
                                if (list.size() == 15) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // An empty first page is redrawn so that the empty view shows.
                                if (page == 1) {
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A null bean or a result other than "success" rolls the page back the
                            // same way onError does. Only a parsed bean has a message to pass to
                            // AppUtils.handleRequestError.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            if (bean == null) {
                                Toast.makeText(NewsAuditActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.handleRequestError(NewsAuditActivity.this, bean.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 初始化 区域PopupWindow
     */
    private void initInstitutionPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerViewInstitution = popView.findViewById(R.id.rv_popup_institution);
        // The choices are laid out in a three-column grid.
        recyclerViewInstitution.setLayoutManager(new GridLayoutManager(this, 3));
        institutionAdapter = new CheckInstitutionNewAdapter();
        recyclerViewInstitution.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean rowsBean = NewsAuditActivity.this.institutionAdapter.getItem(position);
                String institution = rowsBean.getName();
                // The id is turned into a string for the request parameter. The list is not
                // reloaded here; the new institution is used on the next search, pull or restart.
                institutionId = rowsBean.getInstitutionId() + "";
                areaView.setText(institution);
                institutionPopup.dismiss();
            }
        });

        // The popup is created once and reused on every tap; only its contents are refreshed by
        // loadInstitutions.
        institutionPopup = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        institutionPopup.setFocusable(true);
        //设置点击popupwindow外屏幕其它地方消失
        institutionPopup.setOutsideTouchable(true);
        // Dismissing restores full window alpha and re-enables areaView. This runs after a pick
        // and after an outside tap.
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

                areaView.setEnabled(true);
            }
        });
    }

    private void showInstitutionPopup() {
        // The null check guards a tap that arrives before initInstitutionPopup has run. In that
        // case nothing shows, and areaView stays disabled.
        if (institutionPopup != null) {
            //PopupWindow背后的背景变暗的灰色效果
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The window is dimmed to 0.7 alpha while the popup is open; the dismiss listener sets
            // it back to 1.
            params.alpha = 0.7f;
            getWindow().setAttributes(params);

            institutionPopup.update();
            //设置在该位置显示
            institutionPopup.showAsDropDown(areaView, 0, 10);

            //载入区域
            loadInstitutions();
        }
    }

    private void loadInstitutions() {
        //loading dialog
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "pointsStatisticsAction!queryInstitutionById.action")
                .addParams("institutionId", AppUtils.getInstitutionId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(NewsAuditActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewsAuditActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();

                        // areaView is re-enabled here as well as on dismiss, so a failed fetch
                        // does not leave it locked while the popup stays open.
                        areaView.setEnabled(true);
                    }

                    public void handleResponse(String response, int id) {
                        progressDialog.dismiss();

                        areaView.setEnabled(true);
                        InstitutionBean bean = AppUtils.fromJsonOrNull(response, InstitutionBean.class);
                        if (bean == null) {
                            Toast.makeText(NewsAuditActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(bean.getResult())) {
                            List<InstitutionBean.RowsBean> list = bean.getRows();
                            // The old choices are replaced only when the answer has rows; an empty
                            // or missing list keeps what the grid already showed.
                            if (list != null && list.size() > 0) {
                                //供选择区域适配器
                                institutionAdapter.getData().clear();
                                institutionAdapter.addData(list);
                            }
                        } else {
                            AppUtils.handleRequestError(NewsAuditActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_taskStatus:
                // The label stays disabled until the popup's dismiss listener re-enables it, so
                // repeated taps cannot stack popups.
                statusView.setEnabled(false);
                List<String> options = getStatusOptions();
                showStatusPopup(options);
                break;
            case R.id.img_search:
                // It is re-enabled by handleResponse or onError of the request that refresh
                // starts.
                searchButton.setEnabled(false);
                //主动关闭输入法
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                refresh();
                break;
            case R.id.tv_area:
                // It is re-enabled by the popup's dismiss listener or by loadInstitutions when its
                // request finishes.
                areaView.setEnabled(false);
                //选择区域
                showInstitutionPopup();
                break;
        }
    }

    private void showStatusPopup(final List<String> options) {
        // A new status popup is built on every call. The window is dimmed to 0.8 alpha while it is
        // open, and the dismiss listener restores it.
        View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = view.findViewById(R.id.lv_classify);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(arrayAdapter);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //PopupWindow背后的背景变暗的灰色效果
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        //设置点击popupwindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        //设置在该位置显示
        popupWindow.showAsDropDown(statusView, 0, 10);
        //设置popupwindow关闭监听，当popupwindow关闭，背景变亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

                statusView.setEnabled(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = options.get(position);
                // "全部" is shown as the label "审核状态(全部)", which updateStatusFilter maps to an empty
                // status. The other options are shown as they are and map to codes 0, 1 and 2.
                if ("全部".equals(item)) {
                    statusView.setText("审核状态(全部)");
                } else {
                    statusView.setText(item);
                }

                popupWindow.dismiss();
            }
        });
    }

    /**
     * The order of this list is the order of the popup rows, and onItemClick indexes it by
     * position.
     */
    public List<String> getStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("待审批");
        options.add("审批通过");
        options.add("审批不通过");
        return options;
    }

    private void updateStatusFilter() {
        String status = statusView.getText().toString();
        // Label text that matches none of the four cases leaves newStatus unchanged, and its
        // initial value is empty.
        switch (status) {
            case "待审批":
                newStatus = "0";
                break;
            case "审批通过":
                newStatus = "1";
                break;
            case "审批不通过":
                newStatus = "2";
                break;
            case "审核状态(全部)":
                newStatus = "";
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from a stopped state, such as coming back from the detail screen, reloads
        // the list from page 1 with the current filters.
        refresh();
    }
}
