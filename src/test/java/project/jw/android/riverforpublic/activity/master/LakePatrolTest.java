/*
 * Tests the lake patrol list, InspectLakeListActivity. open() saves a village-level user, opens
 * the list and waits for two lakes. The first test taps the apply buttons on rows 0 and 1 and
 * reads the shared request log. The second test sets up Jobs.Answers to answer the plan query with
 * no rows, then checks which patrol screen is started and with which extras. The @After method
 * stops that server when one was created.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.UserBean;

/** The lake patrol list: applying to switch a lake's patrol mode, and starting a lake patrol. */
@RunWith(RobolectricTestRunner.class)
public class LakePatrolTest {

    /**
     * Set only by the second test, so it is null in the first and stop() skips it.
     */
    private Jobs.Answers answers;

    @After
    public void stop() {
        if (answers != null) {
            answers.stop();
        }
    }

    /**
     * The user is saved before the screen opens, and at least two rows are awaited because the
     * tests tap both rows 0 and 1.
     */
    private static InspectLakeListActivity open() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("村级河长");
        user.save();
        InspectLakeListActivity screen = Screens.open(InspectLakeListActivity.class);
        assertTrue(waitFor(() -> list(screen).getAdapter().getItemCount() >= 2));
        return screen;
    }

    private static RecyclerView list(InspectLakeListActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void aReservoirPatrolledOnlineAsksForOfflineAsAReservoirAndALakeUnderReviewCannotApply() {
        InspectLakeListActivity screen = open();
        // Marks the log's length so that sent below holds only this test's requests.
        int mark = Screens.requests().length();
        // Row 0's lake cannot apply, so tapping its online button only shows a toast.
        tapRow(list(screen), 0, R.id.tv_apply_online_inspect);
        assertTrue(ShadowToast.showedToast("不可申请或者审核中"));

        tapRow(list(screen), 1, R.id.tv_apply_offline_inspect);
        // Row 1's offline button asks for confirmation in a dialog that names the reservoir.
        assertEquals("是否申请南山水库进行离线巡查",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();

        assertTrue(waitFor(() -> ShadowToast.showedToast("操作成功")));
        String sent = Screens.requests().substring(mark);
        // Counts the occurrences of the insert path: with a limit of -1, split keeps empty
        // trailing pieces, so one occurrence gives two pieces and a count of 1. This means the
        // submit sent exactly one application.
        assertEquals(sent, 1, sent.split("POST /ypt/phone/waterPatrolMode/insert", -1).length - 1);
        assertTrue(sent, sent.contains("waterId=L2"));
        assertTrue(sent, sent.contains("waterType=2"));
        assertTrue(sent, sent.contains("lastPatrolWay=1"));
        assertTrue(sent, sent.contains("patrolWay=2"));
        assertTrue(sent, sent.contains("applyUser=101"));
    }

    @Test
    public void aLakeWithNoUnfinishedPatrolOpensANewLakePatrol() throws Exception {
        InspectLakeListActivity screen = open();
        // The server is created after open(), so the list itself loaded from the shared backend;
        // an empty rows array means this lake has no unfinished patrol.
        answers = new Jobs.Answers("workPlanDetailAction!eachJsonQueryList0710.action", "{\"result\":\"success\",\"rows\":[]}");
        tapRow(list(screen), 0, R.id.list_item_inspect_lake_planStatus);

        // Waits because the new activity only starts after the plan query has been answered.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertTrue(answers.requests().contains("workPlanDetail.planStatus=3"));
        Intent patrol = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectLakeActivity.class.getName(), patrol.getComponent().getClassName());
        assertEquals("L1", patrol.getStringExtra("lakeId"));
        assertEquals("明月湖", patrol.getStringExtra("lakeName"));
        // The default passed here is true, so a missing isContinue extra would fail the check
        // instead of passing as a new patrol.
        assertFalse(patrol.getBooleanExtra("isContinue", true));
    }
}
