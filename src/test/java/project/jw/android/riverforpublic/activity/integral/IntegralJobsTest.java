/*
 * Robolectric tests across the points screens. They cover the deduction list and its recheck form,
 * the patrol and problem deduction details, river suggestions, supervision orders and tasks with
 * their appeals, handling and ratings, reward applications and records, district points totals and
 * the supervise-river list's searches. Most tests open screens through Screens and check requests
 * with the Steps helpers, taking `mark()` before an action and reading what was sent since. Tests
 * that need other answers install Jobs.Answers in the `answers` field, which `settle()` stops
 * after idling the main looper. Some tests point ApiUrls fields at a slow local HttpServer held by
 * a CountDownLatch, so an answer arrives only after the screen is destroyed. `players()` records
 * every media player shadow so playback can be checked after a screen closes.
 */
package project.jw.android.riverforpublic.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.redeem.Steps.confirm;
import static project.jw.android.riverforpublic.activity.redeem.Steps.mark;
import static project.jw.android.riverforpublic.activity.redeem.Steps.pickPicture;
import static project.jw.android.riverforpublic.activity.redeem.Steps.popupList;
import static project.jw.android.riverforpublic.activity.redeem.Steps.rows;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sent;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sentSince;
import static project.jw.android.riverforpublic.activity.redeem.Steps.tapRow;
import static project.jw.android.riverforpublic.activity.redeem.Steps.text;
import static project.jw.android.riverforpublic.activity.redeem.Steps.type;
import static project.jw.android.riverforpublic.activity.redeem.Steps.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;
import project.jw.android.riverforpublic.activity.redeem.Steps;
import project.jw.android.riverforpublic.bean.SupervisoryListBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.util.ApiUrls;

/** The points jobs: a recheck applied for on a deduction, the deductions filtered, a river suggestion sent, supervision orders handled or appealed and appeals handled, a reward applied for. */
@RunWith(RobolectricTestRunner.class)
public class IntegralJobsTest {

    /**
     * Holds replaced server answers for the tests that need them, and is null otherwise.
     */
    private Jobs.Answers answers;

    /** Lets the clicks' pending work run (ButterKnife holds every click until the main looper has run once). */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Only some tests install answers, so the field may be null here.
        if (answers != null) {
            answers.stop();
        }
    }

    /**
     * Path of the deduction list request, which both the first load and each filter change send.
     */
    private static final String AUDITS = "ypt/phone/patrolAudit/myPatrolAuditList";

    @Test
    public void aRecheckableDeductionOpensTheRecheckFormWhichSendsItsAuditIdAndExplanation() {
        // Row 0 of the served deductions cannot be rechecked, and row 1 can.
        IntegralCheckDeductListActivity list = openDeductions();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        tapRow(rows, 0, R.id.tv_auditStatus);
        assertNull("a deduction that cannot be rechecked opens nothing", shadowOf(list).getNextStartedActivity());
        assertEquals("不可复审", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_auditStatus)).getText().toString());
        assertEquals("申请复审", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_auditStatus)).getText().toString());
        tapRow(rows, 1, R.id.tv_auditStatus);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(IntegralReCheckApplyActivity.class.getName(), next.getComponent().getClassName());

        IntegralReCheckApplyActivity apply = Screens.open(IntegralReCheckApplyActivity.class, next);
        assertEquals("照片不清", text(apply, R.id.tv_auditType));
        // Three spaces are rejected with the empty-description toast, so blank text counts as
        // empty.
        type(apply, R.id.et_content, "   ");
        // The mark is taken before the blank submit, so the later `sent(before, ...)` also covers
        // it. The `sentSince` check shows that the blank attempt itself sent nothing.
        int before = mark();
        apply.findViewById(R.id.tv_submit).performClick();
        // Submitting asks for confirmation first, and the positive button goes on to the check and
        // the request.
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast("请输入申请描述！"));
        assertFalse(sentSince(before, "ypt/phone/patrolAudit/recheck"));

        type(apply, R.id.et_content, "照片拍的是本河段");
        apply.findViewById(R.id.tv_submit).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        String request = sent(before, "ypt/phone/patrolAudit/recheck");
        // 88 is the audit id of deduction row 1, carried into the form by its intent.
        assertTrue(request, request.contains("patrolAuditId=88") && request.contains("recheckExPlain=照片拍的是本河段"));
        waitFor(apply::isFinishing);
        // The form finishes with result code 200, a plain number and not RESULT_OK.
        assertEquals(200, shadowOf(apply).getResultCode());
    }

    @Test
    public void aStatusPickedUnderTheToBeRecheckedTabAsksForItsAuditTypeCode() {
        IntegralCheckDeductListActivity list = openDeductions();
        int before = mark();
        list.findViewById(R.id.tv_status_checked).performClick();
        String request = sent(before, AUDITS);
        // The empty type is matched as "auditType=&", so the parameter is there but empty and
        // another parameter follows it.
        assertTrue(request, request.contains("auditStatus=0") && request.contains("auditType=&"));

        list.findViewById(R.id.tv_select_status).performClick();
        ListView options = popupList();
        assertEquals("复审中", options.getAdapter().getItem(2));
        before = mark();
        // Position 2 and id 2, the "复审中" entry checked above.
        options.performItemClick(null, 2, 2);
        // Runs the main looper so the pick's pending work, and its request, happen before `sent`
        // reads the log.
        shadowOf(Looper.getMainLooper()).idle();
        request = sent(before, AUDITS);
        // Here the picked position 2 is sent as auditType=2.
        assertTrue(request, request.contains("auditStatus=0") && request.contains("auditType=2"));
        assertEquals("复审中", text(list, R.id.tv_select_status));
    }

    @Test
    public void aSuggestionOnAPickedRiverIsSentWithTheRiversInstitutionAfterThePhoneIsConfirmed() {
        UserBean user = new UserBean();
        user.setName("王五");
        user.setPhone("13800000000");
        // Saving the user lets the suggestion form fill its name field from the account.
        user.save();
        RiverSuggestActivity suggest = Screens.open(RiverSuggestActivity.class);
        assertEquals("王五", text(suggest, R.id.et_name));

        suggest.findViewById(R.id.tv_selectRiver).performClick();
        Intent pick = shadowOf(suggest).getNextStartedActivity();
        assertEquals(SuggestSelectRiverActivity.class.getName(), pick.getComponent().getClassName());
        SuggestSelectRiverActivity rivers = Screens.open(SuggestSelectRiverActivity.class, pick);
        type(rivers, R.id.edit_keyWords, "东河");
        int before = mark();
        rivers.findViewById(R.id.tv_search).performClick();
        assertTrue(sent(before, "reachAction!eachJsonQueryListHaveRiverHead.action").contains("reach.reachName=东河"));
        RecyclerView found = (RecyclerView) rivers.findViewById(R.id.recyclerView);
        waitFor(() -> rows(found) >= 2);
        // Row 0's river has no institution, so it only shows a toast and the picker stays open.
        tapRow(found, 0, 0);
        assertTrue(ShadowToast.showedToast("未找到该河机构，暂时无法选择"));
        assertFalse(rivers.isFinishing());
        tapRow(found, 1, 0);
        assertTrue(rivers.isFinishing());
        // The picker was opened as its own screen, so its result is handed back to the form by
        // hand.
        shadowOf(suggest).receiveResult(pick, shadowOf(rivers).getResultCode(), shadowOf(rivers).getResultIntent());
        assertEquals("东河上段", text(suggest, R.id.tv_selectRiver));

        // A phone different from the saved 13800000000 makes the form ask for confirmation before
        // sending.
        type(suggest, R.id.et_phone, "13900000000");
        type(suggest, R.id.et_theme, "增设垃圾桶");
        type(suggest, R.id.et_description, "河边步道缺少垃圾桶");
        before = mark();
        suggest.findViewById(R.id.tv_submit).performClick();
        // Lets any pending click work run, so the check below cannot pass just because the work
        // has not run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a phone other than the account's is confirmed first", sentSince(before, "proposalAction!eachJsonInsert1105.action"));
        confirm(DialogInterface.BUTTON_POSITIVE);
        String request = sent(before, "proposalAction!eachJsonInsert1105.action");
        // 501 and 31 are the reach and institution of river row 1, the one that could be picked.
        assertTrue(request, request.contains("proposal.telephone=13900000000") && request.contains("proposal.reach.reachId=501")
                && request.contains("proposal.reach.institution.institutionId=31") && request.contains("proposal.suggestTopics=增设垃圾桶"));
        // A success dialog follows the send; confirming it closes the form.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void anAppealAgainstASupervisionOrderIsSentForItsTaskAndClosesTheOrder() {
        SupervisoryListDetailActivity order = openOrder();
        order.findViewById(R.id.tv_appeal).performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals("601", next.getStringExtra("taskId"));

        AppealAgainstActivity appeal = Screens.open(AppealAgainstActivity.class, next);
        int before = mark();
        // An empty reason is refused with a toast and sends nothing.
        appeal.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("请输入申诉理由"));
        assertFalse(sentSince(before, "patrolManageAction!eachJsonAppeal.action"));
        type(appeal, R.id.et_appeal, "已于当日清理");
        appeal.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "patrolManageAction!eachJsonAppeal.action");
        assertTrue(request, request.contains("task.taskId=601") && request.contains("task.appel=已于当日清理"));
        waitFor(appeal::isFinishing);
        // Sending the appeal also closes the order screen that opened the appeal form.
        assertTrue("the appealed order closes", order.isFinishing());
    }

    @Test
    public void aSupervisionOrderWithNoStatusOpensWithNoActions() {
        SupervisoryListDetailActivity order = Screens.open(SupervisoryListDetailActivity.class,
                Screens.intent(SupervisoryListDetailActivity.class).putExtra("rowsBean", complaintTask("605")));
        // `complaintTask` sets no status, so the handling bar stays hidden.
        assertFalse(order.findViewById(R.id.ll_handle_issues).isShown());
    }

    @Test
    public void aRejectedAppealIsSentWithItsReasonAndClosesTheSupervisionTask() {
        // Task row 0 carries an appeal to handle, with id 602.
        MyInspectorDetailActivity task = openTask(0);
        task.findViewById(R.id.tv_handle_issues).performClick();
        HandleAppealActivity handle = Screens.open(HandleAppealActivity.class, shadowOf(task).getNextStartedActivity());

        ((RadioButton) handle.findViewById(R.id.rb_appeal_fail)).setChecked(true);
        type(handle, R.id.et_reason, "排口在本村河段");
        int before = mark();
        handle.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "patrolManageAction!eachJsonAppealFail1105.action");
        assertTrue(request, request.contains("task.taskId=602") && request.contains("task.appelReason=排口在本村河段"));
        waitFor(handle::isFinishing);
        assertTrue("the handled task closes", task.isFinishing());
    }

    @Test
    public void aHandledSupervisionTaskNotYetRatedIsRatedWithThePickedScore() {
        // Task row 1 is handled but not yet rated, so its rate button shows.
        MyInspectorDetailActivity task = openTask(1);
        View rate = task.findViewById(R.id.tv_comment);
        assertTrue("评价 is there to tap", rate.isShown());
        rate.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.rb_fairly_satisfied).performClick();
        int before = mark();
        popup.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "taskAction!eachJsonComment.action");
        // The fairly-satisfied choice is sent as score 1.
        assertTrue(request, request.contains("task.taskId=603") && request.contains("task.score=1"));
    }

    @Test
    public void aRatingPickedInAClosedPopupIsNotSentFromTheReopenedOne() {
        MyInspectorDetailActivity task = openTask(1);
        View rate = task.findViewById(R.id.tv_comment);
        rate.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.rb_fairly_satisfied).performClick();
        // Closes the popup after a pick; the reopened popup must start with nothing picked.
        popup.findViewById(R.id.img_delete).performClick();

        rate.performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int before = mark();
        popup.findViewById(R.id.tv_submit).performClick();
        // The toast shows that the earlier pick did not carry over.
        assertTrue(ShadowToast.showedToast("请选择"));
        // Lets any late work finish, so a comment request sent after the toast would still be
        // logged before the check.
        Screens.settle();
        assertFalse(sentSince(before, "taskAction!eachJsonComment.action"));
    }

    @Test
    public void aSupervisionTaskWithoutAWaterTypeOpensItsModifyFormAsALake() {
        SupervisoryListBean.RowsBean bean = complaintTask("604");
        // The status is set to 待处理 so the modify action is offered; the water type stays unset.
        bean.setTaskStatus("待处理");
        MyInspectorDetailActivity task = Screens.open(MyInspectorDetailActivity.class,
                Screens.intent(MyInspectorDetailActivity.class).putExtra("rowsBean", bean));
        task.findViewById(R.id.tv_modify_message).performClick();
        Intent next = shadowOf(task).getNextStartedActivity();
        assertEquals(SuperviseRiverActivity.class.getName(), next.getComponent().getClassName());
        // A task with no water type opens the form with reachType 1, which the test name calls a
        // lake.
        assertEquals(1, next.getIntExtra("reachType", -1));
    }

    @Test
    public void aSupervisionTaskWithNoStatusOpensWithNoActions() {
        MyInspectorDetailActivity task = Screens.open(MyInspectorDetailActivity.class,
                Screens.intent(MyInspectorDetailActivity.class).putExtra("rowsBean", complaintTask("605")));
        assertFalse(task.findViewById(R.id.ll_handle_issues).isShown());
    }

    @Test
    public void aSupervisionIssueHandledWithAResultAndPictureIsSentForItsTaskAndClosesTheOrder() throws Exception {
        SupervisoryListDetailActivity order = openOrder();
        int before = mark();
        order.findViewById(R.id.tv_handle_issues).performClick();
        // a pending order is taken on by the server before its handling form opens
        assertTrue(sent(before, "patrolManageAction!eachJsonNoAppeal1105.action").contains("task.taskId=601"));
        // The handling form starts only after the take-on answer arrives.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        SolvingSuperviseIssuesActivity handle = Screens.open(SolvingSuperviseIssuesActivity.class, shadowOf(order).getNextStartedActivity());

        type(handle, R.id.et_result_content, "漂浮垃圾已清理");
        handle.findViewById(R.id.tv_submit).performClick();
        // A result with no picture is refused before anything is sent.
        assertTrue(ShadowToast.showedToast("请先上传图片"));
        pickPicture(handle, (RecyclerView) handle.findViewById(R.id.recyclerView), "cleaned.png");
        handle.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "patrolManageAction!eachJsonFinishTask0711.action");
        assertTrue(request, request.contains("task.taskId=601") && request.contains("task.completeDetail=漂浮垃圾已清理")
                && request.contains("task.completeImageOneFile=<file cleaned.png"));
        waitFor(handle::isFinishing);
        assertTrue("the handled order closes", order.isFinishing());
    }

    @Test
    public void aRewardApplicationIsSentWithTheAccountsNameAndPhoneAndOnlyTheFilledOptionalFields() throws Exception {
        UserBean user = new UserBean();
        user.setName("王五");
        user.setPhone("13800000000");
        user.save();
        RewardApplyActivity apply = Screens.open(RewardApplyActivity.class);
        type(apply, R.id.et_description, "组织志愿者清理河道");
        int before = mark();
        apply.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("您还没有上传附件"));
        pickPicture(apply, (RecyclerView) apply.findViewById(R.id.recycler_img), "volunteers.png");
        apply.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "awardAction!eachJsonAddaward.action");
        // The optional fields left empty must be left out of the request entirely, not sent blank.
        assertTrue(request, request.contains("name=王五") && request.contains("phone=13800000000")
                && request.contains("reasons=组织志愿者清理河道") && request.contains("award.imageFile=<file volunteers.png")
                && !request.contains("foreigncompany") && !request.contains("link=") && !request.contains("date="));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(apply.isFinishing());
    }

    @Test
    public void aPatrolDeductionWhoseRecordHasNoDetailSaysSoAndStaysOpen() throws Exception {
        IntegralCheckDeductListActivity list = openDeductions();
        tapRow((RecyclerView) list.findViewById(R.id.recyclerView), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(IntegralCheckDeductDetailForInspectActivity.class.getName(), next.getComponent().getClassName());

        // Installed after the list opened, so only the detail's plan request gets a null data
        // answer.
        answers = new Jobs.Answers("ypt/phone/workPlanDetail/byId", "{\"result\":\"success\",\"data\":null}");
        IntegralCheckDeductDetailForInspectActivity detail = Robolectric.buildActivity(IntegralCheckDeductDetailForInspectActivity.class, next).setup().get();
        waitFor(() -> ShadowToast.showedToast("数据为空"));
        // 61 is the plan detail id of deduction row 0, taken from the intent.
        assertTrue(answers.requests(), answers.requests().contains("ypt/phone/workPlanDetail/byId query: workPlanDetailId=61"));
        // An empty answer only shows a toast; the screen does not close.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aRatingSentAfterThePopupWasClosedWithItsBoxTickedIsNotMarkedVerified() throws Exception {
        UserBean user = new UserBean();
        user.setEmployeeId("4");
        // The saved account's employee id equals the outWorkerId extra given below.
        user.save();
        Screens.pointAtBackend();
        // A success answer with no rows for the event detail, and a success answer for the rating
        // request.
        answers = new Jobs.Answers("detailTaskAction!clickForDetailList.action", "{\"result\":\"success\",\"mark\":\"0\",\"rows\":[]}",
                "taskAction!eachJsonComment.action", "{\"result\":\"success\"}");
        HistoricalEventsDetailActivity event = Robolectric.buildActivity(HistoricalEventsDetailActivity.class,
                Screens.intent(HistoricalEventsDetailActivity.class).putExtra("taskId", "77").putExtra("taskStatus", "已处理")
                        .putExtra("outWorkerId", "4")).setup().get();
        View rate = event.findViewById(R.id.tv_add_comment);
        waitFor(rate::isShown);
        rate.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) popup.findViewById(R.id.cb_verification)).performClick();
        popup.findViewById(R.id.img_delete).performClick();

        rate.performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertFalse(((CheckBox) popup.findViewById(R.id.cb_verification)).isChecked());
        popup.findViewById(R.id.rb_fairly_satisfied).performClick();
        popup.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> answers.requests().contains("taskAction!eachJsonComment.action"));
        String request = answers.requests();
        assertTrue(request, request.contains("task.taskId=77") && request.contains("task.score=1") && request.contains("verification=0"));
    }

    @Test
    public void clipsStillDownloadingWhenTheDeductionIsLeftAreNotPlayedOnTheClosedScreen() throws Exception {
        // Recorded before the screen is built, so its players are caught from their creation.
        List<ShadowMediaPlayer> players = players();
        ActivityController<IntegralCheckDeductDetailForProblemActivity> detail = openProblemDeduction(
                "{\"result\":\"success\",\"data\":{\"score\":\"1\",\"completeAudio\":\"fb.amr\",\"audio\":\"own.amr\"}}");
        RecyclerView clips = (RecyclerView) detail.get().findViewById(R.id.recycler_playView_complete);
        waitFor(() -> rows(clips) == 1);
        // the clips are on a slow line: they come once the screen is closed
        CountDownLatch left = new CountDownLatch(1);
        // Its answers wait on the `left` latch and then reply with status 200 and the body "clip".
        // The counter passed in tallies the requests.
        HttpServer held = Screens.slowServer(left, new AtomicInteger(), 200, "clip");
        // Clip downloads now go to the slow local server at its own port.
        ApiUrls.zhihuiServerAltUrl = "http://127.0.0.1:" + held.getAddress().getPort() + "/";
        try {
            // Taps the listed clip and then the problem's own play view, so both downloads are
            // pending when the screen goes.
            tapRow(clips, 0, R.id.image);
            detail.get().findViewById(R.id.playView).performClick();
            // Destroyed before the latch is released, so both clips arrive for a closed screen.
            detail.pause().stop().destroy();
            left.countDown();
            Screens.settle();
            File folder = detail.get().getExternalFilesDir(null);
            // Both files are written even after the close; only playback must not start.
            assertTrue("the clips were fetched", new File(folder, "fb.amr").exists() && new File(folder, "own.amr").exists());
            assertFalse(playing(players));
        } finally {
            // Released again in case an earlier step failed, so server threads are not left
            // waiting; a second countDown on a latch already at zero does nothing.
            left.countDown();
            // Stops the server with no delay.
            held.stop(0);
        }
    }

    @Test
    public void aProblemDeductionLeftBeforeItsTaskCameTakesTheLateTaskWithoutCrashing() throws Exception {
        IntegralCheckDeductListActivity list = openDeductions();
        // Deduction row 1 is a problem deduction; row 0 opens the patrol detail.
        tapRow((RecyclerView) list.findViewById(R.id.recyclerView), 1, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        // the problem's video was watched before, so it is on the phone
        Files.write(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "v.mp4").toPath(), new byte[10]);
        // the task is on a slow line: it comes once the screen is closed
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        // The served task names v.mp4, the video already written to the phone above.
        HttpServer held = Screens.slowServer(left, asked, 200, "{\"result\":\"success\",\"data\":{\"video\":\"v.mp4\"}}");
        ApiUrls.zhihuiServerAltUrl = "http://127.0.0.1:" + held.getAddress().getPort() + "/";
        try {
            ActivityController<IntegralCheckDeductDetailForProblemActivity> detail = Robolectric.buildActivity(
                    IntegralCheckDeductDetailForProblemActivity.class, next).setup();
            detail.pause().stop().destroy();
            left.countDown();
            Screens.settle();
            // Two requests, the task and then its flow, both answered after the screen was gone.
            assertEquals("the task and its flow were answered", 2, asked.get());
        } finally {
            left.countDown();
            held.stop(0);
        }
    }

    @Test
    public void theProblemsOwnClipPlayingWhenTheDeductionIsLeftStopsWithTheScreen() throws Exception {
        List<ShadowMediaPlayer> players = players();
        ActivityController<IntegralCheckDeductDetailForProblemActivity> detail = openProblemDeduction("{\"result\":\"success\",\"data\":{\"audio\":\"own.amr\"}}",
                "upload/images/task/own.amr", "clip");
        detail.get().findViewById(R.id.playView).performClick();
        // Waits until a player is STARTED, so the destroy below really has a clip to stop.
        waitFor(() -> playing(players));
        detail.pause().stop().destroy();
        assertFalse(playing(players));
    }

    @Test
    public void aProblemDeductionAnsweredByAPageThatIsNotJsonSaysTheLoadFailed() throws Exception {
        // Both the task path and the detail path answer with an HTML error page instead of JSON.
        IntegralCheckDeductDetailForProblemActivity detail = openProblemDeduction("<html>502 Bad Gateway</html>",
                "ypt/phone/patrolAudit/findDetailById", "<html>502 Bad Gateway</html>").get();
        waitFor(() -> answers.requests().contains("findDetailById") && ShadowToast.showedToast("请求失败")
                && ShadowToast.showedToast("获取流程失败"));
        assertFalse(detail.isFinishing());
    }

    /** The players the screens make from now on: each takes any clip as a minute long, and refuses use after its release as a device's does. */
    private static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        // Every clip is reported with a duration of 60000 ms and no prepare delay, so a started
        // clip stays STARTED for the rest of a test.
        ShadowMediaPlayer.setMediaInfoProvider(clip -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return players;
    }

    private static boolean playing(List<ShadowMediaPlayer> players) {
        // Any player in STARTED counts as playing, whichever screen made it.
        return players.stream().anyMatch(player -> player.getState() == ShadowMediaPlayer.State.STARTED);
    }

    /** Opens the problem deduction of the list as the list does, its task given the answer (and the other paths and answers given). */
    private ActivityController<IntegralCheckDeductDetailForProblemActivity> openProblemDeduction(String task, String... more) throws Exception {
        Jobs.grantPermissions();
        IntegralCheckDeductListActivity list = openDeductions();
        tapRow((RecyclerView) list.findViewById(R.id.recyclerView), 1, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        // Builds the path and answer pairs, with the task answer first. For example,
        // `openProblemDeduction(t, "a", "b")` gives ["ypt/phone/task/byId", t, "a", "b"].
        String[] paths = java.util.stream.Stream.concat(java.util.stream.Stream.of("ypt/phone/task/byId", task),
                java.util.Arrays.stream(more)).toArray(String[]::new);
        // Installed before the detail is built, so its first requests already get these answers.
        answers = new Jobs.Answers(paths);
        return Robolectric.buildActivity(IntegralCheckDeductDetailForProblemActivity.class, next).setup();
    }

    /** A complaint's supervision task as a list hands it to its detail screen: its id and type, no status. */
    private static SupervisoryListBean.RowsBean complaintTask(String taskId) {
        SupervisoryListBean.RowsBean bean = new SupervisoryListBean.RowsBean();
        bean.setTaskId(taskId);
        bean.setInspectionType("投诉问题处理");
        return bean;
    }

    /** Opens the supervision order list, taps its first order and opens the order as the list does. */
    private static SupervisoryListDetailActivity openOrder() {
        SupervisoryListActivity orders = Screens.open(SupervisoryListActivity.class);
        RecyclerView rows = (RecyclerView) orders.findViewById(R.id.recyclerView);
        // One row is enough, since only the first order is opened.
        waitFor(() -> rows(rows) >= 1);
        tapRow(rows, 0, 0);
        return Screens.open(SupervisoryListDetailActivity.class, shadowOf(orders).getNextStartedActivity());
    }

    /** Opens the list of supervision tasks, taps the task at position once it is listed and opens the task as the list does. */
    private static MyInspectorDetailActivity openTask(int position) {
        MyInspectorActivity tasks = Screens.open(MyInspectorActivity.class);
        RecyclerView rows = (RecyclerView) tasks.findViewById(R.id.recyclerView);
        // Greater than position, so the row to tap is already bound. For example, position 1 needs
        // at least two rows.
        waitFor(() -> rows(rows) > position);
        tapRow(rows, position, 0);
        return Screens.open(MyInspectorDetailActivity.class, shadowOf(tasks).getNextStartedActivity());
    }

    private static IntegralCheckDeductListActivity openDeductions() {
        IntegralCheckDeductListActivity list = Screens.open(IntegralCheckDeductListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Two rows, since the tests use deduction rows 0 and 1.
        waitFor(() -> rows(rows) >= 2);
        return list;
    }

    @Test
    public void aRewardRecordWithoutAnAuditStatusIsListedAndOpens() throws Exception {
        Screens.pointAtBackend();
        // A served record with no audit status, which must still list and open.
        answers = new Jobs.Answers("awardAction!eachJsonAwardHistory.action",
                "{\"result\":\"success\",\"rows\":[{\"awardId\":9,\"reasons\":\"组织志愿者清理河道\",\"createTime\":\"2026-12-01\"}]}");
        RewardApplyListActivity list = Robolectric.buildActivity(RewardApplyListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rows) == 1);
        tapRow(rows, 0, 0);
        RewardApplyDetailActivity detail = Robolectric.buildActivity(RewardApplyDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("组织志愿者清理河道", text(detail, R.id.tv_reasons));
    }

    @Test
    public void aPickedDistrictAndThenTheWholeOfItAskForThatDistrictsPoints() throws Exception {
        Screens.pointAtBackend();
        // One served district, shown in the popup at row 1 after another row, which makes two rows
        // for one district.
        answers = new Jobs.Answers("phone/institution/serviceInstitution", "{\"result\":\"success\",\"data\":[{\"institutionId\":\"31\","
                        + "\"institutionName\":\"西湖区\",\"institutionLevelPath\":\"-0000003-0000031\",\"lowerStatus\":\"1\"}]}",
                "phoneEmployeeScore/myScoreCount", "{\"result\":\"success\",\"data\":null}");
        // Sends the points count to the same address as the replaced answers.
        ApiUrls.defaultScoreUrl = ApiUrls.zhihuiServerAltUrl;
        MyIntegralHistoryTotalActivity totals = Robolectric.buildActivity(MyIntegralHistoryTotalActivity.class,
                Screens.intent(MyIntegralHistoryTotalActivity.class).putExtra("from", "从我的积分进入")).setup().get();
        totals.findViewById(R.id.tv_select_district).performClick();
        RecyclerView options = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_popup_institution);
        waitFor(() -> rows(options) == 2);
        tapRow(options, 1, 0);
        totals.findViewById(R.id.img_search).performClick();
        // Each myScoreCount request adds one more piece to the split. More than 2 pieces means at
        // least two requests: the first load and this search.
        waitFor(() -> answers.requests().split("/myScoreCount ").length > 2);
        // Checks only the latest count request.
        String search = answers.requests().substring(answers.requests().lastIndexOf("/myScoreCount "));
        assertTrue(search, search.contains("levelPath=-0000003-0000031") && search.contains("institutionId=31"));
        totals.findViewById(R.id.tv_select_town).performClick();
        waitFor(() -> rows(options) == 2);
        // Row 0 of the town list; the search still asks with the district's level path.
        tapRow(options, 0, 0);
        totals.findViewById(R.id.img_search).performClick();
        waitFor(() -> answers.requests().split("/myScoreCount ").length > 3);
        search = answers.requests().substring(answers.requests().lastIndexOf("/myScoreCount "));
        assertTrue(search, search.contains("levelPath=-0000003-0000031"));
        assertEquals("西湖区绿币积分", text(totals, R.id.tv_institution_name));
    }

    @Test
    public void aSupervisionOrderIsSentWithItsGcjLongitude() {
        SuperviseRiverActivity form = Screens.open(SuperviseRiverActivity.class, Screens.intent(SuperviseRiverActivity.class)
                .putExtra("taskId", "606").putExtra("reachType", 0).putExtra("reachId", "3").putExtra("riverHeadId", "4")
                .putExtra("geoLat", "30.27").putExtra("geoLon", "120.15").putExtra("geoLatGCJ", "30.26").putExtra("geoLonGCJ", "120.16")
                .putExtra("issueAddress", "东河边").putExtra("inspectionType", "巡查工作开展").putExtra("supervisorTelephone", "13800000000")
                .putExtra("superviseRequirements", "三日内清理").putExtra("superviseContent", "河面漂浮垃圾").putExtra("issueImageOne", "a.jpg"));
        int before = mark();
        form.findViewById(R.id.tv_submit).performClick();
        String request = sent(before, "taskAction!eachJsonInsertDutyProblem.action");
        assertTrue(request, request.contains("task.geoLonGCJ=120.16") && request.contains("task.geoLatGCJ=30.26"));
        // Waits for the submit button to be enabled again, so the request has finished before the
        // test ends.
        waitFor(form.findViewById(R.id.tv_submit)::isEnabled);
    }

    @Test
    public void aSupervisionEventOpenedFromItsRiverLoadsTheProgressOfItsTask() {
        SupervisionRiverInformationActivity river = Screens.open(SupervisionRiverInformationActivity.class,
                Screens.intent(SupervisionRiverInformationActivity.class).putExtra("reachId", "3").putExtra("reachName", "东河上段"));
        RecyclerView problems = (RecyclerView) river.findViewById(R.id.recyclerView);
        waitFor(() -> rows(problems) >= 1);
        tapRow(problems, 0, 0);
        int before = mark();
        // The event is started for a result, so it is read from the for-result queue.
        Screens.open(HistoricalEventsDetailActivity.class, shadowOf(river).getNextStartedActivityForResult().intent);
        String request = sent(before, "detailTaskAction!clickForDetailList.action");
        // 77 is the task id of the river's first problem row.
        assertTrue(request, request.contains("taskId=77"));
    }

    @Test
    public void aLakeSearchTappedWhileTheFirstLakesAreLoadingIsAskedFor() {
        SuperviseRiverListActivity list = Screens.open(SuperviseRiverListActivity.class);
        int before = mark();
        type(list, R.id.et_keyWords, "东湖");
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
        list.findViewById(R.id.tv_search).performClick();
        waitFor(() -> Screens.requests().indexOf("reachOrLakeName=东湖", before) >= 0);
    }

    @Test
    public void aSecondRiverSearchTappedWhileTheFirstIsLoadingIsAskedFor() {
        SuperviseRiverListActivity list = Screens.open(SuperviseRiverListActivity.class);
        int before = mark();
        type(list, R.id.et_keyWords, "东河");
        list.findViewById(R.id.tv_search).performClick();
        // A second keyword searched while the first search may still be loading must still be
        // sent.
        type(list, R.id.et_keyWords, "西河");
        list.findViewById(R.id.tv_search).performClick();
        waitFor(() -> Screens.requests().indexOf("reachOrLakeName=西河", before) >= 0);
    }
}
