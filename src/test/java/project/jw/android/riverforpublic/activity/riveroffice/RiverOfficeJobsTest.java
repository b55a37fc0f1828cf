/*
 * Runs the river office's jobs end to end under Robolectric. Each test opens a screen with
 * Screens.open and drives it with taps, typed text, drop-down picks and picked pictures through
 * Steps. It then checks the shared request log, or a Jobs.Answers log, for the fields the job
 * sends. Tests that need particular server answers set up a Jobs.Answers for the paths involved
 * and stop it again, often in a finally block. Paging tests lay a list out at its load-more row to
 * make it ask for the next page. Error tests answer with an HTML page and look for the toast.
 * Helpers at the end open a patrol record or the suggestion list, turn the report's year wheel and
 * find the showing drop-down's list.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.redeem.Steps.confirm;
import static project.jw.android.riverforpublic.activity.redeem.Steps.mark;
import static project.jw.android.riverforpublic.activity.redeem.Steps.pick;
import static project.jw.android.riverforpublic.activity.redeem.Steps.pickPicture;
import static project.jw.android.riverforpublic.activity.redeem.Steps.rows;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sent;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sentSince;
import static project.jw.android.riverforpublic.activity.redeem.Steps.tapRow;
import static project.jw.android.riverforpublic.activity.redeem.Steps.text;
import static project.jw.android.riverforpublic.activity.redeem.Steps.type;
import static project.jw.android.riverforpublic.activity.redeem.Steps.waitFor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.data.PieEntry;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;
import project.jw.android.riverforpublic.activity.redeem.Steps;
import project.jw.android.riverforpublic.adapter.TaskTypeSectionAdapter;
import project.jw.android.riverforpublic.bean.InspectWayApplyListBean;
import project.jw.android.riverforpublic.bean.TaskTypeSection;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.util.ApiUrls;

/** The river office's jobs: patrol records audited (passed, or failed with a type, flags and an explanation), suggestions reviewed and filtered, a supervision order and a reward sent, a supervision order handled. */
@RunWith(RobolectricTestRunner.class)
public class RiverOfficeJobsTest {

    /** Lets the clicks' pending work run (ButterKnife holds every click until the main looper has run once). */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The suggestion list query; it is sent again each time the area filter changes.
     */
    private static final String LIST = "proposalAction!eachJsonQueryList.action";
    /**
     * The supervision order form posts here. The test checks it is absent before a picture is
     * picked and present after.
     */
    private static final String ORDER_ADD = "steeringAction!eachJsonInsertForCityRiverAdministrator.action";

    @Test
    public void aFailedPatrolAuditSendsThePickedTypeAndFlagsAndClosesTheRecord() {
        InspectCheckDetailActivity record = openRecord();
        record.findViewById(R.id.tv_check_unpass).performClick();
        // The fail button starts the audit form for a result, so the record can later close on
        // that form's result code.
        Intent audit = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(InspectCheckSubmitActivity.class.getName(), audit.getComponent().getClassName());

        int before = mark();
        InspectCheckSubmitActivity form = Screens.open(InspectCheckSubmitActivity.class, audit);
        // The form asks for the audit type list while it opens, carrying the record's eventType.
        assertTrue(sent(before, "ypt/phone/patrolAuditTypeEnum/list").contains("eventType=1"));
        // Waits until the first audit type and a head text that shows the 8 point score are bound,
        // so the drop-downs below hold the loaded options.
        waitFor(() -> "巡查轨迹不在巡查范围内".equals(text(form, R.id.tv_check_type)) && text(form, R.id.tv_head).contains("8 分"));
        form.findViewById(R.id.tv_check_type).performClick();
        // Options are picked by position. The second type is sent as auditType=12, the first
        // recheck option as isRecheck=0 and the second deduct option as isDeduct=1.
        pick(1);
        form.findViewById(R.id.tv_is_recheck).performClick();
        pick(0);
        form.findViewById(R.id.tv_is_deduct).performClick();
        pick(1);
        type(form, R.id.et_content, "轨迹停在原地");

        form.findViewById(R.id.tv_submit).performClick();
        // With a deduction picked, submit only opens a confirm dialog. The audit request goes out
        // after the positive button.
        assertFalse("a deduction is confirmed first", sentSince(before, "ypt/phone/patrolAudit/workPlanDetailAudit"));
        confirm(DialogInterface.BUTTON_POSITIVE);
        String request = sent(before, "ypt/phone/patrolAudit/workPlanDetailAudit");
        assertTrue(request, request.contains("eventId=301") && request.contains("eventType=1") && request.contains("auditType=12")
                && request.contains("isRecheck=0") && request.contains("isDeduct=1") && request.contains("auditExplain=轨迹停在原地"));
        waitFor(form::isFinishing);
        // Hands the form's result code back to the record as onActivityResult would; that result
        // is what closes the record.
        shadowOf(record).receiveResult(audit, shadowOf(form).getResultCode(), null);
        assertTrue(record.isFinishing());
    }

    @Test
    public void aPassedPatrolAuditSendsTheRecordAndClosesIt() {
        InspectCheckDetailActivity record = openRecord();
        int before = mark();
        // Passing needs no form: the tap itself sends auditPass for the record's event.
        record.findViewById(R.id.tv_check_pass).performClick();
        String request = sent(before, "ypt/phone/patrolAudit/auditPass");
        assertTrue(request, request.contains("eventId=301") && request.contains("eventType=1"));
        waitFor(record::isFinishing);
    }

    @Test
    public void aPatrolWayAuditWithNoResultPickedIsNotSent() {
        // Only id and auditStatus are set, so the form opens with no audit result chosen.
        InspectWayApplyListBean.DataBean.ListBean apply = new Gson().fromJson("{\"id\":\"9\",\"auditStatus\":\"1\"}",
                InspectWayApplyListBean.DataBean.ListBean.class);
        InspectWayCheckDetailActivity audit = Screens.open(InspectWayCheckDetailActivity.class,
                Screens.intent(InspectWayCheckDetailActivity.class).putExtra("data", apply));
        // The phone is filled in so that the missing audit result is what blocks the request.
        type(audit, R.id.et_approver_phone, "13500000000");
        int before = mark();
        audit.findViewById(R.id.tv_submit).performClick();
        // Runs the click's queued work so its toast is shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请先选择审核结果"));
        assertFalse(sentSince(before, "ypt/phone/waterPatrolMode/audit"));
    }

    @Test
    public void aPatrolWayPageThatFailedAfterTwoFullPagesIsAskedForAgain() throws Exception {
        String fullPage = "{\"result\":\"success\",\"data\":{\"list\":["
                + String.join(",", Collections.nCopies(15, "{\"waterName\":\"东河\",\"auditStatus\":\"2\"}")) + "]}}";
        InspectWayCheckListActivity list = Screens.open(InspectWayCheckListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        Jobs.Answers full = new Jobs.Answers("ypt/phone/waterPatrolMode/lastList", fullPage);
        list.findViewById(R.id.img_search).performClick();
        waitFor(() -> rows(rows) == 15);
        // The load-more row at 15 asks for page 2, which brings the list to 30 rows.
        footer(rows, 15);
        waitFor(() -> rows(rows) == 30);
        full.stop();

        // With no pages given, the page 3 request fails and the footer turns into its retry row.
        Jobs.Answers none = new Jobs.Answers();
        footer(rows, 30);
        waitFor(() -> none.requests().contains("page=3"));
        none.stop();

        Jobs.Answers again = new Jobs.Answers("ypt/phone/waterPatrolMode/lastList", fullPage);
        // Tapping the retry footer and laying the list out again must ask for page 3 again, not
        // skip to page 4 or start over.
        footer(rows, 30).performClick();
        footer(rows, 30);
        waitFor(() -> again.requests().contains("waterPatrolMode/lastList"));
        again.stop();
        assertTrue(again.requests(), again.requests().contains("page=3"));
    }

    @Test
    public void aSuggestionRejectedWithAReasonIsSentForThatProposal() {
        SuggestManageReviewActivity review = openReview();
        tapRow((RecyclerView) review.findViewById(R.id.recyclerView), 0, 0);
        SuggestManageDetailActivity detail = Screens.open(SuggestManageDetailActivity.class, shadowOf(review).getNextStartedActivity());
        // The handling section is shown for a proposal that is still open, which is what the
        // buttons below need.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_handle_issues).getVisibility());
        detail.findViewById(R.id.tv_not_adoption).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment reason = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("NotAdoptionDialog");
        int before = mark();
        // The first tap, with the reason still empty, only shows a toast; the request comes after
        // the reason is typed.
        reason.getDialog().findViewById(R.id.tv_adoption).performClick();
        assertTrue(ShadowToast.showedToast("请先输入原因！"));
        ((EditText) reason.getDialog().findViewById(R.id.et_description)).setText("不属本河段");
        reason.getDialog().findViewById(R.id.tv_adoption).performClick();
        String request = sent(before, "proposalAction!eachJsonAuditNotPass.action");
        assertTrue(request, request.contains("proposal.proposalId=701") && request.contains("proposal.remarks=不属本河段"));
        // A rejection must not also send the accept request.
        assertFalse(sentSince(before, "proposalAction!eachJsonAuditPass.action"));
        waitFor(detail::isFinishing);
    }

    @Test
    public void suggestionsFilteredByAreaSendItsIdAndAllAreasSendNone() {
        SuggestManageReviewActivity review = openReview();
        type(review, R.id.et_keyWord, "垃圾");
        review.findViewById(R.id.tv_institution).performClick();
        RecyclerView areas = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_popup_institution);
        // Row 0 of the area list means all areas and row 1 is the area with id 31, so at least
        // three rows are waited for.
        waitFor(() -> rows(areas) >= 3);
        int before = mark();
        tapRow(areas, 1, 0);
        // Picking an area sends the list query at once with the typed keyword, auditStatus 0 and
        // the area id.
        String request = sent(before, LIST);
        assertTrue(request, request.contains("proposal.institution.institutionId=31") && request.contains("proposal.suggestTopics=垃圾")
                && request.contains("proposal.auditStatus=0"));
        assertEquals("东河镇", text(review, R.id.tv_institution));

        review.findViewById(R.id.tv_institution).performClick();
        // Also waits for the area label to be enabled again, which the test takes as the end of
        // the previous load.
        waitFor(() -> rows(areas) >= 3 && review.findViewById(R.id.tv_institution).isEnabled());
        before = mark();
        tapRow(areas, 0, 0);
        request = sent(before, LIST);
        // Row 0, all areas, sends no institutionId field at all rather than an empty one.
        assertFalse(request, request.contains("institutionId"));
    }

    @Test
    public void aSupervisionOrderIsSentToThePickedOfficialWithItsTypeTermTaskTypeAndPicture() throws Exception {
        SupervisionOrderAddActivity form = Screens.open(SupervisionOrderAddActivity.class);
        form.findViewById(R.id.tv_supervise_object).performClick();
        // Row 1 of the officials' drop-down is the official sent as outAccepters=812, and their
        // name fills the label.
        tapRow(popupRows(R.id.rv_popup_supervision, 2), 1, 0);
        assertEquals("郑二", text(form, R.id.tv_supervise_object));
        form.findViewById(R.id.tv_supervise_type).performClick();
        // Row 0 of the supervision type list is sent as listType=0, and it brings up the task type
        // section.
        tapRow(popupRows(R.id.rv_popup_supervision, 7), 0, 0);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_taskType).getVisibility());
        RecyclerView taskTypes = (RecyclerView) form.findViewById(R.id.rv_taskType);
        tapRow(taskTypes, 1, 0);
        // The task type name is read from the adapter's item 1, so the assertion matches what was
        // tapped without a fixed name.
        String taskType = ((TaskTypeSection) ((TaskTypeSectionAdapter) taskTypes.getAdapter()).getItem(1)).t.getName();
        form.findViewById(R.id.tv_limit_time).performClick();
        // Row 2 of the term drop-down is sent as dueType=10.
        tapRow(popupRows(R.id.rv_popup_supervision, 4), 2, 0);
        type(form, R.id.tv_phone, "13500000000");
        type(form, R.id.et_supervision_claim, "三日内清理");
        type(form, R.id.et_supervision_content, "河面漂浮垃圾");

        int before = mark();
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("请上传图片"));
        // Without a picture, submit shows a toast and no order is posted, even with every other
        // field filled in.
        assertFalse(sentSince(before, ORDER_ADD));

        RecyclerView pictures = (RecyclerView) form.findViewById(R.id.recycler_img);
        pickPicture(form, pictures, "river.png");
        // Two items: the picked picture plus the add cell, which stays last.
        assertEquals(2, pictures.getAdapter().getItemCount());

        form.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, ORDER_ADD);
        assertTrue(request, request.contains("steering.outAccepters=812") && request.contains("steering.listType=0")
                && request.contains("steering.dueType=10") && request.contains("steering.taskType=" + taskType)
                && request.contains("steering.listRequest=三日内清理") && request.contains("steering.issueImageFile=<file river.png"));
        waitFor(form::isFinishing);
    }

    @Test
    public void aRewardIsSentForTheOfficialFoundByNameWithTheirPhoneReachAndPicture() throws Exception {
        NewRewardActivity reward = Screens.open(NewRewardActivity.class);
        reward.findViewById(R.id.tv_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search dialog is found by its fragment tag once the looper has run the click that
        // shows it.
        DialogFragment search = (DialogFragment) reward.getSupportFragmentManager().findFragmentByTag("SearchMaster");
        ((EditText) search.getDialog().findViewById(R.id.et_master_name)).setText("王");
        int before = mark();
        search.getDialog().findViewById(R.id.iv_search).performClick();
        assertTrue(sent(before, "employeeAction!eachJsonEmployeeList.action").contains("employee.name=王"));
        RecyclerView found = (RecyclerView) search.getDialog().findViewById(R.id.rv_search_master);
        waitFor(() -> rows(found) >= 2);
        tapRow(found, 0, 0);
        // Row 0 of the search answer has no employee id, so picking it only shows a toast and
        // fills nothing.
        assertTrue(ShadowToast.showedToast("id为空，请选择其他人员"));
        tapRow(found, 1, 0);
        // Picking row 1 fills the phone and reach from that employee, and the reward request later
        // carries them.
        assertEquals("13200000000", text(reward, R.id.tv_phone));
        assertEquals("西河下段", text(reward, R.id.tv_reach));

        type(reward, R.id.et_description, "带头清理河道");
        type(reward, R.id.et_unit, "西河村");
        reward.findViewById(R.id.tv_submit).performClick();
        // Submit with text but no picture stops at a toast; the picture is picked next.
        assertTrue(ShadowToast.showedToast("您还没有上传图片"));
        pickPicture(reward, (RecyclerView) reward.findViewById(R.id.recycler_img), "clean.png");
        reward.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "awardAction!eachJsonExamAwardAdd.action");
        assertTrue(request, request.contains("employeeId=501") && request.contains("name=王大") && request.contains("phone=13200000000")
                && request.contains("reachName=西河下段") && request.contains("foreigncompany=西河村")
                && request.contains("reasons=带头清理河道") && request.contains("award.imageFile=<file clean.png"));
        waitFor(reward::isFinishing);
    }

    @Test
    public void aReceivedSupervisionOrderIsHandledWithAnExplanationAndPictureAndItsDetailReloads() throws Exception {
        MySupervisoryOrderListActivity orders = Screens.open(MySupervisoryOrderListActivity.class);
        RecyclerView rows = (RecyclerView) orders.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rows) >= 1);
        tapRow(rows, 0, 0);
        int before = mark();
        MySupervisoryOrderDetailActivity order = Screens.open(MySupervisoryOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity());
        // Opening the order asks for its detail with the order's steeringId, 41.
        assertTrue(sent(before, "steeringAction!eachJsonToShowSign.action").contains("steering.steeringId=41"));
        waitFor(() -> "待处理".equals(text(order, R.id.tv_processing_status)));
        // A pending order offers handling but not receiving.
        assertEquals(View.GONE, order.findViewById(R.id.tv_receive).getVisibility());
        order.findViewById(R.id.tv_to_handle).performClick();
        // The handle page is started for a result, and its result later makes the detail reload.
        ShadowActivity.IntentForResult handlePage = shadowOf(order).getNextStartedActivityForResult();
        HandleSupervisoryOrderActivity handle = Screens.open(HandleSupervisoryOrderActivity.class, handlePage.intent);

        type(handle, R.id.edit_explanation, "垃圾已清理");
        handle.findViewById(R.id.tv_submit).performClick();
        // Handling needs a picture taken after the work, so the first submit only shows a toast.
        assertTrue(ShadowToast.showedToast("请上传处理后图片"));
        pickPicture(handle, (RecyclerView) handle.findViewById(R.id.recyclerView), "after.png");
        before = mark();
        handle.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "steeringAction!eachJsonHandle.action");
        assertTrue(request, request.contains("steering.steeringId=41") && request.contains("steering.handleDetail=垃圾已清理")
                && request.contains("steering.photosFile=<file after.png"));
        waitFor(handle::isFinishing);
        before = mark();
        // Passing the handle page's result code back must send the detail request again, after the
        // fresh mark.
        shadowOf(order).receiveResult(handlePage.intent, shadowOf(handle).getResultCode(), null);
        assertTrue(sent(before, "steeringAction!eachJsonToShowSign.action").contains("steering.steeringId=41"));
    }

    @Test
    public void thePunishmentListsSendTheTypedKeywordAndThePickedTypeUnderTheirNames() {
        // Both punishment lists are run through the same steps and must send the same fields.
        for (Class<? extends Activity> screen : Arrays.asList(PunishmentManageListActivity.class, PunishmentReviewListActivity.class)) {
            Activity list = Screens.open(screen);
            type(list, R.id.et_keyWord, "问责通报");
            list.findViewById(R.id.tv_type).performClick();
            // The mark comes before the pick because picking a type sends the list query by
            // itself.
            int before = mark();
            pick(2);
            String request = sent(before, "punishmentAction!eachJsonToContentList.action");
            // Each field must be bounded by the log's "form: " prefix or an ampersand and by an
            // ampersand or the end, so a longer value containing the text does not pass.
            assertTrue(request, Pattern.compile("(form: |&)punishment\\.content=问责通报(&|$)").matcher(request).find()
                    && Pattern.compile("(form: |&)punishment\\.type=1(&|$)").matcher(request).find());
        }
    }

    @Test
    public void aLaterPageOfTheAwardReviewKeepsTheSearchedKeyword() throws Exception {
        AwardReviewListActivity list = Screens.open(AwardReviewListActivity.class);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"awardId\":").append(i).append(",\"reasons\":\"清理河道\"}");
        }
        // Fifteen rows is a full page, so laying out at row 15 makes the list ask for page 2.
        Jobs.Answers answers = new Jobs.Answers("awardAction!eachJsonAwaradList.action", "{\"result\":\"success\",\"rows\":[" + rows + "]}");
        try {
            type(list, R.id.et_keyWord, "清理河道");
            list.findViewById(R.id.img_search).performClick();
            RecyclerView shown = (RecyclerView) list.findViewById(R.id.recyclerView);
            waitFor(() -> rows(shown) == 15);
            // The keyword box is changed but not searched, so page 2 must still use the keyword of
            // the last search.
            type(list, R.id.et_keyWord, "垃圾");
            Steps.row(shown, 15); // the load-more row, bound, asks for page 2
            waitFor(() -> answers.requests().contains("page=2"));
            String log = answers.requests();
            int at = log.indexOf("page=2");
            // Cuts out the one log line holding page=2. When that line is the first, lastIndexOf
            // returns -1 and the start becomes 0.
            String request = log.substring(log.lastIndexOf('\n', at) + 1, log.indexOf('\n', at));
            assertTrue(request, request.contains("award.reasons=清理河道") && !request.contains("垃圾"));
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aPunishmentSearchWhileTheNextPageLoadsShowsOnlyTheNewRows() throws Exception {
        PunishmentManageListActivity list = Screens.open(PunishmentManageListActivity.class);
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            rows.append(i > 1 ? "," : "").append("{\"content\":\"通报").append(i).append("\",\"type\":\"问责\"}");
        }
        Jobs.Answers answers = new Jobs.Answers("punishmentAction!eachJsonToContentList.action",
                "{\"result\":\"success\",\"rows\":[" + rows + "]}");
        try {
            RecyclerView records = (RecyclerView) list.findViewById(R.id.recyclerView);
            list.findViewById(R.id.img_search).performClick();
            // Waits for the search button to be enabled again, which the test takes as the end of
            // the first load.
            waitFor(() -> rows(records) == 15 && list.findViewById(R.id.img_search).isEnabled());
            Steps.row(records, 0);
            // Laying the list out reaches the load-more row. Running only one main-looper task
            // lets the page 2 request start without waiting for its answer, so the search below is
            // tapped while that page is loading.
            shadowOf(Looper.getMainLooper()).runOneTask();
            list.findViewById(R.id.img_search).performClick();
            waitFor(() -> Pattern.compile("page=2(&|$)").matcher(answers.requests()).find());
            Screens.settle();
            // Fifteen, not thirty: the rows of the page 2 answer must not be added to the new
            // search's rows.
            assertEquals(15, rows(records));
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aPunishmentReviewListAnsweredWithAnErrorPageSaysTheRequestFailed() throws Exception {
        PunishmentReviewListActivity list = Screens.open(PunishmentReviewListActivity.class);
        Jobs.Answers answers = new Jobs.Answers("punishmentAction!eachJsonToContentList.action", "<html>502 Bad Gateway</html>");
        try {
            // Toasts from earlier steps are cleared so only this load's toast can match.
            ShadowToast.reset();
            list.findViewById(R.id.img_search).performClick();
            waitFor(() -> ShadowToast.showedToast("请求失败"));
            // After a failed load, the search button must be usable again.
            assertTrue(list.findViewById(R.id.img_search).isEnabled());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void thePointRankingAsksForTheUsersInstitution() {
        UserBean user = new UserBean();
        user.setInstitutionId("57");
        // The saved user's institution, 57, is what the ranking screen must put in its request.
        user.save();
        int before = mark();
        Screens.open(PointManagementActivity.class);
        String request = sent(before, "phone/institution/queryScoreLastMonth");
        assertTrue(request, request.contains("institutionId=57"));
    }

    @Test
    public void anotherYearOfTheAnnualReportDropsTheOldFooterAndUnit() throws Exception {
        AnnualPerformanceReportActivity report = Screens.open(AnnualPerformanceReportActivity.class);
        RecyclerView points = (RecyclerView) report.findViewById(R.id.rv_green_currency_points);
        String water = "ypt/phone/since_report/head/water_quality_report";
        // The shown year is parsed from the label, so the picked years are one and two before it.
        int year = Integer.parseInt(text(report, R.id.tv_select_year));
        // A work length of 25000 with three score rows: the list shows two rows plus an expand
        // footer, and the unit label changes.
        Jobs.Answers longYear = new Jobs.Answers(ANNUAL, annualReport(25000, 3), water, "{\"result\":\"success\",\"data\":[]}");
        pickYear(report, year - 1);
        waitFor(() -> rows(points) == 2);
        assertEquals(1, ((BaseQuickAdapter) points.getAdapter()).getFooterLayoutCount());
        assertEquals("万千米", text(report, R.id.tv_workLengthUnit));
        longYear.stop();

        Jobs.Answers shortYear = new Jobs.Answers(ANNUAL, annualReport(500, 1), water, "{\"result\":\"success\",\"data\":[]}");
        try {
            // The second year has one score row and a length of 500, so the footer and the first
            // year's unit must both be gone.
            pickYear(report, year - 2);
            waitFor(() -> rows(points) == 1);
            assertEquals("the expand footer of three rows is gone", 0, ((BaseQuickAdapter) points.getAdapter()).getFooterLayoutCount());
            assertEquals("500.0", text(report, R.id.tv_workLength));
            assertEquals("千米", text(report, R.id.tv_workLengthUnit));
        } finally {
            shortYear.stop();
        }
    }

    @Test
    public void aWaterQualityRowReusedForAnUnchangedWaterShowsNoTrendArrow() throws Exception {
        AnnualPerformanceReportActivity report = Screens.open(AnnualPerformanceReportActivity.class);
        RecyclerView waters = (RecyclerView) report.findViewById(R.id.rv_water_quality);
        int year = Integer.parseInt(text(report, R.id.tv_select_year));
        // The base URL is saved here and put back in the finally block, so nothing this test
        // changes in it reaches later tests.
        String server = ApiUrls.zhihuiServerAltUrl;
        Jobs.Answers answers = new Jobs.Answers(ANNUAL, annualReport(500, 1), "ypt/phone/since_report/head/water_quality_report",
                "{\"result\":\"success\",\"data\":["
                + "{\"waterName\":\"河一\",\"avgCategoryName\":\"Ⅲ\",\"lastYearAvgCategoryName\":\"Ⅱ\",\"avgQualityChangType\":\"1\",\"avgQualityChangTypeName\":\"上升\"},"
                + "{\"waterName\":\"河二\",\"avgCategoryName\":\"Ⅲ\",\"lastYearAvgCategoryName\":\"Ⅲ\",\"avgQualityChangType\":\"3\",\"avgQualityChangTypeName\":\"不变\"}]}");
        try {
            pickYear(report, year - 1);
            waitFor(() -> rows(waters) == 2);
            BaseQuickAdapter adapter = (BaseQuickAdapter) waters.getAdapter();
            // The row holder is made outside the list and bound twice by hand, which is how a list
            // reuses a row when scrolled.
            BaseViewHolder row = (BaseViewHolder) adapter.createViewHolder(waters, adapter.getItemViewType(0));
            TextView trend = row.getView(R.id.tv_information);
            adapter.bindViewHolder(row, 0);
            // Index 0 of getCompoundDrawables is the left drawable, where the trend arrow sits.
            assertNotNull(trend.getCompoundDrawables()[0]);
            // The rising water's row taken for the unchanged one, as a scrolled list reuses it.
            adapter.bindViewHolder(row, 1);
            assertEquals("不变", trend.getText().toString());
            assertNull(trend.getCompoundDrawables()[0]);
        } finally {
            answers.stop();
            ApiUrls.zhihuiServerAltUrl = server;
        }
    }

    /**
     * Path of the annual report request, answered with the JSON that annualReport builds.
     */
    private static final String ANNUAL = "ypt/phone/since_report/phone/lena_vogel";

    /**
     * Builds an annual report answer with the given work length and as many score rows as waters,
     * each scored 10. For example, waters=3 gives three rows named by index 0 to 2, with commas
     * before the second and third. workLength is written unquoted as a number.
     */
    private static String annualReport(int workLength, int waters) {
        StringBuilder scores = new StringBuilder();
        for (int i = 0; i < waters; i++) {
            scores.append(i == 0 ? "" : ",").append("{\"waterName\":\"河").append(i).append("\",\"score\":\"10\"}");
        }
        return "{\"result\":\"success\",\"data\":{\"totalScore\":\"30\",\"scoreRanking\":\"1\",\"scoreRankingDiffer\":\"0\","
                + "\"scoreRankingDifferDirection\":\"0\",\"workNum\":\"2\",\"workLength\":" + workLength + ",\"workTime\":100,"
                + "\"workRate\":50,\"allTaskNum\":\"1\",\"addAllTaskRate\":0,\"allTaskRate\":50,\"scoreJsonArray\":[" + scores + "]}}";
    }

    /** Opens the year picker, turns its wheel to the year as a user's scroll would, and confirms. */
    private static void pickYear(AnnualPerformanceReportActivity report, int year) throws Exception {
        report.findViewById(R.id.tv_select_year).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = findPicker(picker.getWindow().getDecorView());
        // NumberPicker's public setValue does not call the value-change listener, so its private
        // setValueInternal is called with notify true to act as a user's scroll.
        java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(wheel, year, true);
        // The confirm button is found by its text and then clicked.
        findText(picker.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and returns the first NumberPicker found, or null when the tree holds
     * none.
     */
    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case.
        // get(0) throws when none match.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void thePersonRankingAsksForTheNextPageWhenScrolledToItsEnd() throws Exception {
        IntegralStatisticsActivity statistics = Screens.open(IntegralStatisticsActivity.class);
        String row = "{\"employeeName\":\"王大\",\"totalScore\":\"9\"}";
        Jobs.Answers answers = new Jobs.Answers("app/homePage/townRiverHeadScore", "{\"result\":\"success\",\"data\":{\"rows\":["
                + String.join(",", Collections.nCopies(15, row)) + "]}}");
        // Captures the base URL after the first Answers is set up. The first request is routed
        // there through defaultScoreUrl, and later requests go to the URL in place after lastPage
        // is set up.
        String fullPages = ApiUrls.zhihuiServerAltUrl;
        // Later pages get a short last page, so the list stops asking once it is in.
        Jobs.Answers lastPage = new Jobs.Answers("app/homePage/townRiverHeadScore", "{\"result\":\"success\",\"data\":{\"rows\":[" + row + "]}}");
        try {
            ApiUrls.defaultScoreUrl = fullPages;
            statistics.findViewById(R.id.tv_points_person_rank).performClick();
            // Set back right after the tap, so only the first page request goes to the full-page
            // answers.
            ApiUrls.defaultScoreUrl = ApiUrls.zhihuiServerAltUrl;
            RecyclerView rows = (RecyclerView) statistics.findViewById(R.id.recycler);
            waitFor(() -> rows(rows) == 15);
            footer(rows, 15);
            // Sixteen rows: the full first page plus the one-row second page, after which the list
            // has no more to ask for.
            waitFor(() -> rows(rows) == 16);
            // The two pages land in different logs, so both are joined before looking for page 1
            // and page 2.
            String sent = answers.requests() + lastPage.requests();
            assertTrue(sent, sent.contains("page=1") && sent.contains("page=2"));
        } finally {
            answers.stop();
            lastPage.stop();
        }
    }

    @Test
    public void theUnprocessedComplaintsSearchSendsThePickedStatus() {
        ComplaintStatisticsUnprocessedListActivity list = Screens.open(ComplaintStatisticsUnprocessedListActivity.class);
        list.findViewById(R.id.tv_taskStatus).performClick();
        pick(2);
        int before = mark();
        list.findViewById(R.id.img_search).performClick();
        String request = sent(before, "problemStatistics!eachJsonQueryTaskList.action");
        // The third status option is sent as a list of task status codes, not as a single code.
        assertTrue(request, request.contains("task.taskStatusEs=3,2,11,8,4"));
    }

    @Test
    public void theFourDisorderProblemsSearchSendsTheTypedKeyword() {
        FourDisorderlyProblemActivity list = Screens.open(FourDisorderlyProblemActivity.class);
        type(list, R.id.et_keyWord, "河道采砂");
        int before = mark();
        list.findViewById(R.id.img_search).performClick();
        String request = sent(before, "taskAction!eachJsonSlTaskQueryList.action");
        assertTrue(request, request.contains("keyWord=河道采砂"));
    }

    @Test
    public void aFourDisorderListAnswerThatIsNoJsonSaysTheLoadFailed() throws Exception {
        FourDisorderlyProblemActivity list = Screens.open(FourDisorderlyProblemActivity.class);
        Jobs.Answers answers = new Jobs.Answers("taskAction!eachJsonSlTaskQueryList.action", "<html>502 Bad Gateway</html>");
        try {
            ShadowToast.reset();
            list.findViewById(R.id.img_search).performClick();
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout);
            // Waits until the request was made and the refresh spinner has stopped, which happens
            // only after the answer has been handled.
            waitFor(() -> answers.requests().contains("eachJsonSlTaskQueryList") && !refresh.isRefreshing());
            assertTrue(ShadowToast.showedToast("数据加载失败"));
            assertTrue(list.findViewById(R.id.img_search).isEnabled());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void theNewsCountsAreAskedForThePickedArea() {
        NewsStatisticsActivity counts = Screens.open(NewsStatisticsActivity.class);
        counts.findViewById(R.id.tv_area).performClick();
        // Row 1 of the area drop-down is the area with institutionId 32, and the area label shows
        // its name.
        RecyclerView areas = popupRows(R.id.rv_popup_institution, 2);
        int before = mark();
        tapRow(areas, 1, 0);
        String request = sent(before, "newManageAction!eachJsonForCount.action");
        assertTrue(request, request.contains("newManage.institution.institutionId=32"));
        assertEquals("西河镇", text(counts, R.id.tv_area));
    }

    /**
     * Path of the user count chart request; its log line is cut out below to check the institution
     * it was sent for.
     */
    private static final String USER_COUNT_CHART = "empTypeStatisticsAction!eachJsonQueryNowAndLastMonthStatistics4App.action";

    @Test
    public void theUserCountAreaPopupClosedWithNoPickKeepsTheInstitutionItsLabelNames() throws Exception {
        UserBean user = new UserBean();
        user.setInstitutionId("57");
        user.save();
        IntegralStatisticsUserCountPageActivity counts = Screens.open(IntegralStatisticsUserCountPageActivity.class,
                Screens.intent(IntegralStatisticsUserCountPageActivity.class).putExtra("institutionName", "城南区"));
        Jobs.Answers answers = new Jobs.Answers(USER_COUNT_CHART, "{\"result\":\"success\",\"kind\":\"1\",\"data\":{}}",
                "pointsStatisticsAction!queryInstitutionById.action", "{\"result\":\"success\",\"rows\":[{\"institutionId\":31,\"name\":\"东河镇\"}]}");
        try {
            counts.findViewById(R.id.tv_search).performClick();
            Screens.settle();
            counts.findViewById(R.id.tv_area_1).performClick();
            // Opening the area drop-down looks up the user's institution, 57, and the test waits
            // until its one row is listed.
            popupRows(R.id.rv_popup_institution, 1);
            assertTrue(answers.requests(), answers.requests().contains("queryInstitutionById.action query: institutionId=57"));
            // The drop-down is closed without a pick, so the next search must keep the user's
            // institution.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            // Log length before the second search, so only the requests made after it are read.
            int before = answers.requests().length();
            counts.findViewById(R.id.tv_search).performClick();
            Screens.settle();
            String sent = answers.requests().substring(before);
            String chart = sent.substring(sent.indexOf(USER_COUNT_CHART), sent.indexOf('\n', sent.indexOf(USER_COUNT_CHART)));
            assertTrue(chart, chart.contains("institutionId=57"));
            // The label must still show the name passed in the intent, not the name of the listed
            // area.
            assertEquals("城南区", text(counts, R.id.tv_area_1));
        } finally {
            answers.stop();
        }
    }

    @Test
    public void userCountAnswersThatAreErrorPagesSayTheRequestFailed() throws Exception {
        String page = "<html>502 Bad Gateway</html>";
        String rank = "empTypeStatisticsAction!eachJsonQueryEmpTypeList4App.action";
        Screens.pointAtBackend();
        // The chart answers successfully, while the count, rank, type list and institution paths
        // answer with the error page.
        Jobs.Answers answers = new Jobs.Answers(USER_COUNT_CHART, "{\"result\":\"success\",\"kind\":\"1\",\"data\":{}}",
                "empTypeStatisticsAction!eachJsonQueryEmpCount.action", page, rank, page,
                "empTypeStatisticsAction!eachJsonQueryBigTypeList4App.action", page, "pointsStatisticsAction!queryInstitutionById.action", page);
        // Declared outside the try so the second part can use the same screen after the first
        // answers are stopped.
        IntegralStatisticsUserCountPageActivity counts;
        try {
            ShadowToast.reset();
            counts = Robolectric.buildActivity(IntegralStatisticsUserCountPageActivity.class,
                    Screens.intent(IntegralStatisticsUserCountPageActivity.class).putExtra("institutionName", "城南区")).setup().get();
            Screens.settle();
            // a slice of the pie tapped, then the area label
            counts.onValueSelected(new PieEntry(10f, "", "公众"), null);
            counts.findViewById(R.id.tv_area_1).performClick();
            Screens.settle();
            // Four toasts, one for each of the four paths given the error page above.
            assertEquals(4, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.showedToast("请求失败"));
        } finally {
            answers.stop();
        }
        // Only the chart and rank paths answer with the error page now, so the search brings two
        // toasts.
        Jobs.Answers broken = new Jobs.Answers(USER_COUNT_CHART, page, rank, page);
        try {
            ShadowToast.reset();
            counts.findViewById(R.id.tv_search).performClick();
            Screens.settle();
            assertEquals(2, ShadowToast.shownToastCount());
        } finally {
            broken.stop();
        }
    }

    @Test
    public void newsAuditAnswersThatAreErrorPagesSayTheLoadFailed() throws Exception {
        NewsAuditActivity audit = Screens.open(NewsAuditActivity.class);
        String page = "<html>502 Bad Gateway</html>";
        Jobs.Answers answers = new Jobs.Answers("newManageAction!eachJsonQueryNewManageLists.action", page,
                "pointsStatisticsAction!queryInstitutionById.action", page);
        try {
            ShadowToast.reset();
            audit.findViewById(R.id.img_search).performClick();
            Screens.settle();
            assertTrue(ShadowToast.showedToast("数据加载失败"));
            // After a failed load, the search button must be usable again; the area tap then fails
            // with its own toast.
            assertTrue(audit.findViewById(R.id.img_search).isEnabled());
            audit.findViewById(R.id.tv_area).performClick();
            Screens.settle();
            assertTrue(ShadowToast.showedToast("请求失败"));
        } finally {
            answers.stop();
        }
    }

    /** Lays the list out at its load-more row (position), which asks for the next page as the list scrolls to it. */
    private static View footer(RecyclerView list, int position) {
        // Scrolling first makes the load-more row bindable, and idling lets the request that
        // binding it makes go out.
        list.scrollToPosition(position);
        View footer = Steps.row(list, position);
        shadowOf(Looper.getMainLooper()).idle();
        return footer;
    }

    /** The list of the drop-down showing now, once it holds count rows. */
    private static RecyclerView popupRows(int id, int count) {
        // Waits until a drop-down is showing, then until its list holds at least count rows, so
        // taps land on loaded rows.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        RecyclerView rows = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id);
        waitFor(() -> rows(rows) >= count);
        return rows;
    }

    private static SuggestManageReviewActivity openReview() {
        SuggestManageReviewActivity review = Screens.open(SuggestManageReviewActivity.class);
        RecyclerView rows = (RecyclerView) review.findViewById(R.id.recyclerView);
        // The suggestion list is returned only once its first answer is bound, so row 0 can be
        // tapped.
        waitFor(() -> rows(rows) >= 1);
        return review;
    }

    /** Opens the patrol list, taps its record waiting for audit and opens the record as the list does. */
    private static InspectCheckDetailActivity openRecord() {
        InspectCheckListActivity list = Screens.open(InspectCheckListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rows) >= 1);
        tapRow(rows, 0, 0);
        InspectCheckDetailActivity record = Screens.open(InspectCheckDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // The record tapped is the one waiting for audit, so both audit buttons must be visible.
        assertEquals("东河上段", text(record, R.id.tv_river_lake_name));
        assertEquals(View.VISIBLE, record.findViewById(R.id.tv_check_pass).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.tv_check_unpass).getVisibility());
        return record;
    }

    @Test
    public void reportAnswersThatArriveAfterTheReportWasClosedAreDropped() throws Exception {
        RiverMasterReportActivity report = Screens.open(RiverMasterReportActivity.class);
        ViewPager pages = (ViewPager) report.findViewById(R.id.viewPager);
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger held = new AtomicInteger();
        // The server holds each request until the latch is released and counts held requests;
        // every held request then gets a fail answer with a message.
        HttpServer slow = Screens.slowServer(answer, held, 200, "{\"result\":\"fail\",\"msg\":\"稍后再试\"}");
        String backend = ApiUrls.zhihuiServerAltUrl;
        try {
            // Every request made through this base URL goes to the server that holds them.
            ApiUrls.zhihuiServerAltUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
            // The water quality page is made and asks for its report; the problem page on screen
            // asks for the picked month; then the patrol page is made and asks for its report.
            pages.setCurrentItem(1);
            report.findViewById(R.id.tv_toolbar_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2025, 2, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            pages.setCurrentItem(3);
            // Waits until all three pages' requests are held before the report is closed.
            waitFor(() -> held.get() >= 3);
            Screens.close();
            // The latch is released only after the close, so every answer arrives after the report
            // is gone. No assertion follows: the test relies on settle running those late answers
            // without an exception.
            answer.countDown();
            Screens.settle();
        } finally {
            // Released again in case a wait failed before the first release. Counting down a latch
            // already at zero changes nothing, and it lets held requests finish before the server
            // stops.
            answer.countDown();
            slow.stop(0);
            // Restores the base URL so later tests reach their usual server again.
            ApiUrls.zhihuiServerAltUrl = backend;
        }
    }

}
