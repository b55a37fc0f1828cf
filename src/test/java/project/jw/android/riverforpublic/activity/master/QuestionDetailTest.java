/*
 * Opens the problem detail screen for task 88 with a given role, task status and supervise status,
 * then checks the label of the handle button and what a tap sends. open() saves a user with that
 * role and builds the problem; the role and the two statuses together decide which action the
 * button offers. Each test registers answers for its one action only after the screen is up, and
 * stop() stops them if any were made.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.UserBean;

/** A problem given to a river chief: the chief handles it, the chiefs' office supervises it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {

    /**
     * Null until a test registers answers, hence the null check in stop().
     */
    private Jobs.Answers answers;

    @After
    public void stop() {
        if (answers != null) {
            answers.stop();
        }
    }

    /**
     * Static and registers no answers; the caller adds answers for the action it expects.
     */
    private static QuestionDetailActivity open(String role, String taskStatus, String superviseStatus) {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole(role);
        user.save();
        ComplainBean.RowsBean problem = new ComplainBean.RowsBean();
        problem.setTaskId(88);
        problem.setDeal("给河长");
        problem.setTaskStatus(taskStatus);
        problem.setSuperviseStatus(superviseStatus);
        problem.setTaskType("河湖淤积");
        return Screens.open(QuestionDetailActivity.class,
                Screens.intent(QuestionDetailActivity.class).putExtra("rowsBean", problem));
    }

    @Test
    public void aPendingProblemIsStartedOnTheServerThenItsHandlingOpensForThisTask() throws Exception {
        // A village chief with a pending task gets the handle action.
        QuestionDetailActivity detail = open("村级河长", "待处理", "");
        Button handle = (Button) detail.findViewById(R.id.activity_question_detail_handleQuestionBtn);
        assertEquals("问题处理", handle.getText().toString());
        answers = new Jobs.Answers("patrolManageAction!eachJsonStartTask_Andorid_1p4_IOS4.action", "{\"result\":\"success\"}");
        handle.performClick();
        assertEquals("是否马上处理该问题？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        // Confirms in the dialog; the start request goes out only after this.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();

        // The screen finishes once the start answer returns, and only then is the next screen's
        // intent read.
        assertTrue(waitFor(detail::isFinishing));
        assertTrue(answers.requests().contains("patrolManageAction!eachJsonStartTask_Andorid_1p4_IOS4.action form: task.taskId=88"));
        Intent solving = shadowOf(detail).getNextStartedActivity();
        assertEquals(SolvingQuestionActivity.class.getName(), solving.getComponent().getClassName());
        // the handling screen reads it with getStringExtra
        assertEquals("88", solving.getStringExtra("taskId"));
        // The handling screen is opened with times "0".
        assertEquals("0", solving.getStringExtra("times"));
    }

    @Test
    public void theOfficeSupervisesWithItsOwnReasonOnceNotBlankAndTheButtonSaysSo() throws Exception {
        // A district office with a task in progress that has not been supervised gets the
        // supervise action.
        QuestionDetailActivity detail = open("区河长办", "处理中", "未督办");
        Button handle = (Button) detail.findViewById(R.id.activity_question_detail_handleQuestionBtn);
        assertEquals("问题督办", handle.getText().toString());
        answers = new Jobs.Answers("extraAction!eachJsonForPhoneSuperviseTask.action", "{\"result\":\"success\"}");
        handle.performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.dialog_select_supervision_reason_radioButton3)).setChecked(true);
        reasons.findViewById(R.id.tv_sure).performClick();
        assertTrue(ShadowToast.showedToast("不能为空，请重试！"));
        ((EditText) reasons.findViewById(R.id.et_other)).setText("请本周内清淤");
        reasons.findViewById(R.id.tv_sure).performClick();

        // The label changes to 已督办 after the supervise answer arrives; the request is checked only
        // then.
        assertTrue(waitFor(() -> "已督办".equals(handle.getText().toString())));
        String sent = answers.requests();
        assertTrue(sent, sent.contains("task.taskId=88"));
        assertTrue(sent, sent.contains("task.supervise=请本周内清淤"));
        assertTrue(sent, sent.contains("employee.employeeId=101"));
    }

    @Test
    public void aSheetToAcceptIsAcceptedOnTheServerThenOffersItsHandling() throws Exception {
        // A task waiting to be accepted gets the accept action, which opens a fragment tagged
        // "acceptance".
        QuestionDetailActivity detail = open("村级河长", "受理", "");
        Button handle = (Button) detail.findViewById(R.id.activity_question_detail_handleQuestionBtn);
        assertEquals("问题受理", handle.getText().toString());
        answers = new Jobs.Answers("extraAction!eachJsonForAssginTask.action", "{\"result\":\"success\"}");
        handle.performClick();
        // The fragment is added asynchronously, so the test polls for the tag before it reaches
        // into the fragment's view.
        assertTrue(waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("acceptance") != null));
        detail.getSupportFragmentManager().findFragmentByTag("acceptance").getView()
                .findViewById(R.id.fragment_acceptance_question_dialog_acceptance).performClick();

        // After acceptance the same button offers handling, with no reload of the screen.
        assertTrue(waitFor(() -> "问题处理".equals(handle.getText().toString())));
        assertTrue(answers.requests().contains("extraAction!eachJsonForAssginTask.action form: task.taskId=88"));
    }
}
