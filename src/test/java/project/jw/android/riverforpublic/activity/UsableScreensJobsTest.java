/*
 * Opens several screens and checks the job each one exists for, end to end. They cover the red
 * list's request and the time it shows, the score a complaint rating sends, the keyword a reach
 * search returns from two keys, the application form's first-page gate, and the approvals list
 * loaded only once. Requests are read from the Screens log after a mark taken just before the
 * action, so only traffic caused by that step is checked.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.adapter.ApprovalAdapter;

/** Top-level jobs that their layouts kept from working: what the code reads from a view starts as the code means. */
@RunWith(RobolectricTestRunner.class)
public class UsableScreensJobsTest {

    @Test
    public void redListAsksForTheCountyPatrolRateAndShowsIt() {
        // The mark is taken before opening because the red list sends its request as the screen
        // starts.
        int mark = Screens.requests().length();
        RedBlackListActivity screen = Screens.open(RedBlackListActivity.class);
        String sent = Screens.requests().substring(mark);
        // The log lists each request as its path, then " form: ", then the form fields.
        assertTrue(sent, sent.contains("commonAction!commonJsonQueryRedList.action form: "));
        assertTrue(sent, sent.contains("type=1") && sent.contains("sort=2"));
        TextView updated = screen.findViewById(R.id.tv_update_time);
        // The update time comes from the server's answer, so the test waits for the text rather
        // than reading it at once.
        assertTrue(waitFor(() -> "2026-12-01 08:00".equals(updated.getText().toString())));
        RecyclerView list = screen.findViewById(R.id.recycler);
        // The answer gives one row, which the adapter must hold.
        assertEquals(1, ((project.jw.android.riverforpublic.adapter.RedBlackInspectRateAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void aComplaintRatedBasicallySatisfiedSendsThatScore() {
        Intent intent = Screens.intent(MyHandledComplainDetailActivity.class).putExtra("taskId", "77").putExtra("view", "show");
        MyHandledComplainDetailActivity screen = Screens.open(MyHandledComplainDetailActivity.class, intent);
        RadioGroup rating = screen.findViewById(R.id.rg_rating);
        // The button is found by its text rather than its index, so the test does not depend on
        // the group's order; the form must then carry task.score=1 for it.
        for (int i = 0; i < rating.getChildCount(); i++) {
            RadioButton button = (RadioButton) rating.getChildAt(i);
            if ("基本满意".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        ((EditText) screen.findViewById(R.id.edit_evaluate)).setText("处理及时");
        int mark = Screens.requests().length();
        screen.findViewById(R.id.btn_rating_submit).performClick();
        // The screen finishes after the evaluation is answered, so the log holds the request once
        // this wait passes.
        assertTrue(waitFor(screen::isFinishing));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("taskAction!eachJsonEvaluate.action form: "));
        assertTrue(sent, sent.contains("task.score=1") && sent.contains("task.evaluate=处理及时") && sent.contains("task.taskId=77"));
        assertTrue(ShadowToast.showedToast("评价提交成功"));
    }

    @Test
    public void aReachKeywordGoesBackFromTheKeyboardsSearchKeyAndFromTheEnterKey() {
        SearchReachActivity byKeyboard = Screens.open(SearchReachActivity.class);
        EditText keyword = byKeyboard.findViewById(R.id.editSearch);
        keyword.setText("东河");
        // onEditorAction fires the keyboard's search action directly; the result and the finish
        // must follow at once, as nothing is waited for.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(byKeyboard.isFinishing());
        assertEquals("东河", shadowOf(byKeyboard).getResultIntent().getStringExtra("keyWords"));

        SearchReachActivity byEnter = Screens.open(SearchReachActivity.class);
        EditText typed = byEnter.findViewById(R.id.editSearch);
        typed.setText("西河");
        // A down and an up event make one press of Enter, and either one may be what the screen
        // handles; the result must carry the typed keyword the same way.
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(byEnter.isFinishing());
        assertEquals("西河", shadowOf(byEnter).getResultIntent().getStringExtra("keyWords"));
    }

    @Test
    public void anApplicationFormOpensOnItsFirstPageAndStaysThereUntilItIsFilled() {
        ApplyFolkRiverActivity screen = Screens.open(ApplyFolkRiverActivity.class);
        // isShown needs the view and every ancestor to be visible, so it checks what the user
        // really sees on the first page.
        assertTrue(screen.findViewById(R.id.scrollView_one).isShown());
        assertFalse(screen.findViewById(R.id.scrollView_two).isShown());
        assertFalse(screen.findViewById(R.id.tv_submit).isShown());
        // With no name typed, next must show the name prompt and leave page two hidden.
        screen.findViewById(R.id.tv_next).performClick();
        assertTrue(ShadowToast.showedToast("请输入姓名"));
        assertFalse(screen.findViewById(R.id.scrollView_two).isShown());
    }

    @Test
    public void myApprovalsOpenWithEachTaskOnce() {
        int mark = Screens.requests().length();
        ApprovalForMineActivity screen = Screens.open(ApprovalForMineActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ApprovalAdapter adapter = (ApprovalAdapter) list.getAdapter();
        assertTrue(waitFor(() -> adapter.getData().size() > 0));
        // settle lets a second, duplicate request happen before the log is counted.
        Screens.settle();
        String sent = Screens.requests().substring(mark);
        // split with limit -1 keeps trailing empty parts, so n occurrences always give n + 1
        // parts: one request gives 2 parts and a count of 1.
        assertEquals(sent, 1, sent.split("/taskAction!eachJsonQueryListForApproval.action ", -1).length - 1);
        // Two rows in the order the answer gives them, each task listed once.
        assertEquals(2, adapter.getData().size());
        assertEquals("李四", adapter.getData().get(0).getOutWorker());
        assertEquals("王五", adapter.getData().get(1).getOutWorker());
    }
}
