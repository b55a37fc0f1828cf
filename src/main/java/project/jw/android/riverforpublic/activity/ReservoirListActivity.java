/*
 * Shows a paged list of reservoirs loaded from the server, filtered by an optional name keyword
 * and an optional institution picked from a drill-down popup. A swipe refresh, a search or a
 * change of institution all reset paging and call loadLakes, and load-more asks for the next page.
 * Each request is numbered so that only the newest reply updates the list. The institution popup
 * fetches the whole flat institution list once per opening and rebuilds each level by matching
 * parent ids. Closing it turns the chosen path into a label, keeps that path for the next opening,
 * and reloads page 1 with the new institutionId.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import project.jw.android.riverforpublic.adapter.LakeListAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.LakeBean;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.SPUtil;

/**
 * 列出水库信息。
 */
public class ReservoirListActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set in onCreate from the stored "location" preference only when that value is non-empty;
     * otherwise it stays null.
     */
    private String currentLocation = null;
    private List<LakeRowsBean> lakeRows = new ArrayList<>();
    private RecyclerView lakeRecyclerView;
    /**
     * One-based page number sent as "page". A new search or refresh sets it to 1, load-more raises
     * it, and a failed page is stepped back so a retry asks for the same page again.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per request. Together with the server's total it decides when paging ends,
     * e.g. a total of 32 gives pages of 15, 15 and 2.
     */
    private int pageSize = 15;
    /**
     * Counts lake requests; a reply whose number is no longer current is ignored.
     */
    private int requestSeq;
    /**
     * Load-more sends this keyword again, so later pages stay inside the search in effect; an
     * empty value sends an empty lake name.
     */
    private String searchKeyword = "";    //搜索关键字
    private SwipeRefreshLayout refreshLayout;
    private LakeListAdapter lakeAdapter;
    private EditText searchEdit;
    private ImageView clearButton;
    private ProgressDialog progressDialog;
    private LinearLayout institutionLayout;
    private TextView institutionText;
    private ListView institutionListView;
    private PopupWindow institutionPopup;
    /**
     * Flat list of every institution from the last popup request. Each level of the tree is
     * rebuilt from it by matching an entry's parentId to the institutionId of the level above.
     */
    private List<InstitutionBean.RowsBean> allInstitutions = new ArrayList<>();
    /**
     * Institution filter for lake requests; 0 means none and is sent as an empty string.
     */
    private int institutionId;
    private String provinceName;
    private String cityName;
    private String townName;
    private String villageName;
    private String hamletName;
    /**
     * cityId and townId are recorded when a city or district is tapped, so onItemClick can tell
     * which level the next tapped entry belongs to by its parent id.
     */
    private int cityId;
    private int townId;
    private int villageId;
    /**
     * Breadcrumb of the institutions tapped in the open popup, root first, shown by
     * institutionAdapter; its last entry is the deepest choice.
     */
    List<InstitutionBean.RowsBean> institutionPath = new ArrayList<>();
    /**
     * Copy of institutionPath kept when the popup closes with a non-empty label, used to reopen
     * the popup at that same level.
     */
    List<InstitutionBean.RowsBean> selectedInstitutions = new ArrayList<>();
    /**
     * Root entries (parentId 0) without the one named 系统维护; they form the first level when nothing
     * was chosen before.
     */
    List<InstitutionBean.RowsBean> topInstitutions = new ArrayList<>();
    CheckInstitutionAdapter institutionAdapter;
    TextView tipText;
    /**
     * Cleared by refreshLakes and passed on by load-more together with the keyword.
     */
    private String extraFilter = "";
    private AppBarLayout appBar;

    TextView confirmButton;
    RecyclerView institutionRecyclerView;

    /**
     * Sets up the toolbar, reads the stored location and makes the progress dialog before
     * initViews. It then shows the refresh indicator and loads page 1 with no filters.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservoir_list);

        TextView toolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView toolBarRight = (TextView) findViewById(R.id.tv_toolbar_right);
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });   //返回

        String location = SPUtil.getString(this, "location", "location");
        if (!TextUtils.isEmpty(location)) {
            this.currentLocation = location;
        }

        toolBarTitle.setText("水库信息");
        toolBarRight.setText("");

        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled by the user. Every reply or error of the current lake
        // request closes it if it is showing.
        progressDialog.setCancelable(false);

        initViews();
        // setRefreshing only shows the indicator and does not call the refresh listener, so the
        // load is started right after; the request callback hides the indicator again.
        refreshLayout.setRefreshing(true);
        refreshLakes();
    }

    /**
     * Binds the list, search box, clear button and institution selector and attaches their
     * listeners. It must run before any load, because loadLakes and its callback use
     * refreshLayout, lakeAdapter and progressDialog.
     */
    private void initViews() {
        lakeRecyclerView = (RecyclerView) findViewById(R.id.rv_riverList);
        lakeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lakeRecyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        TextView searchBtn = (TextView) findViewById(R.id.tv_search);
        clearButton = (ImageView) findViewById(R.id.img_delete);
        clearButton.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        institutionLayout = (LinearLayout) findViewById(R.id.ll_checkInstitution);
        institutionText = (TextView) findViewById(R.id.tv_institution);
        institutionLayout.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_frameLayout);
        // The adapter is built on lakeRows itself. parseResponse clears and appends to that same
        // list and then notifies the adapter, so the field must not be given a new list.
        lakeAdapter = new LakeListAdapter(lakeRows);
        lakeRecyclerView.setAdapter(lakeAdapter);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.red));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLakes();
            }
        });

        // Bound to lakeRecyclerView, so it fires when the list is scrolled to its end, until
        // loadMoreEnd is called or a new adapter state is set.
        lakeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request and stepped back if it fails, and the
                // current keyword is reused so later pages match the search in effect.
                pageNo++;
                loadLakes(searchKeyword, extraFilter);
            }
        }, lakeRecyclerView);

        appBar = (AppBarLayout) findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0). When
                // it is collapsed, a downward drag scrolls the page back instead of starting a
                // refresh.
                refreshLayout.setEnabled(verticalOffset == 0);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandled = false;
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search is handled for the search action, or when a KeyEvent comes with
                    // the action. Otherwise this returns false and the default handling applies.
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        isHandled = true;
                        // The trimmed text becomes the stored keyword, so load-more repeats it;
                        // the institution filter stays because loadLakes reads institutionId from
                        // the field.
                        searchKeyword = searchEdit.getText().toString().trim();
                        pageNo = 1;
                        progressDialog.setMessage("正在搜索,请稍候...");
                        progressDialog.show();
                        // With pageNo set back to 1, the reply replaces the whole list instead of
                        // adding to it.
                        loadLakes(searchKeyword, "");
                        hideKeyboard();
                    }
                }
                return isHandled;
            }
        });
    }

    /**
     * Resets page, keyword and extra filter and loads page 1. institutionId is left as it is, so a
     * refresh keeps the chosen institution but drops any typed search.
     */
    private void refreshLakes() {
        pageNo = 1;
        searchKeyword = "";
        extraFilter = "";
        loadLakes(searchKeyword, extraFilter);
    }

    /**
     * Posts a form query for reservoir type "1" with page, page size, lake name and institution
     * id. A null name or an institutionId of 0 is sent as an empty string. The reply is handled by
     * parseResponse, and errors step back the page.
     */
    private void loadLakes(String lakeName, String extraFilter) {
        // Each call takes the next number and keeps it. A reply is used only if no newer call has
        // started since, e.g. a search started as number 5 while refresh number 4 is pending makes
        // the refresh reply be ignored.
        final int seq = ++requestSeq;
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryLakeList.action";
        OkHttpUtils.post()
                .url(url)
                .addParams("page", "" + pageNo)
                .addParams("rows", "" + pageSize)
                .addParams("lake.lakeOrRovirType", "1")    //1 表示水库
                .addParams("lake.lakeName", lakeName == null ? "" : lakeName)
                .addParams("lake.institution.institutionId", institutionId == 0 ? "" : "" + institutionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A stale error is only logged. It does not touch pageNo or the
                        // indicators, which belong to the newer request.
                        if (seq != requestSeq) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Undoes the step made by load-more, so the next load-more asks for the
                        // same page again; page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        refreshLayout.setRefreshing(false);
                        // Lets the adapter raise another load-more request after this failure.
                        lakeAdapter.loadMoreComplete();
                    }

                    // Parses the reply with Gson into a LakeBean and acts only when its result is
                    // "success". pageNo is read here at reply time to decide between replacing and
                    // appending.
                    public void parseResponse(String response, int id) {
                        LakeBean lakeBean = new Gson().fromJson(response, LakeBean.class);
                        if (lakeBean.getResult().equals("success")) {
                            List<LakeRowsBean> rows = lakeBean.getRows();
                            if (rows != null && rows.size() != 0) {
                                // Page 1 replaces the list and later pages add to it. With 15 rows
                                // per page, page 1 gives 15 items and page 2 makes 30.
                                if (pageNo == 1) {
                                    lakeRows.clear();
                                }
                                lakeRows.addAll(rows);
                                lakeAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page clears the list and says there are no
                                // reservoirs. An empty later page keeps the rows already shown and
                                // only says there is no more data.
                                String msg = (pageNo == 1) ? "暂无水库" : "没有更多数据了";
                                Toast.makeText(MyApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                                if (pageNo == 1) {
                                    lakeRows.clear();
                                    lakeAdapter.notifyDataSetChanged();
                                }
                            }
                            lakeAdapter.loadMoreComplete();
                            // Compares the rows now in the adapter with the server's total. With a
                            // total of 32, after page 3 the adapter holds 32 ≥ 32, so loadMoreEnd
                            // stops further paging.
                            if (lakeAdapter.getData().size() >= lakeBean.getTotal()) {
                                lakeAdapter.loadMoreEnd();
                            }
                        } else {
                            // A non-success result steps back the page like a network error does,
                            // and marks load-more as failed so the adapter offers a retry.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            lakeAdapter.loadMoreFail();
                            Toast.makeText(ReservoirListActivity.this, "失败", Toast.LENGTH_SHORT).show();
                        }
                        // The dialog and refresh indicator are cleared after both success and
                        // non-success results.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Handles the clear button, the search button, the institution selector and the popup's
     * confirm button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete:    //取消所选单位
                // Clearing the institution sets the filter back to none and empties the level
                // names and label. refreshLakes then reloads page 1, which also drops the keyword.
                institutionId = 0;
                institutionText.setText("");
                clearButton.setVisibility(View.GONE);
                hamletName = null;
                villageName = null;
                townName = null;
                cityName = null;
                provinceName = null;
                refreshLayout.setRefreshing(true);
                refreshLakes();
                break;
            case R.id.tv_search:
                searchKeyword = searchEdit.getText().toString().trim();
                // Works like the keyboard search action: page 1, the current text as keyword, the
                // dialog shown, then the keyboard hidden.
                pageNo = 1;

                progressDialog.setMessage("正在搜索,请稍候...");
                progressDialog.show();
                loadLakes(searchKeyword, "");
                hideKeyboard();
                break;
            case R.id.ll_checkInstitution:
                // The selector is disabled so a second tap cannot start another popup while the
                // institution list loads. The popup request's reply or error enables it again.
                institutionLayout.setEnabled(false);
                showInstitutionPopup();
                break;
            case R.id.sure:
                institutionLayout.setEnabled(true);
                // Dismissing runs the dismiss listener set in showInstitutionPopup. That listener
                // builds the label from the chosen names and reloads when it is non-empty.
                institutionPopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Focuses the search box first so getCurrentFocus returns a view whose window token can be
     * passed to hide the keyboard. Any exception is only printed.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {//隐藏键盘
                searchEdit.requestFocus();
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a fresh popup view, wires its level list and horizontal breadcrumb, empties the
     * breadcrumb, then requests the full institution list. The popup is created and shown only
     * after a successful reply; on error only a toast appears.
     */
    private void showInstitutionPopup() {
        final View contentView = getLayoutInflater().inflate(R.layout.popupwindow_check_institution, null);
        institutionListView = (ListView) contentView.findViewById(R.id.listview_ins);
        institutionListView.setOnItemClickListener(this);
        tipText = (TextView) contentView.findViewById(R.id.tv_tishi);
        tipText.setText("省");
        institutionRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_check_institution);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        institutionRecyclerView.setLayoutManager(layoutManager);

        institutionAdapter = new CheckInstitutionAdapter();
        // Tapping breadcrumb entry p keeps only the first p entries, dropping the tapped one and
        // everything deeper. It then lists the tapped entry's siblings, e.g. with path [A, B, C],
        // tapping B leaves [A] and lists all children of A again.
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry's parent id is read before the path is cut, because the tapped
                // entry itself is removed.
                int currentParentId = institutionPath.get(position).getParentId();
                List<InstitutionBean.RowsBean> currentList = new ArrayList<>();
                List<InstitutionBean.RowsBean> tempList = new ArrayList<>();
                for (int i = 0; i < position; i++) {
                    tempList.add(institutionPath.get(i));
                }
                institutionPath.clear();
                for (int i = 0; i < tempList.size(); i++) {
                    institutionPath.add(tempList.get(i));
                }
                // The filter falls back to the last remaining entry, or to 0 when the province
                // crumb was tapped and the path is now empty.
                institutionId = institutionPath.isEmpty() ? 0 : institutionPath.get(institutionPath.size() - 1).getInstitutionId();
                refreshSelectedList();
                // The crumb position picks which level names are cleared and which hint is shown.
                // A position of 4 or more matches no case, so names and hint are left unchanged.
                switch (position) {
                    case 0://省级
                        provinceName = "";
                        cityName = "";
                        townName = "";
                        villageName = "";
                        hamletName = "";
                        tipText.setText("省");
                        break;
                    case 1://市级
                        cityName = "";
                        townName = "";
                        villageName = "";
                        hamletName = "";
                        tipText.setText("市");
                        break;
                    case 2://区县
                        townName = "";
                        villageName = "";
                        hamletName = "";
                        tipText.setText("区县");
                        break;
                    case 3://乡镇
                        villageName = "";
                        hamletName = "";
                        tipText.setText("镇");
                        break;
                }
                for (InstitutionBean.RowsBean rb : allInstitutions) {
                    //跳过系统维护所属的部门
                    if (rb.getParentId() == currentParentId && !(rb.getParentId() == 0 && "系统维护".equals(rb.getName()))) {
                        currentList.add(rb);
                    }
                }
                institutionListView.setAdapter(new InstitutionAdapter(currentList, ReservoirListActivity.this));
            }
        });
        institutionRecyclerView.setAdapter(institutionAdapter);

        confirmButton = (TextView) contentView.findViewById(R.id.sure);
        confirmButton.setOnClickListener(this);
        institutionPath.clear();
        institutionAdapter.notifyDataSetChanged();

        String provinceUrl = ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryInstitutionList.action";
        OkHttpUtils.get()
                .url(provinceUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        institutionLayout.setEnabled(true);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Enables the selector again and stores the rows. On success it builds the
                    // root list, fills the level list (restoring an earlier choice), and shows the
                    // popup at the bottom at full width and one third of the screen height. The
                    // rest of the window is dimmed to 0.7 alpha.
                    public void parseResponse(String response, int id) {
                        institutionLayout.setEnabled(true);
                        allInstitutions.clear();
                        InstitutionBean institutionBean = new Gson().fromJson(response, InstitutionBean.class);
                        allInstitutions = institutionBean.getRows();
                        if (institutionBean.getResult().equals("success")) {
                            //把省级单位填充进集合
                            topInstitutions.clear();
                            for (InstitutionBean.RowsBean rb : allInstitutions) {
                                //跳过系统维护所属的部门
                                if (rb.getParentId() == 0 && !"系统维护".equals(rb.getName())) {
                                    topInstitutions.add(rb);
                                }
                            }
                            updateInstitutionList();
                            // Size comes from the display metrics, e.g. on a 1080 × 1920 screen
                            // the popup is 1080 × 640 pixels.
                            int popupWidth = getResources().getDisplayMetrics().widthPixels;
                            int popupHeight = getResources().getDisplayMetrics().heightPixels / 3;
                            institutionPopup = new PopupWindow(contentView, popupWidth, popupHeight);
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 0.7f;
                            getWindow().setAttributes(lp);
                            institutionPopup.setAnimationStyle(R.style.popupWindow);
                            institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
                            // Focusable and outside-touchable, so a tap outside or the back key
                            // closes the popup and runs the same dismiss listener as the confirm
                            // button.
                            institutionPopup.setFocusable(true);
                            institutionPopup.setOutsideTouchable(true);
                            institutionPopup.update();
                            institutionPopup.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
                            // Runs on every way of closing the popup. It restores full window
                            // alpha and joins the five level names with spaces, null counting as
                            // empty, e.g. province "P" and city "C" give "P C   ", which is
                            // non-empty after trimming.
                            institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                                    lp.alpha = 1f;
                                    getWindow().setAttributes(lp);
                                    provinceName = TextUtils.isEmpty(provinceName) ? "" : provinceName;
                                    cityName = TextUtils.isEmpty(cityName) ? "" : cityName;
                                    townName = TextUtils.isEmpty(townName) ? "" : townName;
                                    villageName = TextUtils.isEmpty(villageName) ? "" : villageName;
                                    hamletName = TextUtils.isEmpty(hamletName) ? "" : hamletName;
                                    institutionText.setText(provinceName + " " + cityName + " " + townName + " " + villageName + " " + hamletName);
                                    // A non-empty label commits the breadcrumb as the selection
                                    // and reloads page 1 with the institutionId set during the
                                    // taps. An all-empty label is replaced by "" and the clear
                                    // button is hidden.
                                    if (!TextUtils.isEmpty(institutionText.getText().toString().trim())) {
                                        selectedInstitutions.clear();
                                        selectedInstitutions.addAll(institutionPath);
                                        refreshLayout.setRefreshing(true);
                                        refreshLakes();
                                        clearButton.setVisibility(View.VISIBLE);
                                    } else {
                                        institutionText.setText("");
                                        clearButton.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Fills the popup's level list when it opens. If the label shows an earlier choice, the
     * breadcrumb is restored from selectedInstitutions, the names up to that depth are set, and
     * the children of the deepest entry are listed. Otherwise the root institutions are listed.
     */
    private void updateInstitutionList() {
        //如果单位已经选过,则直接选中对应级别
        if (!TextUtils.isEmpty(institutionText.getText().toString().trim())) {
            institutionPath.clear();
            institutionPath.addAll(selectedInstitutions);
            refreshSelectedList();
            // The last entry is the deepest level chosen before; its children form the list shown
            // next.
            InstitutionBean.RowsBean rb = institutionPath.get(institutionPath.size() - 1);
            List<InstitutionBean.RowsBean> currentList = new ArrayList<>();
            int rbId = rb.getInstitutionId();
            // The number of restored entries is the depth: 1 is province, 2 city, 3 district, 4
            // town and 5 village. Each depth clears the names below it and sets the hint for the
            // next level.
            switch (institutionPath.size()) {
                case 1://选中省级
                    provinceName = rb.getName();
                    cityName = "";
                    townName = "";
                    villageName = "";
                    hamletName = "";
                    tipText.setText("市");
                    for (InstitutionBean.RowsBean rbs : allInstitutions) {
                        if (rbs.getParentId() == rbId) {
                            currentList.add(rbs);
                        }
                    }
                    //如果当前级别已经是最后一级,则直接dismiss
                    if (currentList.size() == 0) {
                        institutionPopup.dismiss();
                    } else {
                        institutionListView.setAdapter(new InstitutionAdapter(currentList, ReservoirListActivity.this));
                    }
                    break;
                case 2://选中市级
                    cityName = rb.getName();
                    cityId = rb.getInstitutionId();
                    townName = "";
                    villageName = "";
                    hamletName = "";
                    tipText.setText("区县");
                    for (InstitutionBean.RowsBean rbs : allInstitutions) {
                        if (rbs.getParentId() == rbId) {
                            currentList.add(rbs);
                        }
                    }
                    //如果当前级别已经是最后一级,则直接dismiss
                    if (currentList.size() == 0) {
                        institutionPopup.dismiss();
                    } else {
                        institutionListView.setAdapter(new InstitutionAdapter(currentList, ReservoirListActivity.this));
                    }
                    break;
                case 3://选中区县
                    townName = rb.getName();
                    townId = rb.getInstitutionId();
                    villageName = "";
                    hamletName = "";
                    tipText.setText("镇");
                    for (InstitutionBean.RowsBean rbs : allInstitutions) {
                        if (rbs.getParentId() == rbId) {
                            currentList.add(rbs);
                        }
                    }
                    //如果当前级别已经是最后一级,则直接dismiss
                    if (currentList.size() == 0) {
                        institutionPopup.dismiss();
                    } else {
                        institutionListView.setAdapter(new InstitutionAdapter(currentList, ReservoirListActivity.this));
                    }
                    break;
                case 4://选中镇级
                    villageName = rb.getName();
                    villageId = rb.getInstitutionId();
                    hamletName = "";
                    tipText.setText("村");
                    for (InstitutionBean.RowsBean rbs : allInstitutions) {
                        if (rbs.getParentId() == rbId) {
                            currentList.add(rbs);
                        }
                    }
                    //如果当前级别已经是最后一级,则直接dismiss
                    if (currentList.size() == 0) {
                        institutionPopup.dismiss();
                    } else {
                        institutionListView.setAdapter(new InstitutionAdapter(currentList, ReservoirListActivity.this));
                    }
                    break;
                // At the deepest level only the village name is restored; the list is not changed.
                case 5://选中村级
                    hamletName = rb.getName();
                    break;
            }
        } else {
            InstitutionAdapter adapter = new InstitutionAdapter(topInstitutions, this);
            institutionListView.setAdapter(adapter);
        }
    }

    /**
     * The tapped entry is added to the breadcrumb and becomes the filter. Its parent id decides
     * its level: 0 is province, 2 is city, cityId is district, townId is town, and anything else
     * is village. Its children are listed next, or the popup is dismissed when it has none, which
     * commits the choice through the dismiss listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InstitutionBean.RowsBean currentBean = (InstitutionBean.RowsBean) parent.getItemAtPosition(position);
        List<InstitutionBean.RowsBean> currentList = new ArrayList<>();
        int institutionId = currentBean.getInstitutionId();
        // The field is set at once, so the reload started when the popup closes filters by the
        // deepest entry tapped.
        this.institutionId = institutionId;
        institutionPath.add(currentBean);
        refreshSelectedList();
        if (currentBean.getParentId() == 0) {//当前为省级
            provinceName = currentBean.getName();
            cityName = "";
            townName = "";
            villageName = "";
            hamletName = "";
            tipText.setText("市");
            for (InstitutionBean.RowsBean rb : allInstitutions) {
                if (rb.getParentId() == institutionId) {
                    currentList.add(rb);
                }
            }
            //如果当前级别已经是最后一级,则直接dismiss
            if (currentList.size() == 0) {
                institutionPopup.dismiss();
            } else {
                institutionListView.setAdapter(new InstitutionAdapter(currentList, ReservoirListActivity.this));
            }
        } else if (currentBean.getParentId() == 2) {//当前为市级
            cityName = currentBean.getName();
            cityId = currentBean.getInstitutionId();
            townName = "";
            villageName = "";
            hamletName = "";
            tipText.setText("区县");
            for (InstitutionBean.RowsBean rb : allInstitutions) {
                if (rb.getParentId() == institutionId) {
                    currentList.add(rb);
                }
            }
            //如果当前级别已经是最后一级,则直接dismiss
            if (currentList.size() == 0) {
                institutionPopup.dismiss();
            } else {
                institutionListView.setAdapter(new InstitutionAdapter(currentList, ReservoirListActivity.this));
            }
        } else if (currentBean.getParentId() == cityId) {  //当前为区县
            townName = currentBean.getName();
            townId = currentBean.getInstitutionId();
            villageName = "";
            hamletName = "";
            tipText.setText("镇");
            for (InstitutionBean.RowsBean rb : allInstitutions) {
                if (rb.getParentId() == institutionId) {
                    currentList.add(rb);
                }
            }
            //如果当前级别已经是最后一级,则直接dismiss
            if (currentList.size() == 0) {
                institutionPopup.dismiss();
            } else {
                institutionListView.setAdapter(new InstitutionAdapter(currentList, ReservoirListActivity.this));
            }
        } else if (currentBean.getParentId() == townId) {   //当前为镇级
            tipText.setText("村");
            villageName = currentBean.getName();
            villageId = currentBean.getInstitutionId();
            hamletName = "";
            for (InstitutionBean.RowsBean rb : allInstitutions) {
                if (rb.getParentId() == institutionId) {
                    currentList.add(rb);
                }
            }
            //如果当前级别已经是最后一级,则直接dismiss
            if (currentList.size() == 0) {
                institutionPopup.dismiss();
            } else {
                institutionListView.setAdapter(new InstitutionAdapter(currentList, ReservoirListActivity.this));
            }
        } else {  //当前为村级
            hamletName = currentBean.getName();
            institutionPopup.dismiss();
        }
    }

    /**
     * Empties the breadcrumb adapter's own data list in place, adds the current path, and redraws
     * it, so the breadcrumb always matches institutionPath.
     */
    private void refreshSelectedList() {
        institutionAdapter.getData().clear();
        institutionAdapter.addData(institutionPath);
        institutionAdapter.notifyDataSetChanged();
    }

    /**
     * onResume and onPause only call the superclass; no list or selection state is saved or
     * restored here.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
