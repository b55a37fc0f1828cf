/*
 * Smoke-tests every screen that screens() lists by opening it with the extras its callers put. It
 * then checks that the screen is still open, or has finished itself in the one row built with
 * closing. screens() returns rows of simple name, class, extras and expected-finishing flag, and
 * the parameterized runner passes each row to the constructor. Before each case logIn stores a
 * user and token. opens starts the screen, then runs the main looper while the shared OkHttp
 * client drains its calls, so the backend's answers are handled before the assertions. close in
 * @After shuts the screen so nothing of it reaches the next case.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import okhttp3.Dispatcher;

import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.inspect.*;
import project.jw.android.riverforpublic.activity.integral.*;
import project.jw.android.riverforpublic.activity.npc.*;
import project.jw.android.riverforpublic.activity.redeem.*;
import project.jw.android.riverforpublic.activity.stealemission.*;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.HistorySuggestListBean;
import project.jw.android.riverforpublic.bean.IntegralCheckDeductListBean;
import project.jw.android.riverforpublic.bean.RewardApplyListBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.SupervisoryListBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.bean.inspect.InspectLocationBean;
import project.jw.android.riverforpublic.util.PrefUtil;

/**
 * Opens every declared screen of activity/integral, redeem, inspect, npc and stealemission, and the
 * stand-in screens from stubs/, as their callers start them (the extras they put, with plain
 * sample values), and checks each is still open, or has closed itself where it does so by design.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class IntegralRedeemInspectScreensTest {

    /** A bean as the screens' lists hold it: built by Gson from the server's JSON. */
    private static <T> T bean(Class<T> type, String json) {
        // Gson's fromJson(String) reads leniently, which lets the JSON in this file use unquoted
        // keys and single-quoted values. A new Gson is built on each call.
        return new Gson().fromJson(json, type);
    }

    /**
     * One supervision record shared by the three screens that take a SupervisoryListBean.RowsBean.
     * Its ids are written as quoted strings.
     */
    private static final String SUPERVISION = "{taskId:'12',taskStatus:'待处理',reachType:'河道',reachId:'3',reachName:'sample reach',"
            + "institution:'sample town',superviseContent:'sample content',issueTime:'2026-01-02 10:00:00',inspectionType:'河道督查',"
            + "taskType:'排污',issueDetail:'sample detail',geoLat:'30.1',geoLon:'120.1',geoLatGCJ:'30.1',geoLonGCJ:'120.1'}";
    /**
     * One deduction record shared by the three screens that take an
     * IntegralCheckDeductListBean.DataBean.ListBean.
     */
    private static final String DEDUCT = "{eventId:'5',eventType:'问题',auditStatus:'可复审',actualScore:'2',deductTime:'2026-01-02',patrolAuditId:'7'}";

    /**
     * extras alternate key and value. An odd count fails with ArrayIndexOutOfBoundsException at
     * extras[i + 1], and a non-String key fails with ClassCastException.
     */
    private static Intent intent(Class<? extends Activity> screen, Object... extras) {
        Intent intent = Screens.intent(screen);
        for (int i = 0; i < extras.length; i += 2) {
            String key = (String) extras[i];
            Object value = extras[i + 1];
            // The type of each value picks the putExtra overload. "taskId", 12 becomes an int
            // extra read by getIntExtra, while "taskId", "12" becomes a String, so each row's
            // value type has to match how its screen reads it.
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof ArrayList) {
                intent.putParcelableArrayListExtra(key, (ArrayList) value);
            } else if (value instanceof android.os.Parcelable) {
                intent.putExtra(key, (android.os.Parcelable) value);
            } else {
                intent.putExtra(key, (java.io.Serializable) value);
            }
        }
        return intent;
    }

    private static Object[] screen(Class<? extends Activity> cls, Object... extras) {
        // Row layout in constructor order: the simple name (used for the test's display name), the
        // class, the raw extras, and false for "must still be open".
        return new Object[]{cls.getSimpleName(), cls, extras, false};
    }

    private static Object[] closing(Class<? extends Activity> cls, Object... extras) {
        // The same row layout, but the case expects the screen to have finished itself.
        return new Object[]{cls.getSimpleName(), cls, extras, true};
    }

    /**
     * name = "{0}" names each case after the screen's simple name, so a failure points straight at
     * the screen.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Two points in an ArrayList, so intent() sends them through putParcelableArrayListExtra
        // as PatrolTrackActivity's "patrol" extra.
        ArrayList<InspectLocationBean> track = new ArrayList<>(Arrays.asList(
                new InspectLocationBean("120.1", "30.1"), new InspectLocationBean("120.2", "30.2")));
        // CaptureActivity is the only row built with closing; every other screen must still be
        // open at the end. Some rows pass the same key as an int and others as a String (taskId 12
        // against "12"), each matching how that screen reads it.
        return Arrays.asList(
                closing(CaptureActivity.class),
                // integral
                screen(AppealAgainstActivity.class, "institution", "sample town", "issueDetail", "sample content",
                        "taskStatus", "申诉中", "issueTime", "2026-01-02 10:00:00", "inspectionType", "河道督查",
                        "appel", "sample appeal", "appelExplain", "sample explanation", "taskId", "12"),
                screen(HandleAppealActivity.class, "taskId", "12"),
                screen(HistoricalEventsDetail2Activity.class, "complain",
                        bean(ComplainBean.RowsBean.class, "{taskId:12,taskType:'排污',issueTime:'2026-01-02',issueDetail:'sample'}")),
                screen(HistoricalEventsDetail3Activity.class, "complain", bean(SupervisoryListBean.RowsBean.class, SUPERVISION)),
                screen(HistoricalEventsDetailActivity.class, "taskId", 12, "image", "", "taskType", "排污",
                        "issueTime", "2026-01-02 10:00:00", "issueDetail", "sample content", "taskStatus", "待处理", "outWorkerId", "4"),
                screen(IntegralCheckDeductDetailForInspectActivity.class, "bean", bean(IntegralCheckDeductListBean.DataBean.ListBean.class, DEDUCT), "eventId", "5"),
                screen(IntegralCheckDeductDetailForProblemActivity.class, "bean", bean(IntegralCheckDeductListBean.DataBean.ListBean.class, DEDUCT), "eventId", "5"),
                screen(IntegralCheckDeductListActivity.class),
                screen(IntegralReCheckApplyActivity.class, "bean", bean(IntegralCheckDeductListBean.DataBean.ListBean.class, DEDUCT)),
                screen(IntegralWarningActivity.class),
                screen(MyInspectorActivity.class),
                screen(MyInspectorDetailActivity.class, "rowsBean", bean(SupervisoryListBean.RowsBean.class, SUPERVISION)),
                screen(MyIntegralActivity.class),
                screen(MyIntegralActivity2.class),
                screen(MyIntegralHelpActivity.class, "tag", "绿币"),
                screen(MyIntegralHistoryActivity.class),
                screen(MyIntegralHistoryTotalActivity.class, "from", "从我的积分进入"),
                screen(MyIntegralHistoryTotalDetailListActivity.class, "flag", "公共", "employeeId", "4"),
                screen(RewardApplyActivity.class),
                screen(RewardApplyDetailActivity.class, "rowsBean", bean(RewardApplyListBean.RowsBean.class,
                        "{awardId:1,reachName:'sample reach',reasons:'sample',auditingStatus:'待审核',createTime:'2026-01-02',image:''}")),
                screen(RewardApplyListActivity.class),
                screen(RiverHistorySuggestListActivity.class),
                screen(RiverSuggestActivity.class),
                screen(RiverSuggestDetailActivity.class, "rowsBean", bean(HistorySuggestListBean.RowsBean.class,
                        "{proposalId:1,suggestTopics:'sample topic',context:'sample',auditStatus:'待审核',image:'',createTime:'2026-01-02'}")),
                screen(SolvingSuperviseIssuesActivity.class, "taskId", "12"),
                screen(SuggestSelectRiverActivity.class),
                screen(SuperviseRiverActivity.class, "reachType", 0, "reachId", "3", "reachName", "sample reach",
                        "riverHeadName", "sample head", "riverHeadId", "4"),
                screen(SuperviseRiverListActivity.class),
                screen(SupervisionLakeInformationActivity.class, "lakeId", "6", "lakeName", "sample lake",
                        "lakeHeadName", "sample head", "lakeHeadId", "4"),
                screen(SupervisionRiverInformationActivity.class, "reachId", "3", "reachName", "sample reach",
                        "riverHeadName", "sample head", "riverHeadId", "4"),
                screen(SupervisoryListActivity.class),
                screen(SupervisoryListDetailActivity.class, "rowsBean", bean(SupervisoryListBean.RowsBean.class, SUPERVISION)),
                // npc
                screen(ComplainForNPCActivity.class),
                screen(MySupervisionActivity.class),
                screen(NationalPeopleSupervisionActivity.class),
                screen(RankingForNPCActivity.class),
                screen(RiverInformationForNPCActivity.class, "rowsBean", bean(RowsBean.class, "{reachId:'3',reachName:'sample reach'}")),
                screen(WantSuperviseActivity.class),
                // redeem
                screen(BusinessAuditActivity.class),
                screen(BusinessDetailActivity.class, "merchantId", 8, "type", "audit"),
                screen(BusinessManagementActivity.class),
                screen(BusinessSettleActivity.class),
                screen(CommodityDetailActivity.class, "itemId", "9", "isAllItemList", true),
                screen(CommodityManagementActivity.class),
                screen(CommodityManagementDetailActivity.class, "itemId", 9),
                screen(ConfirmOrderActivity.class, "itemId", "9", "itemImg", "a.jpg", "itemName", "sample item",
                        "realScore", "10", "conversionType", "4"),
                screen(EditDeliveryAddressActivity.class, "type", "add"),
                screen(ExchangeStatusActivity.class),
                screen(ExchangedDetailActivity.class, "orderItemId", "10"),
                screen(MyDeliveryAddressActivity.class, "selectedReceivingAddressId", "11"),
                screen(MyExchangeActivity.class),
                screen(NavigationExchangeAddressActivity.class, "address", "sample shop", "addressDetail", "sample street 1",
                        "location", "120.1,30.1"),
                screen(PointsMallActivity.class),
                screen(WriteOffActivity.class, "result", "http://www.points-mall.example/orderItem:10"),
                // inspect
                screen(CheckLocationPoiActivity.class),
                screen(ClaimRiverDetailActivity.class, "id", "3"),
                screen(ClaimRiverListActivity.class),
                screen(InspectClassroomActivity.class),
                screen(InspectFinishHintActivity.class, "score", 5),
                screen(InspectLogSubmitActivity.class, "recordId", "13", "waterId", "3", "waterInsId", "2",
                        "waterType", "河道", "waterName", "sample reach", "reportMethod", "2"),
                screen(InspectWaterForVolunteerActivity.class, "waterId", "3", "waterName", "sample reach", "waterInsId", "2",
                        "waterType", "河道", "startLatNav", "30.1", "startLonNav", "120.1", "midLatNav", "30.2",
                        "midLonNav", "120.2", "type", "1"),
                screen(MyRiverPatrolActivity.class, "flag", 2),
                screen(PatrolRecordDetailActivity.class, "recordId", "13"),
                screen(PatrolTrackActivity.class, "patrolRegionType", "2", "isGCJ", true, "patrol", track,
                        "startLon", "120.1", "startLat", "30.1", "effectiveRange", "500"),
                screen(VolunteerInspectListActivity.class),
                // stealemission
                screen(AlarmRecordDetailActivity.class, "alarmWellLevelRecordId", 14),
                screen(AlarmRecordListActivity.class, "sewageId", "15", "status", "待处理"),
                screen(AlarmRecordListForDialogActivity.class, "alarmType", "排污报警"),
                screen(EissionsMonitorDailyWaterActivity.class, "title", "当日水位", "id", "15"),
                screen(EissionsMonitorDetailActivity.class, "reachName", "sample reach", "sewageDischargeId", "15",
                        "sewageDischargeName", "sample outlet", "locationMap", "120.1,30.1", "plan", "sample plan"),
                screen(EissionsMonitorHistoryWaterActivity.class, "title", "历史水位", "id", "15"),
                screen(EissionsMonitorListActivity.class),
                screen(EissionsMonitorLocationMapActivity.class, "locationMap", "120.1,30.1"),
                screen(HistoryWeatherListActivity.class),
                screen(ManholeMonitorPreviewActivity.class, "token", "sample-token", "manholeId", "16"),
                screen(MonitorPreviewActivity.class, "sewageDischargeName", "sample outlet", "id", "15"));
    }

    /**
     * The class under test in this case, opened fresh by opens.
     */
    private final Class<? extends Activity> screen;
    private final Object[] extras;
    /**
     * Compared with isFinishing; true only for the closing rows.
     */
    private final boolean closesItself;

    /**
     * name arrives only because the runner passes every row element in order; the test itself uses
     * the other three.
     */
    public IntegralRedeemInspectScreensTest(String name, Class<? extends Activity> screen, Object[] extras, boolean closesItself) {
        this.screen = screen;
        this.extras = extras;
        this.closesItself = closesItself;
    }

    /** Logged in as LoginActivity leaves it: the user's row and the token. */
    @Before
    public void logIn() {
        // Gson sets the user's fields from the lenient JSON, including the token later copied to
        // preferences.
        UserBean user = bean(UserBean.class, "{employeeId:'4',role:'河长',name:'sample user',institutionId:'2',token:'sample-token'}");
        // saveOrUpdate keeps a single stored row for this user across cases, rather than adding a
        // new one for each screen.
        user.saveOrUpdate();
        // The token is also stored in preferences under "token", where screens that send it read
        // it.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "token", user.getToken());
    }

    /** Closes the screen, so a timer of its own stops with it and sends nothing into a later test. */
    @After
    public void close() {
        // Runs after each case, even a failing one, so a screen's timers or pending calls do not
        // post into the next screen's run.
        Screens.close();
    }

    @Test
    public void opens() throws InterruptedException {
        // Screens.open starts the activity with the built intent and returns it for the checks
        // below.
        Activity activity = Screens.open(screen, intent(screen, extras));
        // the screen also takes the backend's answers (often a failed or empty one) as they come
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // At most 100 rounds of 20 ms, about two seconds. Each round idles the main looper so
        // answers that have arrived are handled, and those may start further calls. The loop ends
        // as soon as none are running or queued.
        for (int i = 0; i < 100 && requests.runningCallsCount() + requests.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last wait and idle give answers posted after the counts reached zero a turn on the
        // main thread before the state is read.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // A screen that finished on a bad or empty answer fails here, unless its row was built
        // with closing.
        assertEquals("finishing", closesItself, activity.isFinishing());
        // Even a screen that has finished itself must not be destroyed yet; close in @After is
        // what tears it down.
        assertEquals("destroyed", false, activity.isDestroyed());
    }
}
