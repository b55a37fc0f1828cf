/*
 * Exercises the sewage-facility screens end to end under Robolectric, mostly through the Steps
 * helpers. mark() notes a point in the request log; sent(before, action) gives back a request for
 * that action made since then, and sentSince tells whether one was made at all. The other helpers
 * drive and read views. Several tests pick a filter twice before the first reply, settle, and then
 * count rows, so only the last reply's rows may be listed. Tests that need a broken or slow reply
 * install Jobs.Answers or a local HttpServer and point ApiUrls.serverUrl183Alt at the alternate
 * address. The replies are stopped in a finally block.
 */
package project.jw.android.riverforpublic.activity.nw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.redeem.Steps.mark;
import static project.jw.android.riverforpublic.activity.redeem.Steps.pick;
import static project.jw.android.riverforpublic.activity.redeem.Steps.pickPicture;
import static project.jw.android.riverforpublic.activity.redeem.Steps.popupList;
import static project.jw.android.riverforpublic.activity.redeem.Steps.rows;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sent;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sentSince;
import static project.jw.android.riverforpublic.activity.redeem.Steps.tapRow;
import static project.jw.android.riverforpublic.activity.redeem.Steps.text;
import static project.jw.android.riverforpublic.activity.redeem.Steps.type;
import static project.jw.android.riverforpublic.activity.redeem.Steps.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;


import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;
import project.jw.android.riverforpublic.activity.redeem.Steps;
import project.jw.android.riverforpublic.adapter.NWInspectionRecordAdapter;
import project.jw.android.riverforpublic.bean.NWInspectionRecordBean;
import project.jw.android.riverforpublic.bean.NWWorkorderBean;
import project.jw.android.riverforpublic.bean.TerminalBean;
import project.jw.android.riverforpublic.fragment.alarm2.CompanyAssessmentFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.PrefUtil;

/** The sewage facilities' jobs: alarms handled and filtered, a daily inspection made, a work order received, a complaint and an operation log sent, supervision orders filtered, a company or a site supervised, the assessment's company picker failing, a self-evaluation sent. */
@RunWith(RobolectricTestRunner.class)
public class NWJobsTest {

    /** Lets the clicks' pending work run (ButterKnife holds every click until the main looper has run once). */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The action name of the alarm list request, matched by the filter tests.
     */
    private static final String ALARMS = "xswsAlarmAction_eachJsonForList.action";

    @Test
    public void aPendingAlarmOpensTheHandlingFormWhichSendsTheResultForThatAlarm() {
        // Role id 160 is stored in preferences before the alarm list opens.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nwRoleId", "160");
        AgriculturalAlarmManagementActivity alarms = openAlarms();
        RecyclerView rows = (RecyclerView) alarms.findViewById(R.id.recyclerView);
        // Row 1 is handled alarm 42, so it opens the handled detail. Row 0 is still pending and
        // opens the handling form.
        tapRow(rows, 1, 0);
        Intent handled = shadowOf(alarms).getNextStartedActivity();
        assertEquals(AlarmManagementListDetailHandledActivity.class.getName(), handled.getComponent().getClassName());
        assertEquals("42", handled.getStringExtra("alarmId"));
        tapRow(rows, 0, 0);
        Intent handling = shadowOf(alarms).getNextStartedActivity();
        assertEquals(AlarmManagementListDetailHandlingActivity.class.getName(), handling.getComponent().getClassName());

        // The mark comes before opening the form, so its detail request for alarm 41 is included.
        int before = mark();
        AlarmManagementListDetailHandlingActivity form = Screens.open(AlarmManagementListDetailHandlingActivity.class, handling);
        assertTrue(sent(before, "xswsAlarmAction_eachJsonDetailForApp.action").contains("alarm.alarmId=41"));
        // The equipment name appearing on the form means the detail reply has been applied.
        waitFor(() -> "提升泵".equals(text(form, R.id.tv_equipmentName)));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_submit).getVisibility());
        // Two spaces count as empty: the form must show the empty-result toast and send no resolve
        // request.
        type(form, R.id.et_content, "  ");
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("处理结果不能为空"));
        assertFalse(sentSince(before, "xswsAlarmAction_eachJsonResolvedAlarm.action"));

        type(form, R.id.et_content, "已恢复供电");
        form.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "xswsAlarmAction_eachJsonResolvedAlarm.action");
        // Both the alarm id and the typed content must be in the resolve request.
        assertTrue(request, request.contains("alarm.alarmId=41") && request.contains("alarmHandle.content=已恢复供电"));
        waitFor(form::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
    }

    @Test
    public void anAlarmTypeAndStatePickedFromTheFiltersAreSentAsTheirCodes() {
        AgriculturalAlarmManagementActivity alarms = openAlarms();
        alarms.findViewById(R.id.tv_warnType).performClick();
        ListView types = popupList();
        // Type position 1 is expected to read 水质异常告警.
        assertEquals("水质异常告警", types.getAdapter().getItem(1));
        int before = mark();
        // Picking it sends the list request at once, with the code list 1,5.
        types.performItemClick(null, 1, 1);
        String request = sent(before, ALARMS);
        assertTrue(request, request.contains("alarm.faultClassification=1,5"));

        alarms.findViewById(R.id.tv_status).performClick();
        ListView states = popupList();
        before = mark();
        states.performItemClick(null, 1, 1);
        request = sent(before, ALARMS);
        // State position 1 sends state=0 and keeps the earlier type filter, so each later request
        // carries every filter chosen so far.
        assertTrue(request, request.contains("alarm.state=0") && request.contains("alarm.faultClassification=1,5"));
        assertEquals("待处理", text(alarms, R.id.tv_status));
    }

    @Test
    public void aStatePickedAgainBeforeTheFirstAnswerCameListsTheAlarmsOfTheLastAnswerOnly() {
        AgriculturalAlarmManagementActivity alarms = openAlarms();
        RecyclerView rows = (RecyclerView) alarms.findViewById(R.id.recyclerView);
        alarms.findViewById(R.id.tv_status).performClick();
        ListView states = popupList();
        states.performItemClick(null, 1, 1);
        // The second pick is made before the first reply arrives. After settling, the row count
        // must match only the reply to the last pick.
        states.performItemClick(null, 2, 2);
        Screens.settle();
        assertEquals(2, rows(rows));
    }

    @Test
    public void anInspectionRecordWithAProblemEntryMissingItsContentIsListedAndOpens() {
        // Gson's fromJson reads this lenient JSON with single quotes and bare names. In
        // existingProblem, entries are split by ';' and parts by ','. The first entry, 进水口,格栅, has
        // only two parts.
        NWInspectionRecordBean.RowsBean record = new Gson().fromJson(
                "{inspectionResult:'1',existingProblem:'进水口,格栅;出水口,异味,较重'}", NWInspectionRecordBean.RowsBean.class);
        InspectionRecordListActivity records = Screens.open(InspectionRecordListActivity.class);
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.recycler);
        ((NWInspectionRecordAdapter) rows.getAdapter()).addData(record);
        String listed = ((TextView) Steps.row(rows, 0).findViewById(R.id.tv_result)).getText().toString();
        // The three-part entry must be listed as place:problem(degree), here 出水口:异味(较重), even
        // though an entry without its content sits before it.
        assertTrue(listed, listed.contains("出水口:异味(较重)"));

        InspectionRecordListDetailActivity detail = Screens.open(InspectionRecordListDetailActivity.class,
                Screens.intent(InspectionRecordListDetailActivity.class).putExtra("rowsBean", record));
        // The detail shows the outlet problem as problem-degree followed by a full-width
        // semicolon.
        assertEquals("异味-较重；", text(detail, R.id.tv_outfall));
    }

    @Test
    public void aDailyInspectionIsCreatedForThePickedTerminalAndItsAnswersSentAgainstTheNewRecord() {
        // The stored employee id e9 is what the over-check request below sends.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nwEmployeeId", "e9");
        NWDailyInspection2Activity terminals = Screens.open(NWDailyInspection2Activity.class);
        RecyclerView rows = (RecyclerView) terminals.findViewById(R.id.recycler);
        waitFor(() -> rows(rows) >= 2);
        int before = mark();
        // Tapping row 0's state asks whether today's inspection is over, and only afterwards
        // starts the insert screen. The test therefore waits for a started intent.
        tapRow(rows, 0, R.id.tv_terminal_state);
        assertTrue(sent(before, "dailyPatrolAction_queryIsOver.action").contains("dailyPatrol.patrolPersonnel.employeeId=e9"));
        waitFor(() -> shadowOf(terminals).peekNextStartedActivity() != null);
        Intent insert = shadowOf(terminals).getNextStartedActivity();
        assertEquals(NWDailyInspectionInsertActivity.class.getName(), insert.getComponent().getClassName());

        NWDailyInspectionInsertActivity inspection = Screens.open(NWDailyInspectionInsertActivity.class, insert);
        // The insert screen shows the code of the terminal it was given, ZD-071.
        assertEquals("ZD-071", text(inspection, R.id.et_terminalInformation));
        inspection.findViewById(R.id.ll_create_inspection).performClick();
        String request = sent(before, "dailyPatrolAction_eachJsonInsert.action");
        // Creating the record sends terminal 71 with state 1. The second part of the form only
        // appears once the reply comes back.
        assertTrue(request, request.contains("dailyPatrol.terminalInformation.terminalInformationId=71") && request.contains("dailyPatrol.state=1"));
        waitFor(() -> inspection.findViewById(R.id.ll_part_two).getVisibility() == View.VISIBLE);

        ((RadioButton) ((RadioGroup) inspection.findViewById(R.id.rg_weather)).getChildAt(1)).setChecked(true);
        ((RadioButton) ((RadioGroup) inspection.findViewById(R.id.rg_backFlowPump)).getChildAt(1)).setChecked(true);
        // The child at index 1 is 阴 for weather and 异常 for the backflow pump. The flowmeter value
        // is typed with spaces around it, so it must be sent trimmed as 12.5.
        type(inspection, R.id.et_flowmeterIn, " 12.5 ");
        inspection.findViewById(R.id.ll_update_inspection).performClick();
        // The confirm dialog's cancel button still sends the update, but with state 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        request = sent(before, "dailyPatrolAction_eachJsonUpdate.action");
        // The update targets record 901, which came from the create reply. The untouched
        // flowmeterOut field must be left out entirely.
        assertTrue(request, request.contains("dailyPatrol.dailyPatrolId=901") && request.contains("dailyPatrol.state=0")
                && request.contains("dailyPatrol.weather=阴") && request.contains("dailyPatrol.backflowPump=异常")
                && request.contains("dailyPatrol.flowmeterIn=12.5") && !request.contains("dailyPatrol.flowmeterOut"));
        waitFor(inspection::isFinishing);
    }

    @Test
    public void aPhotoAddedToADailyInspectionOpensInTheViewerWhenTapped() throws Exception {
        // A terminal built from lenient JSON is enough to open the insert screen directly.
        TerminalBean.RowsBean terminal = new Gson().fromJson("{code:'ZD-071',terminalInformationId:71}", TerminalBean.RowsBean.class);
        NWDailyInspectionInsertActivity inspection = Screens.open(NWDailyInspectionInsertActivity.class,
                Screens.intent(NWDailyInspectionInsertActivity.class).putExtra("rowsBean", terminal));
        RecyclerView photos = (RecyclerView) inspection.findViewById(R.id.recycler_img);
        pickPicture(inspection, photos, "well.png");
        // One picked picture leaves two items in the photo adapter.
        assertEquals(2, photos.getAdapter().getItemCount());
        // The dialog last shown while adding is kept, so the assertion below can tell that a
        // different dialog opened.
        Dialog addDialog = ShadowDialog.getLatestDialog();
        tapRow(photos, 0, R.id.img_photo);
        // Tapping the picture must show a new dialog rather than leave the old one on top.
        assertTrue(ShadowDialog.getLatestDialog() != addDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDispatchedWorkOrderIsReceivedByTheOperatorAndBothPagesReload() {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nwRoleId", "160");
        WorkOrderListActivity orders = Screens.open(WorkOrderListActivity.class);
        RecyclerView rows = (RecyclerView) orders.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rows) >= 1);
        tapRow(rows, 0, 0);
        Intent next = shadowOf(orders).getNextStartedActivity();
        // The task id travels as an int extra, not a string.
        assertEquals(55, next.getIntExtra("taskId", 0));

        int before = mark();
        WorkOrderDetailActivity order = Screens.open(WorkOrderDetailActivity.class, next);
        assertTrue(sent(before, "xswsTaskAction_eachJsonDetailForApp.action").contains("task.taskId=55"));
        waitFor(() -> "GD55".equals(text(order, R.id.tv_code)));
        // The receive button shows only for a dispatched order.
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_receive).getVisibility());
        before = mark();
        order.findViewById(R.id.tv_receive).performClick();
        assertTrue(sent(before, "xswsTaskAction_eachJsonForUpdateState.action").contains("task.taskId=55"));
        assertTrue(sent(before, "xswsTaskAction_eachJsonDetailForApp.action").contains("task.taskId=55"));
        // One receive click must update the state, then reload both the detail and the list from
        // page 1.
        assertTrue(sent(before, "xswsTaskAction_eachJsonWorkOrderListForApp.action").contains("page=1"));
    }

    @Test
    public void aWorkOrderStatusPickedAgainBeforeTheFirstAnswerCameListsTheOrdersOfTheLastAnswerOnly() {
        WorkOrderListActivity orders = Screens.open(WorkOrderListActivity.class);
        RecyclerView rows = (RecyclerView) orders.findViewById(R.id.recyclerView);
        orders.findViewById(R.id.tv_order_status).performClick();
        ListView states = popupList();
        states.performItemClick(null, 1, 1);
        states.performItemClick(null, 2, 2);
        Screens.settle();
        // After two quick picks, only the one order in the last reply may be listed.
        assertEquals(1, rows(rows));
    }

    @Test
    public void aComplaintOnThePickedSiteIsSentAsAnAnonymousComplaint() {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nwEmployeeId", "e9");
        NWComplainActivity complaint = Screens.open(NWComplainActivity.class);
        int before = mark();
        complaint.findViewById(R.id.tv_submit).performClick();
        // Submitting before a site is picked is refused first.
        assertTrue(ShadowToast.showedToast("请选择站点"));

        complaint.findViewById(R.id.tv_terminal_name).performClick();
        Intent pick = shadowOf(complaint).getNextStartedActivity();
        NWSelectTerminalActivity sites = Screens.open(NWSelectTerminalActivity.class, pick);
        RecyclerView rows = (RecyclerView) sites.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rows) >= 2);
        // Row 1 is 二号站, whose terminal id 72 is expected in the request.
        tapRow(rows, 1, 0);
        assertTrue(sites.isFinishing());
        // The picker's result is handed back by hand, because the activities were built
        // separately.
        shadowOf(complaint).receiveResult(pick, shadowOf(sites).getResultCode(), shadowOf(sites).getResultIntent());
        assertEquals("二号站", text(complaint, R.id.tv_terminal_name));

        ((RadioButton) complaint.findViewById(R.id.rb_complaint)).setChecked(true);
        ((CheckBox) complaint.findViewById(R.id.cb_anonymous)).setChecked(true);
        type(complaint, R.id.et_content, "二号站夜间异味");
        complaint.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "xswsReportSuggestionAction_eachJsonInsertForApp.action");
        // The complaint radio sends type 1, the checked box sends isAnonymous=1, and the stored
        // employee id e9 is still sent.
        assertTrue(request, request.contains("reportSuggestion.terminalInformation.terminalInformationId=72")
                && request.contains("reportSuggestion.type=1") && request.contains("reportSuggestion.isAnonymous=1")
                && request.contains("reportSuggestion.reportContent=二号站夜间异味") && request.contains("employeeId=e9"));
        waitFor(complaint::isFinishing);
        assertTrue(ShadowToast.showedToast("上传成功"));
    }

    @Test
    public void sitesOfAPickedTownPulledToRefreshAreListedOnceForAllTowns() throws Exception {
        // Opened as if a town had already been picked, using the town extras.
        NWSelectTerminalActivity sites = Screens.open(NWSelectTerminalActivity.class, Screens.intent(NWSelectTerminalActivity.class)
                .putExtra("isSelectedTown", "true").putExtra("townId", "3").putExtra("villageId", "").putExtra("name", "城厢街道"));
        RecyclerView rows = (RecyclerView) sites.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rows) >= 2);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) sites.findViewById(R.id.swipeRefreshLayout);
        // Pulling to refresh drops the town, so the label is expected to read 所有镇村. The two sites
        // must not be listed twice.
        Jobs.pullToRefresh(refresh);
        Screens.settle();
        assertEquals("所有镇村", text(sites, R.id.tv_select_institution));
        assertEquals(2, rows(rows));
    }

    @Test
    public void anOperationLogForAnOwnTerminalIsSentWithItsPictureAndTheLogListStartsAgain() throws Exception {
        OperationLogListActivity logs = Screens.open(OperationLogListActivity.class);
        waitFor(() -> rows((RecyclerView) logs.findViewById(R.id.recyclerView)) >= 1);
        logs.findViewById(R.id.iv_toolbar_right).performClick();
        // Kept as an IntentForResult so that the log screen's result can later be delivered to the
        // list with the same intent.
        ShadowActivity.IntentForResult add = shadowOf(logs).getNextStartedActivityForResult();
        AddOperationLogActivity log = Screens.open(AddOperationLogActivity.class, add.intent);
        int before = mark();
        log.findViewById(R.id.tv_submit).performClick();
        // The terminal check comes before the photo check.
        assertTrue(ShadowToast.showedToast("请先选择终端"));

        log.findViewById(R.id.tv_select_terminal).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(log).getNextStartedActivityForResult();
        NWSelectTerminalByOwnActivity own = Screens.open(NWSelectTerminalByOwnActivity.class, pick.intent);
        RecyclerView terminals = (RecyclerView) own.findViewById(R.id.recyclerView);
        waitFor(() -> rows(terminals) >= 2);
        tapRow(terminals, 1, 0);
        // Row 1 is 二号站, terminal 72.
        shadowOf(log).receiveResult(pick.intent, shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
        assertEquals("二号站", text(log, R.id.tv_select_terminal));
        log.findViewById(R.id.tv_submit).performClick();
        // With a terminal but no picture, the photo check refuses.
        assertTrue(ShadowToast.showedToast("请先上传照片"));
        pickPicture(log, (RecyclerView) log.findViewById(R.id.recyclerView), "pump.png");
        log.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "outWorkLogAction_eachJsonInsertForWS.action");
        // The picture goes as a file field that names pump.png.
        assertTrue(request, request.contains("outWorkLog.terminalInformation.terminalInformationId=72") && request.contains("<file pump.png"));
        waitFor(log::isFinishing);

        before = mark();
        // The result is delivered with a null intent, and the list must still start again from
        // page 1.
        shadowOf(logs).receiveResult(add.intent, shadowOf(log).getResultCode(), null);
        assertTrue(sent(before, "outWorkLogAction_eachJsonQueryList.action").contains("page=1"));
    }

    @Test
    public void aLogTerminalPickedAndClearedBeforeTheFirstAnswerCameListsTheLogsOfTheLastAnswerOnly() {
        OperationLogListActivity logs = Screens.open(OperationLogListActivity.class);
        RecyclerView rows = (RecyclerView) logs.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rows) >= 1);
        logs.findViewById(R.id.tv_select_mine_terminal).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(logs).getNextStartedActivityForResult();
        // A result with code 103 carries the picked terminal's id and name. The clear button then
        // removes it before the first reply has come.
        shadowOf(logs).receiveResult(pick.intent, 103, new Intent().putExtra("terminalId", "72").putExtra("terminalName", "二号站"));
        logs.findViewById(R.id.iv_deleteInstitution).performClick();
        Screens.settle();
        // Only the reply to the last request, the one sent after clearing, may fill the list.
        assertEquals(1, rows(rows));
    }

    @Test
    public void supervisionOrdersFilteredByObjectStateAndTypeAskForTheirCodes() {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nwEmployeeId", "e9");
        SupervisionOrderListActivity orders = Screens.open(SupervisionOrderListActivity.class);
        waitFor(() -> rows((RecyclerView) orders.findViewById(R.id.recycler)) >= 1);
        orders.findViewById(R.id.tv_select_handle_type).performClick();
        int before = mark();
        // Handle-type position 2 is sent as status=1.
        pick(2);
        assertTrue(sent(before, "data/supervisorBillList").contains("status=1"));
        orders.findViewById(R.id.tv_select_supervise_type).performClick();
        before = mark();
        // Type position 4 is sent as type=3, and status=1 is kept.
        pick(4);
        String request = sent(before, "data/supervisorBillList");
        assertTrue(request, request.contains("status=1") && request.contains("type=3"));
        orders.findViewById(R.id.tv_select_supervise_object).performClick();
        before = mark();
        pick(2);
        request = sent(before, "data/supervisorBillList");
        // Object position 2 is sent as object=1, and all three filters now travel together.
        assertTrue(request, request.contains("object=1") && request.contains("status=1") && request.contains("type=3"));
    }

    @Test
    public void aSupervisionOrderStatePickedAgainBeforeTheFirstAnswerCameListsTheOrdersOfTheLastAnswerOnly() {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nwEmployeeId", "e9");
        SupervisionOrderListActivity orders = Screens.open(SupervisionOrderListActivity.class);
        RecyclerView rows = (RecyclerView) orders.findViewById(R.id.recycler);
        orders.findViewById(R.id.tv_select_handle_type).performClick();
        ListView states = popupList();
        states.performItemClick(null, 1, 1);
        // Two quick state picks must leave only the last reply's single order.
        states.performItemClick(null, 2, 2);
        Screens.settle();
        assertEquals(1, rows(rows));
    }

    @Test
    public void aCompanyIsSupervisedAsObjectOneWithoutASiteWhileASiteCarriesItsId() {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nwEmployeeId", "e9");
        SuperviseTerminalListActivity supervised = Screens.open(SuperviseTerminalListActivity.class);
        RecyclerView rows = (RecyclerView) supervised.findViewById(R.id.recycler);
        // companies come first, then the sites once the companies are all in
        waitFor(() -> rows(rows) >= 2);
        // Row 1 is a site: it opens the form with object "0" and its terId 71.
        tapRow(rows, 1, R.id.tv_supervise_to_terminal);
        Intent site = shadowOf(supervised).getNextStartedActivity();
        assertEquals("0", site.getStringExtra("object"));
        assertEquals("71", site.getStringExtra("terId"));
        tapRow(rows, 0, R.id.tv_supervise_to_company);
        Intent company = shadowOf(supervised).getNextStartedActivity();
        // Row 0 is a company: it opens the form with object "1".
        assertEquals("1", company.getStringExtra("object"));

        SuperviseTerminalAddActivity form = Screens.open(SuperviseTerminalAddActivity.class, company);
        assertEquals("清源运维公司", text(form, R.id.tv_company_name));
        type(form, R.id.et_content, "运维记录缺失");
        int before = mark();
        form.findViewById(R.id.tv_submit).performClick();
        // The looper is idled so that the submit's check has run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Content alone is not enough; a supervision type must also be picked.
        assertTrue(ShadowToast.showedToast("请选择督办类型"));
        form.findViewById(R.id.tv_supervise_type).performClick();
        pick(3);
        form.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "data/supervisorBillPhoneAdd");
        assertTrue(request, request.contains("object=1") && request.contains("employeeId=c7") && request.contains("type=3")
                && request.contains("phone=0571-88000000") && request.contains("supervisor=e9") && !request.contains("terId"));
        waitFor(form::isFinishing);
    }

    @Test
    public void anObjectPickedAgainBeforeTheFirstAnswerCameListsTheCompaniesAndSitesOfTheLastAnswerOnly() {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nwEmployeeId", "e9");
        SuperviseTerminalListActivity supervised = Screens.open(SuperviseTerminalListActivity.class);
        RecyclerView rows = (RecyclerView) supervised.findViewById(R.id.recycler);
        supervised.findViewById(R.id.tv_select_supervise_object).performClick();
        ListView objects = popupList();
        objects.performItemClick(null, 0, 0);
        // The same object is picked twice. Two rows must remain, not four.
        objects.performItemClick(null, 0, 0);
        Screens.settle();
        assertEquals(2, rows(rows));
    }

    @Test
    public void aSiteListAnsweredByAPageThatIsNotJsonIsReportedWithoutClosingTheScreen() throws Exception {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nwEmployeeId", "e9");
        SuperviseTerminalListActivity supervised = Screens.open(SuperviseTerminalListActivity.class);
        // The site list action is answered with an HTML error page instead of JSON.
        Jobs.Answers answers = new Jobs.Answers("data/superviseList", "<html>502 Bad Gateway</html>");
        try {
            // The alternate address is switched before the pick, so the list request made by the
            // pick uses it.
            ApiUrls.serverUrl183Alt = ApiUrls.zhihuiServerAltUrl;
            supervised.findViewById(R.id.tv_select_supervise_object).performClick();
            pick(1);
            waitFor(() -> ShadowToast.showedToast("数据异常"));
            // The unreadable reply shows 数据异常 and leaves the screen open.
            assertFalse(supervised.isFinishing());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aWorkOrderResultAnsweredByAPageThatIsNotJsonIsReportedAsAFailedUpload() throws Exception {
        // The order is built from JSON with status 已派发, which lets the report screen open
        // directly.
        NWWorkorderBean.RowsBean order = new Gson().fromJson("{\"taskId\":\"1\",\"taskStatus\":\"已派发\"}", NWWorkorderBean.RowsBean.class);
        NWWorkorderReport2Activity report = Screens.open(NWWorkorderReport2Activity.class,
                Screens.intent(NWWorkorderReport2Activity.class).putExtra("bean", order));
        Jobs.Answers answers = new Jobs.Answers("taskAction_eachJsonUpdateForHandle.action", "<html>502 Bad Gateway</html>");
        try {
            type(report, R.id.report_question_content, "已清理");
            report.findViewById(R.id.save).performClick();
            // Waits until the handle request has been seen and the failure toast shown.
            waitFor(() -> answers.requests().contains("eachJsonUpdateForHandle") && ShadowToast.showedToast("上传失败！"));
            // After the failure the save button is enabled again, so the user can retry.
            assertTrue(report.findViewById(R.id.save).isEnabled());
            assertFalse(report.isFinishing());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aVideoRecordedWhileTheScreenTurnedIsShownAndSentWithTheResult() throws Exception {
        Jobs.grantPermissions();
        NWWorkorderBean.RowsBean order = new Gson().fromJson("{\"taskId\":\"1\",\"taskStatus\":\"已派发\"}", NWWorkorderBean.RowsBean.class);
        ActivityController<NWWorkorderReportActivity> screen = Robolectric.buildActivity(NWWorkorderReportActivity.class,
                Screens.intent(NWWorkorderReportActivity.class).putExtra("bean", order)).setup();
        screen.get().findViewById(R.id.fragment_report_question_start_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled so that the click starts the camera intent, which is taken as a
        // for-result request.
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // the camera writes the video where it was asked to, while the phone is turned, and returns no intent
        String video = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // Writes 1234 bytes into the video folder under the app's external files directory, under
        // the name the camera was told to use.
        Files.write(new File(screen.get().getExternalFilesDir(null), "video/" + video).toPath(), new byte[1234]);
        // recreate() replaces the activity with a new instance. The screen is expected to find the
        // video after that rebuild.
        NWWorkorderReportActivity report = screen.recreate().get();
        // The capture result arrives with no intent, so the screen can only rely on the file name
        // it chose before the camera started.
        shadowOf(report).callOnActivityResult(NWWorkorderReportActivity.REQUEST_CAPTURE_VIDEO, Activity.RESULT_OK, null);
        assertTrue(report.findViewById(R.id.fragment_report_question_play_video).isShown());

        Jobs.Answers answers = new Jobs.Answers("taskAction_eachJsonUpdateForHandle.action", "{\"result\":\"success\"}");
        ApiUrls.serverUrl183Alt = ApiUrls.zhihuiServerAltUrl;
        try {
            type(report, R.id.report_question_content, "已清理");
            report.findViewById(R.id.save).performClick();
            waitFor(() -> answers.requests().contains("eachJsonUpdateForHandle"));
            // The video file field must show the same name and the 1234 bytes that were written.
            assertTrue(answers.requests(), answers.requests().contains("task.completeVideoFile=<file " + video + ", 1234 bytes>"));
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aSelfEvaluationOutsideNoughtToAHundredIsClearedAndOneInsideIsSentForItsAppraisal() {
        NWMessageListActivity messages = Screens.open(NWMessageListActivity.class);
        RecyclerView rows = (RecyclerView) messages.findViewById(R.id.rv_message_list);
        waitFor(() -> rows(rows) >= 1);
        // Row 0's message opens the self-evaluation for appraisal 33.
        tapRow(rows, 0, 0);
        int before = mark();
        NWSelfEvaluationActivity evaluation = Screens.open(NWSelfEvaluationActivity.class, shadowOf(messages).getNextStartedActivity());
        assertTrue(sent(before, "appraisalManagementAction_eachJsonQueryContentList20200606.action").contains("appraisal.appraisalId=33"));
        waitFor(() -> "周九".equals(text(evaluation, R.id.tv_employeeName)));
        // A score of 120 is outside 0 to 100: it must be refused, the field cleared, and no assess
        // request sent.
        type(evaluation, R.id.et_self_evaluation, "120");
        evaluation.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("自评分数应为0-100"));
        assertEquals("", text(evaluation, R.id.et_self_evaluation));
        assertFalse(sentSince(before, "appraisalManagementAction_eachJsonAssess.action"));

        type(evaluation, R.id.et_self_evaluation, "85");
        // The comment is typed with spaces around it, so it must be sent trimmed.
        type(evaluation, R.id.et_self_evaluation_content, " 按时巡检 ");
        evaluation.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "appraisalManagementAction_eachJsonAssess.action");
        assertTrue(request, request.contains("appraisal.appraisalId=33") && request.contains("appraisal.selfScore=85")
                && request.contains("appraisal.selfContext=按时巡检"));
        waitFor(() -> ShadowToast.showedToast("自评成功"));
    }

    @Test
    public void aSupervisionOrderWithoutAStatusIsListedWithTheOthers() throws Exception {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nwEmployeeId", "e9");
        SupervisionOrderListActivity orders = Screens.open(SupervisionOrderListActivity.class);
        RecyclerView rows = (RecyclerView) orders.findViewById(R.id.recycler);
        waitFor(() -> rows(rows) >= 1);
        // The first order in this reply has no status field, and the second has one.
        Jobs.Answers answers = new Jobs.Answers("data/supervisorBillList", "{\"code\":200,\"msg\":\"\",\"data\":{\"list\":["
                + "{\"supervisorBillId\":\"82\",\"supervisorTime\":\"2026-12-13\",\"beSupervisor\":\"周九\",\"type\":\"巡查工作开展\",\"terName\":\"二号站\"},"
                + "{\"supervisorBillId\":\"81\",\"supervisorTime\":\"2026-12-12\",\"beSupervisor\":\"周九\",\"type\":\"巡查工作开展\",\"terName\":\"一号站\",\"status\":\"已督办\"}]}}");
        try {
            ApiUrls.serverUrl183Alt = ApiUrls.zhihuiServerAltUrl;
            orders.findViewById(R.id.tv_select_handle_type).performClick();
            // Handle-type position 0 sends the list request that the replies answer.
            pick(0);
            waitFor(() -> rows(rows) == 2);
            // The order without a status is still listed first, with its site label.
            assertEquals("终端站点：二号站", ((TextView) Steps.row(rows, 0).findViewById(R.id.tv_terminal_or_company)).getText().toString());
            assertEquals("已督办", ((TextView) Steps.row(rows, 1).findViewById(R.id.tv_handle_type)).getText().toString());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aCompanyListAnsweredByAPageThatIsNotJsonIsReportedAndClosesThePicker() throws Exception {
        SupervisionAssessmentActivity assessment = Screens.open(SupervisionAssessmentActivity.class);
        Jobs.Answers answers = new Jobs.Answers("companyAction_eachJsonQueryList20200606.action", "<html>502 Bad Gateway</html>");
        try {
            ApiUrls.serverUrl183Alt = ApiUrls.zhihuiServerAltUrl;
            // Clicking the company field opens the picker and asks for the company list, which
            // gets an HTML page instead of JSON.
            companies(assessment).getView().findViewById(R.id.tv_company).performClick();
            waitFor(() -> ShadowToast.showedToast("加载运维公司列表失败"));
            Screens.settle();
            // The picker tagged CompanyAssessment must be gone from the page's child fragment
            // manager once the failure is handled.
            assertNull(companies(assessment).getChildFragmentManager().findFragmentByTag("CompanyAssessment"));
            assertFalse(assessment.isFinishing());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aCompanyListFailingWhileTheScreenIsInTheBackgroundClosesThePickerAndOneFailingAfterTheScreenClosedIsDropped() throws Exception {
        Screens.pointAtBackend();
        ActivityController<SupervisionAssessmentActivity> screen = Robolectric.buildActivity(SupervisionAssessmentActivity.class).setup();
        SupervisionAssessmentActivity assessment = screen.get();
        Screens.settle();
        // The original address is saved, so it can be restored both after the first half and in
        // the finally block.
        String backend = ApiUrls.serverUrl183Alt;
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger held = new AtomicInteger();
        // The slow server holds each request until the latch opens, then answers with a 502 and an
        // HTML body. held counts how many requests have arrived.
        HttpServer slow = Screens.slowServer(answer, held, 502, "<html>502 Bad Gateway</html>");
        try {
            ApiUrls.serverUrl183Alt = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
            companies(assessment).getView().findViewById(R.id.tv_company).performClick();
            // held reaching 1 means the company request is now waiting at the server.
            waitFor(() -> held.get() == 1);
            // While the request waits, the picker fragment is still shown.
            assertNotNull(companies(assessment).getChildFragmentManager().findFragmentByTag("CompanyAssessment"));
            // The screen goes to the background before the failure arrives.
            screen.pause().stop();
            answer.countDown();
            // The failure toast still shows while the screen is stopped.
            waitFor(() -> ShadowToast.showedToast("加载运维公司列表失败"));
            ApiUrls.serverUrl183Alt = backend;
            screen.start().resume();
            Screens.settle();
            // Once the screen is back in front and the looper has settled, the picker must have
            // been closed.
            assertNull(companies(assessment).getChildFragmentManager().findFragmentByTag("CompanyAssessment"));

            answer = new CountDownLatch(1);
            slow.stop(0);
            // held is shared with the new server, so it now counts up to 2.
            slow = Screens.slowServer(answer, held, 502, "<html>502 Bad Gateway</html>");
            ApiUrls.serverUrl183Alt = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
            companies(assessment).getView().findViewById(R.id.tv_company).performClick();
            waitFor(() -> held.get() == 2);
            // This time the screen is destroyed while the request is held. The failure that
            // arrives next must be dropped without touching the gone screen.
            screen.pause().stop().destroy();
            answer.countDown();
            Screens.settle();
        } finally {
            // Opening the latch again does nothing if it is already open, but here it frees a held
            // request when an assertion failed earlier.
            answer.countDown();
            slow.stop(0);
            ApiUrls.serverUrl183Alt = backend;
        }
    }

    /**
     * Returns the first CompanyAssessmentFragment among the activity's support fragments. If there
     * is none it throws AssertionError, so the test fails with a message.
     */
    private static CompanyAssessmentFragment companies(SupervisionAssessmentActivity assessment) {
        for (android.support.v4.app.Fragment fragment : assessment.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CompanyAssessmentFragment) {
                return (CompanyAssessmentFragment) fragment;
            }
        }
        throw new AssertionError("no company assessment page");
    }


    /**
     * Opens the alarm list and waits for at least two rows, the positions the alarm tests tap and
     * pick against.
     */
    private static AgriculturalAlarmManagementActivity openAlarms() {
        AgriculturalAlarmManagementActivity alarms = Screens.open(AgriculturalAlarmManagementActivity.class);
        RecyclerView rows = (RecyclerView) alarms.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rows) >= 2);
        return alarms;
    }
}
