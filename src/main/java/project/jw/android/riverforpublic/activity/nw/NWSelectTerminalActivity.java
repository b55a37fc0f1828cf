/*
 * Lets the user pick a terminal from a paged server list, filtered by a code keyword and an
 * optional town and village. The shared fields page, townId, villageId and the keyword box all
 * feed loadData. Each filter change cancels requests tagged "loadTerminalList", sets page back to
 * 1, clears the adapter and reloads. Scrolling to the end raises page before loading the next
 * batch, and the error paths roll it back. Swipe-to-refresh clears every filter. Tapping a row
 * returns the terminal's id and name through setResult with
 * NWComplainActivity.resultTerminalSelected and closes the screen.
 */
package project.jw.android.riverforpublic.activity.nw;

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
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.TerminalInfoListAdapter;
import project.jw.android.riverforpublic.bean.TerminalInfoListBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.NWSelectInstitutionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

//选择终端
public class NWSelectTerminalActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private EditText keywordEdit;
    private TextView institutionView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page number sent to the server, set back to 1 on every filter change.
     */
    private int page = 1;
    private TerminalInfoListAdapter adapter;
    /**
     * The string "true" from the caller locks the town and village filter, so the picker dialog is
     * never shown.
     */
    private String isSelectedTown;
    private String institutionName;
    /**
     * A null or empty value means no town filter; villageId is only sent when a town is set.
     */
    private String townId;
    private String villageId;
    private final String TAG = "NWSelectTerminal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwselect_terminal);
        // initView must run before loadData, because loadData reads keywordEdit, refreshLayout and
        // adapter.
        initView();
        loadData();
    }

    private void initView() {
        Intent intent = getIntent();
        // All four extras may be absent, which leaves the list unfiltered.
        isSelectedTown = intent.getStringExtra("isSelectedTown");
        townId = intent.getStringExtra("townId");
        villageId = intent.getStringExtra("villageId");
        institutionName = intent.getStringExtra("name");

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("选择终端");
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);

        keywordEdit = (EditText) findViewById(R.id.edit_keyWords);
        initSearch();

        institutionView = (TextView) findViewById(R.id.tv_select_institution);
        institutionView.setOnClickListener(this);

        //如有传进来单位则设置
        if (!TextUtils.isEmpty(townId)) {
            institutionView.setText(institutionName);
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new TerminalInfoListAdapter();
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh clears the keyword and the town and village filter rather than
                // only reloading the current query.
                resetList();
            }
        });

        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page moves forward before the request; both error paths step it back so the
                // same page is asked for again.
                page++;
                loadData();
            }
        }, recyclerView);
    }

    /**
     * 在布置上设置搜索
     */
    private void initSearch() {
        // 回车事件、点击搜索图标的监听实现
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME search actions arrive with a null event, while a hardware Enter counts only
                // on key down, so a single press does not search twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    try {
                        // Any exception from search is logged, and the key is still reported as
                        // handled.
                        search();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // 即时搜索，改变事件监听
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every text change, programmatic ones included, so each keystroke drops
                // the pending list request and reloads from page 1 with the new keyword.
                OkHttpUtils.getInstance().cancelTag("loadTerminalList");
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    /**
     * 通过关键字进行搜索
     */
    private void search() {
        // An empty keyword only shows a toast; a non-empty one repeats the reload the text watcher
        // already started and then hides the keyboard.
        if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
            Toast.makeText(MyApp.getAppContext(), "请输入终端关键字", Toast.LENGTH_SHORT).show();
        } else {
            OkHttpUtils.getInstance().cancelTag("loadTerminalList");
            page = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadData();

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                //搜索的时候，将键盘关闭
                keywordEdit.requestFocus();
                // HIDE_NOT_ALWAYS closes the keyboard unless the user opened it explicitly.
                inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 重置列表
     */

    private void resetList() {
        // Clears the keyword, which also triggers the text watcher's reload, before the filters
        // below are cleared.
        keywordEdit.setText("");
        townId = "";
        villageId = "";
        institutionView.setText("所有镇村");
        // Drops any load that started with the old town and village values, so only the reload
        // with cleared filters remains.
        OkHttpUtils.getInstance().cancelTag("loadTerminalList");
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    //数据加载
    private void loadData() {
        // Only a first-page load shows the pull spinner; later pages rely on the adapter's
        // load-more footer.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }
        Map<String, String> params = new HashMap<>();
        // Asks for 15 terminals per page, with the current page number.
        params.put("rows", "15");
        params.put("page", page + "");
        String keyWord = keywordEdit.getText().toString();
        if (!TextUtils.isEmpty(keyWord)) {
            // The keyword is sent as a filter on the terminal code field.
            params.put("terminalInformation.code", keyWord);
        }
        if (!TextUtils.isEmpty(townId)) {
            params.put("terminalInformation.town.townId", townId);
            // The village filter is nested under the town check, so a village id without a town id
            // is never sent.
            if (!TextUtils.isEmpty(villageId)) {
                params.put("terminalInformation.adminiVillage.adminiVillageId", villageId);
            }
        }
        // The tag is what the cancelTag calls on filter changes match against.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .tag("loadTerminalList")
                .url(ApiUrls.serverUrl183Alt + "terminalInformationAction_eachJsonQueryallList20200606.action");
        postFormBuilder.params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "Exception : " + e);
                        // A request cancelled for a new search is no failure; the new page-1 load
                        // settles the spinner and the footer.
                        if (call.isCanceled()) {
                            return;
                        }
                        Toast.makeText(NWSelectTerminalActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        // A failed first page stops the spinner; a failed later page steps page
                        // back, so page 3 failing leaves page at 2 and the next load-more asks for
                        // 3 again.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }

                    public void handleResponse(String response, int id) {
                        // The whole JSON body is parsed into the list bean before its result field
                        // is checked.
                        TerminalInfoListBean terminalBeans = new Gson().fromJson(response, TerminalInfoListBean.class);
                        if ("success".equals(terminalBeans.getResult())) {
                            List<TerminalInfoListBean.AllListBean> terminals = terminalBeans.getAllList();
                            // An empty batch adds nothing but still completes the load-more state.
                            if (terminals.size() > 0) {
                                adapter.addData(terminals);
                            }
                            adapter.loadMoreComplete();
                            // Loading ends once the rows held reach the server total; with a total
                            // of 32, pages of 15, 15 and 2 give 32, which ends it.
                            if (adapter.getData().size() >= terminalBeans.getTotal()) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // Page 1 is never stepped back, so page stays at least 1.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(NWSelectTerminalActivity.this, terminalBeans.getMessage());
                        }
                        // Runs after either branch, so the first-page spinner stops on success and
                        // on a server-reported failure.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                this.finish();
                break;
            case R.id.tv_select_institution: {
                // A caller that fixed the town gets a toast instead of the picker.
                if ("true".equals(isSelectedTown)) {
                    Toast.makeText(this, "您已选择所属镇村", Toast.LENGTH_SHORT).show();
                } else {
                    // 弹出选择镇村对话框
                    NWSelectInstitutionDialog.newInstance().setTownVillageSelectListener(new NWSelectInstitutionDialog.TownVillageSelectListener() {
                        @Override
                        public void onTownVillageSelected(DialogFragment dialogFragment, String townId,
                                                          String townName, String villageId, String villageName) {
                            Log.i(TAG, "townId = " + townId);
                            Log.i(TAG, "townName = " + townName);
                            Log.i(TAG, "villageId = " + villageId);
                            Log.i(TAG, "villageName = " + villageName);
                            // The callback's parameters shadow these fields, so the outer instance
                            // is named explicitly.
                            NWSelectTerminalActivity.this.townId = townId;
                            NWSelectTerminalActivity.this.villageId = villageId;
                            // The label is the town name joined directly to the village name, with
                            // no separator.
                            String institution = townName + villageName;
                            institutionView.setText(institution);
                            page = 1;
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            loadData();
                        }
                    }).show(getSupportFragmentManager(), "");
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The parameter shadows the field with a raw BaseQuickAdapter, so the typed field is used
        // to get the row.
        TerminalInfoListBean.AllListBean item = this.adapter.getItem(position);
        int terminalInformationId = item.getTerminalInformationId();
        String terminalName = item.getTerminalName();

        Intent intent = new Intent();
        // The id goes back as a string, so the receiver must read it with getStringExtra.
        intent.putExtra("terminalId", terminalInformationId + "");
        intent.putExtra("terminalName", terminalName);
        // The result code is this custom constant rather than RESULT_OK, so the caller must test
        // for it.
        setResult(NWComplainActivity.resultTerminalSelected, intent);
        finish();
    }
}
