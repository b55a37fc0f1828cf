/*
 * Drives the river-patrol screen through a resumed patrol, as the patrol list would open it,
 * against the default backend or against canned and deliberately slow local servers. Each test
 * builds the same resumed-patrol intent, so every request it checks carries work-plan detail 77.
 * Tests that install canned answers keep them in a field, and the shared teardown stops them. The
 * hand-off tests hold a slow server's reply on a latch, so the report request is still pending
 * while the dialog closes, the screen goes to the background, or the screen is destroyed.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.dialog.InspectSubMasterDialog;
import project.jw.android.riverforpublic.util.ApiUrls;

/** A patrol under way, as the patrol list resumes it: report a problem, end the patrol. */
@RunWith(RobolectricTestRunner.class)
public class PatrolScreenTest {

    /**
     * Canned answers installed by a test for particular request paths. It stays null in tests that
     * use only the default backend, which is why the teardown checks for null.
     */
    private Jobs.Answers answers;

    /**
     * Runs after every test, so a failed assertion cannot leave a canned server running into the
     * next test.
     */
    @After
    public void stop() {
        if (answers != null) {
            answers.stop();
        }
    }

    /**
     * Opens the patrol screen through the shared helper, so the screen is already set up when it
     * returns.
     */
    private InspectRiverForMasterActivity openPatrol() {
        return Screens.open(InspectRiverForMasterActivity.class, patrolIntent());
    }

    /**
     * Saves a village-level user with employee 101 and grants permissions before building the
     * intent, because the screen reads both when it starts. isContinue set to true makes the
     * screen resume work plan 77, with its recorded start time and trace, rather than begin a new
     * patrol.
     */
    private static Intent patrolIntent() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("村级河长");
        user.save();
        Jobs.grantPermissions();
        return Screens.intent(InspectRiverForMasterActivity.class)
                .putExtra("isContinue", true).putExtra("workPlanDetailId", "77")
                .putExtra("reachId", "501").putExtra("reachName", "东河上段").putExtra("reachCode", "DH-501")
                .putExtra("startRealTime", "2026-12-17 08:00:00").putExtra("workTrace", "120.1,30.2 120.2,30.3");
    }

    /** Reports a problem and lets the report screen answer that task T5 may go up or down: the hand-off dialog it opens. */
    private static InspectSubMasterDialog handOff(InspectRiverForMasterActivity patrol) {
        patrol.findViewById(R.id.tv_report_problem).performClick();
        // The first click shows the duplicate-problem alert, as the five-day test below checks;
        // its positive button goes on to the report screen.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> shadowOf(patrol).peekNextStartedActivityForResult() != null));
        // Answers the report screen's request with result code 200 and task T5, marked as both
        // reportable up and hand-off-able down. This is what makes the patrol screen open the
        // hand-off dialog.
        shadowOf(patrol).receiveResult(shadowOf(patrol).getNextStartedActivityForResult().intent, 200,
                new Intent().putExtra("taskId", "T5").putExtra("is_Up", "1").putExtra("is_Sub", "1"));
        // Lets the dialog fragment's transaction run, so that the lookup by tag finds it.
        Screens.settle();
        return (InspectSubMasterDialog) patrol.getSupportFragmentManager().findFragmentByTag("inspectProblem");
    }

    /**
     * Reads the body of the newest dialog through the platform message view, because the alerts
     * here set their text as the dialog message.
     */
    private static String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void endingAValidPatrolAsksForTheFeedbackOfThisPatrol() {
        InspectRiverForMasterActivity patrol = openPatrol();
        // The request log only grows, so its current length marks where this test's own requests
        // begin.
        int mark = Screens.requests().length();
        patrol.findViewById(R.id.tv_end_inspect).performClick();

        assertTrue(waitFor(() -> shadowOf(patrol).peekNextStartedActivity() != null));
        // The end-of-patrol check posts the work-plan detail id. The default backend's answer
        // treats this patrol as valid, so the feedback screen opens without any alert.
        assertTrue(Screens.requests().substring(mark).contains(
                "patrolManageAction!eachJsonCheckWorkPlan0710.action form: workPlanDetail.workPlanDetailId=77"));
        Intent next = shadowOf(patrol).getNextStartedActivity();
        assertEquals(InspectFeedbackNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("workPlanDetailId"));
        assertEquals("巡河", next.getStringExtra("type"));
        assertEquals("东河上段", next.getStringExtra("reachName"));
        assertEquals("120.1,30.2 120.2,30.3", next.getStringExtra("workTrace"));
        // The patrol screen closes itself once it hands over to feedback.
        assertTrue(patrol.isFinishing());
    }

    @Test
    public void endingAnInvalidPatrolTellsWhyAndEndsItOnTheServerWhenConfirmed() throws Exception {
        InspectRiverForMasterActivity patrol = openPatrol();
        // Validity "0" marks the patrol as invalid, and the reason comes back with it. The second
        // path answers the end request itself.
        answers = new Jobs.Answers(
                "patrolManageAction!eachJsonCheckWorkPlan0710.action", "{\"result\":\"success\",\"validity\":\"0\",\"reason\":\"巡河时长不足\"}",
                "patrolManageAction!eachJsonEndWorkPlanLiu0710.action", "{\"result\":\"success\"}");
        patrol.findViewById(R.id.tv_end_inspect).performClick();

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // The fixed question and the server's reason are joined by a newline, so the reason
        // appears on its own line.
        assertEquals("此记录为无效巡河，是否结束巡河？\n巡河时长不足", alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertTrue(waitFor(patrol::isFinishing));
        assertTrue(answers.requests().contains(
                "patrolManageAction!eachJsonEndWorkPlanLiu0710.action form: workPlanDetail.workPlanDetailId=77"));
        // An invalid patrol ends on the server only, and no feedback screen is started.
        assertEquals(null, shadowOf(patrol).getNextStartedActivity());
    }

    @Test
    public void reportingAProblemSeenWithinFiveDaysAsksFirstThenOpensTheReportForThisPatrol() {
        InspectRiverForMasterActivity patrol = openPatrol();
        patrol.findViewById(R.id.tv_report_problem).performClick();

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals("该河段五天内已有相同问题", alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming the alert does not stop the report; it goes on to open the report screen for
        // this patrol's reach.
        assertTrue(waitFor(() -> shadowOf(patrol).peekNextStartedActivity() != null));
        Intent next = shadowOf(patrol).getNextStartedActivity();
        assertEquals(ReportQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("workPlanDetailId"));
        assertEquals("501", next.getStringExtra("reachId"));
        assertEquals("DH-501", next.getStringExtra("reachCode"));
    }

    @Test
    public void theHandOffSurvivesASubMasterListThatIsNoJsonAndAReportAnsweredAfterTheBackKeyClosedIt() throws Exception {
        InspectRiverForMasterActivity patrol = openPatrol();
        InspectSubMasterDialog handOff = handOff(patrol);
        // The sub-master list comes back as an HTML error page, so parsing it as JSON fails.
        answers = new Jobs.Answers("taskAction!eachJsonQuerySubWaterByTask.action", "<html>502 Bad Gateway</html>");
        View subMasters = handOff.getView().findViewById(R.id.rl_to_down);
        subMasters.performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("服务器返回数据异常")));
        // After the parse failure the button is enabled again, so the user can retry.
        assertTrue(subMasters.isEnabled());

        // The slow server holds each request until this latch is counted down, and adds one to
        // held each time it receives one. The test can therefore wait until the request has
        // arrived before it acts.
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger held = new AtomicInteger();
        HttpServer slow = Screens.slowServer(answer, held, 200, "{\"result\":\"success\"}");
        try {
            // Sends the next report to the slow server instead of the backend.
            ApiUrls.zhihuiServerAltUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
            handOff.getView().findViewById(R.id.tv_to_up).performClick();
            assertTrue(waitFor(() -> held.get() == 1));
            // Closes the dialog while the report request is still waiting on the server.
            handOff.getDialog().onBackPressed();
            assertTrue(waitFor(() -> patrol.getSupportFragmentManager().findFragmentByTag("inspectProblem") == null));
            answer.countDown();
            // The reply that arrives after the dialog is gone still produces the success toast.
            assertTrue(waitFor(() -> ShadowToast.showedToast("上报成功")));
        } finally {
            // Counts the latch down again so the server's held request is released even after a
            // failed assertion, and then stops the server without delay.
            answer.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void aReportAnsweredWhileThePatrolIsInTheBackgroundClosesTheHandOffAndOneAnsweredAfterItClosedIsDropped() throws Exception {
        Screens.pointAtBackend();
        ActivityController<InspectRiverForMasterActivity> screen =
                Robolectric.buildActivity(InspectRiverForMasterActivity.class, patrolIntent()).setup();
        InspectRiverForMasterActivity patrol = screen.get();
        Screens.settle();
        // Keeps the backend address so it can be restored for the second hand-off and in the
        // finally block.
        String backend = ApiUrls.zhihuiServerAltUrl;
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger held = new AtomicInteger();
        HttpServer slow = Screens.slowServer(answer, held, 200, "{\"result\":\"success\"}");
        try {
            InspectSubMasterDialog handOff = handOff(patrol);
            ApiUrls.zhihuiServerAltUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
            handOff.getView().findViewById(R.id.tv_to_up).performClick();
            assertTrue(waitFor(() -> held.get() == 1));
            // Sends the screen to the background while its report request is still held.
            screen.pause().stop();
            answer.countDown();
            assertTrue(waitFor(() -> ShadowToast.showedToast("上报成功")));
            screen.start().resume();
            Screens.settle();
            // The answer delivered while the screen was stopped also removed the dialog, and that
            // removal is applied once the screen is resumed.
            assertNull(patrol.getSupportFragmentManager().findFragmentByTag("inspectProblem"));

            // Points requests back at the backend so the second report flow gets its usual answers
            // before the next slow server takes over.
            ApiUrls.zhihuiServerAltUrl = backend;
            handOff = handOff(patrol);
            answer = new CountDownLatch(1);
            slow.stop(0);
            // The new server shares the held counter, so its single request brings the count to 2.
            slow = Screens.slowServer(answer, held, 200, "{\"result\":\"success\"}");
            ApiUrls.zhihuiServerAltUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
            handOff.getView().findViewById(R.id.tv_to_up).performClick();
            assertTrue(waitFor(() -> held.get() == 2));
            // Destroys the screen before the held report is answered.
            screen.pause().stop().destroy();
            answer.countDown();
            // No assertion follows this step. Settling delivers the late answer to the destroyed
            // screen, and the test passes only if that delivery throws nothing.
            Screens.settle();
        } finally {
            answer.countDown();
            slow.stop(0);
            ApiUrls.zhihuiServerAltUrl = backend;
        }
    }


    @Test
    public void pointsKeptWhileOfflineAreSentOnContinueAndForgottenOnceTheServerHasThem() throws Exception {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("村级河长");
        user.save();
        Jobs.grantPermissions();
        // A trace point kept locally for plan 77, with both its raw and its GCJ coordinates, as if
        // recorded while offline.
        SaveLocusPointBean kept = new SaveLocusPointBean();
        kept.setWorkPlanDetailId("77");
        kept.setPoints("120.25,30.18");
        kept.setGcjPoints("120.255,30.178");
        kept.save();
        Screens.pointAtBackend();
        answers = new Jobs.Answers("patrolManageAction!eachJsonUpdateWorkPlanPositionNew0710.action",
                "{\"result\":\"success\",\"workTraceGCJ\":\"120.1,30.2 120.2,30.3 120.255,30.178\"}");
        // The intent carries no reach name or code; only the plan id, start and trace are needed
        // for the kept points to be sent.
        Intent intent = Screens.intent(InspectRiverForMasterActivity.class)
                .putExtra("isContinue", true).putExtra("workPlanDetailId", "77").putExtra("reachId", "501")
                .putExtra("startRealTime", "2026-12-17 08:00:00").putExtra("workTrace", "120.1,30.2 120.2,30.3");
        Robolectric.buildActivity(InspectRiverForMasterActivity.class, intent).setup();

        // The kept raw point is sent as the plan's last position.
        assertTrue(waitFor(() -> answers.requests().contains("workPlanDetail.lastPosition=120.25,30.18")));
        // After the server confirms the update, the kept row for plan 77 is deleted from the local
        // database.
        assertTrue(waitFor(() -> DataSupport.where("workPlanDetailId = ?", "77").find(SaveLocusPointBean.class).isEmpty()));
    }
}
