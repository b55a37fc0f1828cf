/*
 * Builds the home screen: a fixed image banner, one list filled from four server queries (news,
 * lakes, river reaches, public complaints), and entry points to search, reporting, rankings and
 * supervision screens. onCreateView wires the views and then fires the four POST requests. Each
 * callback refills one of four shared lists that the single HomePageAdapter reads, notifies the
 * adapter, and decrements pendingRequests. The pull-to-refresh spinner stops once that count
 * reaches zero. Pull-to-refresh resets the count to four and repeats all requests, while EventBus
 * water-quality messages cancel the river request, store a new filter and reload only rivers with
 * the count set to one.
 */
package project.jw.android.riverforpublic.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.BeautifulRiverLakeActivity;
import project.jw.android.riverforpublic.activity.ComplainActivity;
import project.jw.android.riverforpublic.activity.HomePageSearchActivity;
import project.jw.android.riverforpublic.activity.IWantToReportActivity;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.activity.RedBlackListActivity;
import project.jw.android.riverforpublic.activity.RedBlackListActivity2;
import project.jw.android.riverforpublic.activity.npc.NationalPeopleSupervisionActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RiverHealthRankListActivity;
import project.jw.android.riverforpublic.adapter.HomePageAdapter;
import project.jw.android.riverforpublic.adapter.HomeRankAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.LakeBean;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.bean.NewsBean;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.MyBanner;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.BannerImageLoader2;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.ToastUtil;

/**
 * Serves as the click listener for the search, share and three tab views, and as the banner's
 * click listener, so onClick and OnBannerClick are entered directly by the views wired in
 * setupViews and initViews.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, OnBannerListener {

    /**
     * The request callbacks clear and refill the list objects handed to this adapter in
     * setupViews, never reassign those fields, and then call notifyDataSetChanged.
     */
    private HomePageAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progressDialog;
    private final String tag = "HomePage";
    private List<NewsBean.RowsBean> newsRows = new ArrayList<>();
    /**
     * Sent as the news page number; nothing in this class changes it, so news always asks for page
     * 1.
     */
    private int pageIndex = 1;
    /**
     * Number of outstanding requests before the refresh spinner is hidden. It starts at 4 for the
     * four requests in onCreateView, is reset to 4 on pull-to-refresh and set to 1 by
     * reloadRivers. Each callback decrements it once, except the error callback of a cancelled
     * river request.
     */
    private int pendingRequests = 4;
    private MyBanner banner;
    private List<LakeRowsBean> lakeRows = new ArrayList<>();
    private List<RowsBean> reachRows = new ArrayList<>();
    private List<ComplainBean.RowsBean> complainRows = new ArrayList<>();
    private ImageView rankImage;
    /**
     * Either a comma-separated set of water-quality codes or a single code; requestRivers picks
     * the request parameter name by whether a comma is present. The default covers codes 0 to 3.
     */
    private String qualityFilter = "0,1,2,3";
    private TextView complainText;
    private TextView redBlackRankText;
    private TextView riverLakeHealthText;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        //透明状态栏
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_fragment_homepage);
        View statusBarFix = ll.findViewById(R.id.status_bar_fix);

        // On Lollipop and above the placeholder view is given exactly the status bar height, so
        // the content starts below a see-through status bar; on older versions it keeps its layout
        // size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarFix.setLayoutParams(params);
        }

        // Paired with the unregister in onDestroyView, so quality messages reach onEventMainThread
        // only while this view exists.
        EventBus.getDefault().register(this);

        TextView tvNPC = (TextView)view.findViewById(R.id.tv_npc_home);

        tvNPC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NationalPeopleSupervisionActivity.class);
                startActivity(intent);
            }
        });


        // Order matters: setupViews creates the banner, adapter and swipeRefreshLayout, which
        // startBanner and every request callback (through onRequestFinished) use, so it must run
        // before any of them.
        setupViews(view);
        initViews(view);
        startBanner();
        // The four requests run concurrently and their callbacks may arrive in any order; each one
        // only touches its own list, and the shared count decides when the spinner stops.
        requestNews();
        requestLakes();
        requestRivers();
        requestComplains();
        return view;
    }

    private void initViews(View view) {
        complainText = (TextView)view.findViewById(R.id.tv_complain);
        complainText.setOnClickListener(this);
        redBlackRankText = (TextView)view.findViewById(R.id.tv_red_black_rank);
        redBlackRankText.setOnClickListener(this);
        riverLakeHealthText = (TextView)view.findViewById(R.id.tv_river_lake_health);
        riverLakeHealthText.setOnClickListener(this);
        // Not given a click listener; it serves only as the anchor under which showRankPopup drops
        // its list.
        rankImage = (ImageView)view.findViewById(R.id.img_rank);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    // 初始化 RecyclerView
    private void setupViews(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_homepage);
        view.findViewById(R.id.img_search).setOnClickListener(this);
        view.findViewById(R.id.img_share).setOnClickListener(this);

        banner = (MyBanner) view.findViewById(R.id.vp_banner);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Keeps the banner at a 2:1 aspect from the screen width, e.g. a 1080 px wide screen gives
        // a 540 px tall banner.
        int bannerHeight = screenWidth / 2;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = screenWidth ;
        params.height = bannerHeight;
        banner.setLayoutParams(params);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));
        // With nested scrolling off, the list does not run its own nested scroll and moves
        // together with its parent layout.
        recyclerView.setNestedScrollingEnabled(false);

        // The fragment itself is passed to the adapter along with the news list, and the other
        // three lists follow through the setters.
        adapter = new HomePageAdapter(newsRows, this);
        adapter.setReachRows(reachRows);
        adapter.setComplainRows(complainRows);
        adapter.setLakeRows(lakeRows);

        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_frameLayout);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                    @Override
                                                    public void onRefresh() {
                                                        // The count must be back at four before the requests
                                                        // go out, otherwise a fast first callback would stop
                                                        // the spinner while the rest are still loading.
                                                        pendingRequests = 4;
                                                        requestNews();
                                                        requestLakes();
                                                        requestRivers();
                                                        requestComplains();
                                                    }
                                                });

        // The spinner is shown straight away so the first load displays progress;
        // onRequestFinished hides it when the count runs out.
        swipeRefreshLayout.setRefreshing(true);
        progressDialog = new ProgressDialog(getContext());
    }

    //获取新闻数据
    private void requestNews(){
        // Asks for three news rows of the page in pageIndex, with fixed type, top and audience
        // filters.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "newManageAction!eachJsonPictureQueryList.action")
                .addParams("page", "" + pageIndex)
                .addParams("rows", "3")
                .addParams("newManage.newType", "1")
                .addParams("newManage.top", "1")
                .addParams("newManage.publishObject", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "requestNews() e = " + e.getMessage());
                        // A timeout shows a timeout toast; any other error shows a generic network
                        // toast and prints the trace. Both paths still finish the request so the
                        // spinner can stop.
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        HomePageFragment.this.onRequestFinished();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body skips parsing and leaves the current news untouched, but
                        // the request still counts as finished below.
                        if (!TextUtils.isEmpty(response)) {
                            NewsBean newsBean = new Gson().fromJson(response, NewsBean.class);
                            // This local shadows the field of the same name, which is why the
                            // updates below qualify the field with HomePageFragment.this.
                            List<NewsBean.RowsBean> newsRows = newsBean.getRows();
                            // A null or empty row list empties the news section instead of leaving
                            // old items on screen.
                            if(isNewsEmpty(newsRows)){
                                HomePageFragment.this.newsRows.clear();
                                HomePageFragment.this.adapter.notifyDataSetChanged();
                            }else{
                                HomePageFragment.this.newsRows.clear();
                                HomePageFragment.this.newsRows.addAll(newsRows);
                                HomePageFragment.this.adapter.notifyDataSetChanged();
                            }

                        }
                        HomePageFragment.this.onRequestFinished();
                    }
                });
    }

    /**
     * Loads three bundled drawables that rotate every 5000 ms; a tap on any of them goes to
     * OnBannerClick.
     */
    private void startBanner() {
        List<Integer> paths =  new ArrayList<Integer>();
        paths.add(R.drawable.home_bannar_1);
        paths.add(R.drawable.home_bannar_2);
        paths.add(R.drawable.home_bannar_3);

        //设置banner样式
        banner.setImages(paths)
                .setDelayTime(5000)
                .setBannerStyle(1)
                .setImageLoader(new BannerImageLoader2())
                .setOnBannerListener(this)
                .start();
    }

    /**
     * Uses <= 0 so late callbacks keep the spinner off. Example: during the first load a quality
     * event sets the count to 1; the river reply takes it to 0 and stops the spinner; a news reply
     * arriving after that takes it to -1, and the spinner simply stays off.
     */
    private void onRequestFinished() {
        pendingRequests--;
        if (pendingRequests <= 0 ) {
            swipeRefreshLayout.setRefreshing(false);

        }

    }

    /**
     * Asks for the first eight reaches under the current quality filter. The "requestRiver" tag
     * lets reloadRivers cancel this call while it is still in flight.
     */
    private void requestRivers(){
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("rows", "8");
        // Example: "0,1,2,3" contains a comma and is sent as reach.waterQualitys, while "4" is
        // sent as reach.waterQuality.
        if(qualityFilter.contains(",")){
            params.put("reach.waterQualitys", qualityFilter);
        }else{
            params.put("reach.waterQuality", qualityFilter);
        }

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListNew0705.action")
                .params(params).tag("requestRiver")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Log.i(tag, "requestRiver() e = " + e.getMessage());
                        // A request cancelled by reloadRivers is followed at once by a new one,
                        // which shows its own outcome and finishes the count.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MyApp.getAppContext(), "河道信息 请求失败", Toast.LENGTH_SHORT).show();
                        }
                        HomePageFragment.this.onRequestFinished();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson returns null for an empty body, which the null check covers. A
                        // result other than "success" leaves the reach list as it was, and the
                        // request is still counted as finished.
                        ReachBean bean = new Gson().fromJson(response, ReachBean.class);
                        if (bean != null && "success".equals(bean.getResult())) {
                            List<RowsBean> rows = bean.getRows();

                            // A null or empty row list clears the reach section, so a filter that
                            // matches nothing shows an empty list rather than the previous
                            // filter's rows.
                            if (rows != null && rows.size() != 0) {
                                HomePageFragment.this.reachRows.clear();
                                HomePageFragment.this.reachRows.addAll(rows);
                                adapter.notifyDataSetChanged();

                            } else {
                                reachRows.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        HomePageFragment.this.onRequestFinished();
                    }
                });
    }

    /**
     * Asks for the first three lakes, with no filter.
     */
    private void requestLakes() {
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryLakeList0706.action")
                .addParams("page", "1")
                .addParams("rows", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike the other requests, this error path neither logs nor prints the
                        // trace; it only picks a timeout or generic toast before counting the
                        // request as finished.
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        HomePageFragment.this.onRequestFinished();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body skips parsing but still counts as finished.
                        if (!TextUtils.isEmpty(response)) {
                            LakeBean bean = new Gson().fromJson(response, LakeBean.class);
                            // For a result other than "success" the server message goes to
                            // AppUtils.handleRequestError and the lake list is left untouched.
                            if (bean.getResult().equals("success")) {
                                List<LakeRowsBean> rows = bean.getRows();

                                if (rows != null && rows.size() != 0) {
                                    HomePageFragment.this.lakeRows.clear();
                                    HomePageFragment.this.lakeRows.addAll(rows);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    HomePageFragment.this.lakeRows.clear();
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                AppUtils.handleRequestError(HomePageFragment.this.getActivity(), bean.getMessage());
                            }
                        }
                        HomePageFragment.this.onRequestFinished();
                    }
                });
    }

    /**
     * Asks for the first two public complaint tasks.
     */
    private void requestComplains() {
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonQueryPublicTaskList0722.action")
                .addParams("page", "1")
                .addParams("rows", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Log.i(tag, "requestComplain() e = " + e.getMessage());
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MyApp.getAppContext(), "投诉 请求失败", Toast.LENGTH_SHORT).show();
                        }
                        HomePageFragment.this.onRequestFinished();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ComplainBean bean = new Gson().fromJson(response, ComplainBean.class);
                        // Same pattern as the river reply: a null parse or a result other than
                        // "success" keeps the current rows, and success replaces or clears them.
                        if (bean != null && "success".equals(bean.getResult())) {
                            List<ComplainBean.RowsBean> rows = bean.getRows();

                            if (rows != null && rows.size() != 0) {
                                HomePageFragment.this.complainRows.clear();
                                HomePageFragment.this.complainRows.addAll(rows);
                                adapter.notifyDataSetChanged();

                            } else {
                                HomePageFragment.this.complainRows.clear();
                                adapter.notifyDataSetChanged();
                            }

                        }

                        HomePageFragment.this.onRequestFinished();

                    }
                });
    }

    @Override
    public void onClick(View v) {

        // Views that have no case here fall through and do nothing.
        switch (v.getId()) {

            case R.id.img_search:
                openSearch();
                break;

            case R.id.img_share:
                // Share only shows a toast and opens no screen.
                Toast.makeText(MyApp.getAppContext(), "正在建设中...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_red_black_rank:

                //游湖通渠道
                String isYPTUser = PrefUtil.getString(getContext(), "isYPTUser");
                // Users whose stored isYPTUser value is "kjc" go straight to
                // RedBlackListActivity2. Everyone else, including users with no stored value (the
                // constant-first equals handles null), gets the two-option rank popup.
                if("kjc".equals(isYPTUser)){
                    startActivity(new Intent(getActivity(), RedBlackListActivity2.class));
                }else{
                    showRankPopup(getRankOptions(), redBlackRankText);
                }
                break;

            case R.id.tv_complain:

                //判断是否是游湖通渠道登录，是则跳转到投诉提交页面
                String yptToken = PrefUtil.getString(getContext(), "isYPTUser");
                // The "kjc" channel opens ComplainActivity without a token check. Other users need
                // a non-empty token to open the report screen; otherwise they are sent to login
                // with a toast.
                if("kjc".equals(yptToken)){
                    startActivity(new Intent(getActivity(), ComplainActivity.class));
                }else{
                    String token = AppUtils.getToken(getContext());
                    if( !TextUtils.isEmpty(token) ){
                        startActivity(new Intent(getActivity(), IWantToReportActivity.class));
                    }else{
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        ToastUtil.showShortToast("请先登录");
                    }
                }
                break;

            case R.id.tv_river_lake_health:
                startActivity(new Intent(getActivity(), RiverHealthRankListActivity.class));
                break;
        }
    }

    /**
     * Shows the options in a 100 dp wide popup dropped below rankImage, dims the window while it
     * is open, and routes a tapped option to its screen.
     */
    private void showRankPopup(List<String> options, TextView v){
        View popupView = getLayoutInflater().inflate(R.layout.popup_home_rank_list_recycler,null);
        RecyclerView recyclerView = (RecyclerView)popupView.findViewById(R.id.rv_popup_supervision);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));
        HomeRankAdapter adapter = new HomeRankAdapter(options);
        recyclerView.setAdapter(adapter);


        int widthPixels = AppUtils.dipToPixels(getActivity(), 100f, "");

        final PopupWindow popup = new PopupWindow(popupView, widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Lowers the activity window alpha to 0.8 to dim the screen behind the popup; the dismiss
        // listener below puts it back to 1.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.8f;
        getActivity().getWindow().setAttributes(params);
        popup.setAnimationStyle(R.style.popupWindow);
        // Focusable together with outside-touchable lets a tap outside or the back key close the
        // popup, and that path also runs the dismiss listener that restores the alpha.
        popup.setFocusable(true);
        // 设置允许在外点击消失
        popup.setOutsideTouchable(true);

        //刷新状态
        popup.update();
        // Offset 5 px down from the rank image, not from the text view passed in.
        popup.showAsDropDown(rankImage,0,5);

        // Attached after showing, but it still runs for every later dismissal, whether from an
        // outside tap, back or an option.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

        adapter.setItemClickListener(new HomeRankAdapter.RankItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                // Positions follow the order of getRankOptions: 0 is the red-black list and 1 is
                // the health ranking. The "kjc" flag is checked again here before choosing which
                // list screen to open.
                switch (pos){
                    case 0:

                        //如果是游湖通渠道，打开新页面
                        String isYPTUser = PrefUtil.getString(getContext(), "isYPTUser");
                        if("kjc".equals(isYPTUser)){
                            startActivity(new Intent(getActivity(), RedBlackListActivity2.class));
                        }else{
                            startActivity(new Intent(getActivity(), RedBlackListActivity.class));
                        }
                        break;

                    case 1:

                        startActivity(new Intent(getActivity(), RiverHealthRankListActivity.class));
                        break;

                }

                // Runs after every tap, even for a position with no case, so the popup always
                // closes and the window alpha is restored.
                popup.dismiss();
            }
        });
    }

    /**
     * The order of these entries fixes the positions that the popup click handler switches on.
     */
    public List<String> getRankOptions(){
        List<String> ss = new ArrayList<>();
        ss.add("排行红黑榜");
        ss.add("河湖健康榜");
        return ss;
    }

    private void openSearch() {
        startActivity(new Intent(getActivity(), HomePageSearchActivity.class));
    }

    @Override public void onResume() {
        super.onResume();
        // Closes the dialog if it is still showing when the fragment comes back to the foreground.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Treats null the same as an empty list.
     */
    private boolean isNewsEmpty(List<NewsBean.RowsBean> newsRows){
        if(newsRows == null || newsRows.size() == 0){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void OnBannerClick(int position) {
        Intent intent = new Intent(getActivity(), BeautifulRiverLakeActivity.class);
        startActivity(intent);

    }

    /**
     * With no threadMode given, EventBus delivers on the posting thread, so these events must be
     * posted on the main thread because reloadRivers touches the refresh view.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event){
        // Maps each message to a quality code: "quality_all" gives "0,1,2,3", first to forth give
        // 0 to 3, fifth gives 4, bad_fifth gives 5, dry gives 6 and construction gives 7. Any
        // other message is ignored.
        switch (event.getMessage()){

            case "quality_all":
                reloadRivers("0,1,2,3");
                break;

            case "quality_first":
                reloadRivers("0");
                break;

            case "quality_second":
                reloadRivers("1");
                break;

            case "quality_third":
                reloadRivers("2");
                break;

            case "quality_forth":
                reloadRivers("3");
                break;

            case "quality_fifth":
                reloadRivers("4");
                break;

            case "quality_bad_fifth":
                reloadRivers("5");
                break;

            case "quality_dry":
                reloadRivers("6");
                break;

            case "quality_construction":
                reloadRivers("7");
                break;
        }

    }

    /**
     * Reloads only the reach list under the new filter. The count is set to 1 so the spinner stops
     * as soon as that single reply arrives, whatever else is still pending.
     */
    private void reloadRivers(String q){
        // Cancelling first keeps a slower reply for the old filter from overwriting the rows of
        // the new one; its error callback then returns early without touching the count.
        OkHttpUtils.getInstance().cancelTag("requestRiver");
        qualityFilter = q;
        pendingRequests = 1;
        swipeRefreshLayout.setRefreshing(true);
        requestRivers();
    }

    @Override public void onDestroyView() {
        // Unregisters as the view goes away, so later events cannot reach views that no longer
        // exist.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
