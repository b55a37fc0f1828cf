/*
 * Checks the screens for handling problems and the codes each one sends when a source, severity or
 * status is picked. The main list is opened as the task summary opens it, with a menu name and a
 * source, and its later requests must keep that source code. Three older lists are checked through
 * one helper that picks a source in their popup. The remaining tests cover a detail that found
 * nothing, an empty new-problem form, and a video recorded for a new problem.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.MainActivity;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.bean.RiverLakeHeaderTaskBean;
import project.jw.android.riverforpublic.dialog.TaskSummaryDialog;

/** Problems to handle, as the task summary opens them: by source, narrowed by severity, each opening its handling. */
@RunWith(RobolectricTestRunner.class)
public class ProblemsToHandleTest {

    /**
     * The request path of the problems list.
     */
    private static final String PROBLEMS = "ypt/phone/task/taskListByCondition";

    @Test
    public void theSummarysSourceIsAskedForThenASeverityPickedNarrowsItAndAProblemOpensItsHandling() {
        int mark = Screens.requests().length();
        HandleQuestionNewActivity3 screen = Screens.open(HandleQuestionNewActivity3.class,
                Screens.intent(HandleQuestionNewActivity3.class).putExtra("menuName", "问题处理").putExtra("source", "河湖长巡查"));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 1));
        // The source passed in the intent becomes type code 560002 on the very first request.
        assertTrue(Screens.requests().substring(mark), Screens.requests().substring(mark).contains("taskType=560002"));
        assertEquals("河湖长巡查", ((TextView) screen.findViewById(R.id.tv_source)).getText().toString());

        int again = Screens.requests().length();
        screen.findViewById(R.id.tv_severity).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The severity popup is a RecyclerView, so its row is tapped rather than item-clicked.
        tapRow((RecyclerView) popup.getContentView().findViewById(R.id.rv_popup_institution), 2, 0); // 重大问题
        assertEquals("重大问题", ((TextView) screen.findViewById(R.id.tv_severity)).getText().toString());
        assertTrue(waitFor(() -> Screens.requests().indexOf(PROBLEMS, again) >= 0 && list.getAdapter().getItemCount() >= 1));
        String sent = Screens.requests().substring(again);
        assertTrue(sent, sent.contains("severity=580003"));
        // Narrowing by severity keeps the source code and starts again from page 1.
        assertTrue(sent, sent.contains("taskType=560002"));
        assertTrue(sent, sent.contains("page=1"));

        tapRow(list, 0, 0);
        Intent handling = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyHandledComplainDetailActivity.class.getName(), handling.getComponent().getClassName());
        assertEquals("T21", handling.getStringExtra("taskId"));
        // The menu name the list was opened with is passed on as the handling mode.
        assertEquals("问题处理", handling.getStringExtra("handle"));
    }

    @Test
    public void aComplaintSourcePickedInTheListsPopupIsAskedForWithItsCode() {
        // These three lists use different endpoints, and two of them prefix the field with task.
        pickSource(HandleMassesQuestionActivity.class, "taskAction!eachJsonQueryAPPTaskList_Andorid_1p4_IOS4.action", "task.issueType=1");
        pickSource(HandleQuestionNewActivity.class, "taskAction!eachJsonQueryProblemList_Andorid_1p4_IOS4.action", "task.issueType=1");
        pickSource(HandleQuestionNewActivity2.class, "ypt/phone/task/get_river_task_list", "issueType=1");
    }

    /** Opens the list, picks 随手拍 in its source popup and checks the first page asked for carries the code. */
    private static void pickSource(Class<? extends Activity> kind, String path, String code) {
        Activity screen = Screens.open(kind, Screens.intent(kind).putExtra("menuName", "问题处理"));
        int mark = Screens.requests().length();
        screen.findViewById(R.id.tv_issueType).performClick();
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_classify);
        // In this popup the item's view is not needed, so only its position and id are passed.
        options.performItemClick(null, 3, 3); // 随手拍
        assertTrue(waitFor(() -> Screens.requests().indexOf(path, mark) >= 0));
        String sent = Screens.requests().substring(mark);
        // (?s) lets .* cross the log's line breaks, and the code must be bounded by a space or &
        // on both sides. For example, task.issueType=10 does not match when the code is
        // task.issueType=1.
        assertTrue(sent, sent.matches("(?s).*[ &]" + java.util.regex.Pattern.quote(code) + "[& ].*"));
    }

    @Test
    public void theSummarysUnprocessedProblemsAreAskedForWithTheirStatusCode() {
        MainActivity main = Screens.open(MainActivity.class);
        // A summary with three unsolved problems, so its link to them is shown.
        RiverLakeHeaderTaskBean.DataBean counts = new RiverLakeHeaderTaskBean.DataBean();
        counts.setUnsolveProblemCount("3");
        Bundle args = new Bundle();
        args.putParcelable("bean", counts);
        TaskSummaryDialog summary = TaskSummaryDialog.newInstance(args);
        // commitNow adds the dialog at once, so its view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().add(summary, "riverLakeHeaderTask").commitNow();
        // Empties the queue of started activities, so that the next one taken is the one the
        // summary started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself opened is not the summary's doing
        }
        summary.getView().findViewById(R.id.tv_to_unHandle_problem).performClick();

        int mark = Screens.requests().length();
        // Opens the list with the intent the summary built, so its extras drive the first request.
        Screens.open(HandleQuestionNewActivity3.class, shadowOf(main).getNextStartedActivity());
        assertTrue(waitFor(() -> Screens.requests().indexOf(PROBLEMS, mark) >= 0));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("processStatus=1"));
    }

    @Test
    public void aProblemWhoseDetailFoundNothingIsNotReportedUpWhenTheUserConfirms() throws Exception {
        Screens.pointAtBackend();
        // The task detail query returns no rows, so the screen has nothing to report upward.
        Jobs.Answers answers = new Jobs.Answers("commonAction!commonJsonQueryTaskList0725.action", "{\"result\":\"success\",\"rows\":[]}");
        InspectToHandleQuestionActivity screen = Robolectric.buildActivity(InspectToHandleQuestionActivity.class,
                Screens.intent(InspectToHandleQuestionActivity.class).putExtra("taskId", "9")).setup().get();
        assertTrue(waitFor(() -> ShadowToast.showedToast("暂无数据")));
        screen.findViewById(R.id.bt_superior).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Stops the server before its log is read, so no request can arrive during the checks.
        answers.stop();
        assertFalse(screen.isFinishing());
        // Confirming the upward report sends no upward request, and the screen stays open.
        assertFalse(answers.requests(), answers.requests().contains("eachJsonUpRiverTask"));
    }

    @Test
    public void aNewProblemLeftEmptyStopsAtItsPlace() {
        Jobs.grantPermissions();
        HandleQuestionAddProblemActivity form = Screens.open(HandleQuestionAddProblemActivity.class);
        form.findViewById(R.id.tv_submit).performClick();
        // Submitting an empty form stops at the first missing field, the place, and shows a toast.
        assertTrue(ShadowToast.showedToast("您还没有选择地点"));
    }

    @Test
    public void aVideoTheCameraSavedWithoutAnsweringAnIntentIsKept() {
        Jobs.grantPermissions();
        HandleQuestionAddProblemActivity form = Screens.open(HandleQuestionAddProblemActivity.class);
        form.findViewById(R.id.img_recordVideo).performClick();
        // Runs the main looper so the camera intent is started after the click.
        shadowOf(Looper.getMainLooper()).idle();
        // Records the camera intent so its output URI can be compared later.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());

        // the camera wrote the video to the file it was given and answers OK with no intent
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.relativeLayout_video).getVisibility());
        form.findViewById(R.id.relativeLayout_video).performClick();
        Intent player = shadowOf(form).getNextStartedActivity();
        // The player is given the file URI handed to the camera, which is why a missing result
        // intent still leaves a playable video.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), player.getData());
    }
}
