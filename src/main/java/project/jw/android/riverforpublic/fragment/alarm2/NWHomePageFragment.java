/*
 * Builds a page that loads a news list and up to three notices from the server, cycles the notices
 * through two text switchers, and sends taps on the toolbar and navigation tiles to other
 * activities. onCreateView binds the views, registers with EventBus and starts both requests. The
 * notice response fills the shared notices list and calls startCarousel, whose background thread
 * posts a message every four seconds to carouselHandler, which advances carouselIndex and redraws
 * the switchers. Which navigation panels appear depends on a role id read through AppUtils when an
 * onGetInfoCompleted event arrives, and role 160 also gets an unread-message red dot.
 * onDestroyView stops the carousel by bumping carouselGeneration and unregisters from EventBus.
 */
package project.jw.android.riverforpublic.fragment.alarm2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.nw.AgriculturalAlarmManagementActivity;
import project.jw.android.riverforpublic.activity.nw.InspectionRecordListActivity;
import project.jw.android.riverforpublic.activity.nw.IntelligentInspectionListActivity;
import project.jw.android.riverforpublic.activity.nw.NWComplainActivity;
import project.jw.android.riverforpublic.activity.nw.NWComplaintSuggestionListActivity;
import project.jw.android.riverforpublic.activity.nw.NWMessageListActivity;
import project.jw.android.riverforpublic.activity.nw.NWWebViewDetailForNewsActivity;
import project.jw.android.riverforpublic.activity.nw.OperationLogListActivity;
import project.jw.android.riverforpublic.activity.nw.PersonnelAttendanceActivity;
import project.jw.android.riverforpublic.activity.nw.SiteMonitorListActivity;
import project.jw.android.riverforpublic.activity.nw.StaffAttendanceActivity;
import project.jw.android.riverforpublic.activity.nw.SuperviseTerminalListActivity;
import project.jw.android.riverforpublic.activity.nw.SupervisionAssessmentActivity;
import project.jw.android.riverforpublic.activity.nw.SupervisionOrderListActivity;
import project.jw.android.riverforpublic.activity.nw.WorkConditionActivity;
import project.jw.android.riverforpublic.activity.nw.WorkOrderListActivity;
import project.jw.android.riverforpublic.adapter.NWNewsAdapter;
import project.jw.android.riverforpublic.bean.NWNoticeBean;
import project.jw.android.riverforpublic.bean.SupervisionAssessmentBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class NWHomePageFragment extends Fragment implements View.OnClickListener {
    private final String tag = "NWHomePage";
    private TextSwitcher titleSwitcher;
    private TextSwitcher contentSwitcher;
    /**
     * Created in the instance initializer below, so it exists before onCreateView runs. The
     * carousel thread uses it to hand work back to the thread whose Looper it is bound to.
     */
    private Handler carouselHandler;
    private LinearLayout llNavigation;
    private TextView tvOperationsPerson;
    private TextView tvIdCard;
    private TextView tvTerminalCount;
    private LinearLayout llOperation1;
    private LinearLayout llOperation2;
    private LinearLayout llOperation3;
    private LinearLayout llRegulatory1;
    private LinearLayout llRegulatory2;
    private TextView tvSupervisors;
    private LinearLayout llMySuperviseListCompany;
    private LinearLayout llCompany1;
    private TextView tvCompanyName;
    private LinearLayout llCompany2;
    private TextView tvCompanyKey;
    private View operationView;

    private RecyclerView recyclerView;
    private NWNewsAdapter newsAdapter;
    /**
     * Page number sent by requestNews; it starts at 1 and nothing in this class changes it.
     */
    private int page = 1;
    private TextView tvMoreNotice;

    /**
     * Envelope entry with the red dot; onEventMainThread makes it visible only for role 160.
     */
    private View messageFrame;
    private View redDot;

    public NWHomePageFragment() {
    }

    /**
     * Views are bound before the two requests start because their callbacks write into
     * newsAdapter, the switchers and noticeLayout. Registering with EventBus here pairs with the
     * unregister in onDestroyView, so each created view is registered while it exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nwhome_page, container, false);
        EventBus.getDefault().register(this);

        bindTopViews(view);
        bindNavigationViews(view);

        requestNews();
        requestTopNotices();

        return view;
    }

    /**
     * Wires the toolbar icons, message entry and "more" link to onClick, sets up the news list,
     * and keeps references to the notice carousel views.
     */
    private void bindTopViews(View view) {
        view.findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        view.findViewById(R.id.iv_rank).setOnClickListener(this);
        view.findViewById(R.id.iv_complaint).setOnClickListener(this);

        messageFrame = view.findViewById(R.id.frame_message);
        messageFrame.setOnClickListener(this);
        redDot = view.findViewById(R.id.iv_redDot);

        tvMoreNotice = (TextView) view.findViewById(R.id.tv_more_notice);
        tvMoreNotice.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Takes the list out of nested scrolling with its parent, so it does not run a separate
        // scroll of its own inside the page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));
        newsAdapter = new NWNewsAdapter();
        // The adapter shows this empty layout while it holds no rows, which is the case until
        // requestNews appends results, or for good if none arrive.
        newsAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes straight into the adapter's data, the same list
                // that requestNews appends to.
                NWNoticeBean.RowsBean rowsBean = newsAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), NWWebViewDetailForNewsActivity.class);
                // The detail URL combines the tapped row's news id, a platform flag and the ws
                // token. The token is read at tap time, so the value current at that moment is
                // sent.
                intent.putExtra("url", "http://www.riverportal.example/zhxs-ap/#/nw/dn/content/" +
                        rowsBean.getNewsInfoId() + "?platform=ypt" + "&wsToken=" +
                        AppUtils.getWsToken(getContext()));
                intent.putExtra("titleName", "详情");
                intent.putExtra("appendix", rowsBean.getAppendix());
                startActivity(intent);
            }
        });

        // Row that holds both switchers; startCarousel makes it the tap target that opens the
        // notice currently shown.
        noticeLayout = (LinearLayout) view.findViewById(R.id.ll);
        titleSwitcher = (TextSwitcher) view.findViewById(R.id.textSwitcher_title);
        contentSwitcher = (TextSwitcher) view.findViewById(R.id.textSwitcher_content);
    }

    /**
     * Wires the navigation tiles to onClick and keeps the role-specific panel containers. Their
     * visibility and labels are set later in onEventMainThread, once the role id is known.
     */
    private void bindNavigationViews(View view) {
        llNavigation = (LinearLayout) view.findViewById(R.id.ll_navigation);
        view.findViewById(R.id.ll_alarm_management).setOnClickListener(this);
        view.findViewById(R.id.ll_work_condition).setOnClickListener(this);
        view.findViewById(R.id.ll_video_entry).setOnClickListener(this);
        view.findViewById(R.id.ll_personnel_attendance).setOnClickListener(this);
        tvOperationsPerson = (TextView) view.findViewById(R.id.tv_operations_person);
        tvIdCard = (TextView) view.findViewById(R.id.tv_id_card);
        tvTerminalCount = (TextView) view.findViewById(R.id.tv_terminal_count);
        view.findViewById(R.id.ll_daily_inspection).setOnClickListener(this);
        view.findViewById(R.id.ll_inspect_record).setOnClickListener(this);
        view.findViewById(R.id.ll_operation_log).setOnClickListener(this);
        view.findViewById(R.id.ll_work_order_process).setOnClickListener(this);
        view.findViewById(R.id.ll_my_supervise_list).setOnClickListener(this);
        tvSupervisors = (TextView) view.findViewById(R.id.tv_supervisors);
        view.findViewById(R.id.ll_operations_personnel).setOnClickListener(this);
        view.findViewById(R.id.ll_operations_car).setOnClickListener(this);
        view.findViewById(R.id.ll_supervision).setOnClickListener(this);
        view.findViewById(R.id.ll_suggestions).setOnClickListener(this);
        view.findViewById(R.id.ll_supervision_assessment).setOnClickListener(this);
        operationView = view.findViewById(R.id.view_operation);
        llOperation1 = (LinearLayout) view.findViewById(R.id.ll_operation_1);
        llOperation2 = (LinearLayout) view.findViewById(R.id.ll_operation_2);
        llOperation3 = (LinearLayout) view.findViewById(R.id.ll_operation_3);
        llRegulatory1 = (LinearLayout) view.findViewById(R.id.ll_regulatory_1);
        llRegulatory2 = (LinearLayout) view.findViewById(R.id.ll_regulatory_2);
        llCompany1 = (LinearLayout) view.findViewById(R.id.ll_company_1);
        tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
        llCompany2 = (LinearLayout) view.findViewById(R.id.ll_company_2);
        tvCompanyKey = (TextView) view.findViewById(R.id.tv_company_key);
        view.findViewById(R.id.ll_supervision_company).setOnClickListener(this);
        llMySuperviseListCompany = (LinearLayout) view.findViewById(R.id.ll_my_supervise_list_company);
        llMySuperviseListCompany.setOnClickListener(this);
        view.findViewById(R.id.ll_suggestions_company).setOnClickListener(this);
        view.findViewById(R.id.ll_work_order_process_company).setOnClickListener(this);
    }

    /**
     * Up to three notices shown by the carousel. handleTopNoticesResponse fills it, the Handler
     * and click listener read it on the UI side, and the carousel thread reads its size.
     */
    List<NWNoticeBean.RowsBean> notices = new ArrayList<>();
    /**
     * Ends up holding the vertical slide used for each notice change.
     */
    Animation switchAnimation;
    /**
     * Applied to noticeLayout each time the Handler switches to the next notice.
     */
    LayoutAnimationController layoutAnimation;

    /**
     * Precondition: notices must hold at least one entry, because the first notice is read with
     * get(0). Its only caller, handleTopNoticesResponse, calls it right after filling the list
     * with a non-empty result.
     */
    private void startCarousel() {
        // Each switcher asks its factory for the TextViews it flips between. The title uses darker
        // 15sp single-line text, and the content uses lighter 12sp text.
        titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(15);
                textView.setLines(1);
                return textView;
            }
        });

        contentSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#9F9F9F"));
                textView.setTextSize(12);
                textView.setLines(1);
                return textView;
            }
        });
        // The true argument makes the set's children share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);

        switchAnimation = new AlphaAnimation(0.0f, 1.0f);

        // Type 1 equals Animation.RELATIVE_TO_SELF, so X stays at 0 while Y slides from one full
        // own height below to one full height above, over 100 ms.
        switchAnimation = new TranslateAnimation(1, 0.0f, 1,0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        switchAnimation.setDuration(100);
        animationSet.addAnimation(switchAnimation);

        // A delay of 0.5 starts each child of noticeLayout half an animation duration after the
        // one before it.
        layoutAnimation = new LayoutAnimationController(animationSet, 0.5f);

        // The first notice is shown at once instead of after the first four-second tick.
        // Html.fromHtml reduces the content's markup to plain text, which is then trimmed.
        contentSwitcher.setText(Html.fromHtml(notices.get(0).getContent()).toString().trim());
        titleSwitcher.setText(notices.get(0).getTitle());

        // Each call takes a new generation number, and the thread keeps looping only while that
        // number is still current. Example: the first call gets 1; onDestroyView raises the field
        // to 2, so the test 1 == 2 fails and the loop ends.
        final int generation = ++carouselGeneration;
        new Thread() {
            public void run() {
                if (notices != null && notices.size() > 0) {
                    // carouselIndex is wrapped back to 0 by the Handler, so the index test
                    // normally stays true. The loop mainly ends when the generation changes.
                    while (generation == carouselGeneration && carouselIndex < notices.size()) {
                        synchronized (this) {
                            SystemClock.sleep(4000); //延时4秒，然后通知更新ui
                            // Checked again after the sleep, so a thread that wakes after
                            // onDestroyView or a newer startCarousel posts no further switch.
                            if (generation == carouselGeneration) {
                                carouselHandler.sendEmptyMessage(SWITCH_NOTICE_WHAT);
                            }
                        }
                    }
                }
            }
        }.start();

        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notices.size() > 0) {
                    // The modulo keeps the read inside the list even if its size changed after
                    // carouselIndex was set. Example: index 2 with 3 notices reads element 2.
                    NWNoticeBean.RowsBean notice = notices.get(carouselIndex % notices.size());
                    Intent intent = new Intent(getActivity(), NWWebViewDetailForNewsActivity.class);
                    intent.putExtra("url", "http://www.riverportal.example/zhxs-ap/#/nw/dn/content/" +
                            notice.getNewsInfoId() + "?platform=ypt" + "&wsToken=" +
                            AppUtils.getWsToken(getContext()));
                    intent.putExtra("titleName", "详情");
                    intent.putExtra("appendix", notice.getAppendix());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Message code the carousel thread sends and carouselHandler acts on.
     */
    public static final int SWITCH_NOTICE_WHAT = 100;
    /**
     * Index of the notice now shown. The Handler advances it, handleTopNoticesResponse resets it,
     * and the carousel thread reads it in its loop test.
     */
    private int carouselIndex = 0;
    /**
     * Volatile so the carousel thread sees increments made by startCarousel and onDestroyView on
     * the UI side.
     */
    private volatile int carouselGeneration = 0;
    LinearLayout noticeLayout;

    {
        // An instance initializer runs when the fragment is constructed. A no-arg Handler binds to
        // the Looper of the constructing thread, and handleMessage touches views, so the fragment
        // must be created on the main thread.
        carouselHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SWITCH_NOTICE_WHAT:
                        // Advances and wraps the index. Example with 3 notices: index 2 becomes 3,
                        // equals the size, and resets to 0, so the first notice is shown again.
                        carouselIndex++;
                        if (carouselIndex == notices.size()) {
                            carouselIndex = 0;
                        }
                        titleSwitcher.setText(notices.get(
                                carouselIndex).getTitle());
                        contentSwitcher.setText( Html.fromHtml(notices.get(carouselIndex).getContent())
                                .toString().trim());
                        noticeLayout.setLayoutAnimation(layoutAnimation);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Adds nothing to outState and does not call the superclass method.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * One listener handles every view registered in the two bind methods and dispatches on the
     * view id. Ids not listed fall to the empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                // Posts a "close" event to whatever EventBus subscriber handles it; this
                // fragment's own subscriber ignores that message.
                EventBus.getDefault().post(new MessageEvent("close"));
                break;
            case R.id.iv_rank:
            case R.id.ll_operations_personnel:
            case R.id.ll_operations_car:
                // Placeholder tiles share one centered "feature under development" toast.
                Toast toast2 = Toast.makeText(MyApp.getAppContext(), "功能开发中", Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
                break;
            case R.id.iv_complaint:
                startActivity(new Intent(getActivity(), NWComplainActivity.class));
                break;
            case R.id.frame_message:
                startActivity(new Intent(getActivity(), NWMessageListActivity.class));
                break;
            case R.id.ll_alarm_management:
                startActivity(new Intent(getActivity(), AgriculturalAlarmManagementActivity.class));
                break;
            case R.id.ll_work_condition:
                startActivity(new Intent(getActivity(), WorkConditionActivity.class));
                break;
            case R.id.ll_video_entry:
                startActivity(new Intent(getActivity(), SiteMonitorListActivity.class));
                break;
            case R.id.ll_personnel_attendance:
                // Roles 124, 125, 174 and 186 open the personnel attendance screen, role 160 opens
                // the staff attendance screen, and any other role gets the placeholder toast. The
                // role id is read again through AppUtils for each comparison.
                if ("124".equals(AppUtils.getNwRoleId(getContext())) || "125".equals(AppUtils.getNwRoleId(getContext()))
                        || "174".equals(AppUtils.getNwRoleId(getContext()))
                        || "186".equals(AppUtils.getNwRoleId(getContext()))) {
                    startActivity(new Intent(getActivity(), PersonnelAttendanceActivity.class));
                } else if ("160".equals(AppUtils.getNwRoleId(getContext()))) {
                    startActivity(new Intent(getActivity(), StaffAttendanceActivity.class));
                } else {
                    Toast toast3 = Toast.makeText(MyApp.getAppContext(), "功能开发中", Toast.LENGTH_SHORT);
                    toast3.setGravity(Gravity.CENTER, 0, 0);
                    toast3.show();
                }
                break;
            case R.id.ll_daily_inspection:
                startActivity(new Intent(getActivity(), IntelligentInspectionListActivity.class));
                break;
            case R.id.ll_inspect_record:
                startActivity(new Intent(getActivity(), InspectionRecordListActivity.class));
                break;
            case R.id.ll_operation_log:
                startActivity(new Intent(getActivity(), OperationLogListActivity.class));
                break;
            case R.id.ll_work_order_process:
            case R.id.ll_work_order_process_company:
                startActivity(new Intent(getActivity(), WorkOrderListActivity.class));
                break;
            case R.id.ll_my_supervise_list:
            case R.id.ll_my_supervise_list_company:
                startActivity(new Intent(getActivity(), SupervisionOrderListActivity.class));
                break;
            case R.id.ll_supervision:
            case R.id.ll_supervision_company:
                startActivity(new Intent(getActivity(), SuperviseTerminalListActivity.class));
                break;
            case R.id.ll_suggestions:
            case R.id.ll_suggestions_company:
                startActivity(new Intent(getActivity(), NWComplaintSuggestionListActivity.class));
                break;
            case R.id.ll_supervision_assessment:
                startActivity(new Intent(getActivity(), SupervisionAssessmentActivity.class));
                break;
            case R.id.tv_more_notice:
                // Posts "noticeMore" so an EventBus subscriber can show the full notice list.
                EventBus.getDefault().post(new MessageEvent("noticeMore"));
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when no employee id is stored. The "requestMessage" tag lets callers cancel a
     * pending count request before sending a new one, as onEventMainThread does.
     */
    private void requestUnreadMessages() {
        String employeeId = AppUtils.getNwEmployeeId(getContext());
        if (!TextUtils.isEmpty(employeeId)) {
            OkHttpUtils
                    .post()
                    .tag("requestMessage")
                    .url(ApiUrls.serverUrl183Alt + "appraisalManagementAction_eachJsonQueryPeopleList20200606.action")
                    .addParams("employeeId", employeeId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleMessageResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("NWHomePage", "requestMessage()", e);
                            e.printStackTrace();
                        }

                        public void handleMessageResponse(String response, int id) {
                            // A null bean or any result other than "success" falls through to the
                            // log branch and leaves the red dot unchanged.
                            SupervisionAssessmentBean assessmentBean = AppUtils.fromJsonOrNull(response, SupervisionAssessmentBean.class);
                            if (assessmentBean != null && "success".equals(assessmentBean.getResult())) {
                                int count = assessmentBean.getNotSelfCount();
                                // INVISIBLE hides the dot but keeps its space, so the envelope
                                // icon does not shift when the count drops to zero.
                                if (count > 0) {
                                    redDot.setVisibility(View.VISIBLE);
                                } else {
                                    redDot.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                Log.i(tag, "requestMessage() failed response = " + response);
                            }
                        }
                    });
        }
    }

    /**
     * Asks for one page of 10 rows of the "新闻" type. Because page stays 1 here, this always
     * fetches the first page.
     */
    private void requestNews() {
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "newsInfoAction_eachJsonQueryList.action")
                .addParams("page", page + "")
                .addParams("rows", "10")
                .addParams("newsInfo.distinguishType", "新闻")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleNewsResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("NWHomePage", "requestNotices()", e);
                        if (e instanceof SocketTimeoutException) {
                            // 判断超时异常
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "资讯加载失败",
                                    Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    public void handleNewsResponse(String response, int id) {
                        Log.i(tag, "requestNotices() response = " + response);
                        // Only a "success" result with rows changes the list. Any other result
                        // shows the load-failed toast.
                        NWNoticeBean noticeBean = new Gson().fromJson(response,
                                NWNoticeBean.class);
                        if ("success".equals(noticeBean.getResult())) {
                            List<NWNoticeBean.RowsBean> newsList = noticeBean.getRows();
                            if (newsList != null && newsList.size() > 0) {
                                // addData appends, so rows from more than one call would pile up
                                // in the list rather than replace each other.
                                newsAdapter.addData(newsList);
                            }
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "资讯加载失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches the first three rows of the "通知" type to feed the carousel.
     */
    private void requestTopNotices() {
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "newsInfoAction_eachJsonQueryList.action")
                .addParams("page", "1")
                .addParams("rows", "3")
                .addParams("newsInfo.distinguishType", "通知")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleTopNoticesResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            //判断超时异常
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误",
                                    Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    public void handleTopNoticesResponse(String response, int id) {
                        NWNoticeBean noticeBean = new Gson().fromJson(response,
                                NWNoticeBean.class);

                        if ("success".equals(noticeBean.getResult())) {
                            List<NWNoticeBean.RowsBean> newsList = noticeBean.getRows();
                            if (newsList != null && newsList.size() > 0) {
                                // The list is cleared and the index reset before refilling, so the
                                // Handler and the click listener never see an index left over from
                                // an earlier list.
                                notices.clear();
                                carouselIndex = 0;
                                // The size is also capped here. Example: if the server returns 5
                                // rows, only the first 3 are kept.
                                if (newsList.size() > 3) {
                                    notices.addAll(newsList.subList(0, 3));
                                } else {
                                    notices.addAll(newsList);
                                }
                                // The carousel starts only when at least one notice arrived. With
                                // an empty result the switchers stay blank and no thread is
                                // started.
                                startCarousel();
                            }
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {

        if ("onGetInfoCompleted".equalsIgnoreCase(event.getMessage())) {
            Log.i(tag, "onEvent() onGetInfoCompleted");
            // Each recognised role shows the navigation container, the separator view and its own
            // panels. A role id outside the five handled here leaves every panel as the layout set
            // it.
            if ("124".equals(AppUtils.getNwRoleId(getContext())) || "125".equals(AppUtils.getNwRoleId(getContext()))) {
                // 监管人员
                tvSupervisors.setText(AppUtils.getNwUsername(getActivity()));
                llNavigation.setVisibility(View.VISIBLE);
                operationView.setVisibility(View.VISIBLE);
                llRegulatory1.setVisibility(View.VISIBLE);
                llRegulatory2.setVisibility(View.VISIBLE);
            } else if ("160".equals(AppUtils.getNwRoleId(getContext()))) {
                // 运维人员
                tvOperationsPerson.setText(AppUtils.getNwUsername(getActivity()));
                // Falls back to "无" when no card number is stored.
                tvIdCard.setText(TextUtils.isEmpty(AppUtils.getKaNum(getActivity())) ? "无" : AppUtils.getKaNum(getActivity()));
                tvTerminalCount.setText(AppUtils.getCountTer(getActivity()));
                llNavigation.setVisibility(View.VISIBLE);
                operationView.setVisibility(View.VISIBLE);
                llOperation1.setVisibility(View.VISIBLE);
                llOperation2.setVisibility(View.VISIBLE);
                llOperation3.setVisibility(View.VISIBLE);
                messageFrame.setVisibility(View.VISIBLE);

                // Cancels any pending count request first, so an older response cannot arrive
                // after the newer one and overwrite the red dot.
                OkHttpUtils.getInstance().cancelTag("requestMessage");
                requestUnreadMessages();
            } else if ("174".equals(AppUtils.getNwRoleId(getContext()))) {
                // 运维公司
                tvCompanyKey.setText("运维公司专区");
                tvCompanyName.setText(AppUtils.getNwUsername(getActivity()));
                llNavigation.setVisibility(View.VISIBLE);
                operationView.setVisibility(View.VISIBLE);
                llCompany1.setVisibility(View.VISIBLE);
                llCompany2.setVisibility(View.VISIBLE);
                // Among the two company-style roles, only 174 also shows the company
                // supervise-list entry; 186 shares the other company panels.
                llMySuperviseListCompany.setVisibility(View.VISIBLE);
            } else if ("186".equals(AppUtils.getNwRoleId(getContext()))) {
                // 镇级管理员
                tvCompanyKey.setText("镇级管理员专区");
                tvCompanyName.setText(AppUtils.getNwUsername(getActivity()));
                llNavigation.setVisibility(View.VISIBLE);
                operationView.setVisibility(View.VISIBLE);
                llCompany1.setVisibility(View.VISIBLE);
                llCompany2.setVisibility(View.VISIBLE);
            }

        } else if ("refreshMessage".equalsIgnoreCase(event.getMessage())) {
            // Re-queries the unread count on request. requestUnreadMessages itself skips the call
            // when no employee id is stored.
            Log.i(tag, "onEvent() refreshMessage");
            OkHttpUtils.getInstance().cancelTag("requestMessage");
            requestUnreadMessages();
        }

    }


    /**
     * Tears down what onCreateView started: the carousel thread, any queued switch messages and
     * the EventBus registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Raising the generation makes the carousel thread stop posting once it next checks, which
        // is at most one four-second sleep later.
        carouselGeneration++;
        // Drops switch messages already queued, so none run against the destroyed view.
        carouselHandler.removeMessages(SWITCH_NOTICE_WHAT);
        EventBus.getDefault().unregister(this);
    }
}
