/*
 * Drives the unfinished-patrol list under Robolectric against canned replies for the list action
 * and the work-plan check action, then reads what each tap starts. Every test must call open()
 * first: it stores a village-level chief as the user, points the app at the backend, installs the
 * replies in the answers field, builds the screen and waits until both records are listed. stop()
 * ends those replies after each test. The first test reads the intents that tapping each row
 * starts. The second taps the lake row's end button, then checks both the check request that went
 * out and the feedback screen that opened.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.UserBean;

/** The list of one's unfinished patrols (more than one): resume a lake or a river one, end a valid lake one. */
@RunWith(RobolectricTestRunner.class)
public class UnfinishedPatrolsTest {

    // a lake and a river patrol left unfinished (the shared data folder has none, or every chief's home page would ask)
    private static final String UNFINISHED = "{\"result\":\"success\",\"rows\":["
            + "{\"type\":\"巡湖\",\"lakeId\":\"L1\",\"lakeName\":\"明月湖\",\"workPlanDetailId\":81,\"remainTime\":\"120000\"},"
            + "{\"type\":\"巡河\",\"reachId\":\"501\",\"reachName\":\"东河上段\",\"drawType\":\"测绘\",\"workPlanDetailId\":82,"
            + "\"workTraceGCJ\":\"120.1,30.2 120.2,30.3\",\"remainTime\":\"0\"}]}";
    /**
     * Filled in by open() and stopped by stop() after each test, so one test's canned replies
     * never answer the next test's requests.
     */
    private Jobs.Answers answers;

    @After
    public void stop() {
        answers.stop();
    }

    private InspectingPlanListActivity open() throws Exception {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("村级河长");
        user.save();
        Screens.pointAtBackend();
        // Each action name is paired with the reply it gets: the list returns the two unfinished
        // records, and the check returns validity "1" for the end-patrol path.
        answers = new Jobs.Answers("workPlanDetailAction!eachJsonQueryList0710.action", UNFINISHED,
                "patrolManageAction!eachJsonCheckWorkPlan0710.action", "{\"result\":\"success\",\"validity\":\"1\"}");
        // setup() takes the activity through create, start and resume, which is where the list
        // request goes out. The wait below then polls until the adapter holds both records.
        InspectingPlanListActivity screen = Robolectric.buildActivity(InspectingPlanListActivity.class).setup().get();
        // Waiting for at least two items guarantees that positions 0 and 1 exist for the taps in
        // both tests.
        assertTrue(waitFor(() -> list(screen).getAdapter().getItemCount() >= 2));
        return screen;
    }

    /**
     * Looked up anew on each call rather than kept, so every tap reads the view the screen
     * currently holds.
     */
    private static RecyclerView list(InspectingPlanListActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void aLakeRecordResumesTheLakePatrolAndARiverRecordTheChiefsRiverPatrolWithTheTimeLeft() throws Exception {
        InspectingPlanListActivity screen = open();
        // Row 0 is the lake record. The trailing 0 taps the row itself, whereas the end test
        // passes a child view id in the same place.
        tapRow(list(screen), 0, 0);
        Intent lake = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectLakeActivity.class.getName(), lake.getComponent().getClassName());
        assertEquals("L1", lake.getStringExtra("lakeId"));
        assertEquals("81", lake.getStringExtra("workPlanDetailId"));
        assertTrue(lake.getBooleanExtra("isContinue", false));
        // The lake record carries remainTime "120000", and the lake screen is expected to receive
        // 180000 as a long.
        assertEquals(180000L, lake.getLongExtra("remainTime", -1));

        // Row 1 is the river record, which opens the chief's river patrol rather than the lake
        // one.
        tapRow(list(screen), 1, 0);
        Intent river = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectRiverForMasterActivity.class.getName(), river.getComponent().getClassName());
        assertEquals("501", river.getStringExtra("reachId"));
        assertEquals("测绘", river.getStringExtra("drawType"));
        // The record's workTraceGCJ value is expected to arrive under the extra named workTrace.
        assertEquals("120.1,30.2 120.2,30.3", river.getStringExtra("workTrace"));
        // The river record's remainTime is "0", yet the screen is expected to get five minutes: 5
        // × 60 × 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000L, river.getLongExtra("remainTime", -1));
    }

    @Test
    public void endingAValidLakePatrolOpensItsLakeFeedback() throws Exception {
        InspectingPlanListActivity screen = open();
        tapRow(list(screen), 0, R.id.tv_end_inspect);

        // The feedback screen only starts after the check reply comes back, so the test polls for
        // a started intent before it takes one.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        // A recorded request reads as the action name, " form: ", then the fields. This one must
        // carry work plan detail 81, which comes from the tapped lake record.
        assertTrue(answers.requests().contains(
                "patrolManageAction!eachJsonCheckWorkPlan0710.action form: workPlanDetail.workPlanDetailId=81"));
        Intent feedback = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectFeedbackNewActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("81", feedback.getStringExtra("workPlanDetailId"));
        // The record's type is passed on unchanged, so the feedback screen knows it closes a lake
        // patrol.
        assertEquals("巡湖", feedback.getStringExtra("type"));
    }
}
