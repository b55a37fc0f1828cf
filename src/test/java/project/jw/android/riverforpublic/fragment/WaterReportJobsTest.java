/*
 * Opens MainActivity on its report tab and drives the report lists and the add button. With
 * isYPTUser set to kjc the tab becomes the 随手拍 list, filtered by status and keyword; without it
 * the tab lists all reports with a theme filter. Filters are picked from a popup's ListView
 * through pick, and the tests check the request that follows in the shared request log past a
 * mark. idle, used here and by the other tab tests, lets main-looper work and background replies
 * finish.
 */
package project.jw.android.riverforpublic.fragment;

import static project.jw.android.riverforpublic.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.ComplaintJobsTest.laidOut;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.ComplainActivity;
import project.jw.android.riverforpublic.activity.IWantToReportActivity;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.activity.MainActivity;
import project.jw.android.riverforpublic.adapter.ReportAllListAdapter;
import project.jw.android.riverforpublic.bean.ReportAllListBean;
import project.jw.android.riverforpublic.util.PrefUtil;

/** The report tab of MainActivity: the list of all reports filtered by theme, the 随手拍 list by status and word, the add button. */
@RunWith(RobolectricTestRunner.class)
public class WaterReportJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * The WaterReportFragment's view, found by openReportTab.
     */
    private View tab;

    @Test
    public void allReportsFilteredByAThemeAskForItsCodeAndShowTheAnswer() {
        openReportTab();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The first load must fill the list before the mark, so only the filter's request is
        // checked.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        int mark = Screens.requests().length();

        tab.findViewById(R.id.tv_theme_type).performClick();
        assertTrue(waitFor(() -> popup() != null));
        // Row 1 of the theme popup is 河面漂浮物, whose code T1 is expected in the request.
        pick(1);
        assertTrue(waitFor(() -> Screens.requests().indexOf("duty/water_issue/get_issue_list", mark) >= 0));
        // The list request sends JSON, so the theme is matched as a quoted key and value.
        assertTrue(Screens.requests().substring(mark), Screens.requests().substring(mark).contains("\"theme\":\"T1\""));
        assertEquals("河面漂浮物", ((TextView) tab.findViewById(R.id.tv_theme_type)).getText().toString());
    }

    @Test
    public void aReportWithNoDetailOrLabelsHidesItsDetail() {
        openReportTab();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 1));
        // The first report is changed in place in the adapter's data, and the list is then
        // rebound.
        ReportAllListBean.DataBean.ListBean report = ((ReportAllListAdapter) list.getAdapter()).getData().get(0);
        report.setDetail(null);
        report.setLabels(new java.util.ArrayList<>());
        list.getAdapter().notifyDataSetChanged();
        laidOut(list);
        View detail = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_issueDetail);
        // With no detail and no labels, the detail view is hidden rather than shown empty.
        assertEquals(View.GONE, detail.getVisibility());
    }

    @Test
    public void complaintsOfAUnitAreSearchedByStatusAndWord() {
        PrefUtil.putString(context, "isYPTUser", "kjc");
        openReportTab();
        assertEquals("随手拍", ((TextView) tab.findViewById(R.id.tv_toolbar_title)).getText().toString());
        ((EditText) tab.findViewById(R.id.et_keyWord)).setText("垃圾");
        // The keyword is already typed when the status popup opens, so the pick sends both.
        tab.findViewById(R.id.tv_taskStatus).performClick();
        // The mark follows the status tap, so only the request the pick starts is checked.
        int mark = Screens.requests().length();
        pick(2); // 处理中

        assertTrue(waitFor(() -> Screens.requests().indexOf("commonAction!commonJsonQueryTaskList0725.action", mark) >= 0));
        String sent = Screens.requests().substring(mark);
        // The 处理中 row goes out as task.taskStatus=5, and the keyword as task.taskType.
        assertTrue(sent, sent.contains("task.taskStatus=5"));
        assertTrue(sent, sent.contains("task.taskType=垃圾"));
    }

    @Test
    public void addingAReportOpensTheFormForTheUserOrAsksToLogIn() {
        openReportTab();
        tab.findViewById(R.id.add_complain).performClick();
        // No token yet, so the tap opens login with a toast.
        idle(0);
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(ShadowToast.showedToast("请先登录"));

        // With a token the same tap opens the report form, and once isYPTUser is kjc it opens the
        // complaint form instead; the settings build up across the three taps.
        PrefUtil.putString(context, "token", "token-101");
        tab.findViewById(R.id.add_complain).performClick();
        idle(0);
        assertEquals(IWantToReportActivity.class.getName(), started());

        PrefUtil.putString(context, "isYPTUser", "kjc");
        tab.findViewById(R.id.add_complain).performClick();
        idle(0);
        assertEquals(ComplainActivity.class.getName(), started());
    }

    private void openReportTab() {
        main = Screens.open(MainActivity.class);
        // Switches to the report tab, then looks for its fragment among those of the activity.
        main.findViewById(R.id.linear_activity_main_complain).performClick();
        idle(0);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WaterReportFragment) {
                tab = fragment.getView();
            }
        }
    }

    /** The next screen started, by the tab's fragment or its activity. */
    private static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static PopupWindow popup() {
        // Null until a popup has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks the row of the filter popup shown, as a tap on it would. */
    private static void pick(int position) {
        ListView options = popup().getContentView().findViewById(R.id.lv_classify);
        // The item view is passed as null, and the position and id are both the row index.
        options.performItemClick(null, position, position);
        idle(0);
    }

    public static void idle(long millis) {
        // Runs main-looper work already queued, such as posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The pause gives background threads time to post their replies, which the second idle
            // then runs; idle(0) just runs the looper twice.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
