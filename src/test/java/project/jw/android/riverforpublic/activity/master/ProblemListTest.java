/*
 * Exercises the list of problems the user reported on patrols: filtering it by status, deleting an
 * entry, and finding where an entry was reported. Every test opens the list against the default
 * backend and waits for its three rows. Row 0 has a map point, row 1 has only a GPS point, and row
 * 2 has no coordinates, which is what the location test relies on.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.NavigationProblemAddressActivity;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/** The problems one reported on patrols: filter by status, delete one, find its place. */
@RunWith(RobolectricTestRunner.class)
public class ProblemListTest {

    /**
     * The path of the list request, whose parameters are sent as a JSON body.
     */
    private static final String LIST = "ypt/phone/task/get_own_patrol_task_list";

    /**
     * Waits for at least three rows, because the tests below tap rows 0 to 2.
     */
    private InspectProblemListActivity open() {
        InspectProblemListActivity screen = Screens.open(InspectProblemListActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 3));
        return screen;
    }

    private static RecyclerView list(InspectProblemListActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.recycler);
    }

    @Test
    public void pickingAStatusShowsItAndAsksForTheFirstPageWithItsCode() {
        InspectProblemListActivity screen = open();
        int mark = Screens.requests().length();
        screen.findViewById(R.id.tv_taskStatus).performClick();
        // The status options appear in a popup window, so they are found through the application's
        // latest popup and not inside the screen's own views.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_classify);
        options.performItemClick(null, 2, 2); // 处理中

        assertEquals("处理中", ((TextView) screen.findViewById(R.id.tv_taskStatus)).getText().toString());
        assertTrue(waitFor(() -> Screens.requests().indexOf(LIST, mark) >= 0));
        String sent = Screens.requests().substring(mark);
        // The label chosen at position 2 is sent as status code "5", and the page number goes as a
        // JSON number, not a string.
        assertTrue(sent, sent.contains("\"taskStatus\":\"5\""));
        assertTrue(sent, sent.contains("\"page\":1"));
    }

    @Test
    public void deletingAProblemAsksFirstThenDeletesItAndReloadsTheList() {
        InspectProblemListActivity screen = open();
        int mark = Screens.requests().length();
        // Taps the delete icon inside row 0, which opens a confirmation dialog and not a screen.
        tapRow(list(screen), 0, R.id.img_delete);
        assertEquals("确定删除已上报的巡查问题？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();

        assertTrue(waitFor(() -> Screens.requests().indexOf(LIST, mark) >= 0));
        // The delete request for row 0's task T1 must come before the list reload that the
        // previous wait found.
        assertTrue(Screens.requests().substring(mark).contains("ypt/phone/task/del_own_patrol_task form: taskId=T1"));
        assertTrue(waitFor(() -> list(screen).getAdapter().getItemCount() >= 3));
    }

    @Test
    public void aProblemsPlaceIsItsMapPointOrItsGpsPointConvertedAndWithNeitherThereIsNone() {
        InspectProblemListActivity screen = open();
        tapRow(list(screen), 0, R.id.tv_time);
        // Tapping the row's time opens the address screen, just as tapping its location does for
        // row 1.
        Intent first = shadowOf(screen).getNextStartedActivity();
        assertEquals(NavigationProblemAddressActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("120.25,30.18", first.getStringExtra("location"));
        assertEquals("东河上段", first.getStringExtra("address"));

        tapRow(list(screen), 1, R.id.tv_allComplain_location);
        // Row 1 has only a WGS-84 point. The screen converts it to GCJ-02 and sends longitude and
        // latitude joined by a comma, so the expected value is computed the same way here.
        Double[] gcj = CoordinateUtils.wgs84ToGcj02(120.20, 30.10);
        assertEquals(gcj[0] + "," + gcj[1], shadowOf(screen).getNextStartedActivity().getStringExtra("location"));

        tapRow(list(screen), 2, R.id.tv_time);
        // Row 2 has neither a map point nor a GPS point, so nothing is started and a toast is
        // shown instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("暂无位置坐标"));
    }
}
