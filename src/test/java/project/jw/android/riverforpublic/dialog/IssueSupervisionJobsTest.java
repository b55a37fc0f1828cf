/*
 * Walks the 指派 dialog opened from supervision 88's detail screen: a search for waters by name, a
 * pick from the results, then the assign button. The first test checks that the search and the
 * assign request carry the picked reach. The second checks that a pick made before the water type
 * is changed is not sent, and that a toast asks for a water first. Row taps and looper draining
 * come from helpers of MineJobsTest and WaterReportJobsTest.
 */
package project.jw.android.riverforpublic.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.jw.android.riverforpublic.fragment.MineJobsTest.tapRow;
import static project.jw.android.riverforpublic.fragment.WaterReportJobsTest.idle;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.SuperiorSupervisorDetailActivity;

/** Assigning a superior's supervision (指派): the water searched and picked in the dialog is sent with the supervision. */
@RunWith(RobolectricTestRunner.class)
public class IssueSupervisionJobsTest {

    @Test
    public void theReachPickedInTheDialogIsAssignedTheSupervision() {
        View dialog = openIssueDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("东");
        // The mark sits after the name is typed and just before 搜索, so only the search's request
        // is checked.
        int mark = Screens.requests().length();
        dialog.findViewById(R.id.tv_search).performClick();
        RecyclerView waters = dialog.findViewById(R.id.rv_waters_name);
        assertTrue(waitFor(() -> waters.getAdapter().getItemCount() > 0));
        // type=0 is the type the dialog starts with; the second test moves the spinner to 1 and
        // sees the earlier pick refused.
        assertTrue(Screens.requests().substring(mark), Screens.requests().indexOf("reach.reachName=东", mark) > 0
                && Screens.requests().indexOf("type=0", mark) > 0);
        tapRow(waters, 0);
        // A second mark leaves the search request out of what the assign step is checked against.
        int mark2 = Screens.requests().length();
        dialog.findViewById(R.id.tv_assign).performClick();

        assertTrue(waitFor(() -> Screens.requests().indexOf("steeringArrayAction!eachJSonUpdateDesignate.action", mark2) >= 0));
        String sent = Screens.requests().substring(mark2);
        // 88 is the supervision opened in openIssueDialog; 55 is the reach id of the first row
        // picked.
        assertTrue(sent, sent.contains("steeringArray.steeringArrayId=88") && sent.contains("steeringArray.reach.reachId=55"));
    }

    @Test
    public void aPickedReachIsNotAssignedOnceTheTypeIsChanged() {
        View dialog = openIssueDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("东");
        dialog.findViewById(R.id.tv_search).performClick();
        RecyclerView waters = dialog.findViewById(R.id.rv_waters_name);
        assertTrue(waitFor(() -> waters.getAdapter().getItemCount() > 0));
        tapRow(waters, 0);
        ((Spinner) dialog.findViewById(R.id.spinner_type)).setSelection(1); // 湖泊
        // Spinner selection is reported through the main looper, so that work must run before 指派
        // is tapped.
        idle(0);
        int mark = Screens.requests().length();
        dialog.findViewById(R.id.tv_assign).performClick();
        // Settling gives any request time to go out before checking that none did.
        Screens.settle();

        assertFalse(Screens.requests().substring(mark).contains("eachJSonUpdateDesignate"));
        assertTrue(ShadowToast.showedToast("请先选择水域"));
    }

    /** Opens supervision 88's detail screen and taps 指派 once it shows: gives the dialog that opens. */
    private static View openIssueDialog() {
        SuperiorSupervisorDetailActivity screen = Screens.open(SuperiorSupervisorDetailActivity.class,
                Screens.intent(SuperiorSupervisorDetailActivity.class).putExtra("steeringArrayId", 88));
        View issue = screen.findViewById(R.id.tv_issued);
        // 指派 is hidden until the detail has loaded, so the tap waits for it to show.
        assertTrue(waitFor(() -> issue.getVisibility() == View.VISIBLE));
        issue.performClick();
        // Runs the posted work that adds the dialog fragment before looking for it.
        idle(0);
        // get() throws, failing the test, if no IssueSupervisionDialog was added.
        return ((IssueSupervisionDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IssueSupervisionDialog).findFirst().get()).getView();
    }
}
