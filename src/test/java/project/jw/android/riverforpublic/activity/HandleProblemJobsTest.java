/*
 * Drives the detail screen of a problem (MyHandledComplainDetailActivity) through its handling
 * flow under Robolectric. startHandling opens the detail for task 77, taps the handle button,
 * checks that the start-task request went out and returns the view of the "chooseHandleWay"
 * dialog. Each test then takes one branch (hand to a sub master, handle it oneself, or pass it on
 * through openPassOn) and asserts on the request log kept by Screens, the activity started next,
 * or the toasts shown. The screen field holds the activity opened by the latest startHandling, so
 * the tests can wait for it to finish. A separate test binds rows of HandleProcessActivity's step
 * list to check how a reused row is redrawn.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.AccountJobsTest.idle;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;
import project.jw.android.riverforpublic.activity.master.SolvingQuestionActivity;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.UserBean;

/** Handling a problem from its detail: start it, then in the choice dialog hand it to a sub master, handle it oneself or pass it to a department. */
@RunWith(RobolectricTestRunner.class)
public class HandleProblemJobsTest {

    /**
     * Set by startHandling; every test except the tracking one calls it, directly or through
     * openPassOn, before reading this field.
     */
    private MyHandledComplainDetailActivity screen;

    @Test
    public void handingToASubMasterSendsTheTaskAndThePickedMaster() {
        View dialog = startHandling();
        dialog.findViewById(R.id.ll_to_sub).performClick();
        RecyclerView masters = dialog.findViewById(R.id.rv_sub_river_master);
        // Polls until the sub-master list holds exactly one entry, because the click below uses
        // position 0.
        assertTrue(waitFor(() -> masters.getAdapter().getItemCount() == 1));
        // The request log's length before anything is picked, so substring(mark) leaves out the
        // start-task request and keeps only what this branch sends.
        int mark = Screens.requests().length();
        // A RecyclerView creates no view holders until it is measured and laid out. An exact 1080
        // width with an unspecified height lets it lay out every row, so
        // findViewHolderForAdapterPosition(0) below is not null.
        masters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        masters.layout(0, 0, 1080, masters.getMeasuredHeight());
        masters.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.tv_submit).performClick();

        // The screen finishes once the hand-over succeeds, so waiting for that first means the
        // request has been logged and the toast shown before the checks below.
        assertTrue(waitFor(screen::isFinishing));
        // The expected form carries taskId 77 from the intent and subWaterId 9 for the master
        // picked at position 0.
        assertTrue(Screens.requests().substring(mark).contains(
                "taskAction!eachJsonReportToSubRiverCaptain.action form: taskId=77&subWaterId=9"));
        assertTrue(ShadowToast.showedToast("交办成功"));
    }

    @Test
    public void handlingItOneselfOpensTheSolvingScreenForTheTask() {
        View dialog = startHandling();
        // No option is tapped, so submit goes with the dialog's current choice, which leads to the
        // solving screen.
        dialog.findViewById(R.id.tv_submit).performClick();

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent solving = shadowOf(screen).getNextStartedActivity();
        assertEquals(SolvingQuestionActivity.class.getName(), solving.getComponent().getClassName());
        // The detail screen got taskId as the String "77", yet the solving screen gets an int. A
        // missing or String extra would read as the default 0 here.
        assertEquals(77, solving.getIntExtra("taskId", 0));
        assertEquals("0", solving.getStringExtra("times"));
    }

    @Test
    public void aRiverOfficePassesItOnToTheDepartmentPicked() {
        View transfer = openPassOn();
        transfer.findViewById(R.id.tv_select).performClick();
        // departmentsShown stays null until the popup exists and its list has items, so this waits
        // for the departments answer.
        assertTrue(waitFor(() -> "城管局".equals(departmentsShown())));
        ListView departments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_classify);
        // A null view and id 0 still run the list's item-click listener for position 0, which
        // picks the first department. Its id is expected in the form as acceptorIds=301.
        departments.performItemClick(null, 0, 0);
        ((EditText) transfer.findViewById(R.id.et_content)).setText("请城管局处理");
        int mark = Screens.requests().length();
        transfer.findViewById(R.id.tv_confirm).performClick();

        assertTrue(waitFor(screen::isFinishing));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("taskFlowAction!eachJsonSendTaskToDepartment.action form: "));
        // Each field is looked for on its own, so the order of the form fields does not matter.
        // dispatcher.employeeId=101 is the user that openPassOn saved.
        for (String field : new String[]{"taskFlow.task.taskId=77", "taskFlow.acceptorIds=301", "taskFlow.context=请城管局处理",
                "taskFlow.dispatcher.employeeId=101", "taskFlow.handleType=1"}) {
            // The message carries the whole captured text, so a failure shows what was actually
            // sent.
            assertTrue(field + " in " + sent, sent.contains(field));
        }
        assertTrue(ShadowToast.showedToast("流转成功"));
    }

    @Test
    public void departmentsAnsweredAfterThePassOnDialogIsCancelledShowNoDropDown() {
        View transfer = openPassOn();
        transfer.findViewById(R.id.tv_select).performClick();
        // Cancelled right after the departments are asked for, before their answer has arrived.
        transfer.findViewById(R.id.tv_cancel).performClick();
        // Removes the dialog now rather than on a later main-thread turn, so the answer that
        // settle lets in arrives after the dialog is gone.
        screen.getSupportFragmentManager().executePendingTransactions();
        Screens.settle();
        // The departments request must have gone out. This makes the null popup below the effect
        // of the cancelled dialog, not of a request that was never made.
        assertTrue(Screens.requests().contains("taskFlowAction!eachJsonQueryReceivableDepartment.action"));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("transferQuestionDialog"));
        assertNull(departmentsShown());
    }

    @Test
    public void departmentsAnsweredWithAnErrorPageShowTheFailureAndCanBeAskedAgain() throws Exception {
        View transfer = openPassOn();
        // Makes the departments action answer with this HTML body until stop is called. The
        // finally block runs stop even when an assertion fails, so later tests get the normal
        // answers again.
        Jobs.Answers answers = new Jobs.Answers("taskFlowAction!eachJsonQueryReceivableDepartment.action", "<html>502 Bad Gateway</html>");
        try {
            transfer.findViewById(R.id.tv_select).performClick();
            Screens.settle();
            assertTrue(ShadowToast.showedToast("请求失败"));
            // After the failure the select button is enabled again, so the user can ask for the
            // departments a second time.
            assertTrue(transfer.findViewById(R.id.tv_select).isEnabled());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aTrackingRowReusedForALaterStepDropsTheFirstStepsDotAndColour() {
        // Three times are set so that HandleProcessActivity builds at least two step rows, which
        // are needed at positions 0 and 1 below.
        ComplainBean.RowsBean complain = new ComplainBean.RowsBean();
        complain.setIssueTime("2020-05-01 08:00");
        complain.setAcceptTime("2020-05-01 09:00");
        complain.setDispatchTime("2020-05-01 10:00");
        HandleProcessActivity tracking = Screens.open(HandleProcessActivity.class,
                Screens.intent(HandleProcessActivity.class).putExtra("rowsBean", complain));
        RecyclerView steps = tracking.findViewById(R.id.recyclerView);
        Jobs.row(steps, 0);
        BaseViewHolder first = (BaseViewHolder) steps.findViewHolderForAdapterPosition(0);
        BaseViewHolder second = (BaseViewHolder) steps.findViewHolderForAdapterPosition(1);

        // The first step's row taken for the second step, as a scrolled list reuses it.
        steps.getAdapter().bindViewHolder(first, 1);
        // A row first drawn for step 0 and then bound to step 1 must lose step 0's dot image. Its
        // status colour must also match the row bound to step 1 directly.
        assertNull(((ImageView) first.getView(R.id.img_dot)).getDrawable());
        assertEquals(((TextView) second.getView(R.id.tv_status)).getCurrentTextColor(),
                ((TextView) first.getView(R.id.tv_status)).getCurrentTextColor());
    }

    /** The first department name in the latest popup, or null while none is shown. */
    private static String departmentsShown() {
        // Robolectric keeps the last popup shown anywhere in the app. It is null when none has
        // been shown.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null) {
            return null;
        }
        ListView list = popup.getContentView().findViewById(R.id.lv_classify);
        // Returns null while the list is absent, has no adapter or is empty, so a waitFor on this
        // keeps polling until the data is in.
        return list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0 ? null : list.getAdapter().getItem(0).toString();
    }

    /** As a river office: chooses passing the problem on in the choice dialog and returns the pass-on dialog it leads to. */
    private View openPassOn() {
        UserBean office = new UserBean();
        office.setEmployeeId("101");
        office.setRole("河长办");
        office.setProjectFlag("0");
        // The saved row supplies the dispatcher id 101 that the pass-on request is expected to
        // carry.
        office.save();
        View dialog = startHandling();
        dialog.findViewById(R.id.ll_problem_circulation).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        idle(0);
        // The fragment under this tag is cast to a DialogFragment, and its getView is the dialog's
        // content.
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("transferQuestionDialog")).getView();
    }

    /** Opens the problem as its list does, taps "问题处理" and returns the choice dialog it leads to. */
    private View startHandling() {
        // taskId goes in as a String. The requests and the solving screen still end up with 77.
        Intent intent = Screens.intent(MyHandledComplainDetailActivity.class)
                .putExtra("taskId", "77").putExtra("handle", "问题处理");
        screen = Screens.open(MyHandledComplainDetailActivity.class, intent);
        View handle = screen.findViewById(R.id.bt_handleQuestion);
        // Waits until the detail screen shows the handle button, since it need not be visible as
        // soon as the screen opens.
        assertTrue(waitFor(() -> handle.getVisibility() == View.VISIBLE));
        // Marks the request log so that the check below sees only what the tap sent.
        int mark = Screens.requests().length();
        handle.performClick();
        assertTrue(waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("chooseHandleWay") != null));
        // Tapping must send the start-task request for task 77 before the choice dialog is used.
        assertTrue(Screens.requests().substring(mark).contains(
                "patrolManageAction!eachJsonStartTask_Andorid_1p4_IOS4.action form: task.taskId=77"));
        idle(0);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("chooseHandleWay")).getView();
    }
}
