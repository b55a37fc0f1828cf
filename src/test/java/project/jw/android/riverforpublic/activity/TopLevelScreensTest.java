/*
 * Parameterized smoke test that opens screens as their callers start them. screens() turns each
 * table row into one case, labelled by the class's simple name and carrying the whole row to the
 * constructor. opens() builds an intent from the row: it logs in first when the row is marked,
 * puts each value with the putExtra overload matching its runtime type, then opens the screen
 * through Screens. Every case must leave the screen neither finishing nor destroyed. For
 * MainActivity it also taps each bottom tab and requires a visible fragment with a view.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.dialog.InspectProblemDialogActivity;
import project.jw.android.riverforpublic.fragment.riveroffice.PerformanceReportMenuActivity;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.FeedbackBean;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.bean.PoolBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.TerminalBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.util.PrefUtil;

/**
 * Opens each Activity declared from activity/ as its callers start it: a row is the class, then
 * the extras its main caller puts (key, value, ...), with plain sample values of the same types.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TopLevelScreensTest {

    /**
     * row[0] is the Activity class; after it comes an optional LOGGED_IN marker, then extra keys
     * and values taking turns.
     */
    private final Object[] row;

    /**
     * name only feeds the runner's "{0}" label; the constructor keeps just the row.
     */
    public TopLevelScreensTest(String name, Object[] row) {
        this.row = row;
    }

    /** Marks a row whose screen is opened by a logged-in user. */
    private static final String LOGGED_IN = "logged in";
    /**
     * The bottom tab views of MainActivity, tapped in this order by opens().
     */
    private static final int[] MAIN_TABS = {R.id.linear_activity_main_complain, R.id.linear_activity_main_river,
            R.id.linear_activity_main_mine, R.id.linear_activity_main_homepage};
    /**
     * A ring in WKT MULTIPOLYGON text whose first and last points are equal, shared by the reach
     * bean and the rows that take an "sdata" extra.
     */
    private static final String SDATA = "MULTIPOLYGON (((120.26 30.18, 120.27 30.18, 120.27 30.19, 120.26 30.18)))";
    /**
     * Gson's fromJson reads this leniently, so the unquoted keys and single quotes parse;
     * COMPLAIN_DONE changes only the status text, for the rows whose screens show a handled
     * complaint.
     */
    private static final String COMPLAIN = "{taskId:1,taskStatus:'处理中',taskType:'水质问题',reachType:'1',reachName:'样例河段',issueTime:'2026-12-01 09:00:00',issueAddress:'样例地址',issueDetail:'河面有漂浮物',telePhone:'13800000000',location:'120.26,30.18',code:'C001'}";
    private static final String COMPLAIN_DONE = COMPLAIN.replace("处理中", "已处理");

    /**
     * "{0}" labels each case with the first of the two parameters built below, the simple class
     * name, so a failing case shows its screen.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // One RowsBean parsed once and shared by the reach information and suggestion rows.
        Object reach = json(RowsBean.class, "{reachId:'1',reachName:'样例河段',sdata:'" + SDATA + "'}");
        // Each row is the class, then LOGGED_IN if the screen needs a logged-in user, then
        // complete key and value pairs, since opens() reads row[i + 1] for every key; values must
        // be String, Integer, Boolean, Parcelable or Serializable, as the ArrayList extras of the
        // ledger file row are.
        Object[][] table = {
                {AboutUsActivity.class},
                {InspectProblemDialogActivity.class, "taskId", "1", "tag", "河"},
                {PerformanceReportMenuActivity.class},
                {AlarmProcessDetailActivity.class, "alarmRecordId", 1},
                {AlarmProcessListActivity.class},
                {ApplicationGuideActivity.class},
                {ApplyEnterpriseRiverActivity.class},
                {ApplyFolkRiverActivity.class},
                {ApplyPage2Activity.class},
                {ApplyPageActivity.class},
                {ApprovalForLeaderActivity.class},
                {ApprovalForMineActivity.class},
                {AssessScoreListActivity.class},
                {AssessScoreListDetailActivity.class, "id", "1"},
                {BeautifulRiverLakeActivity.class},
                {BeautifulRiverLakeDetailActivity.class, "id", "1"},
                {CheckCityActivity.class},
                {CheckLakeActivity.class},
                {CheckLocationActivity.class},
                {CheckLocationActivity2.class},
                {CheckLocationNewActivity.class},
                {CheckRiverActivity.class, "type", 2},
                {CheckRiverByDistanceActivity.class, "lat", "30.18", "lon", "120.26"},
                {CheckRiverByDistanceNewActivity.class},
                {CollectionActivity.class},
                {CollectionNewActivity.class},
                {ComplainActivity.class},
                {ComplainCheckRiverActivity.class},
                {ComplainCheckRiverActivity2.class},
                {ComplainDetailActivity2.class, "issueId", "1"},
                {ComplainMapActivity.class},
                {ComplainRankingActivity.class},
                {ConfirmApplyActivity.class, "name", "张三", "reachId", "1", "emergencyContacts", "李四", "emergencyPhoneNum", "13800000000", "reachName", "样例河段", "path", "", "sex", 0, "politicalOutlook", 0, "office", "样例单位", "duty", "职员", "address", "样例地址", "declaration", "守护河道", "institution", "样例镇街", "institutionId", 1},
                {DrawRiverActivity.class, "reachId", "1", "reachData", "120.26,30.18 120.27,30.19"},
                {EmergencyCommand2Activity.class},
                {FeedBackActivity.class},
                {FeedbackDetailActivity.class, "Feedback", json(FeedbackBean.RowsBean.class, "{content:'样例反馈'}")},
                {FollowActivity.class},
                {GetBackPasswordActivity.class},
                {HandleLowerQuestionActivity.class},
                {HandleProcessActivity.class, "rowsBean", json(ComplainBean.RowsBean.class, COMPLAIN_DONE)},
                {HandledComplainDetailActivity.class, "complain", json(ComplainBean.RowsBean.class, COMPLAIN_DONE)},
                {HandlingComplainDetailActivity.class, "complain", json(ComplainBean.RowsBean.class, COMPLAIN)},
                {HomePageSearchActivity.class},
                {IWantToReportActivity.class},
                {LakeInformationActivity.class, "rowsBean", json(LakeRowsBean.class, "{lakeId:'1',lakeName:'样例湖泊',code:'L001'}")},
                {LakeListActivity.class},
                {LedgerActivity.class},
                {LedgerAddressBookActivity.class},
                {LedgerFileDetailActivity.class, "archivesId", 1, "chinese", new ArrayList<>(Arrays.asList("名称")), "english", new ArrayList<>(Arrays.asList("name"))},
                {LedgerFileManagementActivity.class},
                {LedgerListActivity.class, "type", "1", "institutionId", "1"},
                {LedgerMessageRecordActivity.class},
                {LoginActivity.class},
                {LookOverLakeActivity.class, "sdata", SDATA},
                {LookOverRiverActivity.class},
                {MainActivity.class},
                {MeetingSignatureActivity.class},
                {MeetingSignatureDetailActivity.class, "trainRecordId", "1", "lon", "120.26", "lat", "30.18"},
                {ModifyPasswordActivity.class},
                {MyComplainActivity.class},
                {MyComplainListActivity.class},
                {MyComplainNewActivity.class},
                {MyFeedbackActivity.class},
                {MyHandledComplainDetailActivity.class, "complain", json(ComplainBean.RowsBean.class, COMPLAIN_DONE), "handle", "问题处理"},
                {MyHandlingComplainDetailActivity.class, "complain", json(ComplainBean.RowsBean.class, COMPLAIN)},
                {MySuggestionActivity.class},
                {NativeMapsActivity.class},
                {NavigationProblemAddressActivity.class, "address", "样例河段", "addressDetail", "样例地址", "location", "120.26,30.18"},
                {NavigationRiverActivity.class, "sdata", SDATA, "reachName", "样例河段", "startName", "起点", "startLat", "30.18",
                        "startLon", "120.26", "endName", "终点", "endLat", "30.19", "endLon", "120.27"},
                {NecessaryApplyInfoActivity.class},
                {NeedlessApplyInfoActivity.class, "name", "张三", "reachId", "1", "emergencyContacts", "李四", "emergencyPhoneNum", "13800000000", "path", "", "reachName", "样例河段"},
                {NewsActivity.class},
                {NewsDetail2Activity.class, "id", 1, "type", "news", "flag", "待审批"},
                {NewsDetailActivity.class},
                {PointAcquisitionActivity.class},
                {PoolInformationActivity.class, "rowsBean", json(PoolBean.RowsBean.class, "{waterName:'样例池塘'}")},
                {PoolListActivity.class},
                {QuestionAndAnswerDetailActivity.class, "id", 1, "title", "样例问题"},
                {ReachInformationActivity.class, "rowsBean", reach},
                {ReachListActivity.class},
                {ReachListNewActivity.class},
                {ReachQualityActivity.class},
                {ReachQualityIntroductionActivity.class},
                {RedBlackListActivity.class},
                {RedBlackListActivity2.class},
                {RegisterActivity.class},
                {ReservoirInformationActivity.class, "rowsBean", json(LakeRowsBean.class, "{lakeId:'1',lakeName:'样例湖泊',code:'L001'}")},
                {ReservoirListActivity.class},
                {RiverHeadDiagramActivity.class, "riverHeadId", "1", "reachIds", "1"},
                {RiverHeadRankActivity.class},
                {RiverVolunteerApplyActivity.class},
                {RiverVolunteerEventDetailActivity.class, "id", 1},
                {RiverVolunteerEventListActivity.class},
                {SchemeActivity.class, "url", "file:///android_asset/user_privacy.html"},
                {SearchActivity.class, "type", 201, "institution", "样例镇街", "institutionId", "1"},
                {SearchNewsActivity.class, "type", 1},
                {SearchQuestionActivity.class},
                {SearchReachActivity.class},
                {SearchWaterListActivity.class, "lon", "120.26", "lat", "30.18"},
                {SelectRiverActivity.class},
                {SettingActivity.class},
                {SolvingAlarmActivity.class, "alarmRecordId", 1},
                {SpecificProjectActivity.class},
                {SplashActivity.class},
                {StatisticAnalysisActivity.class},
                {StatisticAnalysisBarChartActivity.class, "position", 1, "title", "考核情况统计"},
                {StatisticAnalysisHorizonBarChartActivity.class, "position", 0, "title", "投诉统计"},
                {StatisticAnalysisPieChartActivity.class},
                {SuggestActivity.class, LOGGED_IN, "rowsBean", reach},
                {SuggestionDetailActivity.class, "complain", json(ComplainBean.RowsBean.class, COMPLAIN)},
                {SuperiorSupervisorDetailActivity.class, "steeringArrayId", 1},
                {SuperiorSupervisorHandleActivity.class, "steeringArrayId", 1},
                {SuperiorSupervisorListActivity.class},
                {TerminalDetailActivity.class, "rowsBean", json(TerminalBean.RowsBean.class, "{code:'T001'}")},
                {UploadRiverCardActivity.class},
                {UserInfoActivity.class},
                {WaterLevelRecordListActivity.class},
                {WisdomXiaoShanActivity.class},
                {WisdomXiaoShanFindActivity.class},
                {ZeroDirectDischargeActivity.class},
        };
        // Each case is the pair the constructor takes: the label for the runner, then the full
        // row.
        Collection<Object[]> cases = new ArrayList<>();
        for (Object[] row : table) {
            cases.add(new Object[]{((Class<?>) row[0]).getSimpleName(), row});
        }
        return cases;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void opens() {
        // The unchecked cast is sound only because every row starts with an Activity subclass.
        Class<? extends Activity> screen = (Class<? extends Activity>) row[0];
        Intent intent = Screens.intent(screen);
        // Extras start after the class, or after the marker for a logged-in row: the
        // SuggestActivity row {class, LOGGED_IN, "rowsBean", reach} gives first = 2 and one pair
        // at indexes 2 and 3.
        int first = 1;
        if (row.length > 1 && LOGGED_IN.equals(row[1])) {
            logIn();
            first = 2;
        }
        // Steps by two, the key at i and its value at i + 1.
        for (int i = first; i < row.length; i += 2) {
            Object value = row[i + 1];
            // String is tested before the Serializable fallback, and Parcelable before it too, so
            // a bean that is both goes in as Parcelable; Integer and Boolean are unboxed to reach
            // the int and boolean overloads.
            if (value instanceof String) {
                intent.putExtra((String) row[i], (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra((String) row[i], (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra((String) row[i], (boolean) (Boolean) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra((String) row[i], (Parcelable) value);
            } else {
                // The ArrayList values of the ledger file row land here; a value that is none of
                // these types would throw ClassCastException on this cast.
                intent.putExtra((String) row[i], (Serializable) value);
            }
        }
        // Screens.open receives the built intent, so the screen reads the same extras its caller
        // would put.
        Activity activity = Screens.open(screen, intent);
        if (activity instanceof MainActivity) {
            // its other tabs, tapped as a user would: each shows its fragment
            for (int tab : MAIN_TABS) {
                // Idling the main looper after the click runs the work the tap posted, so the
                // fragment manager's list reflects the new tab before it is read.
                activity.findViewById(tab).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                boolean shown = false;
                for (Fragment fragment : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
                    // The flag is ORed over all fragments: one visible fragment with a view is
                    // enough, while hidden ones left from earlier tabs add nothing.
                    shown |= fragment.isVisible() && fragment.getView() != null;
                }
                // getResourceEntryName turns the tab id into its layout name, so a failure names
                // the tab that showed nothing.
                assertTrue("tab " + activity.getResources().getResourceEntryName(tab) + " shows its fragment", shown);
            }
        }
        // A screen that finishes itself, for example on an extra it could not use, fails here
        // under its own name.
        assertFalse(screen.getSimpleName() + " finished", activity.isFinishing());
        assertFalse(screen.getSimpleName() + " destroyed", activity.isDestroyed());
    }

    private static Object json(Class<?> bean, String json) {
        // A new Gson per call; the table's JSON relies on its lenient reading of unquoted keys.
        return new Gson().fromJson(json, bean);
    }

    /** Saves the user and token as LoginActivity does after a successful login. */
    private static void logIn() {
        // The bean is shaped like a login answer, with its token and login name, so the prefs
        // below can copy them from it.
        UserBean user = new Gson().fromJson("{employeeId:'1',name:'张三',role:'民间河长',loginName:'zhangsan',token:'t1',result:'success'}", UserBean.class);
        user.saveOrUpdate();
        Context context = RuntimeEnvironment.getApplication();
        // Token and login name are taken from the bean, so the prefs and the saved user agree.
        PrefUtil.putString(context, "token", user.getToken());
        PrefUtil.putString(context, "loginName", user.getLoginName());
        PrefUtil.putString(context, "password", "123456");
    }
}
