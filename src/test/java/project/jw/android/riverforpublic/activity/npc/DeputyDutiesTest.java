/*
 * Opens the deputies' supervision screen and waits for at least two complaints, then checks the
 * filter codes a search sends and the detail screen each row opens. pick() clicks a filter label
 * and then an option in the list of the newest popup window. The label's click must therefore open
 * its popup before the option is chosen. The search test takes its mark after both picks, so only
 * the request from the search click is read.
 */
package project.jw.android.riverforpublic.activity.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.HandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.HandlingComplainDetailActivity;
import project.jw.android.riverforpublic.bean.ComplainBean;

/** The deputies' duties screen: its complaint list, filtered by status and source, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class DeputyDutiesTest {

    /**
     * The action name the complaint list request starts with, used to spot the search's request in
     * the log.
     */
    private static final String COMPLAINTS = "commonAction!commonJsonQueryTaskList0725.action";

    private static NationalPeopleSupervisionActivity open() {
        NationalPeopleSupervisionActivity screen = Screens.open(NationalPeopleSupervisionActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Two rows are needed because the detail test taps positions 0 and 1.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        return screen;
    }

    /**
     * label is the view id of the filter text, and option is a position in the popup's lv_classify
     * list. performItemClick passes a null view and uses the position as the id as well.
     */
    private static void pick(NationalPeopleSupervisionActivity screen, int label, int option) {
        screen.findViewById(label).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_classify)).performItemClick(null, option, option);
    }

    @Test
    public void searchingSendsTheChosenStatusAndSourceCodes() {
        NationalPeopleSupervisionActivity screen = open();
        // The screen sends codes, not positions. Status position 1 must go out as taskStatus=5,
        // and source position 5 as issueType=13.
        pick(screen, R.id.tv_taskStatus, 1); // 处理中
        pick(screen, R.id.tv_issueType, 5); // 钉钉上报
        int mark = Screens.requests().length();
        screen.findViewById(R.id.img_search).performClick();

        assertTrue(waitFor(() -> Screens.requests().indexOf(COMPLAINTS, mark) >= 0));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("task.taskStatus=5"));
        assertTrue(sent, sent.contains("task.issueType=13"));
        // A search starts again from the first page.
        assertTrue(sent, sent.contains("page=1"));
    }

    @Test
    public void aHandledComplaintOpensItsResultAndAnyOtherItsProgress() {
        NationalPeopleSupervisionActivity screen = open();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        tapRow(list, 0, 0);
        Intent handled = shadowOf(screen).getNextStartedActivity();
        assertEquals(HandledComplainDetailActivity.class.getName(), handled.getComponent().getClassName());
        // Row 0 is handled task 41, so it opens the result screen with its RowsBean as the
        // complain extra.
        assertEquals(41, ((ComplainBean.RowsBean) handled.getSerializableExtra("complain")).getTaskId());

        tapRow(list, 1, 0);
        Intent handling = shadowOf(screen).getNextStartedActivity();
        assertEquals(HandlingComplainDetailActivity.class.getName(), handling.getComponent().getClassName());
        // Row 1, task 42, is not handled, so it opens the progress screen instead.
        assertEquals(42, ((ComplainBean.RowsBean) handling.getSerializableExtra("complain")).getTaskId());
    }
}
