/*
 * Shows a paged, filterable terminal list and returns the tapped terminal to the caller. Each page
 * request posts the keyword, town and village filters plus the employee id from AppUtils to an
 * endpoint of its own. Typing, the search action, a pick in OwnInstitutionSelectDialog and
 * pull-to-refresh all cancel the "loadTerminalList" request, reset page to 1, clear the adapter
 * and reload; load-more only increments page. The end of the list is inferred from a page shorter
 * than 15 rows, not from a total. A tap finishes with result code 103 carrying the terminal's id
 * and name.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWOwnTerminalListAdapter;
import project.jw.android.riverforpublic.bean.NWOwnTerminalListBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.OwnInstitutionSelectDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 选择含键入过滤条件的终端
 */
public class NWSelectTerminalByOwnActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private static final String TAG = "NWSelectTerminal";
    private EditText keyWordsEdit;
    private TextView institutionView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NWOwnTerminalListAdapter adapter;
    /**
     * 1-based page index read by loadData; load-more raises it and failed loads lower it, so a
     * retry asks for the same page again.
     */
    private int page = 1;
    /**
     * Filters that may be null from the intent or empty after a reset; both count as no filter in
     * loadData.
     */
    private String townId;
    private String villageId;
    /**
     * Shown as the label only when the intent carries a town id.
     */
    private String institutionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwselect_terminal_by_own);

        initView();
        // Starts the first page-1 load once initView has read the intent filters and built the
        // adapter.
        loadData();
    }

    private void initView() {
        Intent intent = getIntent();
        townId = intent.getStringExtra("townId");//可能为空
        villageId = intent.getStringExtra("villageId");//可能为空
        institutionName = intent.getStringExtra("name");

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("选择终端");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        keyWordsEdit = findViewById(R.id.edit_keyWords);

        initEditListeners();

        institutionView = findViewById(R.id.tv_select_institution);
        institutionView.setOnClickListener(this);
        // With no town in the intent the label keeps its inflated text.
        if (!TextUtils.isEmpty(townId)) {
            institutionView.setText(institutionName);
        }

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new NWOwnTerminalListAdapter();
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        // Displayed whenever the adapter holds no rows, such as right after a clear or when a
        // search finds nothing.
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh resets every filter, not just the page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetSearch();
            }
        });
        adapter.setOnItemClickListener(this);
        // Called by the adapter when the list reaches its end, until loadMoreEnd disables it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request so loadData asks for the next page, while the rows
                // already loaded stay in the list.
                page++;
                loadData();
            }
        }, recyclerView);
    }

    private void initEditListeners() {
        keyWordsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the IME search button or an Enter key-down and consumes it; anything
                // else returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // A failing search is only printed; the action is still reported as handled.
                    try {
                        search();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                return false;
            }
        });
        keyWordsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change to the text reloads from page 1; cancelling first keeps a late
                // response for the old keyword from landing in the emptied list.
                OkHttpUtils.getInstance().cancelTag("loadTerminalList");
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    private void search() {
        String kws = keyWordsEdit.getText().toString();
        // Empty input shows a toast and returns without hiding the keyboard; emptying the field
        // already triggered a reload through the watcher.
        if (TextUtils.isEmpty(kws)) {
            Toast.makeText(MyApp.getAppContext(), "请输入终端关键字", Toast.LENGTH_SHORT).show();
            return;
        } else {
            OkHttpUtils.getInstance().cancelTag("loadTerminalList");
            page = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadData();
        }

        //收起键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            keyWordsEdit.requestFocus();
            imm.hideSoftInputFromWindow(keyWordsEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void resetSearch() {
        // A watcher-triggered load caused by this setText is dropped by the cancelTag that
        // follows.
        keyWordsEdit.setText("");
        townId = "";
        villageId = "";
        institutionView.setText("所有镇村");
        OkHttpUtils.getInstance().cancelTag("loadTerminalList");
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        // The spinner is shown only for page 1; other pages use the footer.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }

        Map<String, String> params = new HashMap<>();
        params.put("rows", "15");
        params.put("page", "" + page);
        // Unlike the all-terminals picker, every page request carries the employee id from
        // AppUtils.getNwEmployeeId.
        params.put("employeeId", AppUtils.getNwEmployeeId(this));
        String kws = keyWordsEdit.getText().toString();
        if (!TextUtils.isEmpty(kws)) {
            params.put("terminalInformation.code", kws);
        }
        // The village id is only sent when a town id is present.
        if (!TextUtils.isEmpty(townId)) {
            params.put("terminalInformation.town.townId", townId);
            if (!TextUtils.isEmpty(villageId)) {
                params.put("terminalInformation.adminiVillage.adminiVillageId", villageId);
            }
        }

        // This endpoint returns a page of rows without the total used by the other list, so the
        // end is detected below from the page size.
        OkHttpUtils.post().tag("loadTerminalList").url(ApiUrls.serverUrl183Alt + "terminalInformationAction_eachJsonToTerminaList.action")
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        NWOwnTerminalListBean bean = new Gson().fromJson(response, NWOwnTerminalListBean.class);
                        // A non-"success" result falls through to the failure branch, which rolls
                        // the page back and passes the server message to handleRequestError.
                        if ("success".equals(bean.getResult())) {
                            List<NWOwnTerminalListBean.RowsBean> allList = bean.getRows();
                            // A page with no rows adds nothing to the adapter.
                            if (allList.size() > 0) {
                                adapter.addData(allList);
                            }

                            // A page shorter than the requested 15 means no more data: 15 rows
                            // keep load-more on, 7 rows end it, and with exactly 30 matches page 3
                            // returns 0 rows and ends it.
                            if (allList.size() < 15) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // Page 1 stays at 1 so a failed first load retries it; later pages
                            // undo the load-more increment.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(NWSelectTerminalByOwnActivity.this, bean.getMessage());
                        }

                        // Evaluated after the rollback, so a failed page 2, now back at 1, also
                        // clears the spinner.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "Exception : " + e);
                        // Only timeouts and unknown errors produce a toast; errors whose message
                        // marks a cancelled request are merely logged.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(NWSelectTerminalByOwnActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.e(TAG, "loadData() e = " + e.getMessage());
                        } else {
                            Toast.makeText(NWSelectTerminalByOwnActivity.this, "河段拉取失败", Toast.LENGTH_SHORT).show();
                        }

                        // A request cancelled for a new page-1 load is no failure; that load
                        // settles the spinner and the footer.
                        if (call.isCanceled()) {
                            return;
                        }
                        // On page 1 the spinner is stopped; above it the decrement undoes
                        // load-more's increment.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            page--;
                        }
                        // Any other error marks load-more as failed, so the footer retries the
                        // same page.
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_select_institution:
                Bundle args = new Bundle();
                // The selection dialog is opened with the stored town id and institution from
                // AppUtils.
                args.putString("townId", AppUtils.getTownId(this));
                args.putString("institution", AppUtils.getNwInstitution(this));
                OwnInstitutionSelectDialog.newInstance(args).setListener(new OwnInstitutionSelectDialog.InstitutionSelectListener() {
                    @Override
                    public void onSelect(DialogFragment dialog, String townId, String townName, String villageId, String villageName) {
                        Log.i(TAG, "townId = " + townId);
                        Log.i(TAG, "townName = " + townName);
                        Log.i(TAG, "villageId = " + villageId);
                        Log.i(TAG, "villageName = " + villageName);
                        // The dialog's town and village ids replace both filters before the page-1
                        // reload.
                        NWSelectTerminalByOwnActivity.this.townId = townId;
                        NWSelectTerminalByOwnActivity.this.villageId = villageId;

                        // Town and village names are concatenated with no separator for the label.
                        String institution = townName + villageName;
                        institutionView.setText(institution);

                        OkHttpUtils.getInstance().cancelTag("loadTerminalList");
                        page = 1;
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        loadData();
                    }
                }).show(getSupportFragmentManager(), "");
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field, since the parameter named adapter shadows it.
        NWOwnTerminalListBean.RowsBean bean = this.adapter.getItem(position);
        // Here the id is already a String, so both extras reach the caller as strings.
        String terminalInformationId = bean.getTerminalInformationId();
        String terminalName = bean.getTerminalName();
        Intent intent = new Intent();
        intent.putExtra("terminalId", "" + terminalInformationId);
        intent.putExtra("terminalName", terminalName);
        // Code 103 returns the terminal's id and name to the caller.
        setResult(103, intent);
        finish();
    }
}
