package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.activity.master.Jobs.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.UserBean;

/** The list of one's unfinished patrols (more than one): resume a lake or a river one, end a valid lake one. */
@RunWith(RobolectricTestRunner.class)
public class UnfinishedPatrolsTest {

    private static InspectingPlanListActivity open() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("村级河长");
        user.save();
        InspectingPlanListActivity screen = Screens.open(InspectingPlanListActivity.class);
        assertTrue(waitFor(() -> list(screen).getAdapter().getItemCount() >= 2));
        return screen;
    }

    private static RecyclerView list(InspectingPlanListActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void aLakeRecordResumesTheLakePatrolAndARiverRecordTheChiefsRiverPatrolWithTheTimeLeft() {
        InspectingPlanListActivity screen = open();
        tapRow(list(screen), 0, 0);
        Intent lake = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectLakeActivity.class.getName(), lake.getComponent().getClassName());
        assertEquals("L1", lake.getStringExtra("lakeId"));
        assertEquals("81", lake.getStringExtra("workPlanDetailId"));
        assertTrue(lake.getBooleanExtra("isContinue", false));
        assertEquals(180000L, lake.getLongExtra("remainTime", -1));

        tapRow(list(screen), 1, 0);
        Intent river = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectRiverForMasterActivity.class.getName(), river.getComponent().getClassName());
        assertEquals("501", river.getStringExtra("reachId"));
        assertEquals("测绘", river.getStringExtra("drawType"));
        assertEquals("120.1,30.2 120.2,30.3", river.getStringExtra("workTrace"));
        assertEquals(5 * 60 * 1000L, river.getLongExtra("remainTime", -1));
    }

    @Test
    public void endingAValidLakePatrolOpensItsLakeFeedback() {
        InspectingPlanListActivity screen = open();
        int mark = Screens.requests().length();
        tapRow(list(screen), 0, R.id.tv_end_inspect);

        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertTrue(Screens.requests().substring(mark).contains(
                "patrolManageAction!eachJsonCheckWorkPlan0710.action form: workPlanDetail.workPlanDetailId=81"));
        Intent feedback = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectFeedbackNewActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("81", feedback.getStringExtra("workPlanDetailId"));
        assertEquals("巡湖", feedback.getStringExtra("type"));
    }
}
