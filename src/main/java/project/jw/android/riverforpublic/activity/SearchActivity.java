/*
 * Searches either contacts or river reaches from one text box, chosen by the int "type" extra of
 * the launching Intent. Types 200, 201 and 202 search contacts across everything, within an
 * institution, or within an institution's company; any other value searches reaches. Pressing
 * search or enter hides the keyboard, reads the trimmed keyword, shows the shared progress dialog
 * and calls searchContacts or searchReaches, each of which dismisses the dialog in its callbacks.
 * Contact results go into a new ContactsAdapter for each search. Reach results are kept in
 * reachRows, which item clicks index into to open reach details.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ReachListAdapter;
import project.jw.android.riverforpublic.adapter.masterAdapter.ContactsAdapter;
import project.jw.android.riverforpublic.bean.AddressBookBean;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener, ReachListAdapter.OnItemClickListener {

    private EditText searchEditText;
    private String keyword;
    private ProgressDialog progressDialog;
    /**
     * Replaced by each successful reach search. onItemClick2 indexes into it, so it has to be the
     * same list the reach adapter shows.
     */
    private List<RowsBean> reachRows = new ArrayList<>();
    private ReachListAdapter reachAdapter;
    private ContactsAdapter contactsAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Stays -1 when the Intent has no "type" extra, which selects reach search.
     */
    private int type = -1;
    private String institution = "";
    private String institutionId = "";
    private String company = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setStatusBar(this);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", -1);
            // The institution, institutionId and company extras are used only for types 201 and
            // 202, in the hint text and the request parameters.
            institution = intent.getStringExtra("institution");
            institutionId = intent.getStringExtra("institutionId");
            company = intent.getStringExtra("company");
        }
        initViews();

    }

    private void initViews() {
        findViewById(R.id.text_cancel).setOnClickListener(this);
        searchEditText = findViewById(R.id.et_search);
        searchEditText.requestFocus();
        recyclerView = findViewById(R.id.recyclerView);
        itemDecoration = new MyDecoration(this,
                LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在搜索,请稍候...");
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED covers the hardware enter key. A search starts only when a KeyEvent is
                // attached as a key-down or no KeyEvent is attached, so the matching key-up does nothing.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        //隐藏输入法
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The focused view is normally the search box, which requested focus in
                        // initViews.
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        keyword = searchEditText.getText().toString().trim();
                        progressDialog.show();
                        // The three contact types share one method, which picks its filters by
                        // type; every other type goes to reach search.
                        if (type == 200 || type == 201 || type == 202) {
                            searchContacts(keyword);
                        } else {
                            searchReaches(keyword);
                        }
                    }
                }
                // Returning false lets the default editor action handling go on as well.
                return false;
            }
        });

        // The hint names the scope. For example, type 202 quotes both the institution and the
        // company being searched.
        if (type == 200) {
            searchEditText.setHint("搜索联系人");
        } else if (type == 201) {
            searchEditText.setHint("在\"" + institution + "\"中搜索联系人");
        } else if (type == 202) {
            searchEditText.setHint("在\"" + institution + "\"的\"" + company + "\"中搜索联系人");
        } else {
            searchEditText.setHint("搜索河段");
        }
    }

    private void searchContacts(String content) {
        // 输入的关键词
        contactsAdapter = new ContactsAdapter(content);
        // Captured as final so the callback fills the adapter of this search, even if a later
        // search has replaced the field.
        final ContactsAdapter adapter = contactsAdapter;
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The old decoration is removed before a new one is added, so dividers don't stack up over
        // repeated searches.
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = new MyDecoration(this,
                LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(contactsAdapter);

        // Contact queries send the cookie header from AppUtils; the reach query sends none.
        GetBuilder builder = OkHttpUtils.get()
                .addHeader("cookie", AppUtils.getCookieHeader())
                .url(ApiUrls.zhihuiServerAltUrl + "mailListAction!eachJsonQueryListForInstitution.action");
        Map<String, String> map = new HashMap<>();
        // Each narrower scope adds one filter: 200 sends the name only, 201 adds institutionId,
        // and 202 also adds company. Other types never reach this method.
        switch (type) {
            // 搜索全部联系人
            case 200:
                map.put("mailList.name", content);
                break;
            // 在机构中搜索联系人
            case 201:
                map.put("mailList.institution.institutionId", institutionId);
                map.put("mailList.name", content);
                break;
            // 在机构的公司中搜索联系人
            case 202:
                map.put("mailList.company", company);
                map.put("mailList.institution.institutionId", institutionId);
                map.put("mailList.name", content);
                break;
        }
        builder.params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            // Uses the application context, so the toast does not depend on this
                            // activity still being shown.
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }

                        // The dialog is dismissed only if it is showing, in both the error and
                        // response paths.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.i("SearchActivity", "onResponse: " + response);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        AddressBookBean addressBookBean = new Gson().fromJson(response, AddressBookBean.class);
                        if ("success".equals(addressBookBean.getResult())) {
                            List<AddressBookBean.RowsBean> rows = addressBookBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                // Rows are appended to this search's adapter, then the whole list
                                // is redrawn.
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(SearchActivity.this, "暂无数据",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(SearchActivity.this,addressBookBean.getMessage());
                        }
                    }
                });


    }

    //提交内容进行搜索
    private void searchReaches(final String keyword) {

        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListNew0705.action")
                .addParams("reach.reachName", keyword == null ? "" : keyword)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "河道信息 请求失败", Toast.LENGTH_SHORT).show();
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response, int id) {


                ReachBean reachBean = new Gson().fromJson(response, ReachBean.class);
                if (reachBean.getResult().equals("success")) {
                    reachRows = reachBean.getRows();
                    // An empty or missing list removes the adapter, so results from the previous
                    // search disappear.
                    if (reachRows == null || reachRows.size() == 0) {
                        Toast.makeText(MyApp.getAppContext(), "暂无河道", Toast.LENGTH_SHORT).show();
                        recyclerView.setAdapter(null);
                    } else {
                        // The adapter is built on the same reachRows list that onItemClick2 reads,
                        // so positions line up.
                        reachAdapter = new ReachListAdapter(reachRows);
                        reachAdapter.setItemClickListener(SearchActivity.this);
                        recyclerView.setAdapter(reachAdapter);
                    }
                } else {
                    // A non-success result shows a generic toast; the server's message is not
                    // shown here.
                    Toast.makeText(SearchActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel text acts like the back key.
            case R.id.text_cancel:
                onBackPressed();
                break;
        }
    }

    //RecyclerView 的点击事件
    @Override
    public void onItemClick2(int position, View v) {

        // The position indexes reachRows. It is only valid while the displayed adapter is the
        // reach adapter built from that list.
        RowsBean rowsBean = reachRows.get(position);
        Intent intent = new Intent(this, ReachInformationActivity.class);
        intent.putExtra("rowsBean", rowsBean);
        startActivity(intent);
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
