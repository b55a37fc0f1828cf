package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.bean.UserBean;

/** A patrol under way, as the patrol list resumes it: report a problem, end the patrol. */
@RunWith(RobolectricTestRunner.class)
public class PatrolScreenTest {

    private Jobs.Answers answers;

    @After
    public void stop() {
        if (answers != null) {
            answers.stop();
        }
    }

    private InspectRiverForMasterActivity openPatrol() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("村级河长");
        user.save();
        Jobs.grantPermissions();
        Intent intent = Screens.intent(InspectRiverForMasterActivity.class)
                .putExtra("isContinue", true).putExtra("workPlanDetailId", "77")
                .putExtra("reachId", "501").putExtra("reachName", "东河上段").putExtra("reachCode", "DH-501")
                .putExtra("startRealTime", "2026-12-17 08:00:00").putExtra("workTrace", "120.1,30.2 120.2,30.3");
        return Screens.open(InspectRiverForMasterActivity.class, intent);
    }

    private static String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void endingAValidPatrolAsksForTheFeedbackOfThisPatrol() {
        InspectRiverForMasterActivity patrol = openPatrol();
        int mark = Screens.requests().length();
        patrol.findViewById(R.id.tv_end_inspect).performClick();

        assertTrue(waitFor(() -> shadowOf(patrol).peekNextStartedActivity() != null));
        assertTrue(Screens.requests().substring(mark).contains(
                "patrolManageAction!eachJsonCheckWorkPlan0710.action form: workPlanDetail.workPlanDetailId=77"));
        Intent next = shadowOf(patrol).getNextStartedActivity();
        assertEquals(InspectFeedbackNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("workPlanDetailId"));
        assertEquals("巡河", next.getStringExtra("type"));
        assertEquals("东河上段", next.getStringExtra("reachName"));
        assertEquals("120.1,30.2 120.2,30.3", next.getStringExtra("workTrace"));
        assertTrue(patrol.isFinishing());
    }

    @Test
    public void endingAnInvalidPatrolTellsWhyAndEndsItOnTheServerWhenConfirmed() throws Exception {
        InspectRiverForMasterActivity patrol = openPatrol();
        answers = new Jobs.Answers(
                "patrolManageAction!eachJsonCheckWorkPlan0710.action", "{\"result\":\"success\",\"validity\":\"0\",\"reason\":\"巡河时长不足\"}",
                "patrolManageAction!eachJsonEndWorkPlanLiu0710.action", "{\"result\":\"success\"}");
        patrol.findViewById(R.id.tv_end_inspect).performClick();

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals("此记录为无效巡河，是否结束巡河？\n巡河时长不足", alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertTrue(waitFor(patrol::isFinishing));
        assertTrue(answers.requests().contains(
                "patrolManageAction!eachJsonEndWorkPlanLiu0710.action form: workPlanDetail.workPlanDetailId=77"));
        assertEquals(null, shadowOf(patrol).getNextStartedActivity());
    }

    @Test
    public void reportingAProblemSeenWithinFiveDaysAsksFirstThenOpensTheReportForThisPatrol() {
        InspectRiverForMasterActivity patrol = openPatrol();
        patrol.findViewById(R.id.tv_report_problem).performClick();

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals("该河段五天内已有相同问题", alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> shadowOf(patrol).peekNextStartedActivity() != null));
        Intent next = shadowOf(patrol).getNextStartedActivity();
        assertEquals(ReportQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("workPlanDetailId"));
        assertEquals("501", next.getStringExtra("reachId"));
        assertEquals("DH-501", next.getStringExtra("reachCode"));
    }

    @Test
    public void pointsKeptWhileOfflineAreSentOnContinueAndForgottenOnceTheServerHasThem() throws Exception {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("村级河长");
        user.save();
        Jobs.grantPermissions();
        SaveLocusPointBean kept = new SaveLocusPointBean();
        kept.setWorkPlanDetailId("77");
        kept.setPoints("120.25,30.18");
        kept.setGcjPoints("120.255,30.178");
        kept.save();
        Screens.pointAtBackend();
        answers = new Jobs.Answers("patrolManageAction!eachJsonUpdateWorkPlanPositionNew0710.action",
                "{\"result\":\"success\",\"workTraceGCJ\":\"120.1,30.2 120.2,30.3 120.255,30.178\"}");
        Intent intent = Screens.intent(InspectRiverForMasterActivity.class)
                .putExtra("isContinue", true).putExtra("workPlanDetailId", "77").putExtra("reachId", "501")
                .putExtra("startRealTime", "2026-12-17 08:00:00").putExtra("workTrace", "120.1,30.2 120.2,30.3");
        Robolectric.buildActivity(InspectRiverForMasterActivity.class, intent).setup();

        assertTrue(waitFor(() -> answers.requests().contains("workPlanDetail.lastPosition=120.25,30.18")));
        assertTrue(waitFor(() -> DataSupport.where("workPlanDetailId = ?", "77").find(SaveLocusPointBean.class).isEmpty()));
    }
}
