/*
 * Covers the list of one user's patrol-mode change applications, its paging, its search by water
 * name, and the detail screen of a refused application. Paging is exercised with a canned server
 * that answers every page with the same 15 rows; stopping that server makes the next page fail,
 * and starting it again lets the footer retry that page. The remaining checks use the default
 * backend's two applications: one under review and one refused.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.activity.redeem.Steps.rows;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.UserBean;

/** One's applications to switch a water's patrol mode: their audit states, a search by water, a refused one's reasons. */
@RunWith(RobolectricTestRunner.class)
public class PatrolWayApplicationsTest {

    /**
     * The request path of the application list, used both to install canned answers and to find
     * the list request in the log.
     */
    private static final String APPLICATIONS = "ypt/phone/waterPatrolMode/myList";

    /**
     * Reads a text view's current text from any root view, whether a list row or a window.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aThirdPageThatFailedIsAskedForAgainFromTheFooter() throws Exception {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.save();
        Screens.pointAtBackend();
        // Builds one page of 15 applications, A1 to A15. The canned server returns this same page
        // for every request, so every page comes back full and the list keeps offering another
        // page.
        StringBuilder page = new StringBuilder("{\"result\":\"success\",\"data\":{\"list\":[");
        for (int i = 1; i <= 15; i++) {
            page.append(i == 1 ? "" : ",").append("{\"id\":\"A").append(i).append("\",\"waterName\":\"东河\",\"auditStatus\":\"1\"}");
        }
        String applications = page.append("]}}").toString();
        Jobs.Answers first = new Jobs.Answers(APPLICATIONS, applications);
        InspectWayApplyListActivity screen = Robolectric.buildActivity(InspectWayApplyListActivity.class,
                Screens.intent(InspectWayApplyListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The first page alone gives 15 rows; the footer is not counted.
        assertTrue(waitFor(() -> rows(list) == 15));
        Jobs.row(list, 15); // the footer below the first page asks for page 2
        assertTrue(waitFor(() -> rows(list) == 30));
        // Stops the server, so the page requested next finds nothing listening.
        first.stop();
        // the footer below the second page asks for page 3, which finds no server
        assertTrue(waitFor(() -> "加载失败，请点我重试".equals(((TextView) Jobs.row(list, 30)).getText().toString())));

        Jobs.Answers again = new Jobs.Answers(APPLICATIONS, applications);
        Jobs.row(list, 30).performClick();
        // 45 rows means three full pages of 15. The first row is read as well so the list is known
        // to have been laid out again.
        assertTrue(waitFor(() -> Jobs.row(list, 0) != null && rows(list) == 45));
        again.stop();
        // Passes the request log as the failure message, so a failed check shows what was actually
        // sent.
        assertTrue(again.requests(), again.requests().contains("page=3"));
    }

    @Test
    public void eachApplicationShowsItsAuditStateASearchAsksByWaterAndARefusedOneShowsWhoRefusedAndWhy() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.save();
        InspectWayApplyListActivity screen = Screens.open(InspectWayApplyListActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        assertEquals("审批中", text(Jobs.row(list, 0), R.id.tv_status));
        assertEquals("审批未通过", text(Jobs.row(list, 1), R.id.tv_status));

        // Marks the log so only the search's own requests are checked.
        int mark = Screens.requests().length();
        ((EditText) screen.findViewById(R.id.et_waterName)).setText("明月");
        assertTrue(waitFor(() -> Screens.requests().indexOf(APPLICATIONS, mark) >= 0 && list.getAdapter().getItemCount() >= 2));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("employeeId=101"));
        assertTrue(sent, sent.contains("waterName=明月"));
        // A new search goes back to page 1.
        assertTrue(sent, sent.contains("page=1"));

        // Row 1 is the refused application in the default data.
        tapRow(list, 1, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectWayApplyDetailActivity.class.getName(), next.getComponent().getClassName());
        // Opens the intent the list started, so the detail screen gets exactly the extras the list
        // sent.
        InspectWayApplyDetailActivity detail = Screens.open(InspectWayApplyDetailActivity.class, next);
        View root = detail.getWindow().getDecorView();
        assertEquals("不通过", text(root, R.id.tv_result));
        assertEquals("李四", text(root, R.id.tv_audit_name));
        assertEquals("湖区信号良好，请在线巡查", text(root, R.id.tv_explain));
        // The explanation block is shown for a refused application.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_audit_explain).getVisibility());
    }
}
