/*
 * Tests the feedback screen that closes a patrol. The first test checks that submitting is blocked
 * while a problem marked as found has no description, and then checks the fields of the log
 * request that is sent once the description is filled in. The second test checks that a video
 * capture answered with RESULT_OK and no data intent still shows the video. Both tests build the
 * same intent extras.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.UserBean;

/** The feedback a patrol ends with: the problems found, each with its description, and the rest. */
@RunWith(RobolectricTestRunner.class)
public class InspectFeedbackTest {

    @Test
    public void aProblemMarkedFoundNeedsItsDescriptionThenTheFeedbackIsSentAndClosed() {
        // The saved employee id 101 shows up later in the request as
        // outWorkLog.outWorker.employeeId=101.
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.save();
        // workPlanDetailId 77 shows up in the request as
        // outWorkLog.workPlanDetail.workPlanDetailId=77, and startRealTime is shown with its time
        // of day left off.
        Intent intent = Screens.intent(InspectFeedbackNewActivity.class).putExtra("workPlanDetailId", "77")
                .putExtra("type", "巡河").putExtra("reachName", "东河上段").putExtra("startRealTime", "2026-12-17 08:00:00");
        InspectFeedbackNewActivity feedback = Screens.open(InspectFeedbackNewActivity.class, intent);
        assertEquals("东河上段", ((TextView) feedback.findViewById(R.id.tv_riverName)).getText().toString());
        assertEquals("2026-12-17", ((TextView) feedback.findViewById(R.id.tv_startTime)).getText().toString());

        // the first problem of the list (row 0 is its section's header): "有"
        RecyclerView types = (RecyclerView) feedback.findViewById(R.id.rv_taskType);
        // Jobs.row lays the list out at 1080 by 8000 first, so that this row has a view holder.
        ViewGroup row = (ViewGroup) Jobs.row(types, 1);
        ((RadioButton) ((ViewGroup) row.findViewById(R.id.radioGroup)).getChildAt(1)).setChecked(true);
        // The request log's current length; substring(mark) keeps only the requests made after
        // this point.
        int mark = Screens.requests().length();
        feedback.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("您还有具体描述未填写,请先填写"));
        // The rejected submit must send no log request at all.
        assertFalse(Screens.requests().substring(mark).contains("outWorkLogAction"));

        ((EditText) row.findViewById(R.id.et_type)).setText(" 岸边有塑料袋 ");
        ((EditText) feedback.findViewById(R.id.et_type7)).setText("无");
        feedback.findViewById(R.id.tv_submit).performClick();

        // The screen finishing is the sign that the send went through.
        assertTrue(waitFor(feedback::isFinishing));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent.contains("outWorkLogAction!eachJsonInsertNew0710.action"));
        assertTrue(sent.contains("outWorkLog.workPlanDetail.workPlanDetailId=77"));
        assertTrue(sent.contains("outWorkLog.outWorker.employeeId=101"));
        // The code of itemCode[0] is the name of the problem on row 1, the first problem after its
        // section header.
        assertTrue(sent.contains("outWorkLog.itemCode[0].code=零星垃圾与固废（10平方米以下）"));
        assertTrue(sent.contains("outWorkLog.itemCode[0].detail=岸边有塑料袋"));
        assertTrue(sent.contains("outWorkLog.otherIssues=无"));
        assertTrue(sent.contains("outWorkLog.isNew=3"));
    }

    @Test
    public void aVideoTheCameraSavedWithoutAnsweringAnIntentIsKept() {
        // Grants the camera, storage, audio and location permissions up front, so the click starts
        // the capture instead of asking for permission.
        Jobs.grantPermissions();
        Intent intent = Screens.intent(InspectFeedbackNewActivity.class).putExtra("workPlanDetailId", "77")
                .putExtra("type", "巡河").putExtra("reachName", "东河上段").putExtra("startRealTime", "2026-12-17 08:00:00");
        InspectFeedbackNewActivity feedback = Screens.open(InspectFeedbackNewActivity.class, intent);
        feedback.findViewById(R.id.img_recordVideo).performClick();
        // Takes the capture intent that the click started, so that a result can be sent back for
        // it.
        ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());

        // the camera wrote the video to the file it was given and answers OK with no intent
        shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The video area is shown even though the result has no data, which means the screen
        // relies on the file named in its own capture intent.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.relativeLayout_video).getVisibility());
    }
}
