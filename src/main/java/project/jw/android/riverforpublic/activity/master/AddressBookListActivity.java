/*
 * Shows a two-column, grouped directory of an institution's departments and opens a contact screen
 * or a search screen from it. onCreate reads the institution from the intent, wires the views and
 * calls loadData, which fetches one page of rows and passes them to bindRows. bindRows sorts the
 * rows into five group lists and builds allItems as header, items, header, items. allItems is the
 * adapter's own list, so every change to it is followed by notifyDataSetChanged. Tapping a group
 * header, either in the list or on the pinned sticky header, removes that group's rows from
 * allItems or reinserts them at an index computed from the groups before it.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import project.jw.android.riverforpublic.activity.SearchActivity;
import project.jw.android.riverforpublic.adapter.AddressBookAdapter;
import project.jw.android.riverforpublic.bean.AddressBookBean;
import project.jw.android.riverforpublic.sticky.StickyHeadContainer;
import project.jw.android.riverforpublic.sticky.StickyHeaderDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 通讯录列表
 */

public class AddressBookListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Sent as the request's page number. Nothing in this class changes it, so it stays 1 and the
     * page == 1 checks in the callbacks always pass.
     */
    private int page = 1;

    /**
     * Sent in the query and passed on to SearchActivity. onCreate replaces the empty default with
     * the intent extra.
     */
    private String institutionId = "";
    private String institution;
    private EditText searchEdit;

    /**
     * Backing list of the adapter: it holds header rows of type 1 followed by their member rows of
     * type 2. The insert-index arithmetic in the click handlers depends on the fixed group order
     * built in bindRows.
     */
    private List<AddressBookBean.RowsBean> allItems = new ArrayList<>();
    /**
     * Each group keeps its own list of rows alongside allItems, so a collapsed group can be
     * reinserted. Rows are only appended here, and nothing clears these lists.
     */
    private ArrayList<AddressBookBean.RowsBean> governmentItems = new ArrayList<>();
    private ArrayList<AddressBookBean.RowsBean> enterpriseItems = new ArrayList<>();
    private ArrayList<AddressBookBean.RowsBean> communityItems = new ArrayList<>();
    private ArrayList<AddressBookBean.RowsBean> functionItems = new ArrayList<>();
    private ArrayList<AddressBookBean.RowsBean> otherItems = new ArrayList<>();

    /**
     * True while a group's rows are present in allItems. All start true because bindRows adds
     * every group's rows directly under its header.
     */
    private boolean governmentExpanded = true;
    private boolean enterpriseExpanded = true;
    private boolean communityExpanded = true;
    private boolean functionExpanded = true;
    private boolean otherExpanded = true;

    /**
     * Set by bindRows to record whether a group had any rows and therefore has a header in
     * allItems. Each toggle only removes rows when the group both has a header and is expanded.
     */
    private boolean hasGovernment = true;
    private boolean hasEnterprise = true;
    private boolean hasCommunity = true;
    private boolean hasFunction = true;
    private boolean hasOther = true;

    private SwipeRefreshLayout refreshLayout;
    private AddressBookAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_list);

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnClickListener(this);

        Intent incomingIntent = getIntent();
        if (incomingIntent != null) {
            institutionId = incomingIntent.getStringExtra("institutionId");
            institution = incomingIntent.getStringExtra("institution");
            searchEdit.setHint(institution + "部门");
        }

        // The pinned header view shown above the list; its label text decides which group a tap on
        // it toggles.
        final StickyHeadContainer container = (StickyHeadContainer) findViewById(R.id.shc);
        final TextView stockNameView = (TextView) container.findViewById(R.id.tv_stock_name);
        container.setTag(true);

        // When the pinned header changes, it shows the stickyHeadName of the adapter row at the
        // reported position.
        container.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int position) {
                AddressBookBean.RowsBean item = adapter.getData().get(position);
                stockNameView.setText(item.stickyHeadName);
            }
        });

        // Same toggling logic as the header branch of the item click listener, but it picks the
        // group from the pinned header's current label.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row to scroll to after the change. It stays 1 when collapsing and when expanding
                // the government or other group.
                int scrollPosition = 1;
                switch (stockNameView.getText().toString()) {
                    case "党政机关":
                        if (hasGovernment && governmentExpanded) {
                            allItems.removeAll(governmentItems);
                            governmentExpanded = false;
                        } else {
                            // The government group comes first, so its rows go straight after its
                            // header at index 0.
                            allItems.addAll(1, governmentItems);
                            governmentExpanded = true;
                        }
                        break;
                    case "企事业部门":
                        if (hasEnterprise && enterpriseExpanded) {
                            allItems.removeAll(enterpriseItems);
                            enterpriseExpanded = false;
                        } else {
                            // The enterprise header sits after the government block. Example: 3
                            // government rows shown gives header 0 and rows 1 to 3, enterprise
                            // header 4, insert at 5. With government collapsed the index is 2.
                            // With no government group it is 1.
                            int index = 2;
                            if (hasGovernment && governmentExpanded) {
                                index = governmentItems.size() + 2;
                            } else if (governmentExpanded) {
                                index = 1;
                            }
                            scrollPosition = index;
                            allItems.addAll(index, enterpriseItems);
                            enterpriseExpanded = true;
                        }
                        break;
                    case "社区街道":
                        if (hasCommunity && communityExpanded) {
                            allItems.removeAll(communityItems);
                            communityExpanded = false;
                        } else {
                            int index = 2;
                            if (hasGovernment && governmentExpanded) {
                                index = governmentItems.size() + 2;
                            } else if (governmentExpanded) {
                                index = 1;
                            }
                            // Builds on the enterprise case: add the enterprise header plus its
                            // rows, or only the header when enterprise is collapsed. Example: 3
                            // government and 2 enterprise rows shown gives 5 + 3 = 8, just after
                            // the community header at 7.
                            if (hasEnterprise && enterpriseExpanded) {
                                index += enterpriseItems.size() + 1;
                            } else if (!enterpriseExpanded) {
                                index += 1;
                            }
                            scrollPosition = index;
                            allItems.addAll(index, communityItems);
                            communityExpanded = true;
                        }
                        break;
                    case "职能部门":
                        if (hasFunction && functionExpanded) {
                            allItems.removeAll(functionItems);
                            functionExpanded = false;
                        } else {
                            // Same running sum as for community, extended by one more block for
                            // the community header and any community rows shown before the
                            // function header.
                            int index = 2;
                            if (hasGovernment && governmentExpanded) {
                                index = governmentItems.size() + 2;
                            } else if (governmentExpanded) {
                                index = 1;
                            }
                            if (hasEnterprise && enterpriseExpanded) {
                                index += enterpriseItems.size() + 1;
                            } else if (!enterpriseExpanded) {
                                index += 1;
                            }
                            if (hasCommunity && communityExpanded) {
                                index += communityItems.size() + 1;
                            } else if (!communityExpanded) {
                                index += 1;
                            }
                            scrollPosition = index;
                            allItems.addAll(index, functionItems);
                            functionExpanded = true;
                        }
                        break;
                    // The other group is built last, so its rows are appended to the end of
                    // allItems.
                    case "其他":
                        if (hasOther && otherExpanded) {
                            allItems.removeAll(otherItems);
                            otherExpanded = false;
                        } else {
                            allItems.addAll(otherItems);
                            otherExpanded = true;
                        }
                        break;
                }
                // Scrolls first and then refreshes the adapter. Any change made to allItems above
                // becomes visible only at notifyDataSetChanged.
                recyclerView.smoothScrollToPosition(scrollPosition);
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_address_book);
        // The adapter is given allItems itself, so later edits to that list change what it shows.
        adapter = new AddressBookAdapter(allItems);
        recyclerView = (RecyclerView) findViewById(R.id.rv_address_book);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // The decoration is passed the same value 1 that bindRows uses as the item type of header
        // rows.
        recyclerView.addItemDecoration(new StickyHeaderDecoration(container, 1));

        refreshLayout.setColorSchemeColors(Color.BLUE);
        // A pull only hides the spinner. It does not call loadData again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });

        // Header rows (type 1) toggle their group. Any other row opens ContactsActivity for that
        // row's institution and company.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final AddressBookBean.RowsBean item = AddressBookListActivity.this.adapter.getData().get(position);
                int scrollPosition = 1;
                if (item.getItemType() == 1) {
                    switch (item.getStickyHeadName()) {
                        case "党政机关":
                            if (hasGovernment && governmentExpanded) {
                                allItems.removeAll(governmentItems);
                                governmentExpanded = false;
                            } else {
                                allItems.addAll(1, governmentItems);
                                governmentExpanded = true;
                            }
                            break;
                        case "企事业部门":
                            if (hasEnterprise && enterpriseExpanded) {
                                allItems.removeAll(enterpriseItems);
                                enterpriseExpanded = false;
                            } else {
                                // Same three cases as the pinned-header version: after the shown
                                // government block, 2 when government is collapsed, and 1 when
                                // there is no government group.
                                int index;
                                if (hasGovernment && governmentExpanded) {
                                    index = governmentItems.size() + 2;
                                } else if (!governmentExpanded) {
                                    index = 2;
                                } else {
                                    index = 1;
                                }
                                scrollPosition = index;
                                allItems.addAll(index, enterpriseItems);
                                enterpriseExpanded = true;
                            }
                            break;
                        case "社区街道":
                            if (hasCommunity && communityExpanded) {
                                allItems.removeAll(communityItems);
                                communityExpanded = false;
                            } else {
                                int index = 2;
                                if (hasGovernment && governmentExpanded) {
                                    index = governmentItems.size() + 2;
                                } else if (governmentExpanded) {
                                    index = 1;
                                }
                                if (hasEnterprise && enterpriseExpanded) {
                                    index += enterpriseItems.size() + 1;
                                } else if (!enterpriseExpanded) {
                                    index += 1;
                                }
                                scrollPosition = index;
                                allItems.addAll(index, communityItems);
                                communityExpanded = true;
                            }
                            break;
                        case "职能部门":
                            if (hasFunction && functionExpanded) {
                                allItems.removeAll(functionItems);
                                functionExpanded = false;
                            } else {
                                int index = 2;
                                if (hasGovernment && governmentExpanded) {
                                    index = governmentItems.size() + 2;
                                } else if (governmentExpanded) {
                                    index = 1;
                                }
                                if (hasEnterprise && enterpriseExpanded) {
                                    index += enterpriseItems.size() + 1;
                                } else if (!enterpriseExpanded) {
                                    index += 1;
                                }
                                if (hasCommunity && communityExpanded) {
                                    index += communityItems.size() + 1;
                                } else if (!communityExpanded) {
                                    index += 1;
                                }
                                scrollPosition = index;
                                allItems.addAll(index, functionItems);
                                functionExpanded = true;

                                // For the function group this extra scroll toward the last row is
                                // requested first. The shared
                                // smoothScrollToPosition(scrollPosition) call below still runs
                                // afterwards.
                                recyclerView.smoothScrollToPosition(allItems.size() - 1);
                            }
                            break;
                        case "其他":
                            if (hasOther && otherExpanded) {
                                allItems.removeAll(otherItems);
                                otherExpanded = false;
                            } else {
                                allItems.addAll(otherItems);
                                otherExpanded = true;
                            }
                            break;
                    }
                    // The header case ends the same way as the pinned-header listener: scroll,
                    // then refresh from allItems.
                    recyclerView.smoothScrollToPosition(scrollPosition);
                    AddressBookListActivity.this.adapter.notifyDataSetChanged();
                } else {
                    // The row's own institutionId, institution and company are sent to the contact
                    // screen. They are not the values this activity received.
                    String iId = item.getInstitutionId();
                    String company = item.getCompany();
                    String institution = item.getInstitution();
                    Intent intent = new Intent(AddressBookListActivity.this, ContactsActivity.class);
                    intent.putExtra("institutionId", iId);
                    intent.putExtra("institution", institution);
                    intent.putExtra("company", company);
                    startActivity(intent);
                }
            }
        });

        loadData();
    }

    /**
     * Sends one GET for up to 15 rows of this institution and shows a progress dialog until either
     * callback closes it. A successful reply is parsed and handed to bindRows.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("rows", "15");
        // Concatenation turns the field into text whatever it holds.
        params.put("mailList.institution.institutionId", "" + institutionId);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "mailListAction!queryCompanyForPhone.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        progressDialog.dismiss();
                        // Timeouts get their own message; every other failure shows a generic
                        // network message.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(AddressBookListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddressBookListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    // Closes the dialog first, then parses the body into AddressBookBean with
                    // Gson. Only a result equal to "success" leads on to the rows.
                    public void handleResponse(String responseStr, int i) {
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        AddressBookBean responseBean = gson.fromJson(responseStr, AddressBookBean.class);
                        if ("success".equals(responseBean.getResult())) {
                            List<AddressBookBean.RowsBean> rows = responseBean.getRows();
                            // A success with no rows only shows a no-data toast and leaves the
                            // list unchanged.
                            if (rows != null && rows.size() > 0) {
                                bindRows(rows);
                            } else {
                                if (page == 1) {
                                    Toast.makeText(AddressBookListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // For any other result, the server's message goes to
                            // AppUtils.handleRequestError.
                            AppUtils.handleRequestError(AddressBookListActivity.this, responseBean.getMessage());
                        }
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Sorts each row into a group by its property, then appends a header and the rows for every
     * non-empty group in a fixed order: government, enterprise, community, function, other. Each
     * call adds to the existing lists, so calling it twice would repeat rows.
     */
    private void bindRows(List<AddressBookBean.RowsBean> rows) {
        // Every data row gets item type 2, which separates it from the type-1 headers checked in
        // the item click listener.
        for (AddressBookBean.RowsBean row : rows) {
            String property = row.getProperty();
            if ("党政机关".equals(property)) {
                row.setItemType(2);
                governmentItems.add(row);
            } else if ("企事业部门".equals(property)) {
                row.setItemType(2);
                enterpriseItems.add(row);
            } else if ("社区街道".equals(property)) {
                row.setItemType(2);
                communityItems.add(row);
            } else if ("职能部门".equals(property)) {
                row.setItemType(2);
                functionItems.add(row);
            } else {
                // Any property that matches none of the four names, including null, goes to the
                // other group.
                row.setItemType(2);
                otherItems.add(row);
            }
        }
        // Empty groups get no header, and their has flag is set false so the toggle code skips
        // their collapse branch.
        if (governmentItems.size() > 0) {
            allItems.add(new AddressBookBean.RowsBean(1, "党政机关"));
            allItems.addAll(governmentItems);
            hasGovernment = true;
        } else {
            hasGovernment = false;
        }
        if (enterpriseItems.size() > 0) {
            allItems.add(new AddressBookBean.RowsBean(1, "企事业部门"));
            allItems.addAll(enterpriseItems);
            hasEnterprise = true;
        } else {
            hasEnterprise = false;
        }
        if (communityItems.size() > 0) {
            allItems.add(new AddressBookBean.RowsBean(1, "社区街道"));
            allItems.addAll(communityItems);
            hasCommunity = true;
        } else {
            hasCommunity = false;
        }
        if (functionItems.size() > 0) {
            allItems.add(new AddressBookBean.RowsBean(1, "职能部门"));
            allItems.addAll(functionItems);
            hasFunction = true;
        } else {
            hasFunction = false;
        }
        if (otherItems.size() > 0) {
            allItems.add(new AddressBookBean.RowsBean(1, "其他"));
            allItems.addAll(otherItems);
            hasOther = true;
        } else {
            hasOther = false;
        }
        // allItems was changed in place, so the adapter is told to reload everything from it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("type", 201);
                intent.putExtra("institution", institution);
                intent.putExtra("institutionId", institutionId);

                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, searchEdit
                        , "search");
                startActivity(intent, compat.toBundle());
                break;
        }
    }
}
