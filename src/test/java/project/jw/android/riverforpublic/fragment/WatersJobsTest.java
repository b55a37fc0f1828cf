/*
 * Drives MainActivity's waters tab under Robolectric and checks two things: the form fields of the
 * requests it sends, and what stays on screen when replies are late, malformed or empty. Each test
 * opens a screen through Screens and acts on views by id. It then searches the request log, which
 * is one growing text, so a test notes its length before acting and looks only at what follows.
 * Jobs.Answers is given pairs of action name and reply body and is stopped in a finally block. The
 * private helpers find fragments by class, build argument bundles, and add then remove a fragment
 * before its replies are handled.
 */
package project.jw.android.riverforpublic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static project.jw.android.riverforpublic.fragment.MineJobsTest.tapRow;
import static project.jw.android.riverforpublic.fragment.WaterReportJobsTest.idle;
import static project.jw.android.riverforpublic.Screens.waitFor;
import static project.jw.android.riverforpublic.activity.ComplaintJobsTest.laidOut;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.LakeInformationActivity;
import project.jw.android.riverforpublic.activity.MainActivity;
import project.jw.android.riverforpublic.activity.master.Jobs;
import project.jw.android.riverforpublic.bean.LakeRowsBean;

/** The waters tab of MainActivity: the river list narrowed to an institution picked in its dialog and to a name typed; the river heads and lake pages it leads to. */
@RunWith(RobolectricTestRunner.class)
public class WatersJobsTest {

    @Test
    public void riversAreAskedForThePickedInstitutionAndTheTypedName() {
        Fragment waters = openWatersTab();
        View tab = waters.getView();
        View dialog = institutionPicker(waters);
        RecyclerView institutions = dialog.findViewById(R.id.rv_institution_list);
        tapRow(institutions, 0);
        // The mark is taken after the row is tapped but before completion is pressed, so the
        // searches below see only what completing caused and not the picker's own lookups.
        int mark = Screens.requests().length();
        dialog.findViewById(R.id.tv_select_complete).performClick();
        idle(0);

        // Row 0 of the picker is expected to be 城南区 with id 12. Its id and its level path must
        // each turn up in some river-list request after the mark, though not necessarily the same
        // one.
        assertEquals("城南区", ((TextView) tab.findViewById(R.id.tv_institution)).getText().toString());
        assertTrue(waitFor(() -> sentToReachList(mark, "reach.institution.institutionId=12")));
        assertTrue(sentToReachList(mark, "reach.institution.levelPath=-0000000-0000002-0000003-0000012"));

        // A fresh mark judges the name search only on requests made after typing. The institution
        // picked earlier must still travel with the name.
        int mark2 = Screens.requests().length();
        ((EditText) tab.findViewById(R.id.edit_keyWords)).setText("东河");
        assertTrue(waitFor(() -> sentToReachList(mark2, "reach.reachName=东河")));
        assertTrue(sentToReachList(mark2, "reach.institution.institutionId=12"));
    }

    @Test
    public void theRiverListShowsOnTheTabUnderItsSearchRow() {
        // shownText is compared with null, so null means no view on the tab shows that river.
        View watersTab = openWatersTab().getView();
        assertTrue("a river of the list is on screen", waitFor(() -> MineJobsTest.shownText(watersTab, "清水河城南段") != null));
    }

    @Test
    public void aRiverListAnswerThatIsNotJsonLeavesTheRiversShown() throws java.io.IOException {
        Fragment waters = openWatersTab();
        View watersTab = waters.getView();
        // The river must be on screen before the bad reply, so the later check proves the list was
        // kept rather than never loaded.
        assertTrue(waitFor(() -> MineJobsTest.shownText(watersTab, "清水河城南段") != null));
        Fragment rivers = list(waters, ReachListFragment.class);
        Jobs.Answers answers = new Jobs.Answers(
                "commonAction!commJsonQueryReachAndroidListNew0705.action", "<html>服务器错误</html>");
        try {
            // Tapping this view makes the river list ask again, as the request-log assertion
            // expects, and the reply it gets is an HTML page, not JSON.
            rivers.getView().findViewById(R.id.ll_quality_first).performClick();
            Screens.settle();
            assertTrue(answers.requests().contains("commJsonQueryReachAndroidListNew0705.action"));
            assertTrue(MineJobsTest.shownText(watersTab, "清水河城南段") != null);
            // The refresh indicator must also be off, so a reply that fails to parse cannot leave
            // the list stuck refreshing.
            assertTrue(!((android.support.v4.widget.SwipeRefreshLayout) rivers.getView().findViewById(R.id.swipeRefresh)).isRefreshing());
        } finally {
            answers.stop();
        }
    }

    /** Opens MainActivity on its waters tab and gives the tab's fragment. */
    private static Fragment openWatersTab() {
        MainActivity main = Screens.open(MainActivity.class);
        // Clicking the bottom-bar entry attaches the tab's fragment; idle(0) lets that run before
        // the fragments are listed.
        main.findViewById(R.id.linear_activity_main_river).performClick();
        idle(0);
        // If no WatersInfoFragment is attached the result stays null; if several are, the last
        // listed wins.
        Fragment waters = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WatersInfoFragment) {
                waters = fragment;
            }
        }
        return waters;
    }

    /** Opens the tab's institution picker and gives its dialog once the picker lists institutions. */
    private static View institutionPicker(Fragment waters) {
        waters.getView().findViewById(R.id.tv_institution).performClick();
        idle(0);
        // The picker is a DialogFragment in the waters fragment's child manager under this tag, so
        // it is looked up there and not on the activity.
        View dialog = ((DialogFragment) waters.getChildFragmentManager().findFragmentByTag("selectInstitutionDialog")).getView();
        RecyclerView institutions = dialog.findViewById(R.id.rv_institution_list);
        // Waits until the institution list has rows, so callers can tap row 0 at once.
        assertTrue(waitFor(() -> institutions.getAdapter().getItemCount() > 0));
        return dialog;
    }

    /** The list of the waters tab of the given kind (rivers, lakes...). */
    private static <T extends Fragment> T list(Fragment waters, Class<T> type) {
        // Searches only the waters fragment's child fragments, so the inner lists must already be
        // attached; the last match wins and none gives null.
        T list = null;
        for (Fragment fragment : waters.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                list = type.cast(fragment);
            }
        }
        return list;
    }

    /** Whether a river-list request since the mark carried the form field. */
    private static boolean sentToReachList(int mark, String field) {
        // The log after the mark is split into one request per line. A line counts if it names the
        // river-list action and carries the field whole.
        for (String line : Screens.requests().substring(mark).split("\n")) {
            if (line.contains("commonAction!commJsonQueryReachAndroidListNew0705.action")
                    && java.util.regex.Pattern.compile("[ &]" + java.util.regex.Pattern.quote(field) + "[& ]").matcher(line).find()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theLakeCountsShowTheTownCountOfTheReply() throws Exception {
        LakeListFragment lakes = list(openWatersTab(), LakeListFragment.class);
        // The lake list finishes its first load before the replies are set, so only the pull below
        // meets these bodies.
        Screens.settle();
        // the counts come from a stand-in of this test; the lake list the refresh also asks for gets an empty body
        Jobs.Answers counts = new Jobs.Answers(
                "commonAction!eachJsonLakeCount.action",
                "{\"result\":\"success\",\"promotion\":\"1\",\"city\":\"2\",\"district\":\"3\",\"town\":\"4\",\"village\":\"5\"}",
                "commonAction!commJsonQueryLakeList0706.action", "");
        try {
            SwipeRefreshLayout swipe = lakes.getView().findViewById(R.id.swipeRefresh);
            // One pull asks for both the counts and the lake list, which is why both action names
            // are given above.
            Jobs.pullToRefresh(swipe);
            RecyclerView list = lakes.getView().findViewById(R.id.recyclerView);
            // The reply has village "5" and town "4". Waiting for village and then checking town
            // catches a town count drawn from the wrong field.
            assertTrue(waitFor(() -> "5".equals(countShown(list, R.id.tv_count_village))));
            assertEquals("4", countShown(list, R.id.tv_count_town));
        } finally {
            counts.stop();
        }
    }

    /** A count of the lake list's header, the list laid out whole as scrolling to the top would show it. */
    private static String countShown(RecyclerView list, int id) {
        // The header sits at the top of the list and has no view until the list is laid out; if
        // the header is not found, the result is null.
        TextView count = laidOut(list).findViewById(id);
        return count == null ? null : count.getText().toString();
    }

    @Test
    public void aPathEntryTappedBeforeTheChildrenArriveShowsOnlyItsOwnChildren() {
        Fragment waters = openWatersTab();
        View dialog = institutionPicker(waters);
        RecyclerView institutions = dialog.findViewById(R.id.rv_institution_list);
        // Tapping row 0 opens 城南区 and asks for its children. Tapping goes through laidOut because
        // an unlaid RecyclerView has no view holders.
        laidOut(institutions).findViewHolderForAdapterPosition(0).itemView.performClick();
        // the children of 城南区 have come back but are not shown yet when the root is tapped
        Screens.answeredNotShown();
        // Row 0 of the selected path is the root. Tapping it must stop the children already
        // answered for 城南区 from being shown afterwards.
        laidOut((RecyclerView) dialog.findViewById(R.id.rv_selected_institution))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();

        // The root has one child in the test data, so any other count means 城南区's late children
        // replaced the root's.
        assertEquals(1, institutions.getAdapter().getItemCount());
    }

    @Test
    public void aRiverHeadAnswerOrFailureThatComesAfterTheReachMastersAreLeftIsDropped() throws java.io.IOException {
        MainActivity main = Screens.open(MainActivity.class);
        Jobs.Answers heads = new Jobs.Answers("commonAction!commonQueryRiverHeadList.action",
                "{\"result\":\"success\",\"rows\":[{\"riverHeadName\":\"张三\"}]}");
        try {
            // The fragment is detached before the head-list reply is handled, so the test passes
            // as long as handling that reply throws nothing.
            leftBeforeItsAnswer(main, withArguments(new ReachMasterFragment(), "id", "1"));
            // The id argument must have been sent as riverHead.ids, showing the fragment asked
            // before it was removed.
            assertTrue(heads.requests().contains("commonQueryRiverHeadList.action form: riverHead.ids=1"));
        } finally {
            heads.stop();
        }
        // the stand-in gone, the request fails
        leftBeforeItsAnswer(main, withArguments(new ReachMasterFragment(), "id", "1"));
    }

    @Test
    public void aLakeDetailThatComesAfterTheLakeIsLeftIsDropped() throws java.io.IOException {
        MainActivity main = Screens.open(MainActivity.class);
        Jobs.Answers detail = new Jobs.Answers("commonAction!commJsonQueryOneLakeAndroidList.action",
                "{\"result\":\"success\",\"lake\":{\"lakeCode\":\"L001\",\"image\":\"a.png\"}}");
        try {
            // The lake detail, with lakeCode and image, arrives after the fragment is gone and
            // must be dropped without throwing.
            leftBeforeItsAnswer(main, withArguments(new LakeBaseInfoFragment(), "lakeId", "1", "lakeHeadId", ""));
            assertTrue(detail.requests().contains("commJsonQueryOneLakeAndroidList.action form: lake.lakeId=1"));
        } finally {
            detail.stop();
        }
    }

    @Test
    public void aLakeWhoseDetailIsAnErrorPageAndWhoseHeadIsAnEmptyBodyStaysOpen() throws java.io.IOException {
        Screens.pointAtBackend();
        Jobs.Answers answers = new Jobs.Answers(
                "commonAction!commJsonQueryOneLakeAndroidList.action", "<html>服务器错误</html>",
                "commonAction!commonQueryLakeHeadList.action", "");
        try {
            // Gson's fromJson parses leniently, so unquoted keys and single quotes give a lake
            // with id 1 and head id 5 for the intent extra.
            LakeRowsBean lake = new Gson().fromJson("{lakeId:'1',lakeName:'样例湖泊',lakeHeadId:'5'}", LakeRowsBean.class);
            LakeInformationActivity screen = Robolectric.buildActivity(LakeInformationActivity.class,
                    Screens.intent(LakeInformationActivity.class).putExtra("rowsBean", lake)).setup().get();
            // The head request is awaited first, then settle lets both bad replies be handled
            // before the screen is checked for finishing.
            assertTrue(waitFor(() -> answers.requests().contains("commonQueryLakeHeadList.action form: lakeHead.lakeHeadId=5")));
            Screens.settle();
            assertTrue(answers.requests().contains("commJsonQueryOneLakeAndroidList.action form: lake.lakeId=1"));
            assertTrue(!screen.isFinishing());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aMonthlyQualityChartAnsweredWithAnErrorPageOrNoResultStaysEmpty() throws java.io.IOException {
        MainActivity main = Screens.open(MainActivity.class);
        // Two bad replies are tried in turn: an HTML page, and JSON with a message but no result.
        // Each gets its own Answers and its own chart fragment.
        for (String answer : new String[]{"<html>服务器错误</html>", "{\"message\":\"稍后再试\"}"}) {
            Jobs.Answers answers = new Jobs.Answers("waterQualityRecordAction!commJsonWaterQualityList.action", answer);
            try {
                Fragment chart = withArguments(new DateQualityFragment2(), "code", "71");
                // commitNow attaches the chart at once, so it sends the code argument as
                // waterQualityMonitorId before settle.
                main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chart).commitNow();
                Screens.settle();
                assertTrue(answers.requests().contains("waterQualityMonitorId=71"));
                // Null chart data means no line was drawn from the bad reply.
                assertTrue(((com.github.mikephil.charting.charts.LineChart) chart.getView().findViewById(R.id.chart)).getData() == null);
            } finally {
                answers.stop();
            }
        }
    }

    /** Shows the fragment on the screen, leaves it before its requests are answered, then lets the answers come. */
    private static void leftBeforeItsAnswer(MainActivity screen, Fragment fragment) {
        // Both commits use commitNow before settle, so the fragment sends its requests, but their
        // replies are handled only after it is removed.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        screen.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        Screens.settle();
    }

    /**
     * Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException when reading
     * the last value. Every value is stored as a string.
     */
    private static <T extends Fragment> T withArguments(T fragment, String... keysAndValues) {
        Bundle arguments = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        fragment.setArguments(arguments);
        return fragment;
    }
}
