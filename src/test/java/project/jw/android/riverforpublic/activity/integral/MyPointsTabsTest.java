/*
 * Tests the tabs of the my-points page, MyIntegralActivity2. Each test opens the page, waits until
 * a tab can be clicked, clicks it, and then checks the requests sent, the total shown and which
 * panel is visible. After each test the main looper is run until it is idle.
 */
package project.jw.android.riverforpublic.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.redeem.Steps.mark;
import static project.jw.android.riverforpublic.activity.redeem.Steps.rows;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sent;
import static project.jw.android.riverforpublic.activity.redeem.Steps.text;
import static project.jw.android.riverforpublic.activity.redeem.Steps.waitFor;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;

/** The my-points page's tabs: the page opens on the green-coin tab and the public tab loads when tapped. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsTabsTest {

    @After
    public void settle() {
        // Runs whatever is still queued on the main looper, so that work left over from one test's
        // responses does not run during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingThePublicTabLoadsThePublicPointsAndTheirRules() {
        MyIntegralActivity2 points = Screens.open(MyIntegralActivity2.class);
        View publicTab = points.findViewById(R.id.tv_public_integral);
        // Clicks only once the tab is enabled, because the test expects the click to start the
        // public-points load.
        waitFor(publicTab::isEnabled);
        // Marks the point before the click, so the check on sent below looks only at what the
        // click produced.
        int before = mark();
        publicTab.performClick();
        assertTrue(sent(before, "phoneEmployeeScore/employeeCommonScores").contains("employeeId="));
        RecyclerView rules = (RecyclerView) points.findViewById(R.id.recyclerPublic);
        // The tab has finished loading only when both the total and the rules list have filled in:
        // a total of 128 and exactly one rule row.
        waitFor(() -> "128".equals(text(points, R.id.tv_totalScorePublic)) && rows(rules) == 1);
        // Switching tabs shows the public panel and hides the green-coin panel.
        assertEquals(View.VISIBLE, points.findViewById(R.id.ll_public).getVisibility());
        assertEquals(View.GONE, points.findViewById(R.id.ll_green).getVisibility());
    }

    @Test
    public void tappingTheTabAlreadyShownLeavesTheTabsUsable() {
        MyIntegralActivity2 points = Screens.open(MyIntegralActivity2.class);
        View greenTab = points.findViewById(R.id.tv_green_integral);
        waitFor(greenTab::isEnabled);
        // Clicks the tab that is already showing, then lets the queued work finish before checking
        // that the other tab can still be clicked.
        greenTab.performClick();
        Screens.settle();
        assertTrue(points.findViewById(R.id.tv_public_integral).isEnabled());
    }
}
