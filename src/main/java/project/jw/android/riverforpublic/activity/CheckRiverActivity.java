/*
 * Lets the user pick a river reach from a paged, searchable list loaded from the server, and
 * returns the chosen reach to the caller as the activity result. Every list load goes through
 * loadReaches, which posts the current page, keyword, water quality and selected institution id.
 * Pull-to-refresh, the clear button and closing the institution popup all call reload, which
 * restarts at page 1; load-more moves to the next page. The institution popup downloads the full
 * institution list each time it opens and walks it one level at a time: taps in the list push onto
 * institutionPath and narrow to children, and taps on the horizontal path bar cut the path back.
 * selectedInstitutionId and the name fields are shared by the popup and the request, so they must
 * be set before the popup is dismissed.
 */
package project.jw.android.riverforpublic.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckInstitutionAdapter;
import project.jw.android.riverforpublic.adapter.InstitutionAdapter;
import project.jw.android.riverforpublic.adapter.ReachListAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * <p>
 * 选择河道
 */

public class CheckRiverActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ReachListAdapter.OnItemClickListener {
    /**
     * List inside the popup that shows the institutions of the current level; it gets a new
     * adapter each time the level changes.
     */
    private ListView institutionListView;
    /**
     * Names of the chosen levels, which are joined into the label when the popup closes; null or
     * empty means that level was not chosen.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    private String townName;
    private String villageName;
    /**
     * Institution filter sent with every reach request; 0 means no filter and is sent as an empty
     * string.
     */
    private int selectedInstitutionId;
    private TextView selectedText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list shared with reachAdapter; it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<RowsBean> reachRows = new ArrayList<RowsBean>();
    private EditText searchEdit;
    private ReachListAdapter reachAdapter;
    /**
     * Page number sent with each request, starting at 1; it is stepped back on a failed load-more
     * so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Kept in a field so that load-more uses the same search term as the first page.
     */
    private String keyword = "";
    private String waterQuality = "";
    private PopupWindow institutionPopup;
    private ProgressDialog progressDialog;
    TextView tipText;
    /**
     * Flat list of every institution from the server; children are found by matching parentId. It
     * stays null until the popup request succeeds.
     */
    private List<InstitutionBean.RowsBean> institutions;
    /**
     * Ids of the chosen city and county; onItemClick compares a tapped item's parent id with them
     * to tell which level it belongs to.
     */
    private int cityId;
    private int countyId;
    private int townId;
    RecyclerView institutionRecycler;
    CheckInstitutionAdapter institutionAdapter;
    /**
     * Path of chosen institutions, root first, shown in institutionRecycler; the last element is
     * the current filter.
     */
    List<InstitutionBean.RowsBean> institutionPath = new ArrayList<>();
    private ImageView clearButton;
    /**
     * Read from the "type" intent extra; typeRiver selects the river-list endpoint, and any other
     * value, including the default 0, selects the all-list endpoint.
     */
    private int type = 0;
    public static final int typeRiver=1;
    public static final int typeAll=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_river);
        StatusBarUtil.setStatusBar(this);
        final Intent intent = getIntent();
        // Read before setupViews, because setupViews starts the first load and loadReaches picks
        // its URL from type.
        type = intent.getIntExtra("type", 0);
        setupViews();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    private void setupViews() {
        TextView title = findViewById(R.id.tv_toolbar_title);
        TextView right = findViewById(R.id.tv_toolbar_right);
        ImageView back = findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(this);
        clearButton = findViewById(R.id.img_delete);
        clearButton.setOnClickListener(this);
        title.setText("选择河道");
        right.setText("");
        RecyclerView list = findViewById(R.id.rv_riverList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new MyDecoration(this, 1));
        TextView searchBtn = findViewById(R.id.tv_search);
        searchBtn.setOnClickListener(this);
        searchEdit = findViewById(R.id.edit_search);
        selectedText = findViewById(R.id.tv_institution);
        selectedText.setOnClickListener(this);
        refreshLayout = findViewById(R.id.ptr_frameLayout);
        // The adapter holds reachRows itself, so changes to that list appear after a notify call.
        reachAdapter = new ReachListAdapter(reachRows,true);
        reachAdapter.setItemClickListener(this);
        list.setAdapter(reachAdapter);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.red));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // Load-more moves to the next page and reuses the stored keyword and water quality, so new
        // rows match the filter of the rows already shown.
        reachAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadReaches(keyword, waterQuality);
            }
        }, list);
        // First load: page 1, no keyword and, because selectedInstitutionId starts at 0, no
        // institution filter.
        reload();
    }

    /**
     * Resets the page and search filters but keeps selectedInstitutionId, so a refresh after
     * picking an institution stays filtered by it; text still in searchEdit is not applied.
     */
    private void reload() {
        page = 1;
        keyword = "";
        waterQuality ="";
        loadReaches(keyword, waterQuality);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            // Clearing resets the institution id to 0, so the next request sends an empty
            // institution parameter. It also resets the names and reloads with the refresh spinner
            // shown.
            case R.id.img_delete:
                selectedInstitutionId = 0;
                selectedText.setText("");
                clearButton.setVisibility(View.GONE);
                villageName = null;
                townName = null;
                countyName = null;
                cityName = null;
                provinceName = null;
                refreshLayout.setRefreshing(true);
                reload();
                break;
            case R.id.tv_search:
                // page goes back to 1, so onResponse replaces the list instead of appending to it;
                // waterQuality is kept as it is.
                keyword = searchEdit.getText().toString().trim();
                page = 1;
                progressDialog.setMessage("正在搜索,请稍候...");
                progressDialog.show();
                loadReaches(keyword, waterQuality);
                hideKeyboard();
                break;
            case R.id.tv_institution:
                showInstitutionPopup();
                break;
            // Confirm button inside the popup; dismissing it runs the popup's dismiss listener,
            // which reloads the list and writes the label.
            case R.id.sure:
                institutionPopup.dismiss();
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus returns null when no view has focus, and the resulting
            // NullPointerException is caught and logged.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick2(int position, View view) {
        // position indexes reachRows, the same list the adapter shows; the reach is sent back
        // under the "river" extra with RESULT_OK.
        RowsBean river = reachRows.get(position);
        Intent intent = new Intent();
        intent.putExtra("river", river);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadReaches(String reachName, String waterQuality) {
        String url;
        // typeRiver uses the river-list action; any other type uses the all-list action.
        if (type ==typeRiver){
         url = ApiUrls.zhihuiServerAltUrl + "reachAction!eachJsonQueryRiverList.action";
       }else {
         url = ApiUrls.zhihuiServerAltUrl + "reachAction!eachJsonQueryAllList.action";
          }
        AppUtils.syncCookieToWebView(url, this);
        // The same cookie that was synced to the WebView is sent as a header, so the request
        // carries the logged-in session.
        String cookie = AppUtils.getCookieHeader();
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("cookie", cookie)
                .addParams("page", "" + page)
                .addParams("rows", "15")
                .addParams("reach.waterQuality", waterQuality)
                .addParams("reach.reachName", reachName == null ? "" : reachName)
                .addParams("reach.institution.institutionId", selectedInstitutionId == 0 ? "" : "" + selectedInstitutionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Steps page back after a failed load-more, so the next attempt requests
                        // the same page again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "河道信息 请求失败", Toast.LENGTH_SHORT).show();
                        }

                        // Every spinner (dialog, pull-to-refresh, load-more footer) is stopped,
                        // whatever kind of failure occurred.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                        reachAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        ReachBean reachBean = new Gson().fromJson(response, ReachBean.class);
                        String result = reachBean.getResult();
                        // Only a "success" result is read as reach data; any other result is
                        // parsed again below to get its message.
                        if (result.equals("success")) {
                            List<RowsBean> rowsBeens = reachBean.getRows();
                            // Empty page: on page 1 the list is cleared and a "no rivers" toast is
                            // shown; on later pages the existing rows stay and a "no more data"
                            // toast is shown.
                            if (rowsBeens == null || rowsBeens.size() == 0) {
                                Toast.makeText(MyApp.getAppContext(), page == 1 ? "暂无河道" : "没有更多数据了", Toast.LENGTH_SHORT).show();
                                if (page == 1) {
                                    reachRows.clear();
                                    reachAdapter.notifyDataSetChanged();
                                }
                                reachAdapter.loadMoreComplete();
                                // Ends load-more once the adapter holds the server's total; for
                                // example, with a total of 30 and 30 rows loaded, an empty page 3
                                // ends paging.
                                if (reachAdapter.getData().size() >= reachBean.getTotal()) {
                                    reachAdapter.loadMoreEnd();
                                }
                            } else {
                                // Page 1 replaces the list and later pages append; for example,
                                // page 2 with 15 rows grows the list from 15 to 30.
                                if (page == 1) {
                                    reachRows.clear();
                                }
                                reachRows.addAll(rowsBeens);
                                reachAdapter.notifyDataSetChanged();
                                reachAdapter.loadMoreComplete();
                            }
                        } else {
                            // Failure responses are read as UserBean to get the message, which
                            // AppUtils.handleRequestError handles. The page is then stepped back
                            // as in onError.
                            String message = new Gson().fromJson(response, UserBean.class).getMessage();
                            AppUtils.handleRequestError(CheckRiverActivity.this, message);
                            if (page > 1) {
                                page--;
                            }
                            reachAdapter.loadMoreComplete();
                        }
                        // Runs after both success and failure results, so the search dialog and
                        // refresh spinner always close.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                    }
                });

    }

    /**
     * Builds a new popup view on every call and clears the path and names. It then fetches the
     * institution list, and the popup is shown only if that request returns "success"; a network
     * error only shows a toast.
     */
    private void showInstitutionPopup() {
        View view = getLayoutInflater().inflate(R.layout.popupwindow_check_institution, null);
        institutionListView = view.findViewById(R.id.listview_ins);
        TextView submit = view.findViewById(R.id.sure);
        submit.setOnClickListener(this);
        tipText = view.findViewById(R.id.tv_tishi);
        tipText.setText("省");
        institutionRecycler = view.findViewById(R.id.rv_check_institution);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        institutionRecycler.setLayoutManager(layoutManager);
        institutionAdapter = new CheckInstitutionAdapter();
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped crumb's parent id is read before the path is cut, so the list can
                // then show that crumb's siblings (the children of its parent).
                int parentId = institutionPath.get(position).getParentId();
                List<InstitutionBean.RowsBean> tmpData = new ArrayList<>();
                List<InstitutionBean.RowsBean> tmpListData = new ArrayList<>();
                // Keeps only the crumbs before the tapped one; for example, path [P, C, D] with a
                // tap at position 1 becomes [P], and the list shows P's children again.
                for (int i = 0; i < position; i++) {
                    tmpListData.add(institutionPath.get(i));

                }
                institutionPath.clear();
                for (int i = 0; i < tmpListData.size(); i++) {
                    institutionPath.add(tmpListData.get(i));
                }
                // The filter moves to the new last crumb, or to 0 when the path is now empty after
                // a tap on the first crumb.
                selectedInstitutionId = institutionPath.isEmpty() ? 0 : institutionPath.get(institutionPath.size() - 1).getInstitutionId();
                refreshInstitutionPath();
                // Clears the names at and below the tapped level and resets the prompt to that
                // level; a tap at position 4 or higher matches no case and leaves the names as
                // they are.
                switch (position) {
                    case 0:
                        provinceName = "";
                        cityName = "";
                        countyName = "";
                        townName = "";
                        villageName = "";
                        tipText.setText("省");
                        break;
                    case 1:
                        cityName = "";
                        countyName = "";
                        townName = "";
                        villageName = "";
                        tipText.setText("市");
                        break;
                    case 2:
                        countyName = "";
                        townName = "";
                        villageName = "";
                        tipText.setText("区县");
                        break;
                    case 3:
                        townName = "";
                        villageName = "";
                        tipText.setText("镇");
                        break;
                }
                // Same filter as the first level: the children of parentId, leaving out the
                // root-level entry named "系统维护".
                for (InstitutionBean.RowsBean rowsBean : institutions) {
                    if (rowsBean.getParentId() == parentId && !(rowsBean.getParentId() == 0 && "系统维护".equals(rowsBean.getName()))) {
                        tmpData.add(rowsBean);
                    }
                }
                InstitutionAdapter listViewAdapter = new InstitutionAdapter(tmpData, CheckRiverActivity.this);
                institutionListView.setAdapter(listViewAdapter);
            }
        });
        institutionRecycler.setAdapter(institutionAdapter);
        // Starts each opening with an empty path, so the bar and level names match the top-level
        // list about to be shown.
        institutionPath.clear();
        institutionAdapter.notifyDataSetChanged();
        villageName = null;
        townName = null;
        countyName = null;
        cityName = null;
        provinceName = null;
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryInstitutionList.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(MyApp.getAppContext(), "机构信息 请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        InstitutionBean institutionBean = new Gson().fromJson(response, InstitutionBean.class);
                        // Stored before result is checked; onItemClick and the path-bar handler
                        // later search this full list for children.
                        institutions = institutionBean.getRows();
                        String result = institutionBean.getResult();
                        if (result.equals("success")) {
                            List<InstitutionBean.RowsBean> tempInstitutions = new ArrayList<>();
                            for (InstitutionBean.RowsBean rowsBean : institutions) {
                                // The top level is every institution with parent id 0, except the
                                // entry named "系统维护".
                                if (rowsBean.getParentId() == 0 && !"系统维护".equals(rowsBean.getName())) {
                                    tempInstitutions.add(rowsBean);
                                }
                            }
                            InstitutionAdapter adapter = new InstitutionAdapter(tempInstitutions, CheckRiverActivity.this);
                            institutionListView.setAdapter(adapter);
                            institutionListView.setOnItemClickListener(CheckRiverActivity.this);
                            // The popup spans the full screen width and a third of the screen
                            // height, and is anchored to the bottom of the main layout.
                            int width = getResources().getDisplayMetrics().widthPixels;
                            int height = getResources().getDisplayMetrics().heightPixels / 3;
                            institutionPopup = new PopupWindow(view, width, height);
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            // Dims the activity window to alpha 0.7 while the popup is open; the
                            // dismiss listener restores it to 1.
                            params.alpha = 0.7f;
                            getWindow().setAttributes(params);
                            institutionPopup.setAnimationStyle(R.style.popupWindow);
                            institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
                            // Focusable and outside-touchable with a background set, so a tap
                            // outside closes the popup and runs the dismiss listener the same way
                            // the confirm button does.
                            institutionPopup.setFocusable(true);
                            institutionPopup.setOutsideTouchable(true);
                            institutionPopup.update();
                            institutionPopup.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
                            institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    WindowManager.LayoutParams params = getWindow()
                                            .getAttributes();
                                    params.alpha = 1f;
                                    getWindow().setAttributes(params);
                                    // Every way of closing the popup (confirm, outside tap, or
                                    // reaching a leaf) reloads the reach list with the current
                                    // selectedInstitutionId.
                                    refreshLayout.setRefreshing(true);
                                    reload();
                                    // Turns null names into empty strings so the label does not
                                    // show "null"; the names are then joined with single spaces.
                                    provinceName = TextUtils.isEmpty(provinceName) ? "" : provinceName;
                                    cityName = TextUtils.isEmpty(cityName) ? "" : cityName;
                                    countyName = TextUtils.isEmpty(countyName) ? "" : countyName;
                                    townName = TextUtils.isEmpty(townName) ? "" : townName;
                                    villageName = TextUtils.isEmpty(villageName) ? "" : villageName;
                                    selectedText.setText(provinceName + " " + cityName + " " + countyName + " " + townName + " " + villageName);
                                    if (!TextUtils.isEmpty(selectedText.getText())) {
                                        clearButton.setVisibility(View.VISIBLE);
                                    } else {
                                        clearButton.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InstitutionBean.RowsBean item = (InstitutionBean.RowsBean) parent.getItemAtPosition(position);
        List<InstitutionBean.RowsBean> tmpInstitutions = new ArrayList<>();
        int institutionId = item.getInstitutionId();
        selectedInstitutionId = institutionId;
        institutionPath.add(item);
        refreshInstitutionPath();
        // First level: stores the name and switches the prompt to the next level.
        if (item.getParentId() == 0) {
            provinceName = item.getName();
            tipText.setText("市");
            for (InstitutionBean.RowsBean bean : institutions) {
                if (bean.getParentId() == institutionId) {
                    tmpInstitutions.add(bean);
                }
            }
            if (tmpInstitutions.size() == 0) {
                institutionPopup.dismiss();
            } else {
                institutionListView.setAdapter(new InstitutionAdapter(tmpInstitutions, this));
            }

        } else if (item.getParentId() == 2) {
            cityName = item.getName();
            cityId = item.getInstitutionId();
            tipText.setText("区县");
            for (InstitutionBean.RowsBean bean : institutions) {
                if (bean.getParentId() == institutionId) {
                    tmpInstitutions.add(bean);
                }
            }
            if (tmpInstitutions.size() == 0) {
                institutionPopup.dismiss();
            } else {
                institutionListView.setAdapter(new InstitutionAdapter(tmpInstitutions, this));
            }
        } else if (item.getParentId() == cityId) {
            countyName = item.getName();
            countyId = item.getInstitutionId();
            tipText.setText("镇");
            for (InstitutionBean.RowsBean bean : institutions) {
                if (bean.getParentId() == institutionId) {
                    tmpInstitutions.add(bean);
                }
            }
            if (tmpInstitutions.size() == 0) {
                institutionPopup.dismiss();
            } else {
                institutionListView.setAdapter(new InstitutionAdapter(tmpInstitutions, this));
            }
        } else if (item.getParentId() == countyId) {
            tipText.setText("村");
            townName = item.getName();
            townId = item.getInstitutionId();
            for (InstitutionBean.RowsBean bean : institutions) {
                if (bean.getParentId() == institutionId) {
                    tmpInstitutions.add(bean);
                }
            }
            if (tmpInstitutions.size() == 0) {
                institutionPopup.dismiss();
            } else {
                institutionListView.setAdapter(new InstitutionAdapter(tmpInstitutions, this));
            }
        } else {
            // Last level: the name is stored and the popup closes without looking for children.
            villageName = item.getName();
            institutionPopup.dismiss();
        }
    }

    /**
     * Refills the path bar's data from institutionPath, so the bar matches the path after each
     * push or cut.
     */
    private void refreshInstitutionPath() {
        institutionAdapter.getData().clear();
        institutionAdapter.addData(institutionPath);
        institutionAdapter.notifyDataSetChanged();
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
