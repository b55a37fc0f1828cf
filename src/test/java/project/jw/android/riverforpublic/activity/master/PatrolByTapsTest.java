/*
 * Robolectric tests that drive InspectRiverForMasterActivity as a user would, tapping only views
 * that a laid-out window really shows with the expected label. Jobs.Answers receives action names,
 * each followed by the JSON reply for it, and records the requests it sees. The field holds it so
 * the @After method can stop it even when an assertion fails partway. One test goes through start,
 * report, end and the feedback form; the other backs out while the start request is still
 * unanswered.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.UserBean;

/** A river patrol gone through by taps on what the screens show: start, report a problem, end, feedback. */
@RunWith(RobolectricTestRunner.class)
public class PatrolByTapsTest {

    /**
     * Null when nothing is running, either before a test sets it or after a test has stopped it
     * itself.
     */
    private Jobs.Answers answers;

    @After
    public void stop() {
        // The first test stops and clears the field on its own, and this check keeps the stop from
        // running a second time.
        if (answers != null) {
            answers.stop();
        }
    }

    /** Lays the screen out on a phone-sized window and tells whether the view is there to tap, with its word. */
    private static boolean shown(Activity screen, int id, String word) {
        // Without a measure and layout pass, every view has zero width and height, and shown would
        // return false even for visible buttons.
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        // The cast assumes the id belongs to a TextView or a subclass such as a button label.
        TextView view = (TextView) screen.findViewById(id);
        // All three conditions must hold: the view is visible up its parent chain, it has a
        // non-zero size, and its text equals the word exactly.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && word.equals(view.getText().toString());
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Opens a new patrol of 东河上段 for a chief with the permissions granted, as the reach list starts it. */
    private static InspectRiverForMasterActivity openNewPatrol() {
        // The role is the one these tests use for a chief, and employee id 101 matches the other
        // tests' users.
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("村级河长");
        user.save();
        Jobs.grantPermissions();
        // These three extras are the ones the reach list passes to start a new patrol.
        Intent intent = Screens.intent(InspectRiverForMasterActivity.class)
                .putExtra("reachId", "501").putExtra("reachName", "东河上段").putExtra("reachCode", "DH-501");
        return Screens.open(InspectRiverForMasterActivity.class, intent);
    }

    /** A fix of the location service at 30.2, 120.1 reaches the patrol. */
    private static void locate(InspectRiverForMasterActivity patrol) {
        // The fix is built by hand and given straight to the screen's listener, so no location
        // client or device state is involved.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(30.2);
        fix.setLongitude(120.1);
        patrol.locationListener.onLocationChanged(fix);
    }

    @Test
    public void aNewPatrolIsStartedReportedOnEndedAndFedBackByTapsOnItsButtons() throws Exception {
        InspectRiverForMasterActivity patrol = openNewPatrol();
        // The start answer supplies id 88, which the report and feedback intents must carry later;
        // the other two answers cover the checks the screen also makes.
        answers = new Jobs.Answers(
                "workPlanDetailAction!eachJsonInsertForStart0710.action",
                "{\"result\":\"success\",\"workPlanDetailId\":\"88\",\"startRealTime\":\"2026-12-17 08:00:00\"}",
                "taskAction!commonJsonQueryFiveDaysCheck.action", "{\"result\":\"success\",\"checkResult\":\"false\"}",
                "patrolManageAction!eachJsonCheckWorkPlan0710.action", "{\"result\":\"success\",\"validity\":\"1\",\"reason\":\"\"}");

        // Before the start, only the start button is on screen; report and end stay hidden.
        assertTrue(shown(patrol, R.id.tv_start_inspect_river, "开始巡河"));
        assertFalse(patrol.findViewById(R.id.tv_report_problem).isShown());
        assertFalse(patrol.findViewById(R.id.tv_end_inspect).isShown());
        // The fix arrives before the start tap, as a position would on a real phone.
        locate(patrol);
        tap(patrol, R.id.tv_start_inspect_river);

        // The end button appearing with its label marks the moment the start answer has been
        // handled.
        assertTrue(waitFor(() -> shown(patrol, R.id.tv_end_inspect, "结束巡河")));
        assertTrue(answers.requests().contains("workPlanDetail.reach.reachId=501"));
        assertFalse(patrol.findViewById(R.id.tv_start_inspect_river).isShown());
        assertTrue(shown(patrol, R.id.tv_report_problem, "上报问题"));
        tap(patrol, R.id.tv_report_problem);
        // peek leaves the intent queued, so getNextStartedActivity can still take it on the next
        // line.
        assertTrue(waitFor(() -> shadowOf(patrol).peekNextStartedActivity() != null));
        Intent report = shadowOf(patrol).getNextStartedActivity();
        assertEquals(ReportQuestionActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("88", report.getStringExtra("workPlanDetailId"));

        // Ending starts the feedback screen with the same id rather than finishing the patrol
        // here.
        tap(patrol, R.id.tv_end_inspect);
        assertTrue(waitFor(() -> shadowOf(patrol).peekNextStartedActivity() != null));
        Intent feedback = shadowOf(patrol).getNextStartedActivity();
        assertEquals(InspectFeedbackNewActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("88", feedback.getStringExtra("workPlanDetailId"));
        // The answers are stopped and cleared here so the @After method does not stop them again.
        answers.stop();
        answers = null;
        // The form is opened from the exact intent the patrol started, so it gets the same extras.
        InspectFeedbackNewActivity form = Screens.open(InspectFeedbackNewActivity.class, feedback);
        assertTrue(shown(form, R.id.tv_submit, "提交"));
    }

    @Test
    public void leavingANewPatrolBeforeTheStartIsAnsweredClosesItQuietly() throws Exception {
        InspectRiverForMasterActivity patrol = openNewPatrol();
        answers = new Jobs.Answers("workPlanDetailAction!eachJsonInsertForStart0710.action",
                "{\"result\":\"success\",\"workPlanDetailId\":\"88\",\"startRealTime\":\"2026-12-17 08:00:00\"}");
        locate(patrol);
        tap(patrol, R.id.tv_start_inspect_river);

        // back before the start is answered (the patrol has not begun, so the screen closes)
        patrol.onBackPressed();
        // Finishing is checked right away, before any pending work runs, so the close does not
        // depend on the start answer.
        assertTrue(patrol.isFinishing());
        // After the screen is closed, the remaining work is settled; the start request still
        // appears, showing it had been sent before the back press.
        Screens.close();
        Screens.settle();
        assertTrue(answers.requests().contains("workPlanDetail.reach.reachId=501"));
    }
}
