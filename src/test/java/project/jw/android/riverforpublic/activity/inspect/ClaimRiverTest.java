/*
 * Tests the river claim screen opened with a water id. The first test waits for the claim button
 * to appear and checks the details shown. It then answers the claim and the refetch that follows
 * with canned responses, and checks that the button follows the server's new state and that both
 * requests carried the id. The second test taps the first lower reach and checks that the same
 * screen is started for that reach's id. The answers field holds the canned server and is stopped
 * after each test.
 */
package project.jw.android.riverforpublic.activity.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;

/** Claiming a river to look after: its facts, the claim, its state from the server after, its lower reaches. */
@RunWith(RobolectricTestRunner.class)
public class ClaimRiverTest {

    /**
     * Set only by the test that installs canned answers; otherwise it stays null.
     */
    private Jobs.Answers answers;

    @After
    public void stop() {
        // The null check lets tests that never installed answers pass through teardown.
        if (answers != null) {
            answers.stop();
        }
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void claimingSendsTheRiverAndTheButtonThenShowsTheServersNewState() throws Exception {
        ClaimRiverDetailActivity screen = Screens.open(ClaimRiverDetailActivity.class,
                Screens.intent(ClaimRiverDetailActivity.class).putExtra("id", "W3"));
        View claim = screen.findViewById(R.id.tv_claim);
        // The button becomes visible only once the details are loaded, so the checks below wait
        // for it first.
        assertTrue(waitFor(() -> claim.getVisibility() == View.VISIBLE));
        View root = screen.getWindow().getDecorView();
        assertEquals("确定认领", text(root, R.id.tv_claim));
        assertEquals("南河", text(root, R.id.tv_waterName));
        assertEquals("2级", text(root, R.id.tv_insLevel));

        // Installed only after the first load, so the initial details come from the default
        // backend and only the claim and the refetch after it reach these answers; the refetch
        // reports isClaim "1", which the test expects to show as 已认领.
        answers = new Jobs.Answers("base/mid_water_user/claim", "{\"code\":20000}",
                "base/water/get_water_simply_info", "{\"code\":20000,\"data\":{\"waterName\":\"南河\",\"waterType\":\"1\",\"isClaim\":\"1\"}}");
        claim.performClick();
        // Both the text and the visibility are checked, so the button must still be shown after
        // the refresh.
        assertTrue(waitFor(() -> "已认领".equals(text(root, R.id.tv_claim)) && claim.getVisibility() == View.VISIBLE));
        // Each request is logged as its path, " query: ", then its query, and both must carry the
        // id passed in the intent.
        assertTrue(answers.requests().contains("base/mid_water_user/claim query: waterId=W3"));
        assertTrue(answers.requests().contains("base/water/get_water_simply_info query: waterId=W3"));
    }

    @Test
    public void aLowerReachOpensItsOwnClaimPage() {
        ClaimRiverDetailActivity screen = Screens.open(ClaimRiverDetailActivity.class,
                Screens.intent(ClaimRiverDetailActivity.class).putExtra("id", "W3"));
        RecyclerView lower = (RecyclerView) screen.findViewById(R.id.recycler_lowReach);
        // The lower reaches arrive with the details, so the list is waited on before its first row
        // is tapped.
        assertTrue(waitFor(() -> lower.getAdapter().getItemCount() >= 1));
        tapRow(lower, 0, 0);
        // getNextStartedActivity returns the intent the tap started, without running the new
        // screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClaimRiverDetailActivity.class.getName(), next.getComponent().getClassName());
        // W31 is the id of the first lower reach in the answer, passed under the same "id" key the
        // screen itself reads.
        assertEquals("W31", next.getStringExtra("id"));
    }
}
