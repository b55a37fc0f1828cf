/*
 * Shows a paged list that mixes operations companies and terminal stations, filtered by a
 * supervise-object selector and an optional station name. reloadList clears the shared entities
 * list and starts from page 1, and companies are requested first. When the selector is on all, the
 * end of the company pages posts an EventBus message that this same activity receives, and that
 * message starts the terminal load, so company rows come before terminal rows. Load-more continues
 * whichever kind still has pages, in the same order. A generation counter discards responses from
 * superseded reloads, and pendingLoadCount decides when the pull-to-refresh spinner stops.
 * onResume reloads, which covers the first load and every return from another screen.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.SuperviseTerminalListAdapter;
import project.jw.android.riverforpublic.bean.SuperviseTerminalListCompanyBean;
import project.jw.android.riverforpublic.bean.SuperviseTerminalListEntity;
import project.jw.android.riverforpublic.bean.SuperviseTerminalListTerminalBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * describe : 监督督办终端站点列表
 */
public class SuperviseTerminalListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivDeleteTerminal;
    private TextView tvSelectTerminal, tvSelectSuperviseObject;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Options for the selector popup; "全部" is never written to the text view, which is left empty
     * instead, and the rest of the class reads empty text as "all".
     */
    private List<String> objectTypes = new ArrayList<>(Arrays.asList("全部", "终端站点", "运维公司"));

    /**
     * Set from the picker result, but the list requests filter by the station name shown in
     * tvSelectTerminal, not by this id.
     */
    private String terminalId;
    /**
     * Backing list shared with the adapter; both loaders append to it and reloadList clears it, so
     * rows appear in the order responses arrive.
     */
    List<SuperviseTerminalListEntity> entities = new ArrayList<>();
    private SuperviseTerminalListAdapter adapter;
    /**
     * Page counters start at 1 and reloadList resets them; a page is treated as possibly not the
     * last only when it returns exactly pageSize (15) rows.
     */
    private int terminalPageNum = 1, companyPageNum = 1, pageSize = 15;
    /**
     * Tell the load-more listener which kind still has pages; reloadList turns one off up front
     * when the selector excludes that kind.
     */
    private boolean hasMoreTerminals = true, hasMoreCompanies = true;
    /**
     * Number of first-page responses still awaited before the refresh spinner stops: 2 when both
     * kinds load, 1 when only one does.
     */
    private int pendingLoadCount = 2; //需要刷新公司和终端两种列表中的一种或两种
    /**
     * Each request captures this value when it is sent; a callback that sees a different value
     * belongs to an older reload and returns without touching the list.
     */
    private int loadGeneration = 0;

    public SuperviseTerminalListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervise_terminal_list);
        // Registration comes before the first reloadList in onResume, because the company loader
        // may post the loadTerminal event that this activity must receive.
        EventBus.getDefault().register(this);
        initViews();
    }


    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("督查督办");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        TextView recordView = (TextView) findViewById(R.id.tv_toolbar_right);
        recordView.setText("督办\n记录");
        recordView.setTextSize(13);
        recordView.setOnClickListener(this);

        tvSelectSuperviseObject = (TextView) this.findViewById(R.id.tv_select_supervise_object);
        tvSelectSuperviseObject.setOnClickListener(this);
        tvSelectTerminal = (TextView) this.findViewById(R.id.tv_select_terminal);
        tvSelectTerminal.setOnClickListener(this);
        ivDeleteTerminal = (ImageView) this.findViewById(R.id.iv_delete_terminal);
        ivDeleteTerminal.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);

        // The adapter wraps the same entities list, so clearing or appending to that list is what
        // changes the rows on screen.
        adapter = new SuperviseTerminalListAdapter(entities);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);//刷新的小圈圈的颜色
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//刷新事件
                // Pull-to-refresh restarts both kinds from page 1 instead of fetching only newer
                // rows.
                reloadList();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //判断点击条目的类型
                switch (SuperviseTerminalListActivity.this.adapter.getItemViewType(position)) {
                    // The loaders create rows with type 1 for terminals and 2 for companies; only
                    // terminal rows open a detail screen when tapped.
                    case 1:
                        SuperviseTerminalListTerminalBean.DataBean.ListBean terminalBean = ((SuperviseTerminalListEntity) SuperviseTerminalListActivity.this.adapter.getData().get(position)).getTerminalBean();
                        SuperviseTerminalListActivity.this.startActivity(new Intent(SuperviseTerminalListActivity.this, SuperviseTerminalListDetailActivity.class)
                                .putExtra("terId", terminalBean.getTerId())
                                .putExtra("objectId", terminalBean.getEmployeeId())
                                .putExtra("telephone", terminalBean.getTelephone()));
                        break;
                    case 2:

                        break;
                    default:
                        Log.e("type :", "未知错误");
                }
            }
        });
        //点击item子控件：督办终端站点或督办运维公司
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The add screen receives a "title" and an "object" flag, "0" for a terminal and
                // "1" for a company; only the terminal branch passes terId, and a click on any
                // other child id starts the screen with no extras.
                Intent intent = new Intent(SuperviseTerminalListActivity.this, SuperviseTerminalAddActivity.class);
                switch (view.getId()) {
                    case R.id.tv_supervise_to_terminal: //督办终端站点
                        SuperviseTerminalListTerminalBean.DataBean.ListBean terminalBean = ((SuperviseTerminalListEntity) SuperviseTerminalListActivity.this.adapter.getData().get(position)).getTerminalBean();
                        intent.putExtra("title", "督办终端站点");
                        intent.putExtra("terminalName", terminalBean.getTerName());
                        intent.putExtra("terminalPerson", terminalBean.getBeSupervisor());
                        intent.putExtra("telephone", terminalBean.getTelephone());
                        intent.putExtra("object", "0");
                        intent.putExtra("objectId", terminalBean.getEmployeeId());
                        intent.putExtra("terId", terminalBean.getTerId());
                        break;
                    case R.id.tv_supervise_to_company: //督办运维公司
                        SuperviseTerminalListCompanyBean.DataBean.ListBean companyBean = ((SuperviseTerminalListEntity) SuperviseTerminalListActivity.this.adapter.getData().get(position)).getCompanyBean();
                        intent.putExtra("title", "督办运维公司");
                        intent.putExtra("companyName", companyBean.getSupCompany());
                        intent.putExtra("objectId", companyBean.getEmployeeId());
                        intent.putExtra("telephone", companyBean.getTelephone());
                        intent.putExtra("object", "1");
                        break;
                }
                SuperviseTerminalListActivity.this.startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Companies are paged before terminals, the same order in which rows were
                // appended; with 终端站点 selected hasMoreCompanies is already false, so this goes
                // straight to terminals.
                if (hasMoreCompanies) {
                    companyPageNum++;
                    loadCompanyList();
                } else if (hasMoreTerminals) {
                    terminalPageNum++;
                    loadTerminalList();
                }
            }
        }, recyclerView);

    }

    /**
     * 刷新列表
     */
    private void reloadList() {
        // Existing rows are cleared and the adapter notified before the requests start, and
        // responses from an earlier reload are ignored, so stale rows never mix with the reloaded ones.
        loadGeneration++;
        entities.clear();
        adapter.notifyDataSetChanged();
        //你将会需要进行两次网络请求，这个两个网络请求做完之前你将会需要让刷新控件处理刷新状态。
        if (TextUtils.isEmpty(tvSelectSuperviseObject.getText().toString())) {
            // Empty selector text means "all": the spinner waits for one company first page and
            // one terminal first page, so it needs two decrements.
            pendingLoadCount = 2;
        } else {
            pendingLoadCount = 1;
        }
        companyPageNum = 1;
        terminalPageNum = 1;
        // Example with 运维公司: companies on, terminals off, count 1, and loadCompanyList runs; with
        // empty text both flags start true and companies are still requested first.
        hasMoreCompanies = !"终端站点".equals(tvSelectSuperviseObject.getText().toString());
        hasMoreTerminals = !"运维公司".equals(tvSelectSuperviseObject.getText().toString());
        // Only 终端站点 starts with terminals; "all" and 运维公司 both start with companies, and "all"
        // reaches terminals through postLoadTerminalEvent.
        if ("终端站点".equals(tvSelectSuperviseObject.getText().toString())) {
            loadTerminalList();
        } else {
            loadCompanyList();
        }

    }

    private void loadTerminalList() {
        // Captured before the asynchronous call so the callback can tell whether a later
        // reloadList has started since.
        final int generation = loadGeneration;
        // Filters by the station name currently shown, which is empty when no station is picked;
        // the employee id goes in a header, not a query parameter.
        OkHttpUtils.get().url(ApiUrls.serverUrl183Alt + "data/superviseList")
                .addParams("terName", tvSelectTerminal.getText().toString())
                .addHeader("employeeId", AppUtils.getNwEmployeeId(this))
                .addParams("pageNum", "" + terminalPageNum)
                .addParams("pageSize", "" + pageSize)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (generation != loadGeneration) return;
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "站点加载失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // Only a first-page failure counts toward stopping the spinner; failures on later
                // pages come from load-more, which has its own footer state.
                if (terminalPageNum == 1) stopRefreshingIfDone();
                // Marks terminals as exhausted so load-more stops asking after a failure; the page
                // counter keeps its value.
                hasMoreTerminals = false;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                if (generation != loadGeneration) return;
                // Releases this request's pending slot before parsing, so the spinner state
                // updates even when the body turns out to be malformed.
                if (terminalPageNum == 1) stopRefreshingIfDone();
                try {
                    SuperviseTerminalListTerminalBean bean = new Gson().fromJson(response, SuperviseTerminalListTerminalBean.class);
                    if (200 == bean.getCode()) {
                        List<SuperviseTerminalListTerminalBean.DataBean.ListBean> list = bean.getData().getList();
                        if (list != null && list.size() > 0) {
                            for (SuperviseTerminalListTerminalBean.DataBean.ListBean datum : list) {
                                entities.add(new SuperviseTerminalListEntity(1, datum));
                            }
                            // Exactly 15 rows means a next page may exist and load-more stays on;
                            // 9 rows, or none, marks terminals as finished and shows the end
                            // footer.
                            if (list.size() == pageSize) {
                                hasMoreTerminals = true;
                                adapter.loadMoreComplete();
                            } else {
                                hasMoreTerminals = false;
                                adapter.loadMoreEnd();
                            }
                        } else {
                            hasMoreTerminals = false;
                            adapter.loadMoreEnd();
                        }
                    } else {
                        hasMoreTerminals = false;
                        adapter.loadMoreFail();
                        AppUtils.handleRequestError(SuperviseTerminalListActivity.this, bean.getMsg());
                    }
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                    hasMoreTerminals = false;
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(SuperviseTerminalListActivity.this, "数据异常");
                }
            }
        });
    }

    private void loadCompanyList() {
        final int generation = loadGeneration;
        // companyName is always sent empty, so the station name filter applies only to terminals.
        OkHttpUtils.get().url(ApiUrls.serverUrl183Alt + "data/superviseCompanyList")
                .addHeader("employeeId", AppUtils.getNwEmployeeId(this))
                .addParams("companyName", "")
                .addParams("pageNum", "" + companyPageNum)
                .addParams("pageSize", "" + pageSize)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (generation != loadGeneration) return;
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "公司加载失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                if (companyPageNum == 1) stopRefreshingIfDone();
                hasMoreCompanies = false;
                adapter.loadMoreFail();
                // The terminal load is still chained after a failure when the selector is on all,
                // so a failing company request does not hide the terminals.
                postLoadTerminalEvent();
            }

            @Override
            public void onResponse(String response, int id) {
                if (generation != loadGeneration) return;
                // This first-page decrement runs before any parsing, in the same way as in the
                // terminal loader.
                if (companyPageNum == 1) stopRefreshingIfDone();
                try {
                    SuperviseTerminalListCompanyBean bean = new Gson().fromJson(response, SuperviseTerminalListCompanyBean.class);
                    if (200 == bean.getCode()) {
                        List<SuperviseTerminalListCompanyBean.DataBean.ListBean> list = bean.getData().getList();
                        if (list != null && list.size() > 0) {
                            for (SuperviseTerminalListCompanyBean.DataBean.ListBean datum : list) {
                                entities.add(new SuperviseTerminalListEntity(2, datum));
                            }
                            if (list.size() == pageSize) {
                                hasMoreCompanies = true;
                                adapter.loadMoreComplete();
                                // With the selector on all, pendingLoadCount starts at 2 and the
                                // decrement above already ran, so a full first company page takes
                                // it to 0 and stops the spinner; terminals are not requested until
                                // load-more uses up the company pages. With one kind selected the
                                // count goes from 1 to -1, which still stops the spinner.
                                if (companyPageNum == 1) stopRefreshingIfDone();

                            } else {
                                hasMoreCompanies = false;
                                adapter.loadMoreEnd();
                                // A short last company page ends company paging and, under "all",
                                // starts terminal page 1 through the event.
                                postLoadTerminalEvent();
                            }
                        } else {
                            hasMoreCompanies = false;
                            adapter.loadMoreEnd();
                            postLoadTerminalEvent();
                        }
                    } else {
                        hasMoreCompanies = false;
                        adapter.loadMoreFail();
                        AppUtils.handleRequestError(SuperviseTerminalListActivity.this, bean.getMsg());
                        postLoadTerminalEvent();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    hasMoreCompanies = false;
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(SuperviseTerminalListActivity.this, "数据异常");
                    // A parse failure still chains to terminals when the selector is on all.
                    postLoadTerminalEvent();
                }
            }
        });
    }

    // 督办对象为全部时，公司加载完成后通知加载终端站点
    private void postLoadTerminalEvent() {
        // Empty text is the "all" state; with a specific object chosen nothing is chained here,
        // because 运维公司 excludes terminals and 终端站点 never calls the company loader.
        if (TextUtils.isEmpty(tvSelectSuperviseObject.getText().toString())) {
            // Posted through EventBus and received by onEventMainThread in this same activity.
            EventBus.getDefault().post(new MessageEvent("loadTerminal"));
        }
    }

    private void stopRefreshingIfDone() {
        pendingLoadCount--;
        // The count can drop below zero; the check uses <= 0, so extra decrements keep the spinner
        // off.
        if (pendingLoadCount <= 0) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_select_supervise_object: //督办对象
                showClassifyPopup(tvSelectSuperviseObject, objectTypes);
                break;
            case R.id.tv_select_terminal: //选择部分站点
                // Station filtering is turned off for companies and needs a concrete object first;
                // with empty text ("all") the user is asked to choose one.
                if ("运维公司".equals(tvSelectSuperviseObject.getText().toString())) {
                    Toast.makeText(this, "当前不可用", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tvSelectSuperviseObject.getText().toString())) {
                    Toast.makeText(this, "请先选择被督办对象", Toast.LENGTH_SHORT).show();
                } else {
                    // Request code 103; onActivityResult accepts the pick only when the result
                    // code is also 103, and the reload in the following onResume applies the new
                    // name.
                    startActivityForResult(new Intent(this, NWSelectTerminalByOwnActivity.class), 103);
                }
                break;
            case R.id.iv_delete_terminal: //删除部分站点
                ivDeleteTerminal.setVisibility(View.INVISIBLE);
                tvSelectTerminal.setText("");
                // Clearing the name removes the filter, so this reload requests all stations
                // again.
                reloadList();
                break;
            case R.id.tv_toolbar_right: //记录
                startActivity(new Intent(this, SuperviseRecordListActivity.class));
                break;
        }
    }

    private void showClassifyPopup(final TextView target, final List<String> options) {

        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView typeListView = (ListView) contentView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options);
        typeListView.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity, both after an item pick and after an outside touch.
        lp.alpha = 0.8f;
        this.getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(target, 0, 15);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedText = options.get(position);
                // "全部" is stored as empty text, which marks "all" throughout this class.
                if ("全部".equals(selectedText)) {
                    target.setText("");
                } else {
                    target.setText(selectedText);
                }
                if ("运维公司".equals(selectedText)) {
                    // Picking 运维公司 also clears the station filter, because that filter cannot
                    // apply to companies.
                    tvSelectTerminal.setText("");
                }
                // The list reloads with the new selection at once, without waiting for onResume.
                reloadList();
                popupWindow.dismiss();
            }
        });
    }

    private void checkObjectSelection() {
        String objectType = tvSelectSuperviseObject.getText().toString();
        switch (objectType) {
            case "运维公司":
                break;
            case "终端站点":
                break;
            default:

        }
    }

    //收到通知后加载终端站点
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only the "loadTerminal" message is acted on; it requests terminals with the current page
        // counter, which in the "all" flow is still 1 from the reset in reloadList.
        if ("loadTerminal".equals(event.getMessage())) {
            loadTerminalList();
        }
    }

    //选择终端站点的结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 103:
                // The picker signals a selection with result code 103; any other code, such as a
                // cancelled pick, leaves the filter unchanged.
                if (resultCode == 103) {
                    terminalId = data.getStringExtra("terminalId");
                    if (ivDeleteTerminal.getVisibility() == View.INVISIBLE) {
                        ivDeleteTerminal.setVisibility(View.VISIBLE);
                    }
                    String terminalName = data.getStringExtra("terminalName");
                    tvSelectTerminal.setText(terminalName);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after each return from a started screen, so the list is rebuilt
        // from page 1 every time the activity comes to the front, including right after a station
        // pick.
        reloadList(); // 自动加载
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus stops delivering loadTerminal messages
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
