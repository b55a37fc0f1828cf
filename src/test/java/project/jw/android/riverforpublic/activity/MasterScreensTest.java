/*
 * Runs one parameterized case per screen listed by screens(). Each case opens its screen with the
 * listed extras, waits a short while, and asserts the screen is neither finishing nor destroyed.
 * Each row holds the screen's simple name (the case's display name), its class, and its extras as
 * flat key/value pairs. bundle() turns those pairs into a Bundle by the runtime type of each
 * value. Before every case a river-head user is saved and eight permissions are granted; after it
 * Screens.close() runs.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.*;
import project.jw.android.riverforpublic.bean.*;

/**
 * Opens every screen of activity/master as the program starts it: the intent carries the extras
 * its main caller puts (sample values of the same types, list items as the backend's JSON gives
 * them), a river head is logged in as LoginActivity saves one, and the permissions asked for are
 * granted as a user would.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MasterScreensTest {

    /** A surveyed outline as the lists give it, and the same in the app's own "lng,lat" pairs. */
    private static final String SDATA = "MULTIPOLYGON (((120.15 30.25, 120.16 30.26, 120.17 30.25)))";
    /**
     * The same three points as SDATA, with the separators swapped: a comma inside each point and a
     * space between points.
     */
    private static final String SDATA_GCJ = "MULTIPOLYGON (((120.15,30.25 120.16,30.26 120.17,30.25)))";
    /**
     * Two points in the same comma-inside, space-between form as SDATA_GCJ.
     */
    private static final String TRACE = "120.15,30.25 120.16,30.26";

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Gson's fromJson(String) reads leniently, so single quotes and unquoted keys are
        // accepted. These beans are reused by several rows.
        Object complain = bean(ComplainBean.RowsBean.class, "{taskId:1,taskStatus:'未处理',superviseStatus:'',reachName:'西溪'}");
        Object station = bean(StationBean.RowsBean.class, "{stationId:1,name:'一号泵站',tempMax:'40',waterInnerLevelMax:'3.0',waterOuterLevelMax:'3.0'}");
        Object oneKey = bean(OneKeyInspectBean.RowsBean.class, "{onekeyPratolId:'1',videoMonitor:'西溪河一号',"
                + "videoMonitorId:'1',reachId:'1',photos:'',uploadtime:'2024-01-01 10:00:00',employee:'河长甲',stationId:'1'}");
        // Values are Strings unless a screen reads another type: Integers for keys such as "id"
        // and pump "stationId", Booleans for "isContinue" and "isHandle", an ArrayList and beans
        // for list items, and a nested Object[] for WaterQualityDetailActivity's "bundle" extra.
        return Arrays.asList(
                row(AddressBookCompanyActivity.class),
                row(AddressBookListActivity.class, "institution", "河长办", "institutionId", "1"),
                row(AnnualAssessActivity.class),
                row(AnnualRiverDocumentActivity.class),
                row(AnnualSubjectMeetingActivity.class),
                row(AnnualWorkReportActivity.class),
                row(CheckDischargedPortActivity.class),
                row(CheckQuestionLocationActivity.class, "address", "西溪路1号", "geoLatGCJ", "30.25", "geoLonGCJ", "120.15"),
                row(ContactsActivity.class, "institutionId", "1", "institution", "河长办", "company", "河长办"),
                row(EmergencyCommandActivity.class, "menuName", "应急指挥"),
                row(EmergencyCommandDetailActivity.class, "rowsBean", station),
                row(FourPlatformActivity.class),
                row(FourPlatformAllInformActivity.class, "type", "1", "name", "全部", "issueType", "1"),
                row(FourPlatformChartActivity.class),
                row(FourPlatformClassifyActivity.class, "type", "1", "name", "全部",
                        "list", new ArrayList<>(Arrays.asList(bean(FourPlatformClassifyBean.class, "{key:'河长巡查',value:'3'}")))),
                row(FourPlatformPostDetailActivity.class, "id", 1),
                row(FourPlatformPostDetailNewActivity.class, "id", 1, "rowsBean", bean(FourPlatformBean.RowsBean.class, "{taskId:1,taskStatus:'未处理'}")),
                row(FourPlatformPostDetailPlanActivity.class, "id", 1),
                row(FourPlatformVideoActivity.class),
                row(HandleLakeQuestionListActivity.class),
                row(HandleMassesQuestionActivity.class),
                row(HandleQuestionActivity.class),
                row(HandleQuestionAddProblemActivity.class),
                row(HandleQuestionNewActivity.class, "menuName", "问题处理"),
                row(HandleQuestionNewActivity2.class, "menuName", "问题处理"),
                row(HandleQuestionNewActivity3.class, "menuName", "问题处理", "process", "未处理", "source", "河湖长巡查"),
                row(HandleResultDetailActivity.class, "rowsBean", complain),
                row(InspectFeedbackActivity.class, "workPlanDetailId", "1", "validity", "有效"),
                row(InspectFeedbackNew2Activity.class, "workPlanDetailId", "1", "type", "巡河", "reachName", "西溪",
                        "startRealTime", "1700000000000", "workTrace", TRACE),
                row(InspectFeedbackNewActivity.class, "workPlanDetailId", "1", "type", "巡湖", "lakeName", "西湖",
                        "startRealTime", "1700000000000", "workTrace", TRACE, "validity", ""),
                row(InspectLakeActivity.class, "lakeId", "1", "sdata", SDATA, "lakeName", "西湖", "lakeCode", "L1", "isContinue", false),
                row(InspectLakeListActivity.class),
                row(InspectLakeProblemListActivity.class),
                row(InspectLakeRecordActivity.class),
                row(InspectLakeRecordDetailActivity.class, "workPlanDetailId", "1", "lakeName", "西湖", "validity", "有效"),
                row(InspectListActivity.class),
                row(InspectNavigationListActivity.class),
                row(InspectPlanListActivity.class, "reachId", "1"),
                row(InspectProblemListActivity.class, "menuName", "巡河上报问题"),
                row(InspectRecordDetailActivity.class, "workPlanDetailId", "1", "validity", "有效"),
                row(InspectRecordListActivity.class),
                row(InspectRecordNewDetailActivity.class, "workPlanDetailId", "1", "validity", "有效", "type", "巡河"),
                row(InspectRiverForMasterActivity.class, "reachId", "1", "reachName", "西溪", "reachCode", "R1", "sdata", SDATA,
                        "drawType", "测绘", "isContinue", false),
                row(InspectRiverForVolunteerActivity.class, "sdata", SDATA_GCJ, "reachId", "1", "reachName", "西溪", "reachCode", "R1",
                        "waterType", "河道", "isContinue", false),
                row(InspectRiverListActivity.class),
                row(InspectRiverNewActivity.class, "sdata", SDATA_GCJ, "reachId", "1", "reachName", "西溪", "waterType", "河道",
                        "reachCode", "R1", "isContinue", false),
                row(InspectToHandleQuestionActivity.class, "taskId", "1"),
                row(InspectTrajectoryNewActivity.class, "sdata", SDATA, "workTrace", TRACE),
                row(InspectWayApplyDetailActivity.class, "data", bean(InspectWayApplyListBean.DataBean.ListBean.class, "{}")),
                row(InspectWayApplyListActivity.class),
                row(InspectingLakeProblemActivity.class, "workPlanDetailId", "1"),
                row(InspectingPlanListActivity.class),
                row(InspectingProblemActivity.class, "workPlanDetailId", "1"),
                row(InspectingProblemForRiverHeadActivity.class, "workPlanDetailId", "1", "isHandle", false),
                row(InstitutionLedgerActivity.class),
                row(LakeQuestionDetailActivity.class, "rowsBean", bean(QuestionListBean.RowsBean.class, "{taskId:1,taskStatus:'未处理'}"),
                        "type", "checkQuestion"),
                row(LakeQuestionHandleDetailActivity.class, "rowsBean", complain),
                row(MailboxListActivity.class),
                row(MemorandumListActivity.class),
                row(MonitorMapActivity.class, "deviceCoordinates", "120.15 30.25,120.16 30.26"),
                row(MyDataActivity.class),
                row(MyRiverActivity.class),
                row(NoticeActivity.class),
                row(OfflineInspectFeedbackActivity.class),
                row(OfflineInspectLakeActivity.class, "lakeId", "1", "lakeName", "西湖", "lakeCode", "L1", "sdata", SDATA, "inspectType", "巡湖"),
                row(OfflineInspectRiverActivity.class, "reachId", "1", "reachName", "西溪", "reachCode", "R1", "sdata", SDATA, "drawType", "测绘"),
                row(OfflineReportQuestionActivity.class, "reachId", "1", "reachCode", "R1"),
                row(OneKeyInspectRecordActivity.class),
                row(OneKeyInspectRecordDetailActivity.class, "rowsBean", oneKey),
                row(OneKeyInspectRecordDetailNewActivity.class, "rowsBean", oneKey),
                row(PumpAlarmHistoryActivity.class, "stationId", 1),
                row(PumpAlarmStatisticsActivity.class, "stationId", 1),
                row(PumpOperateLogActivity.class, "stationId", 1),
                row(PumpOperateLogStatisticsActivity.class),
                row(QuestionDetailActivity.class, "rowsBean", complain),
                row(ReportLakeQuestionActivity.class, "workPlanDetailId", "1", "lakeId", "1", "lakeCode", "L1"),
                row(ReportQuestionActivity.class, "workPlanDetailId", "1", "reachId", "1", "reachCode", "R1"),
                row(RiverLakePerformDutiesActivity.class),
                row(RiverQuestionDetailActivity.class, "rowsBean", complain),
                row(SolvingQuestionActivity.class, "times", "0", "completeDetail", "", "taskId", "1"),
                row(SupervisionProblemActivity.class, "menuName", "督查问题"),
                row(SupervisionSheetDetailActivity.class, "taskId", "1", "rowsBean", bean(SupervisionSheetListBean.RowsBean.class, "{taskId:1}")),
                row(SupervisionSheetList2Activity.class),
                row(SupervisionSheetListActivity.class),
                row(TotalAlarmListActivity.class, "stationId", "1", "startTime", "2024-01-01", "endTime", "2024-01-31", "alarmType", 0),
                row(TourRiverLakeWarningActivity.class, "flag", "区"),
                row(TourRiverLakeWarningForMasterActivity.class),
                row(UploadQuestionActivity.class),
                row(VideoMonitorActivity.class, "source", "EmergencyCommand", "stationName", "一号泵站", "stationId", "1"),
                row(VideoMonitorListActivity.class),
                row(VolunteerInspectRiverListActivity.class),
                row(VolunteerInspectingPlanListActivity.class),
                row(WaterQualityDetailActivity.class, "bundle", new Object[]{"reachId", 1, "recordId", "1",
                        "rowsBean", bean(WaterQualityBean.RowsBean.class,
                        "{reach:'西溪',reachId:1,waterQualityRecordId:'1',source:'1',monitorTime:'2024-01-01',category:'III类',cod:'15',"
                        + "doValue:'6.5',ammoniaNitrogen:'0.5',totalPhosphorus:'0.1',phValue:'7.2',transparency:'40',redoxPotential:'200',sense:'无'}"), "source", "1"}),
                row(WaterQualityListActivity.class));
    }

    private static Object[] row(Class<? extends Activity> screen, Object... extras) {
        // The extras stay one Object[], so the runner hands them to the constructor as its third
        // argument. The name comes first because the "{0}" pattern names each case.
        return new Object[]{screen.getSimpleName(), screen, extras};
    }

    private static Object bean(Class<?> type, String json) {
        // Parses into the exact bean class the screen casts its extra to.
        return new Gson().fromJson(json, type);
    }

    private final Class<? extends Activity> screen;
    private final Object[] extras;

    /**
     * The name is used only for the case's display name, so it is not stored.
     */
    public MasterScreensTest(String name, Class<? extends Activity> screen, Object[] extras) {
        this.screen = screen;
        this.extras = extras;
    }

    @Before
    public void logInAndAllow() {
        // The saved user has role 河长, token t and institution 1, which matches the institutionId
        // "1" that several rows pass.
        new Gson().fromJson("{employeeId:'1',roleId:'1',role:'河长',loginName:'hz',name:'河长甲',institutionId:'1',"
                + "institutionName:'河长办',result:'success',token:'t'}", UserBean.class).saveOrUpdate();
        // Granting the permissions up front lets screens that check them at start carry on without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE");
    }

    /** Closes the screen, so a timer of its own stops with it and sends nothing into a later test. */
    @After
    public void close() {
        Screens.close();
    }

    @Test
    public void opens() throws InterruptedException {
        // Starts from the base intent that Screens builds for the class, then lays the row's
        // extras over it.
        Intent intent = Screens.intent(screen);
        intent.putExtras(bundle(extras));
        Activity activity = Screens.open(screen, intent);
        for (int i = 0; i < 15; i++) { // the stand-in's answers reach the screen
            // Sleeping lets work on other threads finish and post back; idling then runs what was
            // posted. Fifteen rounds of 20 ms give roughly 300 ms.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A screen that calls finish() during start, or is torn down, fails here with its name in
        // the message.
        assertFalse(screen.getSimpleName() + " finished", activity.isFinishing());
        assertFalse(screen.getSimpleName() + " destroyed", activity.isDestroyed());
    }

    /**
     * Pairs must come in key/value order with String keys. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private static Bundle bundle(Object[] pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v instanceof String) b.putString(key, (String) v);
            else if (v instanceof Integer) b.putInt(key, (Integer) v);
            else if (v instanceof Boolean) b.putBoolean(key, (Boolean) v);
            else if (v instanceof Object[]) b.putBundle(key, bundle((Object[]) v));
            else if (v instanceof Parcelable) b.putParcelable(key, (Parcelable) v);
            else b.putSerializable(key, (Serializable) v);
        }
        return b;
    }
}
