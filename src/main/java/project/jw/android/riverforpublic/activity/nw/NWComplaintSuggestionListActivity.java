/*
 * Shows a paged, filterable list of complaint and suggestion records fetched from the server.
 * loadData posts the current state filter, type filter, keyword and page number, and its callback
 * appends the returned rows to the adapter and tells it whether another page may follow. Keyword
 * edits, filter picks, pull-to-refresh and the EventBus message "refreshNWComplaintList" all go
 * through the same reset: cancel requests tagged "loadData", set page back to 1, empty the
 * adapter, then load again. Load-more moves page forward by one. Tapping a row opens the detail
 * screen with that record's id and type.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWComplaintSuggestionAdapter;
import project.jw.android.riverforpublic.bean.NWComplaintSuggestionBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 投诉建议页
 */
public class NWComplaintSuggestionListActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private final String logTag = "NWComplaintSuggestion";
    private TextView tv_selectStatus;
    private TextView tv_selectType;
    private EditText et_keyWord;
    private ImageView addImage;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private NWComplaintSuggestionAdapter adapter;
    /**
     * 1-based page index sent as the "page" parameter. Load-more raises it, reload and filter
     * changes reset it, and a failed request lowers it.
     */
    private int page = 1;
    /**
     * Rows asked for per request. A reply with exactly this many rows is read as a sign that more
     * may follow.
     */
    private int pageSize = 15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nw_complaint_suggestion_list);
        // Registered before the first load so refresh events reach onEventMainThread while the
        // screen is open. It must be paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        loadData();
    }

    private void initViews() {
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("投诉建议");

        tv_selectStatus = (TextView) findViewById(R.id.tv_selectStatus);
        tv_selectType = (TextView) findViewById(R.id.tv_selectType);
        tv_selectStatus.setOnClickListener(this);
        tv_selectType.setOnClickListener(this);

        et_keyWord = (EditText) findViewById(R.id.et_keyWord);
        initSearch();

        addImage = (ImageView) findViewById(R.id.img_add_complaint);
        addImage.setOnClickListener(this);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NWComplaintSuggestionAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter shows this view whenever its data list is empty, for example right after a
        // reload has cleared it.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        adapter.setEmptyView(emptyView);
        // page is advanced before loadData so the request asks for the next page. If that request
        // fails, onError moves page back.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page += 1;
                loadData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // this.adapter is the field, because the parameter of the same name shadows it.
        NWComplaintSuggestionBean.RowsBean rowsBean = this.adapter.getItem(position);
        String reportSuggestionId = rowsBean.getReportSuggestionId();
        String type = rowsBean.getType();
        Intent intent = new Intent(this, NWComplainDetailActivity.class);
        intent.putExtra("reportSuggestionId", reportSuggestionId);
        intent.putExtra("type", type);
        startActivity(intent);
    }


    /**
     * 初始化“投诉问题”搜索框
     */
    private void initSearch() {
        et_keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Runs a search on the keyboard's search action or on a hardware Enter key-down.
                // Returning true marks the event as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });
        et_keyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads at once, including one that empties the box. reload cancels
                // any still-pending request tagged "loadData" before sending the new one.
                Log.i(logTag, "afterTextChanged()");
                reload();
            }
        });
    }

    /**
     * 点击搜索按钮触发的动作
     */
    private void search() {
        String keyWord = et_keyWord.getText().toString().trim();
        // A blank keyword only shows a toast here. The text watcher has already reloaded for the
        // edit that emptied the box.
        if (TextUtils.isEmpty(keyWord)) {
            Toast.makeText(this, "请输入投诉建议内容", Toast.LENGTH_SHORT).show();
        } else {
            //收起输入法面板
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus is requested so that getCurrentFocus returns a view whose window token can
                // be used to hide the keyboard.
                et_keyWord.requestFocus();
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            reload();
        }
    }

    /**
     * 重新从服务端获取第一页数据
     */
    private void reload() {
        // Cancelling first means a late reply for the old page or filters is not appended to the
        // freshly cleared list. onError ignores cancelled calls.
        OkHttpUtils.getInstance().cancelTag("loadData");
        page = 1;
        // Clearing the backing list and notifying shows the empty state until the first page
        // arrives.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();

    }

    private void loadData() {
        // The pull spinner is shown only for the first page. Later pages use the adapter's
        // load-more footer instead.
        if (page == 1) {
            swipeRefresh.setRefreshing(true);
        }

        // The codes are derived from the filter labels' current text. For example, the label "整改中"
        // gives "2", while the default label "处理状态(全部)" matches no case and gives "".
        String status = getStatusCode();
        String type = getTypeCode();

        // The "loadData" tag lets reload and the filter popup cancel this request. The keyword is
        // trimmed the same way search() trims it.
        OkHttpUtils.post().tag("loadData").url(ApiUrls.serverUrl183Alt + "xswsReportSuggestionAction_eachJsonListForApp.action")
                .addParams("reportSuggestion.state", status)
                .addParams("reportSuggestion.type", type)
                .addParams("reportSuggestion.reportContent", et_keyWord.getText().toString().trim())
                .addParams("page", page + "")
                .addParams("rows", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void onError(Call call, final Exception e, int id) {
                        // A request cancelled by reload() or the filter popup is not a failure;
                        // the new request that follows it settles the spinner and the footer.
                        if (call.isCanceled()) {
                            return;
                        }
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Rolling back lets the next load-more retry the same page. For example,
                        // if page 3 fails, page becomes 2 and the next scroll asks for 3 again.
                        // Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        // Switches the load-more footer into its failed state.
                        adapter.loadMoreFail();
                        swipeRefresh.setRefreshing(false);
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(logTag, response);
                        // The spinner is stopped whatever the result turns out to be.
                        swipeRefresh.setRefreshing(false);
                        Gson gson = new Gson();
                        NWComplaintSuggestionBean complaintSuggestionBean = gson.fromJson(response, NWComplaintSuggestionBean.class);
                        // Rows are added only when the result is "success". Otherwise loading ends
                        // and the server's message is passed to AppUtils.handleRequestError.
                        if ("success".equals(complaintSuggestionBean.getResult())) {
                            List<NWComplaintSuggestionBean.RowsBean> rows = complaintSuggestionBean.getRows();
                            // A null or empty page ends paging. With a total of 30 rows, the third
                            // request returns none and lands here.
                            if (rows == null || rows.size() <= 0) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.addData(rows);
                                // With pageSize 15, a reply of 15 rows keeps load-more enabled. A
                                // reply of 7 rows ends it.
                                if (rows.size() == pageSize) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            adapter.loadMoreEnd();
                            AppUtils.handleRequestError(NWComplaintSuggestionListActivity.this, complaintSuggestionBean.getMessage());
                        }
                    }
                });

    }

    /**
     * 显示“处理状态”、“问题类型”选项
     */
    private void showFilterPopup(final String type, final TextView targetView, final List<String> options) {
        // type picks which labelling rules apply when an option is chosen. options supplies both
        // the rows shown and the picked text.
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, options));
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to 0.8 alpha while the popup is open. The dismiss listener below
        // restores it to 1.
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable plus outside-touchable, together with the background drawable, lets a tap
        // outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(targetView, 0, 6);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String option = options.get(position);
                // The label set here is exactly what getStatusCode and getTypeCode read back.
                // Picking "全部" writes a label that matches no case there, so the filter is sent as
                // "".
                if ("status".equals(type)) {
                    if ("全部".equals(option)) {
                        targetView.setText("处理状态(全部)");
                    } else {
                        targetView.setText(option);
                    }
                } else if ("type".equals(type)) {
                    if ("全部".equals(option)) {
                        targetView.setText("问题类型");
                    } else {
                        targetView.setText(option);
                    }
                }
                //当连续点击切换“处理状态”、“问题类型”，需要较长时间才有回调请求时，使用标签清除之前的请求
                OkHttpUtils.getInstance().cancelTag("loadData");
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 获取“处理状态”选项列表
     */
    public List<String> getStatusOptions() {
        // Every option except "全部" must match a case in getStatusCode, or picking it sends an
        // empty state.
        List<String> stringList = new ArrayList<>();
        stringList.add("全部");
        stringList.add("待整改");
        stringList.add("整改中");
        stringList.add("已整改");
        return stringList;
    }

    /**
     * 获取“问题类型”选项列表
     */
    public List<String> getTypeOptions() {
        List<String> stringList = new ArrayList<>();
        // "投诉" and "建议" must match the cases in getTypeCode. "全部" is relabelled by the popup.
        stringList.add("全部");
        stringList.add("投诉");
        stringList.add("建议");
        return stringList;
    }

    /**
     * 获取"处理状态"参数
     */
    private String getStatusCode() {
        String status;
        // Any text that matches no case, including the "all" labels, yields "", and "" is sent as
        // reportSuggestion.state.
        switch (tv_selectStatus.getText().toString()) {
            case "待整改":
                status = "1";
                break;
            case "整改中":
                status = "2";
                break;
            case "已整改":
                status = "3";
                break;
            default:
                status = "";
        }
        return status;
    }

    /**
     * 获取"问题类型"参数
     */
    private String getTypeCode() {
        String type;
        // "投诉" maps to "1" and "建议" maps to "2". Anything else becomes an empty type parameter.
        switch (tv_selectType.getText().toString()) {
            case "投诉":
                type = "1";
                break;
            case "建议":
                type = "2";
                break;
            default:
                type = "";
        }
        return type;
    }

    @Override
    public void onClick(View v) {
        // Each click builds fresh option lists for the popup, or opens the new-complaint screen.
        switch (v.getId()) {
            case R.id.tv_selectStatus:
                List<String> optionStatus = getStatusOptions();
                showFilterPopup("status", tv_selectStatus, optionStatus);
                break;
            case R.id.tv_selectType:
                List<String> optionType = getTypeOptions();
                showFilterPopup("type", tv_selectType, optionType);
                break;
            case R.id.img_add_complaint:
                Intent intent = new Intent(this, NWComplainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // The message is compared case-insensitively, and every other message is ignored.
        if ("refreshNWComplaintList".equalsIgnoreCase(messageEvent.getMessage())) {
            reload();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
