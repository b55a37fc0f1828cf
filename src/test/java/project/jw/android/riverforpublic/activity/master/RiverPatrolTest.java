/*
 * Opens the patrol list for user 101 and checks what tapping row 0's plan status does. The tap
 * asks the server for unfinished patrols of this worker with planStatus 3. An empty answer shows
 * the reach's monthly quota and then opens a new patrol; a found one offers to resume it with its
 * trace and time left. An answer that is not JSON toasts a failed load. Another test shows that a
 * search submitted during a refresh ends with only the searched rows. openList() waits for the
 * list before each tap, and each test registers the unfinished-patrol answer only after that.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.UserBean;

/** Picking a reach to patrol from the patrol list: a new patrol, or the unfinished one resumed. */
@RunWith(RobolectricTestRunner.class)
public class RiverPatrolTest {

    /**
     * The action path for the unfinished-patrol check; tests match on it both to answer it and to
     * find it among the requests.
     */
    private static final String UNFINISHED = "workPlanDetailAction!eachJsonQueryList0710.action";
    private Jobs.Answers answers;

    @After
    public void stop() {
        if (answers != null) {
            answers.stop();
        }
    }

    private InspectRiverListActivity openList() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("村级河长");
        user.save();
        InspectRiverListActivity list = Screens.open(InspectRiverListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.activity_inspect_river_list_recyclerView);
        // Row 0 is tapped later, so the list must have loaded first; at least two rows are
        // expected.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() >= 2));
        return list;
    }

    @Test
    public void aReachWithNoUnfinishedPatrolShowsItsGradesQuotaThenOpensANewPatrol() throws Exception {
        InspectRiverListActivity list = openList();
        // Total 0 means the reach has no unfinished patrol.
        answers = new Jobs.Answers(UNFINISHED, "{\"result\":\"success\",\"total\":0,\"rows\":[]}");
        tapRow((RecyclerView) list.findViewById(R.id.activity_inspect_river_list_recyclerView), 0,
                R.id.list_item_inspect_river_planStatus);

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 is a village-level reach, whose quota is four patrols a month.
        assertEquals("该河段为村级河段，每月需巡河4次", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(answers.requests().contains(UNFINISHED));
        // The check asks for planStatus 3 for this worker.
        assertTrue(answers.requests().contains("workPlanDetail.planStatus=3"));
        assertTrue(answers.requests().contains("workPlanDetail.outWorker.employeeId=101"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(InspectRiverForMasterActivity.class.getName(), next.getComponent().getClassName());
        // The reach id, name and draw type come from row 0 of the list.
        assertEquals("501", next.getStringExtra("reachId"));
        assertEquals("东河上段", next.getStringExtra("reachName"));
        assertEquals("测绘", next.getStringExtra("drawType"));
        // The default is true, so false here shows the screen set the extra to false itself.
        assertFalse(next.getBooleanExtra("isContinue", true));
    }

    @Test
    public void anUnfinishedPatrolIsResumedWithItsTraceAndTheFullFiveMinutesWhenNoneWasSpent() throws Exception {
        InspectRiverListActivity list = openList();
        // remainTime "0" means no time was spent; the resumed patrol gets the full five minutes.
        answers = new Jobs.Answers(UNFINISHED, "{\"result\":\"success\",\"total\":1,\"rows\":[{\"type\":\"巡河\","
                + "\"reachId\":\"502\",\"reachName\":\"西河下段\",\"workPlanDetailId\":77,\"remainTime\":\"0\","
                + "\"startRealTime\":\"2026-12-17 08:00:00\",\"workTraceGCJ\":\"120.1,30.2 120.2,30.3\"}]}");
        tapRow((RecyclerView) list.findViewById(R.id.activity_inspect_river_list_recyclerView), 0,
                R.id.list_item_inspect_river_planStatus);

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您有未结束的巡河记录，请前往处理！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        // The zero remaining time turns into 5 * 60 * 1000 = 300000 ms, read as a long extra.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(InspectRiverForMasterActivity.class.getName(), next.getComponent().getClassName());
        // The default is false, so true shows the resume path set it.
        assertTrue(next.getBooleanExtra("isContinue", false));
        assertEquals("77", next.getStringExtra("workPlanDetailId"));
        assertEquals("120.1,30.2 120.2,30.3", next.getStringExtra("workTrace"));
        // the patrol screen reads it with getLongExtra
        assertEquals(5 * 60 * 1000L, next.getLongExtra("remainTime", -1));
    }

    @Test
    public void anUnfinishedPatrolCheckAnsweredByAPageThatIsNotJsonIsReportedAsAFailedLoad() throws Exception {
        InspectRiverListActivity list = openList();
        // An HTML error page in place of the JSON answer.
        answers = new Jobs.Answers(UNFINISHED, "<html>502 Bad Gateway</html>");
        tapRow((RecyclerView) list.findViewById(R.id.activity_inspect_river_list_recyclerView), 0,
                R.id.list_item_inspect_river_planStatus);
        // Polls for the request and the toast together, since the toast follows the failed parse
        // of this answer.
        assertTrue(waitFor(() -> answers.requests().contains(UNFINISHED) && ShadowToast.showedToast("加载失败")));
        // The last dialog shown must not be showing, so no patrol dialog is left up after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSearchSubmittedWhileTheListsAnswerIsOnItsWayShowsOnlyTheSearchedRows() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        // A company chief, unlike the village chief of openList().
        user.setRole("企业河长");
        user.save();
        InspectRiverListActivity list = Screens.open(InspectRiverListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.activity_inspect_river_list_recyclerView);
        // Starts a list load whose answer is still on its way when the search is submitted.
        Jobs.pullToRefresh((SwipeRefreshLayout) list.findViewById(R.id.activity_inspect_river_list_swipeRefreshLayout));
        // The refresh's answer is left unapplied while the search text is entered and submitted.
        Screens.answeredNotShown();
        ((EditText) list.findViewById(R.id.et_reachName)).setText("东河");
        list.findViewById(R.id.bt_submit).performClick();
        Screens.settle();
        // Exactly the two rows matching "东河" remain, so the late refresh answer did not replace or
        // extend the search result.
        assertEquals(2, ((BaseQuickAdapter) rows.getAdapter()).getData().size());
    }
}
