/*
 * Drives the patrol-records screen opened with flag 2 through Robolectric. It waits for the list
 * to fill and checks that the first request asked for status 2 and page 1. It then picks the
 * second option in the validity popup and checks that the reload asked for validity 1. Finally it
 * taps the first row and checks that the detail screen starts with that row's record id. Each
 * request check reads only the text that `Screens.requests()` gained after a length taken before
 * the action, so earlier traffic cannot satisfy it.
 */
package project.jw.android.riverforpublic.activity.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;

/** A volunteer's patrol records, as a finished patrol opens them: filtered by validity, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordsTest {

    /**
     * Path fragment of the list request. The filter step looks for it again past the second mark,
     * which tells a reload apart from the first load.
     */
    private static final String RECORDS = "duty/App/public_patrol/getlist";

    @Test
    public void theRecordsAskForFinishedPatrolsPickingValidAsksForThoseAndARecordOpensItsDetail() {
        // Length of the request log before the screen opens, so `substring(mark)` holds only this
        // screen's requests.
        int mark = Screens.requests().length();
        MyRiverPatrolActivity screen = Screens.open(MyRiverPatrolActivity.class,
                Screens.intent(MyRiverPatrolActivity.class).putExtra("flag", 2));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // At least two rows are needed because row 1 is read below. A false result from `waitFor`
        // fails the test here instead of later in a confusing way.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        String first = Screens.requests().substring(mark);
        assertTrue(first, first.contains(RECORDS));
        assertTrue(first, first.contains("\"status\":\"2\""));
        assertTrue(first, first.contains("\"pageNum\":\"1\""));
        // Before any filter is picked, the served list has an invalid record at position 1.
        assertEquals("无效", ((TextView) Jobs.row(list, 1).findViewById(R.id.tv_validityStr)).getText().toString());

        // A fresh mark, so the validity check below cannot be met by the first load's request.
        int again = Screens.requests().length();
        screen.findViewById(R.id.tv_validityType).performClick();
        // The validity picker is a popup window, so it is reached through the application's shadow
        // and not the activity's views.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_classify)).performItemClick(null, 1, 1); // 有效
        // Both conditions are needed: the list request must have been sent again after the pick,
        // and its rows must have been bound before row 0 is tapped.
        assertTrue(waitFor(() -> Screens.requests().indexOf(RECORDS, again) >= 0 && list.getAdapter().getItemCount() >= 2));
        assertTrue(Screens.requests().substring(again), Screens.requests().substring(again).contains("\"validity\":\"1\""));

        // Passes 0 where the other calls pass a child view id.
        tapRow(list, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatrolRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // R1 is the first row's record id in the filtered list.
        assertEquals("R1", detail.getStringExtra("recordId"));
    }
}
