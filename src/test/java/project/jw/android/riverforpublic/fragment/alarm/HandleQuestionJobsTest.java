/*
 * Checks the problem-handling list of HandleQuestionActivity under Robolectric. Choices in the
 * filter popup must reach the list request as form fields, and a tapped row must start the screen
 * its status calls for. open() keeps the activity and the list fragment's view in fields for each
 * test. The filter is reached through the latest popup window Robolectric recorded after the
 * header was tapped. A mark on the request log limits each search to requests made after an
 * action, and the two search helpers differ in how strictly a field must be bounded.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.fragment.WaterReportJobsTest.idle;
import static project.jw.android.riverforpublic.Screens.waitFor;
import static project.jw.android.riverforpublic.activity.ComplaintJobsTest.laidOut;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Pattern;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.HandleQuestionActivity;
import project.jw.android.riverforpublic.activity.master.HandleResultDetailActivity;
import project.jw.android.riverforpublic.activity.master.QuestionDetailActivity;

/** The problems to handle (问题处理): filtered by status and kind in the popup; a row opens its result or its detail by status. */
@RunWith(RobolectricTestRunner.class)
public class HandleQuestionJobsTest {

    /**
     * Both are set by open() at the start of each test; list stays null if no
     * HandleQuestionFragment is attached.
     */
    private HandleQuestionActivity screen;
    private View list;

    @Test
    public void theFilterAsksForTheCheckedStatusAndPickedKind() {
        open();
        list.findViewById(R.id.fragment_handle_question_linearLayout).performClick();
        // The popup is outside the activity's view tree, so its content is taken from the shadow
        // application's latest popup window.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.item_popup_classify_radioGroup1_2).performClick(); // 处理中
        ((Spinner) filter.findViewById(R.id.item_popup_classify_type)).setSelection(2); // 随手拍
        // idle lets the spinner's selection callback run, so the kind is already picked when
        // confirm is pressed.
        idle(0);
        int mark = Screens.requests().length();
        filter.findViewById(R.id.item_popup_classify_confirm).performClick();

        // sent checks each field on its own, so the two may be found on different problem-list
        // requests after the mark.
        assertTrue(waitFor(() -> sent(mark, "task.taskStatus=5") && sent(mark, "task.issueType=1")));
    }

    @Test
    public void aHandledRowOpensItsResultAndAnOpenOneItsDetail() {
        open();
        RecyclerView rows = list.findViewById(R.id.fragment_handle_question_listView);
        // The test data is expected to have a handled problem at position 0 and an open one at
        // position 1.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() >= 2));
        laidOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // started() takes the next started intent, so each click is matched with the activity it
        // started, in order.
        assertEquals(HandleResultDetailActivity.class.getName(), started());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(QuestionDetailActivity.class.getName(), started());
    }

    @Test
    public void theFilterEndDateRunsToTheEndOfThatDay() {
        open();
        list.findViewById(R.id.fragment_handle_question_linearLayout).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.TextView) filter.findViewById(R.id.item_popup_classify_endTime)).setText("2024-3-5");
        int mark = Screens.requests().length();
        filter.findViewById(R.id.item_popup_classify_confirm).performClick();

        assertTrue(waitFor(() -> sentTogether(mark, "task.issueTimeEnd=2024-3-5 23:59:59")));
    }

    @Test
    public void thePickedKindStaysOnTheNextPage() {
        open();
        list.findViewById(R.id.fragment_handle_question_linearLayout).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((Spinner) filter.findViewById(R.id.item_popup_classify_type)).setSelection(2); // 随手拍
        idle(0);
        filter.findViewById(R.id.item_popup_classify_confirm).performClick();
        RecyclerView rows = list.findViewById(R.id.fragment_handle_question_listView);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() >= 2));
        list.findViewById(R.id.fragment_handle_question_linearLayout).performClick(); // the filter is looked at again
        idle(0);
        // A second tap on the header, with no confirm, comes before the next page is asked for, so
        // the kind must survive the filter being viewed without a new choice.
        list.findViewById(R.id.fragment_handle_question_linearLayout).performClick();
        int mark = Screens.requests().length();
        // Laying out the whole list reaches its end, which asks for page 2. The mark taken just
        // before keeps the first page's request out of the search.
        laidOut(rows);

        // The trailing '&' in "task.issueType=1&" rules out a longer value such as 10.
        assertTrue(waitFor(() -> sentTogether(mark, "page=2", "task.issueType=1&")));
    }

    private void open() {
        screen = Screens.open(HandleQuestionActivity.class);
        // The last HandleQuestionFragment listed wins.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HandleQuestionFragment) {
                list = fragment.getView();
            }
        }
    }

    private static String started() {
        // getNextStartedActivity consumes the recorded intent, so calls return started activities
        // in order; if none was started, getComponent is called on null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Whether one problem-list request since the mark carried all the texts, as written. */
    private static boolean sentTogether(int mark, String... texts) {
        for (String line : Screens.requests().substring(mark).split("\n")) {
            // all can start true only on problem-list lines, and then every text must be a
            // substring. Unlike sent, a text may sit at the end of a longer field name.
            boolean all = line.contains("taskAction!eachJsonQueryList.action");
            for (String text : texts) {
                // The appended '&' lets a field that is last on the line match a text ending in
                // '&'.
                all = all && (line + "&").contains(text); // a field ends at "&" wherever it stands
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Whether a problem-list request since the mark carried the form field. */
    private static boolean sent(int mark, String field) {
        for (String line : Screens.requests().substring(mark).split("\n")) {
            if (line.contains("taskAction!eachJsonQueryList.action")
                    && Pattern.compile("[ &]" + Pattern.quote(field) + "[& ]").matcher(line).find()) {
                return true;
            }
        }
        return false;
    }
}
