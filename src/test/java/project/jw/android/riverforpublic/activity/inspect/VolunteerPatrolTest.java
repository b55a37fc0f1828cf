/*
 * Robolectric tests of the volunteer's claimed-waters list, each opened through `open()`, which
 * waits for two rows. Tapping patrol on a row with no record first asks for unfinished patrols and
 * then starts a new patrol with the water's details. A row with a record resumes it without that
 * check. When the unfinished-patrols answer is replaced through Jobs.Answers, a confirm dialog
 * offers that patrol instead. Deleting a claim is confirmed, then cancel_claim is sent and the
 * list reloads. An OK result from the patrol screen swaps the list for MyRiverPatrolActivity with
 * flag 2. The `answers` field holds the one replaced answer, and `stop()` ends it after each test.
 */
package project.jw.android.riverforpublic.activity.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;

/** A volunteer's claimed waters: patrol one (new, resumed or the unfinished one), give one up, and the finished patrol's record. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerPatrolTest {

    /**
     * Path of the unfinished-patrols request. The request log writes a request's query after it as
     * " query: ...", which the first test matches.
     */
    private static final String UNFINISHED = "duty/App/public_patrol/get_unfinish_public_patrol_list";
    /**
     * Set only by the test that replaces the unfinished answer, so it is null in the others.
     */
    private Jobs.Answers answers;

    @After
    public void stop() {
        // Skips tests that never installed an answer, which would otherwise throw on null.
        if (answers != null) {
            answers.stop();
        }
    }

    private static VolunteerInspectListActivity open() {
        VolunteerInspectListActivity screen = Screens.open(VolunteerInspectListActivity.class);
        RecyclerView list = list(screen);
        // Two rows are awaited because the tests use rows 0 and 1.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        return screen;
    }

    private static RecyclerView list(VolunteerInspectListActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    /**
     * `peek` waits for a start without taking it off the queue, and `get` then takes it, so a
     * following call sees the next start.
     */
    private static Intent nextStarted(Activity screen) {
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aWaterWithNoRecordStartsANewPatrolOnceNoneIsUnfinishedAndOneWithARecordResumesIt() {
        VolunteerInspectListActivity screen = open();
        assertEquals("去认领", ((TextView) screen.findViewById(R.id.tv_apply_river)).getText().toString());
        // The list's header shows that one more water can still be claimed.
        assertEquals("还可认领1条河道", ((TextView) screen.findViewById(R.id.tv_apply_description)).getText().toString());
        // Mark before the tap, so the unfinished check below must come from this tap.
        int mark = Screens.requests().length();

        tapRow(list(screen), 0, R.id.tv_to_patrol);
        Intent patrol = nextStarted(screen);
        // Row 0 has no record, so the screen asks with externalSourceType=0 before starting a new
        // patrol.
        assertTrue(Screens.requests().substring(mark).contains(UNFINISHED + " query: externalSourceType=0"));
        assertEquals(InspectWaterForVolunteerActivity.class.getName(), patrol.getComponent().getClassName());
        assertEquals("W1", patrol.getStringExtra("waterId"));
        assertEquals("I1", patrol.getStringExtra("waterInsId"));
        assertEquals("30.1", patrol.getStringExtra("startLatNav"));
        // A missing extra reads as false, so a new patrol must not claim to be continued.
        assertFalse(patrol.getBooleanExtra("isContinue", false));

        // A second mark, so row 1's tap is judged only by its own requests.
        int again = Screens.requests().length();
        tapRow(list(screen), 1, R.id.tv_to_patrol);
        Intent resumed = nextStarted(screen);
        // Row 1 already has a record, so it resumes straight away without asking about unfinished
        // patrols.
        assertFalse(Screens.requests().substring(again).contains(UNFINISHED));
        assertTrue(resumed.getBooleanExtra("isContinue", false));
        assertEquals("R9", resumed.getStringExtra("recordId"));
        // Row 1's served patrolTime is passed through as a long.
        assertEquals(120000L, resumed.getLongExtra("patrolTime", 0));
    }

    @Test
    public void anUnfinishedPatrolElsewhereIsOfferedFirstAndContinued() throws Exception {
        VolunteerInspectListActivity screen = open();
        // Installed after `open()`, so the list loaded with the default answers. Only the tap's
        // unfinished request gets this record of another water, W7.
        answers = new Jobs.Answers(UNFINISHED, "{\"code\":20000,\"data\":[{\"recordId\":\"R5\",\"waterId\":\"W7\","
                + "\"waterName\":\"西河\",\"waterInsId\":\"I7\",\"waterType\":\"1\",\"patrolTime\":60000,\"length\":1.5}]}");
        tapRow(list(screen), 0, R.id.tv_to_patrol);

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The dialog names the unfinished patrol's water from the replaced answer, not the tapped
        // row.
        assertEquals("有未结束的巡查，是否继续巡查西河?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Intent resumed = nextStarted(screen);
        assertEquals("W7", resumed.getStringExtra("waterId"));
        assertEquals("R5", resumed.getStringExtra("recordId"));
        // A delta of 0 requires the served length to arrive exactly.
        assertEquals(1.5, resumed.getDoubleExtra("patrolLength", 0), 0);
        assertTrue(resumed.getBooleanExtra("isContinue", false));
    }

    @Test
    public void givingUpAWaterIsConfirmedThenSentAndTheListReloads() {
        VolunteerInspectListActivity screen = open();
        int mark = Screens.requests().length();
        // Row 1's delete icon. The dialog's text shows that this row is 明月湖, whose id is W2 in the
        // cancel request.
        tapRow(list(screen), 1, R.id.iv_delete);
        assertEquals("确认取消认领明月湖吗?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();

        // The list request appearing after the mark shows the reload happened, and that comes
        // after the cancel.
        assertTrue(waitFor(() -> Screens.requests().indexOf("base/water/getWaterListByPublicRole", mark) >= 0));
        assertTrue(Screens.requests().substring(mark).contains("base/mid_water_user/cancel_claim query: waterId=W2"));
    }

    @Test
    public void aFinishedPatrolOpensTheVolunteersPatrolRecordsInPlaceOfTheList() {
        VolunteerInspectListActivity screen = open();
        tapRow(list(screen), 1, R.id.tv_to_patrol);
        Intent patrol = nextStarted(screen);
        // An OK result from the patrol screen stands for a finished patrol.
        shadowOf(screen).receiveResult(patrol, Activity.RESULT_OK, new Intent());

        Intent records = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyRiverPatrolActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(2, records.getIntExtra("flag", 0));
        // The list closes, so the records screen takes its place instead of stacking on it.
        assertTrue(screen.isFinishing());
    }
}
