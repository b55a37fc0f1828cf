/*
 * Shows complaints as a paged, pull-to-refresh list that can be filtered by processing status,
 * source and keyword, and loads pages of 15 rows over an OkHttp POST, appending each page to the
 * adapter. Drop-down popups set the filter labels. The label text is then mapped back to server
 * codes, and applyFilter restarts at page 1; refresh does the same after clearing every filter.
 * The page counter, the list backing the adapter and the two filter-code fields are shared between
 * UI callbacks and the network callbacks. The first load waits until onHiddenChanged reports the
 * fragment visible, and a posted "updateComplain" event triggers a full refresh.
 */
package project.jw.android.riverforpublic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ComplainActivity;
import project.jw.android.riverforpublic.activity.ComplainRankingActivity;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.NavigationProblemAddressActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * Paged list of complaints with status / source / keyword filters.
 */
public class ComplainListFragment extends VisibilityStateFragment implements View.OnClickListener, AllComplainAdapter.OnComplainClickListener {

    private final String tag = "ComplainNew";
    /**
     * Guards the one-time initial load in onHiddenChanged; once cleared, later shows do not
     * reload.
     */
    private boolean isFirstLoad = true;

    /**
     * One-based page number sent to the server. Load-more raises it before requesting, applyFilter
     * and refresh reset it to 1, and the failure paths step it back when it is above 1.
     */
    private int page = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AllComplainAdapter adapter;
    /**
     * The list handed to the adapter at construction. Later reads and clears go through
     * adapter.getData().
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<>();
    private View emptyView;

    private View searchLayout;
    private TextView taskStatusView;
    private TextView issueTypeView;
    private EditText keywordEdit;
    private ImageView searchButton;

    /**
     * Two-level status filter: the big label picks 未处理 or 已处理, and the small label, shown only
     * when the big one is not 全部, narrows it further.
     */
    private TextView taskStatusBigView;
    private TextView taskStatusSmallView;

    //1 等待处理  5 处理中   3 已处理   2 已再次处理  6 已督办
    private String statusFilter;

    //1 随手拍  8 智慧萧山上报  10 微信公众号上报  11 五水共治微信公众号上报  13 钉钉上报
    private String issueTypeFilter = "1";

    public ComplainListFragment() {
    }

    public static ComplainListFragment newInstance() {
        return new ComplainListFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status-bar spacer below is resized before the views are wired up.
        View view = inflater.inflate(R.layout.fragment_complain_new, container, false);

        RelativeLayout relativeLayout = view.findViewById(R.id.ll_fragment_complain);
        View fixed_bar = relativeLayout.findViewById(R.id.status_bar_fix);
        // Sizes the spacer view to the status bar height. Below Lollipop it keeps the height from
        // the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//判断当前版本是否不低于安卓5.0
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity()));
            fixed_bar.setLayoutParams(linearParams);
        }
        // Paired with the unregister in onDestroyView. EventBus rejects registering the same
        // subscriber twice, so each onCreateView needs a matching onDestroyView.
        EventBus.getDefault().register(this);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        ImageView tv_rank = view.findViewById(R.id.tv_rank);
        tv_rank.setOnClickListener(this);

        FloatingActionButton floatingBtn_complain = (FloatingActionButton) view.findViewById(R.id.floatingBtn_complain);
        floatingBtn_complain.setOnClickListener(this);

        initSearchViews(view);
        // Inflated with no parent because it is only ever attached as the adapter's empty view.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner runs from creation, but the request starts only in onHiddenChanged, so it
        // keeps spinning until the fragment is first shown and page 1 answers.
        swipeRefreshLayout.setRefreshing(true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The adapter and the complains field start out as the same list, so rows added through
        // the adapter land in that list.
        adapter = new AllComplainAdapter(complains);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        // The empty view stays off while loading so the placeholder does not flash. It is switched
        // on only when page 1 comes back with no rows.
        adapter.isUseEmpty(false);
        adapter.setOnComplainClickListener(this);

        // BaseQuickAdapter calls this when the list scrolls to its end while load-more is still
        // open. The page is raised before the request; both failure paths lower it again, so a
        // retry asks for the same page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadComplains();
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // The callback's own adapter parameter shadows the field, hence the qualified
                // reference. i is the position of the row whose child view was tapped.
                ComplainBean.RowsBean bean = ComplainListFragment.this.adapter.getItem(i);
                openNavigation(bean);
            }
        });
    }

    /**
     * Prefers the stored GCJ-02 coordinates. If either is empty it converts the WGS84 pair; if
     * those are empty too, it shows a toast and returns. The resulting pair must then pass a zero
     * check before NavigationProblemAddressActivity is started.
     */
    private void openNavigation(ComplainBean.RowsBean bean) {
        String issueAddress = bean.getIssueAddress();
        String geoLatGCJ = bean.getGeoLatGCJ();
        String geoLonGCJ = bean.getGeoLonGCJ();
        String geoLon = bean.getGeoLon(); // 经度
        String geoLat = bean.getGeoLat(); // 纬度

        if (TextUtils.isEmpty(geoLatGCJ) || TextUtils.isEmpty(geoLonGCJ)) { //如果没有国测局坐标
            if (TextUtils.isEmpty(geoLon) || TextUtils.isEmpty(geoLat)) { // 也没有经纬度
                Toast.makeText(getContext(), "暂无位置坐标", Toast.LENGTH_SHORT).show();
                return;
            } else { // 国测局坐标没有，有wgs84坐标，需要做转换
                // Called with longitude first, and the result is read back as [longitude,
                // latitude]. The converted doubles are turned back into strings so both branches
                // continue with the same string variables.
                Double[] doubles = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(geoLon), Double.parseDouble(geoLat));
                geoLonGCJ = doubles[0] + "";
                geoLatGCJ = doubles[1] + "";
            }
        }
        // A value below 1 on either axis, such as "0" or "0.0", counts as having no location
        // rather than as a real point.
        if (Double.parseDouble(geoLonGCJ) < 1 || Double.parseDouble(geoLatGCJ) < 1) {
            //存在数值为0,为 0,0坐标
            Toast.makeText(getContext(), "暂无位置坐标", Toast.LENGTH_SHORT).show();
        } else { //不是 0,0点
            // The title passed along is the reach name, or the lake name if that is empty, or an
            // empty string if both are.
            String address = "";
            if (!TextUtils.isEmpty(bean.getReachName())) {
                address = bean.getReachName();
            } else if (!TextUtils.isEmpty(bean.getLakeName())) {
                address = bean.getLakeName();
            }
            // 添加导航逻辑
            String location = geoLonGCJ + "," + geoLatGCJ;
            // location is "longitude,latitude" in GCJ-02. For example, 120.1 and 30.2 become
            // "120.1,30.2".
            startActivity(new Intent(getActivity(), NavigationProblemAddressActivity.class)
                    .putExtra("address", address)
                    .putExtra("addressDetail", issueAddress)
                    .putExtra("location", location)
            );
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires only when visibility is toggled through show/hide transactions. The flag is
        // cleared before loading, so only the first time the fragment is shown triggers a load.
        if (!hidden && isFirstLoad) {
            isFirstLoad = false;
            loadComplains();
        }
    }

    /**
     * Every filter control and the search icon share this fragment's onClick. The popups drop down
     * under searchLayout.
     */
    private void initSearchViews(View view) {
        searchLayout = view.findViewById(R.id.ll_search);

        TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        taskStatusView = view.findViewById(R.id.tv_taskStatus);
        taskStatusView.setOnClickListener(this);

        issueTypeView = view.findViewById(R.id.tv_issueType);
        issueTypeView.setOnClickListener(this);

        keywordEdit = view.findViewById(R.id.et_keyWord);
        searchButton = view.findViewById(R.id.img_search);
        searchButton.setOnClickListener(this);

        taskStatusBigView = view.findViewById(R.id.tv_taskStatus_big);
        taskStatusBigView.setOnClickListener(this);

        taskStatusSmallView = view.findViewById(R.id.tv_taskStatus_small);
        taskStatusSmallView.setOnClickListener(this);
    }

    /**
     * Loads the current page of complaints with the active filters.
     */
    private void loadComplains() {
        // Built fresh on each call, so every page request carries the filters as they are at that
        // moment.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // The page size of 15 must match the rows.size() < 15 check in handleResponse, which
        // decides whether more pages exist.
        params.put("rows", "15");
        if (!TextUtils.isEmpty(statusFilter)) {
            params.put("task.taskStatus", statusFilter);
        }
        // The source code the issueType popup set; with no source picked it is "1".
        params.put("task.issueTypes", issueTypeFilter);
        // The keyword is read when each page is requested, not when search is pressed. Text typed
        // after a search therefore also applies to later load-more pages.
        String keyWord = keywordEdit.getText().toString().trim();
        // The trimmed keyword is sent under task.taskType, as an empty string when the box is
        // blank.
        params.put("task.taskType", TextUtils.isEmpty(keyWord) ? "" : keyWord);

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryTaskList0725.action").params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // If the fragment has been detached by the time the answer arrives, the answer is
                // dropped without touching any view.
                if (getContext() == null) {
                    return;
                }
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (getContext() == null) {
                    return;
                }
                // A timeout gets its own message. Other errors show the generic failure text and
                // print the stack trace.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(getContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                swipeRefreshLayout.setRefreshing(false);
                // Marks load-more as failed so the footer lets the user retry the same page. It
                // also covers a failed first page.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
                searchButton.setEnabled(true);
            }

            public void handleResponse(String response, int id) {
                searchButton.setEnabled(true);
                // A null result is treated as an unreadable answer in the else branch below.
                ComplainBean complainBean = AppUtils.fromJsonOrNull(response, ComplainBean.class);
                // Compared case-insensitively. Any other result fails load-more and shows the
                // server's message; an answer that is no JSON shows 数据加载失败.
                if (complainBean != null && "success".equalsIgnoreCase(complainBean.getResult())) {
                    List<ComplainBean.RowsBean> rows = complainBean.getRows();
                    // Example: page 3 with 15 rows calls loadMoreComplete, so the next scroll asks
                    // for page 4. With 9 rows it calls loadMoreEnd and no further pages are
                    // requested. If exactly 15 rows exist in total, page 2 comes back empty and
                    // load-more simply ends.
                    if (rows != null && rows.size() > 0) {
                        adapter.addData(rows);
                        if (rows.size() < 15) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // Only an empty first page means the whole result is empty, so only then
                        // is the empty view enabled. An empty later page just closes load-more.
                        if (page == 1) {
                            adapter.isUseEmpty(true);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    if (complainBean == null) {
                        Toast.makeText(getContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.handleRequestError(getContext(), complainBean.getMessage());
                    }
                }
                // The spinner is started only for page-1 loads (applyFilter, refresh, creation),
                // so load-more answers leave it alone. The error path stops it on any page.
                if (page == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Resets the filter labels, keyword, status and source codes along with the list, so a
     * pull-to-refresh always returns to the unfiltered list.
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        taskStatusView.setText("处理状态(全部)");
        issueTypeView.setText("投诉来源(全部)");
        keywordEdit.setText("");
        taskStatusBigView.setText("全部");
        taskStatusSmallView.setVisibility(View.GONE);
        // An empty or null statusFilter leaves task.taskStatus out of the request. issueTypeFilter
        // goes back to its default source code.
        statusFilter = "";
        issueTypeFilter = "1";
        page = 1;
        adapter.isUseEmpty(false);
        // Clears the adapter's data in place and redraws, so page 1 of the new query is appended
        // to an empty list.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadComplains();

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each filter label opens its own popup, and the search icon
        // reloads with the current codes.
        switch (view.getId()) {
            case R.id.tv_rank:
                startActivity(new Intent(getContext(), ComplainRankingActivity.class));
                break;
            case R.id.floatingBtn_complain:
                startActivity(new Intent(getContext(), ComplainActivity.class));
                break;
            case R.id.tv_taskStatus: {
                List<String> datas = getTaskStatusOptions();
                showFilterPopup("taskStatus", datas);
            }
            break;
            case R.id.tv_issueType: {
                List<String> datas = getIssueTypeOptions();
                showFilterPopup("issueType", datas);
            }
            break;
            case R.id.img_search: {
                // Disabled until the request answers; both callbacks enable it again, which keeps
                // repeated taps from starting overlapping page-1 loads.
                searchButton.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                applyFilter();
            }
            break;
            case R.id.tv_taskStatus_big: {
                List<String> datas = getTaskStatusBigOptions();
                showFilterPopup("taskStatusBig", datas);
            }
            break;
            case R.id.tv_taskStatus_small: {
                // The sub-list follows the big label: "未处理" gets the unhandled options, and any
                // other text gets the handled options. The small label is visible only after a big
                // value other than 全部 is picked.
                List<String> datas = taskStatusBigView.getText().toString().equals("未处理") ?
                        getUnhandledSubOptions() : getHandledSubOptions();
                showFilterPopup("taskStatusSmall", datas);
            }
            break;
        }
    }

    /**
     * tag selects which label and mapping the chosen row updates, and it shadows the field of the
     * same name. Inside this method, adapter means the local ArrayAdapter, not the list adapter.
     */
    private void showFilterPopup(final String tag, final List<String> datas) {
        // 获取自定义布局文件popup_complain_classify.xml的视图
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView classifyListView = (ListView) popupView.findViewById(R.id.lv_classify);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, datas);
        classifyListView.setAdapter(adapter);
        //创建PopupWindow实例,宽度MATCH_PARENT,高度WRAP_CONTENT
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景变暗
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the whole activity window while the popup is open. onDismiss restores alpha 1.0
        // however the popup is closed.
        params.alpha = 0.8f;
        getActivity().getWindow().setAttributes(params);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popupWindow);
        // With a background drawable set, together with focusable and outside-touchable below, a
        // tap outside closes the popup and runs the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        //设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        //更新popupwindow的状态
        popupWindow.update();
        //以下拉的方式显示
        popupWindow.showAsDropDown(searchLayout);
        //关闭时恢复背景亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
            }
        });

        classifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The options list is not filtered, so position indexes the same list the popup
                // shows.
                String data = datas.get(position);
                // Both the single status popup and the big/small pair write statusFilter, so the
                // last one used wins while the other label still shows its older choice. For
                // example, picking 处理中 ("5") and then big 已处理 sends "3,2,11,8,4".
                if ("taskStatus".equals(tag)) {
                    if ("全部".equals(data)) {
                        taskStatusView.setText("处理状态(全部)");
                    } else {
                        taskStatusView.setText(data);
                    }
                    updateStatusFilter();
                } else if ("issueType".equals(tag)) {
                    if ("全部".equals(data)) {
                        issueTypeView.setText("投诉来源(全部)");
                    } else {
                        issueTypeView.setText(data);
                    }
                    updateIssueTypeFilter();
                } else if ("taskStatusBig".equals(tag)) {
                    if ("全部".equals(data)) {
                        taskStatusBigView.setText("全部");
                        taskStatusSmallView.setVisibility(View.GONE);
                    } else {
                        taskStatusBigView.setText(data);
                        taskStatusSmallView.setVisibility(View.VISIBLE);
                        taskStatusSmallView.setText("全部");
                    }
                    updateBigSmallStatusFilter();
                } else if ("taskStatusSmall".equals(tag)) {
                    taskStatusSmallView.setText(data);
                    updateBigSmallStatusFilter();
                }
                // The status or source code is read back from the label text of the popup just used,
                // so it is set after the label. Labels must match the cases of its mapping exactly.
                applyFilter();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Restarts paging from page 1 with an empty list, under the status and source codes the last
     * popups set.
     */
    private void applyFilter() {
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        // Keeps the empty view off until page 1 answers.
        adapter.isUseEmpty(false);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadComplains();
    }

    @Override
    public void onComplainClick(ComplainBean.RowsBean complain) {
        Intent intent = new Intent(getActivity(), MyHandledComplainDetailActivity.class);
        // The row bean is passed as an intent extra, which compiles only because RowsBean is
        // Serializable or Parcelable.
        intent.putExtra("complain", complain);
        startActivity(intent);
    }

    // 处理状态信息
    public List<String> getTaskStatusOptions() {
        // Entries are matched by exact text in updateStatusFilter, so renaming one here needs the
        // same change there.
        List<String> data = new ArrayList<>();
        data.add("全部");
        data.add("待处理");
        data.add("处理中");
        data.add("已处理");
        data.add("已再次处理");
        return data;
    }

    // 处理状态(大)信息
    public List<String> getTaskStatusBigOptions() {
        // Matched by exact text in onClick and updateBigSmallStatusFilter, which choose the
        // sub-list and codes from "未处理" and "已处理".
        List<String> data = new ArrayList<>();
        data.add("全部");
        data.add("未处理");
        data.add("已处理");
        return data;
    }

    // 未处理处理状态(小)信息
    public List<String> getUnhandledSubOptions() {
        // Entries must match the first text switch under the "未处理" case of
        // updateBigSmallStatusFilter.
        List<String> data = new ArrayList<>();
        data.add("全部");
        data.add("待处理");
        data.add("处理中");
        data.add("已督办");
        data.add("已申诉");
        data.add("申诉失败");
        data.add("已上报给上级河长");
        return data;
    }

    // 已处理处理状态(小)信息
    public List<String> getHandledSubOptions() {
        // Entries must match the first text switch under the "已处理" case of
        // updateBigSmallStatusFilter.
        List<String> data = new ArrayList<>();
        data.add("全部");
        data.add("按时处理");
        data.add("已再次处理");
        data.add("超时处理");
        data.add("已关闭");
        data.add("不受理");
        return data;
    }

    // 投诉来源信息
    public List<String> getIssueTypeOptions() {
        // Entries must match the cases of updateIssueTypeFilter. An entry with no case falls to
        // the default code "1".
        List<String> data = new ArrayList<>();
        data.add("全部");
        data.add("随手拍");
        data.add("智慧萧山上报");
        data.add("微信公众号上报");
        data.add("五水共治微信公众号上报");
        data.add("钉钉上报");
        return data;
    }

    /**
     * Reads the code back from the label text, so it must run after the label is set. For example,
     * "已处理" gives "3", and "处理状态(全部)" or any unmatched text gives an empty filter.
     */
    private void updateStatusFilter() {
        String text = taskStatusView.getText().toString();
        switch (text) {
            case "全部":
            default:
                statusFilter = "";
                break;
            case "待处理":
                statusFilter = "1";
                break;
            case "处理中":
                statusFilter = "5";
                break;
            case "已处理":
                statusFilter = "3";
                break;
            case "已再次处理":
                statusFilter = "2";
                break;
            case "处理状态(全部)":
                statusFilter = "";
                break;
        }
    }

    /**
     * Maps the source label to its code. "全部", "投诉来源(全部)" and any unknown text give "1", the
     * source the list asks for with no source picked.
     */
    private void updateIssueTypeFilter() {
        switch (issueTypeView.getText().toString()) {
            case "随手拍":
            default:
                issueTypeFilter = "1";
                break;
            case "智慧萧山上报":
                issueTypeFilter = "8";
                break;
            case "微信公众号上报":
                issueTypeFilter = "10";
                break;
            case "五水共治微信公众号上报":
                issueTypeFilter = "11";
                break;
            case "钉钉上报":
                issueTypeFilter = "13";
                break;
        }
    }

    /**
     * Maps the big label and then the small label to one code or a comma-separated list of codes.
     * Big 全部 or unknown text clears the filter.
     */
    private void updateBigSmallStatusFilter() {
        String bigText = taskStatusBigView.getText().toString();
        switch (bigText) {
            case "全部":
            default:
                statusFilter = "";
                break;
            case "未处理":  // 1,5,6,7,9,10
                String unhandledSmallText = taskStatusSmallView.getText().toString();
                int unhandledPosition = -1;
                switch (unhandledSmallText) {
                    case "全部":
                        unhandledPosition = 0;
                        break;
                    case "待处理":
                        unhandledPosition = 1;
                        break;
                    case "处理中":
                        unhandledPosition = 2;
                        break;
                    case "已督办":
                        unhandledPosition = 3;
                        break;
                    case "已申诉":
                        unhandledPosition = 4;
                        break;
                    case "申诉失败":
                        unhandledPosition = 5;
                        break;
                    case "已上报给上级河长":
                        unhandledPosition = 6;
                        break;
                    default:
                        break;
                }
                // Text is first turned into a position and then into a code. Unmatched small text
                // leaves position -1, and statusFilter keeps its previous value. Example: 已督办
                // gives position 3, which gives "6".
                switch (unhandledPosition) {
                    case 0: // 全部
                        statusFilter = "1,5,6,7,9,10";
                        break;
                    case 1: // 待处理
                        statusFilter = "1";
                        break;
                    case 2: // 处理中
                        statusFilter = "5";
                        break;
                    case 3: // 已督办
                        statusFilter = "6";
                        break;
                    case 4: // 已申诉
                        statusFilter = "7";
                        break;
                    case 5: // 申诉失败
                        statusFilter = "9";
                        break;
                    case 6: // 已上报给上级河长
                        statusFilter = "10";
                        break;
                    default:
                        break;
                }
                break;
            case "已处理":  // 3,2,11,8,4
                String handledSmallText = taskStatusSmallView.getText().toString();
                int handledPosition = -1;
                switch (handledSmallText) {
                    case "全部":
                        handledPosition = 0;
                        break;
                    case "按时处理":
                        handledPosition = 1;
                        break;
                    case "已再次处理":
                        handledPosition = 2;
                        break;
                    case "超时处理":
                        handledPosition = 3;
                        break;
                    case "已关闭":
                        handledPosition = 4;
                        break;
                    case "不受理":
                        handledPosition = 5;
                        break;
                    default:
                        handledPosition = -1;
                        break;
                }
                // Example: 超时处理 gives position 3, which gives "11". 全部 gives the full handled list
                // "3,2,11,8,4". An unmatched label leaves statusFilter unchanged.
                switch (handledPosition) {
                    case 0: // 全部
                        statusFilter = "3,2,11,8,4";
                        break;
                    case 1: // 按时处理
                        statusFilter = "3";
                        break;
                    case 2: // 已再次处理
                        statusFilter = "2";
                        break;
                    case 3: // 超时处理
                        statusFilter = "11";
                        break;
                    case 4: // 已关闭
                        statusFilter = "8";
                        break;
                    case 5: // 不受理
                        statusFilter = "4";
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    // Reloads the list when an "updateComplain" event is posted
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only the exact message "updateComplain" triggers a refresh, which also clears every
        // filter. With no threadMode given, EventBus delivers on the posting thread, and refresh
        // touches views.
        String flag = event.getMessage();
        if ("updateComplain".equals(flag)) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views go away, matching the register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
