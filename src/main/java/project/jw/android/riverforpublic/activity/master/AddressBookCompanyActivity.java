/*
 * Shows an address book of institutions in three sections, each under a sticky header label,
 * loaded from the server in one GET request. onCreate wires the search field, back button, sticky
 * header, a three-column grid and item clicks, registers with EventBus and calls loadData.
 * loadData sends the page, the row count and an optional institution id; a "success" result is
 * passed to bindInstitutions, which rebuilds the institutions list the adapter displays. Tapping
 * an institution row opens AddressBookListActivity, and an "updateHeadPortrait" event reloads the
 * list.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.SearchActivity;
import project.jw.android.riverforpublic.adapter.AddressCompanyAdapter;
import project.jw.android.riverforpublic.bean.AddressBookInsBean;
import project.jw.android.riverforpublic.sticky.StickyHeadContainer;
import project.jw.android.riverforpublic.sticky.StickyHeaderDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class AddressBookCompanyActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * No shown method changes page, so every request asks for page 1 and the page == 1 spinner
     * checks in loadData always pass.
     */
    private int page = 1;
    private AddressCompanyAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private EditText searchEdit;
    /**
     * -1 means no institution filter; loadData adds the filter parameter only for other values.
     */
    private int institutionId = -1;

    /**
     * Backs the adapter directly; bindInstitutions clears and refills this same list in place, so
     * the adapter sees the new rows once notified.
     */
    private ArrayList<AddressBookInsBean.InstitutionBean> institutions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_list);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null){
            // A missing extra keeps -1, so the list loads unfiltered.
            institutionId = intent.getIntExtra("institutionId", -1);
            String title = intent.getStringExtra("title");
            // A passed title is shown as the search field's text; with no title the field gets a
            // hint instead.
            if (!TextUtils.isEmpty(title)){
                searchEdit.setText(title);
            }else {
                searchEdit.setHint("搜索联系人");
            }
        }
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_address_book);
        final StickyHeadContainer stickyHeadContainer = (StickyHeadContainer) findViewById(R.id.shc);
        final TextView stockName = (TextView) stickyHeadContainer.findViewById(R.id.tv_stock_name);
        stickyHeadContainer.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int pos) {
                AddressBookInsBean.InstitutionBean bean = adapter.getData().get(pos);
                stockName.setText(bean.stickyHeadName);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_address_book);
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        // The value 1 passed here is the same item type given to the section header rows in
        // bindInstitutions.
        recyclerView.addItemDecoration(new StickyHeaderDecoration(stickyHeadContainer, 1));
        adapter = new AddressCompanyAdapter(institutions);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only hides the spinner; it does not call loadData.
                refreshLayout.setRefreshing(false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddressBookInsBean.InstitutionBean bean = AddressBookCompanyActivity.this.adapter.getData().get(position);
                // Only type-2 rows, the fetched institutions, open a detail screen; type-1 section
                // headers ignore taps.
                if (bean.getItemType() == 2) {
                    Intent intent = new Intent(AddressBookCompanyActivity.this, AddressBookListActivity.class);
                    intent.putExtra("institution", bean.getName());
                    // The id is sent as a String, so 42 arrives as "42"; the receiving activity
                    // must read a string extra, not an int.
                    intent.putExtra("institutionId", "" + bean.getInstitutionId());
                    startActivity(intent);
                }
            }
        });
        EventBus.getDefault().register(this);
        loadData();

    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // Each request asks for 15 rows.
        params.put("rows", "" + 15);
        if (institutionId != -1){
            params.put("mailList.institution.institutionId", institutionId+"");
        }
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "mailListAction!eachJsonQueryForPhone.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // On a network error the spinner is cleared only for the first page and
                        // the list is left unchanged.
                        if (page == 1)
                            refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.i("AddressBook", "onResponse: " + response);
                        try {
                            // Malformed JSON throws here, and a null section list throws inside
                            // bindInstitutions; both land in the catch below and show a
                            // parse-error toast.
                            AddressBookInsBean bean = new Gson().fromJson(response, AddressBookInsBean.class);
                            if ("success".equals(bean.getResult())) {
                                bindInstitutions(bean);
                            } else {
                                AppUtils.handleRequestError(AddressBookCompanyActivity.this, bean.getMessage());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(AddressBookCompanyActivity.this, "解析异常", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after success, server error or parse failure alike, so the spinner
                        // is cleared whichever way the response went.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void bindInstitutions(AddressBookInsBean bean) {
        // Rebuild order is header "上级" then parent institutions, header "本级及同级" then current-level
        // ones, header "下级" then lower ones. Every fetched item is forced to type 2. For example,
        // one parent, two current and no lower institutions give six rows: header, parent, header,
        // two current rows, header.
        institutions.clear();
        institutions.add(new AddressBookInsBean.InstitutionBean(1, "上级"));
        List<AddressBookInsBean.InstitutionBean> parents = bean.getParentInstitution();
        for (AddressBookInsBean.InstitutionBean aParent : parents) {
            aParent.setItemType(2);
            institutions.add(aParent);
        }
        institutions.add(new AddressBookInsBean.InstitutionBean(1, "本级及同级"));
        List<AddressBookInsBean.InstitutionBean> thisLevel = bean.getInstitutionNowList();
        for (AddressBookInsBean.InstitutionBean aParent : thisLevel) {
            aParent.setItemType(2);
            institutions.add(aParent);
        }
        institutions.add(new AddressBookInsBean.InstitutionBean(1, "下级"));
        List<AddressBookInsBean.InstitutionBean> nextLevel = bean.getInstitutionList();
        for (AddressBookInsBean.InstitutionBean aParent : nextLevel) {
            aParent.setItemType(2);
            institutions.add(aParent);
        }
        // A full refresh, since every row may have changed.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus no longer holds this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if ("updateHeadPortrait".equals(event.getMessage())) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search: {
                Intent intent = new Intent(AddressBookCompanyActivity.this, SearchActivity.class);
                intent.putExtra("type", 200);
                // Animates the search field into SearchActivity as a shared element named
                // "search".
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(AddressBookCompanyActivity.this, searchEdit, "search").toBundle());
                break;
            }
            default:
                break;
        }
    }


}
