/*
 * Shows a paged, pull-to-refresh list of water issue reports in one of two modes, chosen each time
 * by whether the stored "isYPTUser" preference equals "kjc". In "kjc" mode the rows come from a
 * form-post task query, filtered by a status label and a keyword. In the other mode they come from
 * a JSON-post issue query, filtered by a theme code and a state id picked from popups that are
 * loaded on first use. The toolbar title text records which mode is built, so switchModeAndRefresh
 * rebuilds the adapter only when the mode changes. Both modes share pageNum and the refresh
 * layout, and EventBus messages trigger reloads or a mode switch after login or logout.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ComplainActivity;
import project.jw.android.riverforpublic.activity.ComplainDetailActivity2;
import project.jw.android.riverforpublic.activity.IWantToReportActivity;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.NavigationProblemAddressActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.adapter.ReportAllListAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.ReportAllListBean;
import project.jw.android.riverforpublic.bean.TaskThemeBean;
import project.jw.android.riverforpublic.bean.TaskTypeBean202107;
import project.jw.android.riverforpublic.bean.WaterIssueParamBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.DensityUtil;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.ToastUtil;

/**
 * Implements the complaint click listener so that rows in "kjc" mode open their detail screen
 * through onComplainClick. ButterKnife binds the view fields in onCreateView, and they stay valid
 * only until onDestroyView unbinds them.
 */
public class WaterReportFragment extends VisibilityStateFragment implements AllComplainAdapter.OnComplainClickListener {

    /**
     * Status label used only in "kjc" mode. Its text is read back by getTaskStatusParam, so the
     * label itself holds the status filter.
     */
    @BindView(R.id.tv_taskStatus)
    TextView tvTaskStatusKJC;
    /**
     * Status label for the other mode. It only shows the choice; the selected id is kept in
     * issueStateId.
     */
    @BindView(R.id.tv_task_status)
    TextView tvTaskStatus;
    @BindView(R.id.tv_theme_type)
    TextView tvThemeType;
    /**
     * The title text also marks the active mode. The init methods set it to "全部爆料" or "随手拍", and
     * switchModeAndRefresh and resetAllReportViewIfNeeded compare against those strings.
     */
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.add_complain)
    ImageView addComplain;

    //搜索框
    @BindView(R.id.et_keyWord)
    EditText etKeyWordKJC;
    /**
     * Disabled when a search starts and re-enabled by both the success and error paths of
     * requestComplainList, so it cannot be tapped again until the request finishes.
     */
    @BindView(R.id.img_search)
    ImageView imgSearchKJC;


    //全部爆料适配器
    private ReportAllListAdapter allReportAdapter;
    //随手拍适配器
    private AllComplainAdapter complainAdapter;

    Unbinder unbinder;
    /**
     * Page counter shared by both modes. refreshList resets it to 1 and each load-more listener
     * increments it before requesting. The value 1 also decides which response stops the refresh
     * spinner.
     */
    private int pageNum = 1;
    /**
     * Sent only with the issue-list query; the complaint query sends a fixed 15 rows instead.
     */
    private int pageSize = 10;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private View emptyView;
    /**
     * Theme code filter for the issue list, set from themeCodes by the theme popup. Outside "kjc"
     * mode the pull-to-refresh listener resets it and issueStateId to empty.
     */
    private String themeId = "";
    private String issueStateId = "";

    public static WaterReportFragment newInstance() {
        return new WaterReportFragment();
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_water_report, container, false);
        unbinder = ButterKnife.bind(this, view);

        //填充状态栏的空白使视图延伸至状态栏
        View statusBarFix = ((RelativeLayout) view.findViewById(R.id.ll_fragment_complain))
                .findViewById(R.id.status_bar_fix);
        // Only on API 21 and above is the spacer given the status bar's height; on older versions
        // it keeps the size from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity()));
            statusBarFix.setLayoutParams(layoutParams);
        }

        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced when the view is recreated.
        EventBus.getDefault().register(this);

        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        emptyView.setBackgroundColor(Color.parseColor("#FFECEFF3"));

        //Recycleview
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In "kjc" mode a pull keeps the chosen status label and keyword. In the other
                // mode it clears the theme and state filters and their labels, so a pull always
                // reloads the unfiltered list.
                if (!"kjc".equals(PrefUtil.getString(getContext(), "isYPTUser"))) {
                    tvThemeType.setText("");
                    tvTaskStatus.setText("处理状态(全部)");
                    themeId = "";
                    issueStateId = "";
                }
                refreshList();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        //切换界面
        switchModeAndRefresh();


        return view;
    }


    /**
     * 初始化全部爆料界面
     */
    private void initAllReportMode() {
        tvTitle.setText("全部爆料");
        tvThemeType.setVisibility(View.VISIBLE);
        tvTaskStatus.setVisibility(View.VISIBLE);
        tvTaskStatusKJC.setVisibility(View.GONE);

        etKeyWordKJC.setVisibility(View.GONE);
        imgSearchKJC.setVisibility(View.GONE);

        // A new adapter is created on each call, so rows from an earlier adapter are dropped. Item
        // clicks open the detail screen using the row's water issue id.
        allReportAdapter = new ReportAllListAdapter(getActivity());
        mRecyclerView.setAdapter(allReportAdapter);
        allReportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String issueId = allReportAdapter.getData().get(position).getWaterIssueId();
                startActivity(new Intent(getContext(), ComplainDetailActivity2.class)
                        .putExtra("issueId", issueId));
            }
        });
        // Attached together with mRecyclerView so the adapter can request the next page when the
        // list reaches its end. Each call moves pageNum forward by one first.
        allReportAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                requestWaterIssueList();
            }
        }, mRecyclerView);
    }


    /**
     * Sets up "kjc" mode: it hides the theme and state filters, shows the status label and keyword
     * search, and installs an empty complaint adapter. Rows open details through onComplainClick,
     * and a child click on a row opens navigation to that row's address.
     */
    private void initComplainMode() {
        tvTitle.setText("随手拍");
        tvThemeType.setVisibility(View.GONE);
        tvTaskStatus.setVisibility(View.GONE);
        tvTaskStatusKJC.setVisibility(View.VISIBLE);
        etKeyWordKJC.setVisibility(View.VISIBLE);
        imgSearchKJC.setVisibility(View.VISIBLE);

        // With null data the adapter starts from its own empty list, which refreshList later
        // clears and addData fills.
        complainAdapter = new AllComplainAdapter(null);
        mRecyclerView.setAdapter(complainAdapter);
        complainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                requestComplainList();
            }
        }, mRecyclerView);
        complainAdapter.setOnComplainClickListener(this);
        complainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ComplainBean.RowsBean rowsBean = complainAdapter.getItem(position);
                navigateToAddress(rowsBean);
            }
        });
    }


    /**************************************随手拍模块****************************************************************/


    @Override
    public void onComplainClick(ComplainBean.RowsBean complain) {

        // The whole row bean is passed as an extra, so ComplainBean.RowsBean must remain
        // Serializable or Parcelable for putExtra to accept it.
        Intent intent = new Intent(getActivity(), MyHandledComplainDetailActivity.class);
        intent.putExtra("complain", complain);
        startActivity(intent);
    }

    /**
     * 导航至目的地
     *
     * @param item
     */
    private void navigateToAddress(ComplainBean.RowsBean item) {
        String address = item.getIssueAddress();
        String latG = item.getGeoLatGCJ();
        String lonG = item.getGeoLonGCJ();
        String geoLon = item.getGeoLon();
        String geoLat = item.getGeoLat();

        //GCJ坐标为空时由原始坐标转换
        if (TextUtils.isEmpty(latG) || TextUtils.isEmpty(lonG)) {
            if (!TextUtils.isEmpty(geoLon) && !TextUtils.isEmpty(geoLat)) {
                // Longitude is passed first and read back from index 0; latitude comes back at
                // index 1. If the raw pair is also empty, a toast is shown and no screen opens.
                Double[] doubles = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(geoLon), Double.parseDouble(geoLat));
                lonG = doubles[0] + "";
                latG = doubles[1] + "";
            } else {
                Toast.makeText(getContext(), "暂无位置坐标", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A coordinate below 1 counts as missing, so a stored "0" shows the same toast as an empty
        // value. For example, lon "120.15" with lat "0" stops here.
        if (Double.parseDouble(lonG) < 1 || Double.parseDouble(latG) < 1) {
            Toast.makeText(getContext(), "暂无位置坐标", Toast.LENGTH_SHORT).show();
            return;
        }


        // The label uses the reach name first, then the lake name, and otherwise stays empty. The
        // free-text address is sent separately as addressDetail.
        String locationAddress = "";
        if (!TextUtils.isEmpty(item.getReachName())) {
            locationAddress = item.getReachName();
        } else if (!TextUtils.isEmpty(item.getLakeName())) {
            locationAddress = item.getLakeName();
        }

        // Sent as "longitude,latitude", for example "120.15,30.28".
        String location = lonG + "," + latG;
        startActivity(new Intent(getActivity(), NavigationProblemAddressActivity.class)
                .putExtra("address", locationAddress)
                .putExtra("addressDetail", address)
                .putExtra("location", location));


    }


    /**
     * Fetches one page of complaints for "kjc" mode and appends it to complainAdapter. The caller
     * sets pageNum first, as refreshList, resetAllReportView and the load-more listener all do.
     */
    private void requestComplainList() {

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + pageNum);
        // The page size is fixed at 15 here, and parseComplainList uses the same 15 to detect the
        // last page, so both numbers must change together.
        params.put("rows", "15");

        // getTaskStatusParam returns empty for the "处理状态(全部)" label or any text it does not map,
        // so the status field is sent only after a specific status has been picked.
        if (!TextUtils.isEmpty(getTaskStatusParam())) {
            //工单状态 1 待处理 5 处理中 3 已处理 2 已再次处理
            params.put("task.taskStatus", getTaskStatusParam());
        }

        params.put("task.issueTypes", "1");

        String keyWord = etKeyWordKJC.getText().toString().trim();
        // The search keyword travels in the task.taskType field. An empty search box sends an
        // empty string rather than leaving the field out.
        params.put("task.taskType", TextUtils.isEmpty(keyWord) ? "" : keyWord);

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryTaskList0725.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseComplainList(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error path shows a toast, stops the spinner, ends load-more for this
                        // list and re-enables search. pageNum is left unchanged.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        complainAdapter.loadMoreEnd();

                        imgSearchKJC.setEnabled(true);
                    }

                    public void parseComplainList(String response, int id) {
                        ComplainBean complainBean = new Gson().fromJson(response, ComplainBean.class);
                        if ("success".equalsIgnoreCase(complainBean.getResult())) {
                            List<ComplainBean.RowsBean> newComplainList = complainBean.getRows();
                            if (newComplainList != null && newComplainList.size() > 0) {
                                complainAdapter.addData(newComplainList);
                                // A page shorter than 15 rows counts as the last one. With 15
                                // rows, loadMoreComplete lets the next scroll load pageNum+1; with
                                // 7 rows, no rows, or a result other than "success", loadMoreEnd
                                // stops further loading.
                                if (newComplainList.size() < 15) {
                                    complainAdapter.loadMoreEnd();
                                } else {
                                    complainAdapter.loadMoreComplete();
                                }
                            } else {
                                complainAdapter.loadMoreEnd();
                            }
                        } else {
                            complainAdapter.loadMoreEnd();
                            AppUtils.handleRequestError(getContext(), complainBean.getMessage());
                        }

                        // Only page 1 follows a refresh that showed the spinner, so only that
                        // response turns it off. Later pages use the adapter's load-more footer
                        // instead.
                        if (pageNum == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        imgSearchKJC.setEnabled(true);

                    }
                });

    }

    /**
     * ---------------------------下拉刷新  全部爆料       随手拍----------------------------------
     */


    private void refreshList() {
        // Restarts the active mode's list from page 1. The adapter is emptied in place and
        // notified before the request, so new rows are appended to an empty list. The mode is read
        // from the preference again, so the matching adapter must already exist.
        pageNum = 1;
        if ("kjc".equals(PrefUtil.getString(getContext(), "isYPTUser"))) {
            complainAdapter.getData().clear();
            complainAdapter.notifyDataSetChanged();
            requestComplainList();
        } else {
            allReportAdapter.getData().clear();
            allReportAdapter.notifyDataSetChanged();
            requestWaterIssueList();
        }
    }

    private void requestWaterIssueList() {
        // Builds the JSON body from issueStateId, themeId, pageNum and pageSize, posts it, and
        // appends the returned list to allReportAdapter.
        WaterIssueParamBean params = new WaterIssueParamBean(issueStateId, themeId, String.valueOf(pageNum), String.valueOf(pageSize));
        OkHttpUtils.postString().url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue/get_issue_list")
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseIssueList(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // If page 1 fails, the spinner stops and pageNum stays at 1. If a later
                        // page fails, pageNum drops back; for example, a failed page 3 leaves
                        // pageNum at 2.
                        if (pageNum == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            pageNum--;
                        }
                        e.printStackTrace();
                        ToastUtil.showShortToast(R.string.request_failed);
                        // loadMoreFail lets the adapter offer a retry of the same page, which is
                        // stepped back above.
                        allReportAdapter.loadMoreFail();
                    }

                    public void parseIssueList(String response, int id) {
                        if (pageNum == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        ReportAllListBean reportListBean = new Gson().fromJson(response, ReportAllListBean.class);
                        // All three JSON responses in this class treat code 20000 as success; any
                        // other code goes to AppUtils.handleRequestError.
                        if (20000 == reportListBean.getCode()) {
                            List<ReportAllListBean.DataBean.ListBean> newList = reportListBean.getData().getList();
                            if (newList != null && newList.size() > 0) {
                                allReportAdapter.addData(newList);
                                // The last page is detected from the server's total, not from page
                                // length. With total 23 and pageSize 10, pages 1 and 2 leave 10
                                // and 20 rows and call loadMoreComplete; page 3 brings the count
                                // to 23 and calls loadMoreEnd.
                                if (allReportAdapter.getData().size() >= reportListBean.getData().getTotal()) {
                                    allReportAdapter.loadMoreEnd();
                                } else {
                                    allReportAdapter.loadMoreComplete();
                                }
                            } else {
                                allReportAdapter.loadMoreEnd();
                            }
                        } else {
                            allReportAdapter.loadMoreEnd();
                            // The activity is checked because the response can arrive after the
                            // fragment has been detached.
                            if (getActivity() != null) {
                                AppUtils.handleRequestError(getActivity(), reportListBean.getMessage());
                            }
                        }


                    }
                });
    }

    /**
     * One handler serves all bound clicks. Each filter label stays disabled while its options
     * load, so a second tap cannot start a second request.
     */
    @OnClick({R.id.tv_taskStatus, R.id.img_search, R.id.tv_task_status, R.id.tv_theme_type, R.id.add_complain})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_taskStatus:
                showStatusPopup("taskStatus", getStatusOptions());
                break;

            case R.id.img_search:
                imgSearchKJC.setEnabled(false);
                //发起搜索，重置界面
                AppUtils.hideKeyboard(getActivity());
                resetAllReportView();
                break;


            case R.id.tv_task_status:
                tvTaskStatus.setEnabled(false);
                // Options are fetched from the server only while the cached list is empty; after
                // that the same lists are reused. If a load fails or returns nothing, the list
                // stays empty and the next tap tries again.
                if (stateNames.size() == 0) {
                    loadStateOptions(tvTaskStatus);
                } else {
                    tvTaskStatus.setEnabled(true);
                    showOptionPopup(stateNames, tvTaskStatus, "状态");
                }
                break;

            case R.id.tv_theme_type:
                tvThemeType.setEnabled(false);
                if (themeNames.size() == 0) {
                    loadThemeOptions(tvThemeType);
                } else {
                    tvThemeType.setEnabled(true);
                    showOptionPopup(themeNames, tvThemeType, "主题");
                }
                break;



            case R.id.add_complain:
                //随手拍界面直接跳Activity
                if ("kjc".equals(PrefUtil.getString(getContext(), "isYPTUser"))) {
                    startActivity(new Intent(getActivity(), ComplainActivity.class));
                } else {
                    // Outside "kjc" mode, reporting needs a stored token. Without one, the login
                    // screen opens instead, along with a toast.
                    if (!TextUtils.isEmpty(AppUtils.getToken(getContext()))) {
                        startActivity(new Intent(getActivity(), IWantToReportActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        ToastUtil.showShortToast("请先登录");
                    }
                }
                break;
        }
    }


    /**
     * Restarts the complaint list from page 1 with the spinner showing, using the current keyword
     * and status label. The search button calls it.
     */
    private void resetAllReportView() {
        mSwipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        complainAdapter.getData().clear();
        complainAdapter.notifyDataSetChanged();
        requestComplainList();
    }


    /**
     * Names and codes are filled together, so one popup position indexes both lists. Entry 0 is
     * "全部" with an empty code, added before the server items.
     */
    List<String> themeNames = new ArrayList<>();
    List<String> themeCodes = new ArrayList<>();
    private void loadThemeOptions(TextView tvThemeType) {

        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "user/open/param/get_question_topic")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseThemeResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tvThemeType.setEnabled(true);
                        e.printStackTrace();
                        ToastUtil.showShortToast(R.string.request_failed);
                    }

                    public void parseThemeResponse(String response, int id) {
                        tvThemeType.setEnabled(true);

                        TaskThemeBean responseBean = new Gson().fromJson(response, TaskThemeBean.class);
                        if (20000 == responseBean.getCode()) {
                            List<TaskThemeBean.DataBean> themeBeans = responseBean.getData();
                            // "全部" is added only when at least one theme comes back. For example,
                            // three server themes give four entries, with "全部" at position 0.
                            if (themeBeans.size() > 0) {
                                themeNames.add("全部");
                                themeCodes.add("");
                                for (TaskThemeBean.DataBean dataBean : themeBeans) {
                                    themeNames.add(dataBean.getParamValue());
                                    themeCodes.add(dataBean.getParamCode());
                                }
                                showOptionPopup(themeNames, tvThemeType, "主题");
                            } else {
                                ToastUtil.showShortToast("暂无数据");
                            }
                        } else {
                            if (getActivity() != null) {
                                AppUtils.handleRequestError(getActivity(), responseBean.getMessage());
                            }
                        }
                    }
                });
    }


    /**
     * State names and ids are appended in pairs from the server, with no local "全部" entry, so
     * showOptionPopup reads stateIds at the position that was clicked.
     */
    List<String> stateNames = new ArrayList<>();
    List<String> stateIds = new ArrayList<>();
    private void loadStateOptions(TextView view) {

        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue/get_issue_state")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseStateResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.setEnabled(true);
                        e.printStackTrace();
                        ToastUtil.showShortToast(R.string.request_failed);
                    }

                    public void parseStateResponse(String response, int id) {
                        view.setEnabled(true);

                        TaskTypeBean202107 responseBean = new Gson().fromJson(response, TaskTypeBean202107.class);
                        if (20000 == responseBean.getCode()) {
                            List<TaskTypeBean202107.DataBean> stateBeans = responseBean.getData();
                            if (stateBeans.size() > 0) {
                                for (TaskTypeBean202107.DataBean dataBean : stateBeans) {
                                    stateNames.add(dataBean.getName());
                                    stateIds.add(dataBean.getId());
                                }
                                showOptionPopup(stateNames, view, "状态");
                            } else {
                                ToastUtil.showShortToast("暂无数据");
                            }
                        } else {
                            if (getActivity() != null) {
                                AppUtils.handleRequestError(getActivity(), responseBean.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 主题或状态筛选弹窗
     */
    private void showOptionPopup(final List<String> options, final TextView view, final String type) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, options));

        // Height is capped at 240 dp when there are more than 5 options: 8 options scroll inside
        // 240 dp, while 4 options wrap their content.
        int height = options.size() > 5 ? DensityUtil.dp2px(getActivity(), 240) : ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Dims the host window to alpha 0.8 while the popup is open. The dismiss listener sets it
        // back to 1, so any way of closing the popup restores full brightness.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.8f;
        getActivity().getWindow().setAttributes(lp);

        popupWindow.setAnimationStyle(R.style.DialogFragmentAnimation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position is also used to index themeCodes or stateIds, which works only
                // because those lists line up with options entry for entry.
                String status = options.get(position);
                view.setText(status);
                //添加主题或状态id
                switch (type) {
                    case "主题":
                        themeId = themeCodes.get(position);
                        // Picking "全部" clears the label, so an empty themeId goes with an empty
                        // label, the same state the pull-to-refresh reset produces.
                        if (status.contains("全部")) {
                            view.setText("");
                        }
                        break;
                    case "状态":
                        issueStateId = stateIds.get(position);
                        break;
                }
                mSwipeRefreshLayout.setRefreshing(true);
                refreshList();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Drops the fixed status list 10 dp below the "kjc" status label. Only the "taskStatus" type
     * changes anything, and the new label text is what getTaskStatusParam reads on the next
     * request.
     */
    private void showStatusPopup(final String type, final List<String> options) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, options));

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.8f;
        getActivity().getWindow().setAttributes(lp);

        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(tvTaskStatusKJC, 0, DensityUtil.dp2px(getContext(), 10));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String taskStatus = options.get(position);
                switch (type) {
                    case "taskStatus":
                        // "全部" restores the "处理状态(全部)" label, which getTaskStatusParam maps to no
                        // status, so the filter is dropped.
                        if ("全部".equals(taskStatus)) {
                            tvTaskStatusKJC.setText("处理状态(全部)");
                        } else {
                            tvTaskStatusKJC.setText(taskStatus);
                        }
                        break;
                }
                mSwipeRefreshLayout.setRefreshing(true);
                refreshList();
                popupWindow.dismiss();
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down and unbinds after super, so events stop
        // arriving before the bound views are released.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不调用super，不保存状态
    }

    /**
     * The order here only sets display order. Each label other than "全部" must match a case in
     * getTaskStatusParam exactly; otherwise the filter maps to nothing and is not sent.
     */
    public List<String> getStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("待处理");
        options.add("处理中");
        options.add("已处理");
        options.add("已再次处理");
        return options;
    }

    /**
     * Maps the label text to the server status code; for example, "已处理" gives "3". The default
     * label or any unmatched text gives an empty string, which requestComplainList leaves out.
     */
    private String getTaskStatusParam() {
        String taskStatus = "";
        switch (tvTaskStatusKJC.getText().toString()) {
            case "待处理":
                taskStatus = "1";
                break;
            case "处理中":
                taskStatus = "5";
                break;
            case "已处理":
                taskStatus = "3";
                break;
            case "已再次处理":
                taskStatus = "2";
                break;
        }
        return taskStatus;
    }

    /**
     * The annotation sets no thread mode, so EventBus uses its default and calls this method on
     * the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // The two refresh messages reload the current mode with the spinner showing. "logout"
        // falls back to the all-report mode, and "loginSuccess" re-reads the preference and may
        // switch modes.
        switch (event.getMessage()) {
            case "updateComplain":
            case "WaterReportFragmentRefresh":
                mSwipeRefreshLayout.setRefreshing(true);
                refreshList();
                break;
            case "logout":
                resetAllReportViewIfNeeded();
                break;
            case "loginSuccess":
                switchModeAndRefresh();
                break;
        }
    }

    /**
     * 切换全部爆料界面还是随手拍界面
     */
    private void switchModeAndRefresh() {
        // A mode is rebuilt only when the title does not already name it; the other adapter's rows
        // are cleared before the new adapter is installed. refreshList always runs, so a call with
        // an unchanged mode just reloads page 1.
        mSwipeRefreshLayout.setRefreshing(true);
        if ("kjc".equals(PrefUtil.getString(getContext(), "isYPTUser"))) {
            if (!"随手拍".equals(tvTitle.getText().toString())) {
                if (allReportAdapter != null && allReportAdapter.getData().size() > 0) {
                    allReportAdapter.getData().clear();
                    allReportAdapter.notifyDataSetChanged();
                }
                initComplainMode();
            }
        } else {
            if (!"全部爆料".equals(tvTitle.getText().toString())) {
                if (complainAdapter != null && complainAdapter.getData().size() > 0) {
                    complainAdapter.getData().clear();
                    complainAdapter.notifyDataSetChanged();
                }
                initAllReportMode();
            }
        }
        refreshList();

    }

    private void resetAllReportViewIfNeeded() {
        // Falls back to the all-report screen if the title shows another mode, then reloads. The
        // reload goes through refreshList, which picks the list from the preference, not from the
        // title.
        if (!"全部爆料".equals(tvTitle.getText().toString())) {
            mSwipeRefreshLayout.setRefreshing(true);
            if (complainAdapter != null && complainAdapter.getData().size() > 0) {
                complainAdapter.getData().clear();
                complainAdapter.notifyDataSetChanged();
            }
            initAllReportMode();
        }
        refreshList();

    }
}
