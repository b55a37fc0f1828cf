/*
 * Runs one Robolectric test per screen in two activity packages. Each parameter row pairs an
 * Activity class with a lambda that writes that screen's extras onto its launch intent. Before
 * every row, a user and a set of preference strings are written, so screens that look up a
 * logged-in session find one. The test then builds the intent, applies the row's extras, opens the
 * screen and drains the main looper several times, with short sleeps in between so that late
 * callbacks land. It passes only if the screen ends up neither finishing nor destroyed.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;

import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.nw.AddOperationLogActivity;
import project.jw.android.riverforpublic.activity.nw.AgriculturalAlarmDetailActivity;
import project.jw.android.riverforpublic.activity.nw.AgriculturalAlarmForTerminalListActivity;
import project.jw.android.riverforpublic.activity.nw.AgriculturalAlarmManagementActivity;
import project.jw.android.riverforpublic.activity.nw.AgriculturalPollutionManageActivity;
import project.jw.android.riverforpublic.activity.nw.AlarmManagementListDetailHandledActivity;
import project.jw.android.riverforpublic.activity.nw.AlarmManagementListDetailHandlingActivity;
import project.jw.android.riverforpublic.activity.nw.AssessDetailActivity;
import project.jw.android.riverforpublic.activity.nw.InspectionNavigationActivity;
import project.jw.android.riverforpublic.activity.nw.InspectionRecordListActivity;
import project.jw.android.riverforpublic.activity.nw.InspectionRecordListDetailActivity;
import project.jw.android.riverforpublic.activity.nw.InspectionRegistrationFormActivity;
import project.jw.android.riverforpublic.activity.nw.IntelligentInspectionListActivity;
import project.jw.android.riverforpublic.activity.nw.KnowledgeBaseActivity;
import project.jw.android.riverforpublic.activity.nw.NWComplain2Activity;
import project.jw.android.riverforpublic.activity.nw.NWComplainActivity;
import project.jw.android.riverforpublic.activity.nw.NWComplainDetailActivity;
import project.jw.android.riverforpublic.activity.nw.NWComplaintSuggestionListActivity;
import project.jw.android.riverforpublic.activity.nw.NWComplaintsDetailActivity;
import project.jw.android.riverforpublic.activity.nw.NWDailyInspection2Activity;
import project.jw.android.riverforpublic.activity.nw.NWDailyInspectionActivity;
import project.jw.android.riverforpublic.activity.nw.NWDailyInspectionDetailActivity;
import project.jw.android.riverforpublic.activity.nw.NWDailyInspectionInsertActivity;
import project.jw.android.riverforpublic.activity.nw.NWLinkmanListActivity;
import project.jw.android.riverforpublic.activity.nw.NWMessageListActivity;
import project.jw.android.riverforpublic.activity.nw.NWNewsDetailActivity;
import project.jw.android.riverforpublic.activity.nw.NWNoticeDetailActivity;
import project.jw.android.riverforpublic.activity.nw.NWReportQuestionActivity;
import project.jw.android.riverforpublic.activity.nw.NWSelectTerminalActivity;
import project.jw.android.riverforpublic.activity.nw.NWSelectTerminalByAllActivity;
import project.jw.android.riverforpublic.activity.nw.NWSelectTerminalByOwnActivity;
import project.jw.android.riverforpublic.activity.nw.NWSelfEvaluationActivity;
import project.jw.android.riverforpublic.activity.nw.NWSiteListActivity;
import project.jw.android.riverforpublic.activity.nw.NWTerminalInfoDetailActivity;
import project.jw.android.riverforpublic.activity.nw.NWWebViewDetailActivity;
import project.jw.android.riverforpublic.activity.nw.NWWebViewDetailForNewsActivity;
import project.jw.android.riverforpublic.activity.nw.NWWorkorderDetailActivity;
import project.jw.android.riverforpublic.activity.nw.NWWorkorderRecordActivity;
import project.jw.android.riverforpublic.activity.nw.NWWorkorderReport2Activity;
import project.jw.android.riverforpublic.activity.nw.NWWorkorderReportActivity;
import project.jw.android.riverforpublic.activity.nw.OperationLogDetailActivity;
import project.jw.android.riverforpublic.activity.nw.OperationLogListActivity;
import project.jw.android.riverforpublic.activity.nw.OperationManageActivity;
import project.jw.android.riverforpublic.activity.nw.OperationOnlineActivity;
import project.jw.android.riverforpublic.activity.nw.PersonnelAttendanceActivity;
import project.jw.android.riverforpublic.activity.nw.RealTimeConditionWaterQualityHistoryActivity;
import project.jw.android.riverforpublic.activity.nw.SiteMonitorListActivity;
import project.jw.android.riverforpublic.activity.nw.StaffAttendanceActivity;
import project.jw.android.riverforpublic.activity.nw.SuperviseRecordListActivity;
import project.jw.android.riverforpublic.activity.nw.SuperviseRecordListDetailActivity;
import project.jw.android.riverforpublic.activity.nw.SuperviseTerminalAddActivity;
import project.jw.android.riverforpublic.activity.nw.SuperviseTerminalListActivity;
import project.jw.android.riverforpublic.activity.nw.SuperviseTerminalListDetailActivity;
import project.jw.android.riverforpublic.activity.nw.SupervisionAssessmentActivity;
import project.jw.android.riverforpublic.activity.nw.SupervisionOrderListActivity;
import project.jw.android.riverforpublic.activity.nw.SupervisionOrderListDetailActivity;
import project.jw.android.riverforpublic.activity.nw.SupervisionOrderListDetailToAppealActivity;
import project.jw.android.riverforpublic.activity.nw.SupervisionOrderListDetailToHandleActivity;
import project.jw.android.riverforpublic.activity.nw.VideoMonitorPreviewActivity;
import project.jw.android.riverforpublic.activity.nw.WorkConditionActivity;
import project.jw.android.riverforpublic.activity.nw.WorkOrderDetailActivity;
import project.jw.android.riverforpublic.activity.nw.WorkOrderListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AddActivityActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AddAnnouncementActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AddTrainActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AnnouncementActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AnnouncementSignListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AnnouncementToMasterListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AnnualPerformanceReportActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AnnualPerformanceReportWebViewActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AssessmentManagementActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AwardReviewListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.ComplaintStatisticsActivity;
import project.jw.android.riverforpublic.activity.riveroffice.ComplaintStatisticsSearchListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.ComplaintStatisticsUnprocessedListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.CopySupervisionDetailActivity;
import project.jw.android.riverforpublic.activity.riveroffice.CopySupervisionListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.FourDisorderlyProblemActivity;
import project.jw.android.riverforpublic.activity.riveroffice.FourDisorderlyProblemDetailActivity;
import project.jw.android.riverforpublic.activity.riveroffice.HandleSupervisoryOrderActivity;
import project.jw.android.riverforpublic.activity.riveroffice.HistoryActivityListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.HistoryTrainListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.InspectCheckDetailActivity;
import project.jw.android.riverforpublic.activity.riveroffice.InspectCheckListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.InspectCheckSubmitActivity;
import project.jw.android.riverforpublic.activity.riveroffice.InspectLakeStatisticsListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.InspectProblemCheckDetailActivity;
import project.jw.android.riverforpublic.activity.riveroffice.InspectProblemCheckListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.InspectRecheckSubmitActivity;
import project.jw.android.riverforpublic.activity.riveroffice.InspectRiverStatisticsListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.InspectWayCheckDetailActivity;
import project.jw.android.riverforpublic.activity.riveroffice.InspectWayCheckListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.IntegralLocalContributionActivity;
import project.jw.android.riverforpublic.activity.riveroffice.IntegralStatisticsActivity;
import project.jw.android.riverforpublic.activity.riveroffice.IntegralStatisticsPublicPageActivity;
import project.jw.android.riverforpublic.activity.riveroffice.IntegralStatisticsSelectDialog;
import project.jw.android.riverforpublic.activity.riveroffice.IntegralStatisticsTotalPageActivity;
import project.jw.android.riverforpublic.activity.riveroffice.IntegralStatisticsUserCountPageActivity;
import project.jw.android.riverforpublic.activity.riveroffice.IntegralSubsidiaryActivity;
import project.jw.android.riverforpublic.activity.riveroffice.MySupervisoryOrderDetailActivity;
import project.jw.android.riverforpublic.activity.riveroffice.MySupervisoryOrderListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.NewPunishmentActivity;
import project.jw.android.riverforpublic.activity.riveroffice.NewRewardActivity;
import project.jw.android.riverforpublic.activity.riveroffice.NewRewardsAndPunishmentsActivity;
import project.jw.android.riverforpublic.activity.riveroffice.NewsAudit2Activity;
import project.jw.android.riverforpublic.activity.riveroffice.NewsAuditActivity;
import project.jw.android.riverforpublic.activity.riveroffice.NewsStatisticsActivity;
import project.jw.android.riverforpublic.activity.riveroffice.OfficeAnnualPerformanceReportActivity;
import project.jw.android.riverforpublic.activity.riveroffice.PointManagementActivity;
import project.jw.android.riverforpublic.activity.riveroffice.PunishmentManageDetailActivity;
import project.jw.android.riverforpublic.activity.riveroffice.PunishmentManageListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.PunishmentReviewListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RewardManageDetailActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RewardManageListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RiverHealthRankListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RiverLakeMasterInspectListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RiverMasterReportActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RiverOfficeDutyStatementActivity;
import project.jw.android.riverforpublic.activity.riveroffice.SuggestManageDetailActivity;
import project.jw.android.riverforpublic.activity.riveroffice.SuggestManageListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.SuggestManageReviewActivity;
import project.jw.android.riverforpublic.activity.riveroffice.SupervisionListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.SupervisionListDetailActivity;
import project.jw.android.riverforpublic.activity.riveroffice.SupervisionOrderAddActivity;
import project.jw.android.riverforpublic.activity.riveroffice.SupervisionSearchListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.WaterQualityMonitorPointDetailActivity;
import project.jw.android.riverforpublic.activity.riveroffice.WaterQualityMonitorPointQueryActivity;
import project.jw.android.riverforpublic.activity.riveroffice.WaterQualityStatisticsListActivity;
import project.jw.android.riverforpublic.bean.AgriculturalAlarmBean;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.HistorySuggestListBean;
import project.jw.android.riverforpublic.bean.InspectCheckListBean;
import project.jw.android.riverforpublic.bean.InspectWayApplyListBean;
import project.jw.android.riverforpublic.bean.NWComplaintsBean;
import project.jw.android.riverforpublic.bean.NWDailyInspectionBean;
import project.jw.android.riverforpublic.bean.NWInspectionRecordBean;
import project.jw.android.riverforpublic.bean.NWNoticeBean;
import project.jw.android.riverforpublic.bean.NWWorkorderBean;
import project.jw.android.riverforpublic.bean.PunishmentManageListBean;
import project.jw.android.riverforpublic.bean.RewardApplyListBean;
import project.jw.android.riverforpublic.bean.SupervisoryListBean;
import project.jw.android.riverforpublic.bean.TerminalBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.util.PrefUtil;

/**
 * Opens each declared Activity of activity/riveroffice and activity/nw as its callers start it, with the extras they
 * send (beans as their lists pass them, from JSON like the server's); a screen no caller starts gets the extras it reads.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RiverOfficeAndNWScreensTest {

    /** The extras a screen's callers put on its intent. */
    interface Extras {
        /**
         * Writes extras directly into the intent it receives and returns nothing. opens() calls it
         * exactly once per row, after Screens.intent has built the intent and before Screens.open
         * receives it, so everything it adds is already on the intent when the screen is created.
         */
        void put(Intent intent);
    }

    /**
     * Used by rows whose screen is opened with a bare intent. It leaves the intent untouched, so
     * any extra such a screen asks for comes back as the Intent getter's default: null for strings
     * and objects, or the caller's fallback for primitives.
     */
    private static final Extras NONE = intent -> {
    };

    /**
     * The Activity class under test for this row. It is passed to both Screens.intent and
     * Screens.open and prefixes both assertion messages, so a failure names the screen.
     */
    private final Class<? extends Activity> screen;
    /**
     * The lambda that fills this row's launch intent, or NONE when the screen is started without
     * extras.
     */
    private final Extras extras;

    public RiverOfficeAndNWScreensTest(String name, Class<? extends Activity> screen, Extras extras) {
        this.screen = screen;
        this.extras = extras;
    }

    /**
     * Parses the JSON into the given bean class. The declared Serializable return type makes the
     * later putExtra call resolve to its Serializable overload, so the bean is stored as a
     * Serializable extra and can be read back through getSerializableExtra, not
     * getParcelableExtra.
     */
    private static Serializable serial(Class<? extends Serializable> bean, String json) {
        // Gson's fromJson(String, Class) reads leniently. That is why the rows can write unquoted
        // keys and single-quoted strings such as {alarmId:1}. Fields the JSON does not mention
        // keep whatever value the bean has after Gson constructs it, so "{}" gives a bean carrying
        // no server-supplied values at all.
        return new Gson().fromJson(json, bean);
    }

    /**
     * The Parcelable counterpart of serial: the declared return type routes the bean to putExtra's
     * Parcelable overload. For a given key, a row must use whichever of the two helpers matches
     * how that bean is read back.
     */
    private static Parcelable parcel(Class<? extends Parcelable> bean, String json) {
        // Gson skips JSON keys that match no field of the bean instead of failing. A key name that
        // drifts from the bean's field name therefore leaves the field unset without any error, so
        // compare key names with the bean's fields whenever a row's JSON is edited.
        return new Gson().fromJson(json, bean);
    }

    /**
     * The {0} pattern names each generated test after the first element of its row, which is the
     * screen's simple name supplied by screen(). A failing run therefore reports the screen by
     * name rather than by its index in the list.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Each row becomes one test, run in list order. The Java type of each value fixes which
        // Intent getter can read it back, because the getters return their default when the stored
        // type differs. For example, appraisalId goes in as the int 1 while alarmId goes in as the
        // string "1"; a getStringExtra on the int would yield null and a getIntExtra on the string
        // would yield the fallback. Keep each value's type when changing a row.
        return Arrays.asList(new Object[][]{
                screen(AddOperationLogActivity.class, NONE),
                screen(AgriculturalAlarmDetailActivity.class, i -> i.putExtra("bean", serial(AgriculturalAlarmBean.RowsBean.class, "{alarmId:1}"))),
                screen(AgriculturalAlarmForTerminalListActivity.class, i -> i.putExtra("id", "1")),
                screen(AgriculturalAlarmManagementActivity.class, NONE),
                screen(AgriculturalPollutionManageActivity.class, NONE),
                screen(AlarmManagementListDetailHandledActivity.class, i -> i.putExtra("alarmId", "1")),
                screen(AlarmManagementListDetailHandlingActivity.class, i -> i.putExtra("alarmId", "1")),
                screen(AssessDetailActivity.class, i -> i.putExtra("appraisalId", 1).putExtra("type", "personal")),
                screen(InspectionNavigationActivity.class, NONE),
                screen(InspectionRecordListActivity.class, NONE),
                screen(InspectionRecordListDetailActivity.class, i -> i.putExtra("rowsBean", parcel(NWInspectionRecordBean.RowsBean.class, "{}"))),
                screen(InspectionRegistrationFormActivity.class, i -> i.putExtra("miss", 600).putExtra("dailyPatrolId", "1").putExtra("terminalInformationId", "1")
                        .putExtra("terminalName", "终端").putExtra("town", "镇").putExtra("patrolUnit", "单位").putExtra("outWorker", "运维")),
                screen(IntelligentInspectionListActivity.class, NONE),
                screen(KnowledgeBaseActivity.class, NONE),
                screen(NWComplain2Activity.class, NONE),
                screen(NWComplainActivity.class, NONE),
                screen(NWComplainDetailActivity.class, i -> i.putExtra("reportSuggestionId", "1").putExtra("type", "1")),
                screen(NWComplaintSuggestionListActivity.class, NONE),
                screen(NWComplaintsDetailActivity.class, i -> i.putExtra("bean", serial(NWComplaintsBean.RowsBean.class, "{}"))),
                screen(NWDailyInspection2Activity.class, NONE),
                screen(NWDailyInspectionActivity.class, i -> i.putExtra("log", "log")),
                screen(NWDailyInspectionDetailActivity.class, i -> i.putExtra("bean", serial(NWDailyInspectionBean.RowsBean.class, "{}"))),
                screen(NWDailyInspectionInsertActivity.class, i -> i.putExtra("rowsBean", parcel(TerminalBean.RowsBean.class, "{}"))),
                screen(NWLinkmanListActivity.class, i -> i.putExtra("taskId", "1")),
                screen(NWMessageListActivity.class, NONE),
                screen(NWNewsDetailActivity.class, i -> i.putExtra("bean", serial(NWNoticeBean.RowsBean.class, "{}"))),
                screen(NWNoticeDetailActivity.class, i -> i.putExtra("bean", serial(NWNoticeBean.RowsBean.class, "{}"))),
                screen(NWReportQuestionActivity.class, i -> i.putExtra("id", "1").putExtra("code", "T1")),
                screen(NWSelectTerminalActivity.class, i -> i.putExtra("isSelectedTown", "true").putExtra("townId", "1").putExtra("villageId", "1").putExtra("name", "机构")),
                screen(NWSelectTerminalByAllActivity.class, NONE),
                screen(NWSelectTerminalByOwnActivity.class, NONE),
                screen(NWSelfEvaluationActivity.class, i -> i.putExtra("appraisalId", 1)),
                screen(NWSiteListActivity.class, NONE),
                screen(NWTerminalInfoDetailActivity.class, i -> i.putExtra("terminalId", 1)),
                screen(NWWebViewDetailActivity.class, i -> i.putExtra("url", "http://www.portal-host.example/zhxs-ap/#/nw/terminal/content/1?platform=ypt&wsToken=")
                        .putExtra("titleName", "终端信息")),
                screen(NWWebViewDetailForNewsActivity.class, i -> i.putExtra("url", "http://www.portal-host.example/zhxs-ap/#/nw/dn/content/1?platform=ypt&wsToken=")
                        .putExtra("titleName", "详情").putExtra("appendix", "upload/notice.doc")),
                screen(NWWorkorderDetailActivity.class, i -> i.putExtra("bean", serial(NWWorkorderBean.RowsBean.class, "{taskId:1,taskStatus:'已派发'}"))),
                screen(NWWorkorderRecordActivity.class, i -> i.putExtra("taskId", "1")),
                screen(NWWorkorderReport2Activity.class, i -> i.putExtra("bean", serial(NWWorkorderBean.RowsBean.class, "{taskId:1,taskStatus:'已派发'}"))),
                screen(NWWorkorderReportActivity.class, i -> i.putExtra("bean", serial(NWWorkorderBean.RowsBean.class, "{taskId:1,taskStatus:'已派发'}"))),
                screen(OperationLogDetailActivity.class, i -> {
                    // This screen's values travel in a nested Bundle stored under the single extra
                    // key "bundle", not as top-level intent extras. They are therefore collected
                    // here first and attached in one step.
                    Bundle bundle = new Bundle();
                    // outWorkLogId is the only int in this bundle. Bundle getters return null or
                    // the default on a type mismatch, so storing it with putString instead would
                    // change what a getInt on that key returns.
                    bundle.putInt("outWorkLogId", 1);
                    bundle.putString("terminalInformation", "终端");
                    bundle.putString("outWorker", "运维");
                    // createTime is given as a full date-and-time text with seconds, rather than
                    // the short numeric strings used for identifiers elsewhere in the list.
                    bundle.putString("createTime", "2026-01-01 08:00:00");
                    // imageOne is given as a relative upload path rather than a full address.
                    bundle.putString("imageOne", "upload/1.jpg");
                    // The nested bundle is attached under "bundle", the same key the water-quality
                    // detail row uses for its own nested bundle.
                    i.putExtra("bundle", bundle);
                }),
                screen(OperationLogListActivity.class, NONE),
                screen(OperationManageActivity.class, NONE),
                screen(OperationOnlineActivity.class, NONE),
                screen(PersonnelAttendanceActivity.class, NONE),
                screen(RealTimeConditionWaterQualityHistoryActivity.class, i -> i.putExtra("title", "历史水质").putExtra("terminalId", "1").putExtra("terminalName", "终端")),
                screen(SiteMonitorListActivity.class, NONE),
                screen(StaffAttendanceActivity.class, NONE),
                screen(SuperviseRecordListActivity.class, NONE),
                screen(SuperviseRecordListDetailActivity.class, i -> i.putExtra("id", "1")),
                screen(SuperviseTerminalAddActivity.class, i -> i.putExtra("title", "督办终端站点").putExtra("terminalName", "终端").putExtra("terminalPerson", "运维")
                        .putExtra("telephone", "13800000000").putExtra("object", "0").putExtra("objectId", "1").putExtra("terId", "1")),
                screen(SuperviseTerminalListActivity.class, NONE),
                screen(SuperviseTerminalListDetailActivity.class, i -> i.putExtra("terId", "1").putExtra("objectId", "1").putExtra("telephone", "13800000000")),
                screen(SupervisionAssessmentActivity.class, NONE),
                screen(SupervisionOrderListActivity.class, NONE),
                screen(SupervisionOrderListDetailActivity.class, i -> i.putExtra("id", "1")),
                screen(SupervisionOrderListDetailToAppealActivity.class, i -> i.putExtra("id", "1")),
                screen(SupervisionOrderListDetailToHandleActivity.class, i -> i.putExtra("id", "1")),
                screen(VideoMonitorPreviewActivity.class, i -> i.putExtra("terminalInformationId", "1")),
                screen(WorkConditionActivity.class, NONE),
                screen(WorkOrderDetailActivity.class, i -> i.putExtra("taskId", 1)),
                screen(WorkOrderListActivity.class, NONE),
                screen(AddActivityActivity.class, NONE),
                screen(AddAnnouncementActivity.class, NONE),
                screen(AddTrainActivity.class, NONE),
                screen(AnnouncementActivity.class, NONE),
                screen(AnnouncementSignListActivity.class, NONE),
                screen(AnnouncementToMasterListActivity.class, NONE),
                screen(AnnualPerformanceReportActivity.class, NONE),
                screen(AnnualPerformanceReportWebViewActivity.class, i -> i.putExtra("type", "1")),
                screen(AssessmentManagementActivity.class, NONE),
                screen(AwardReviewListActivity.class, NONE),
                screen(ComplaintStatisticsActivity.class, NONE),
                screen(ComplaintStatisticsSearchListActivity.class, NONE),
                screen(ComplaintStatisticsUnprocessedListActivity.class, NONE),
                screen(CopySupervisionDetailActivity.class, i -> i.putExtra("steeringId", 1)),
                screen(CopySupervisionListActivity.class, NONE),
                screen(FourDisorderlyProblemActivity.class, NONE),
                screen(FourDisorderlyProblemDetailActivity.class, i -> i.putExtra("complain", serial(ComplainBean.RowsBean.class, "{}"))
                        .putExtra("pageTitle", "四乱问题详情").putExtra("handle", "问题处理")),
                screen(HandleSupervisoryOrderActivity.class, i -> i.putExtra("steeringId", 1)),
                screen(HistoryActivityListActivity.class, NONE),
                screen(HistoryTrainListActivity.class, NONE),
                screen(InspectCheckDetailActivity.class, i -> i.putExtra("bean", parcel(InspectCheckListBean.DataBean.ListBean.class, "{auditStatus:'待审核'}"))),
                screen(InspectCheckListActivity.class, NONE),
                screen(InspectCheckSubmitActivity.class, i -> i.putExtra("id", "1").putExtra("eventType", "1").putExtra("title", "巡查审核")),
                screen(InspectLakeStatisticsListActivity.class, NONE),
                screen(InspectProblemCheckDetailActivity.class, i -> i.putExtra("isReexamine", "0").putExtra("auditStatus", "0").putExtra("isCheck", false).putExtra("taskId", "1")),
                screen(InspectProblemCheckListActivity.class, NONE),
                screen(InspectRecheckSubmitActivity.class, i -> i.putExtra("eventType", "1").putExtra("id", "1").putExtra("title", "巡查复审")),
                screen(InspectRiverStatisticsListActivity.class, NONE),
                screen(InspectWayCheckDetailActivity.class, i -> i.putExtra("data", parcel(InspectWayApplyListBean.DataBean.ListBean.class, "{}"))),
                screen(InspectWayCheckListActivity.class, NONE),
                screen(IntegralLocalContributionActivity.class, i -> i.putExtra("institutionName", "机构")),
                screen(IntegralStatisticsActivity.class, NONE),
                screen(IntegralStatisticsPublicPageActivity.class, i -> i.putExtra("institutionName", "机构")),
                screen(IntegralStatisticsSelectDialog.class, i -> i.putExtra("flag", "地区排名")),
                screen(IntegralStatisticsTotalPageActivity.class, i -> i.putExtra("institutionName", "机构")),
                screen(IntegralStatisticsUserCountPageActivity.class, i -> i.putExtra("institutionName", "机构")),
                screen(IntegralSubsidiaryActivity.class, NONE),
                screen(MySupervisoryOrderDetailActivity.class, i -> i.putExtra("steeringId", 1)),
                screen(MySupervisoryOrderListActivity.class, NONE),
                screen(NewPunishmentActivity.class, NONE),
                screen(NewRewardActivity.class, NONE),
                screen(NewRewardsAndPunishmentsActivity.class, NONE),
                screen(NewsAudit2Activity.class, NONE),
                screen(NewsAuditActivity.class, NONE),
                screen(NewsStatisticsActivity.class, NONE),
                screen(OfficeAnnualPerformanceReportActivity.class, NONE),
                screen(PointManagementActivity.class, NONE),
                screen(PunishmentManageDetailActivity.class, i -> i.putExtra("rowsBean", parcel(PunishmentManageListBean.RowsBean.class, "{}"))),
                screen(PunishmentManageListActivity.class, i -> i.putExtra("title", "惩处管理")),
                screen(PunishmentReviewListActivity.class, NONE),
                screen(RewardManageDetailActivity.class, i -> i.putExtra("rowsBean", parcel(RewardApplyListBean.RowsBean.class, "{auditingStatus:'未审核'}"))),
                screen(RewardManageListActivity.class, i -> i.putExtra("title", "奖励管理")),
                screen(RiverHealthRankListActivity.class, NONE),
                screen(RiverLakeMasterInspectListActivity.class, NONE),
                screen(RiverMasterReportActivity.class, NONE),
                screen(RiverOfficeDutyStatementActivity.class, NONE),
                screen(SuggestManageDetailActivity.class, i -> i.putExtra("rowsBean", parcel(HistorySuggestListBean.RowsBean.class, "{auditStatus:'未审核'}"))),
                screen(SuggestManageListActivity.class, i -> i.putExtra("title", "建议管理")),
                screen(SuggestManageReviewActivity.class, NONE),
                screen(SupervisionListActivity.class, NONE),
                screen(SupervisionListDetailActivity.class, i -> i.putExtra("rowsBean", parcel(SupervisoryListBean.RowsBean.class, "{taskStatus:'待处理'}"))),
                screen(SupervisionOrderAddActivity.class, NONE),
                screen(SupervisionSearchListActivity.class, NONE),
                screen(WaterQualityMonitorPointDetailActivity.class, i -> {
                    // As in the operation-log row, this screen's values are packed into a nested
                    // Bundle that is attached under the key "bundle".
                    Bundle bundle = new Bundle();
                    // Each of the thirteen keys in this array gets the same value. Adding a key
                    // the screen reads only takes one more array entry, not another put call.
                    for (String key : new String[]{"reachId", "reachName", "category", "waterQualityMonitorId", "waterQualityMonitorName",
                            "source", "cod", "doValue", "phValue", "totalPhosphorus", "transparency", "ammoniaNitrogen", "grade"}) {
                        // "1" is both a non-empty label and text that integer and decimal parsing
                        // accept. A single value can therefore serve every key here, whether a key
                        // ends up shown as text or converted to a number.
                        bundle.putString(key, "1");
                    }
                    // monitorTime is set apart from the loop because it takes a year-and-month
                    // text rather than the numeric "1" given to the other keys. Together with the
                    // loop, the bundle holds fourteen entries.
                    bundle.putString("monitorTime", "2026-01");
                    // The bundle is attached only after the loop and monitorTime are written, so
                    // the intent carries all fourteen entries at once.
                    i.putExtra("bundle", bundle);
                }),
                screen(WaterQualityMonitorPointQueryActivity.class, NONE),
                screen(WaterQualityStatisticsListActivity.class, NONE),
        });
    }

    /**
     * Builds one parameter row in the exact positional order the constructor takes. The first
     * element is the simple name that the {0} display pattern reads.
     */
    private static Object[] screen(Class<? extends Activity> screen, Extras extras) {
        // getSimpleName drops the package, so the test names show, for example,
        // AssessDetailActivity rather than the full dotted class name.
        return new Object[]{screen.getSimpleName(), screen, extras};
    }

    /** Logged in as LoginActivity saves a user, inside the sewage session AgriculturalPollutionManageActivity keeps. */
    @Before
    public void logIn() {
        // RuntimeEnvironment.getApplication() returns the application Robolectric set up for this
        // test. Values written against it here are meant to be visible to the screen opened later
        // in the same test.
        Context app = RuntimeEnvironment.getApplication();
        // A fresh bean is built and filled field by field before it is saved, so each test run
        // starts from the same user values.
        UserBean user = new UserBean();
        // The identifier fields (employee, role, institution, grade) are all given the string "1",
        // the same value the intent extras use for ids elsewhere in this class.
        user.setEmployeeId("1");
        user.setRoleId("1");
        // role is the one descriptive field here; the other string fields are names or ids.
        user.setRole("河长办");
        user.setLoginName("tester");
        user.setName("测试");
        user.setInstitutionId("1");
        user.setInstitutionName("机构");
        user.setInstGrade("1");
        // The user's token matches the "token" preference written below, so a screen reading
        // either the saved user or the preference sees the same value.
        user.setToken("token");
        // saveOrUpdate stores the bean through its own persistence method. Because @Before runs
        // before every row, this call repeats once per screen in the list.
        user.saveOrUpdate();
        // token and loginName repeat the user bean's values in preferences, so both lookups agree.
        PrefUtil.putString(app, "token", "token");
        PrefUtil.putString(app, "loginName", "tester");
        // The nw-prefixed keys make up the second, sewage-side session named in the method's
        // comment. They reuse the user's id "1" and name, so both sessions describe the same
        // person and institution.
        PrefUtil.putString(app, "nwRoleId", "1");
        PrefUtil.putString(app, "nwUsername", "测试");
        PrefUtil.putString(app, "nwEmployeeId", "1");
        PrefUtil.putString(app, "nwInstitutionId", "1");
        PrefUtil.putString(app, "nwInstitution", "机构");
        // nwCompanyName is the one session value with no counterpart on the saved user.
        PrefUtil.putString(app, "nwCompanyName", "公司");
        // wsToken is written with the same "token" value as the other token entries.
        PrefUtil.putString(app, "wsToken", "token");
    }

    /**
     * Runs once per parameter row, after logIn has written the session for that row.
     */
    @Test
    public void opens() throws InterruptedException {
        // The intent is built from the screen class alone; the row's lambda adds the rest on the
        // next line.
        Intent intent = Screens.intent(screen);
        // Extras must be added before the intent reaches Screens.open, because an activity reads
        // its launch intent while it is being created. Extras added after opening would not be
        // seen by that first read.
        extras.put(intent);
        // The returned activity is the instance both assertions inspect once the looper has been
        // drained.
        Activity activity = Screens.open(screen, intent);
        // the backend stand-in's answers (a 404 for what its folder lacks) reach the screen too
        for (int i = 0; i < 10; i++) {
            // The sleep blocks only the test thread, which gives other threads time to finish and
            // queue their callbacks before the following idle.
            Thread.sleep(30);
            // idle() runs the main looper's queued tasks on the test thread. Callbacks posted
            // there run in this call, including any that post further work.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A screen that calls finish() while creating itself or in a later callback gets through
        // Screens.open but fails here. The message names the screen.
        assertFalse(screen.getSimpleName() + " finishing", activity.isFinishing());
        // Checked separately from finishing, so the failure message tells the two outcomes apart.
        assertFalse(screen.getSimpleName() + " destroyed", activity.isDestroyed());
    }
}
