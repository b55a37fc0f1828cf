/*
 * Robolectric tests for offline river patrols. The first test opens the offline feedback screen
 * over a track row saved in LitePal, and the screen uploads that track with no tap. It writes the
 * returned id back into the row, sends the log under that id when submitted, and then deletes the
 * row. The second test drives the offline patrol screen from start to end and checks the row it
 * stores. The third checks that a video the camera answers with a null intent is still shown and
 * played from the Uri the screen gave the camera.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.bean.UserBean;

/** Uploading an offline patrol stored on the phone, then its log. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePatrolTest {

    /**
     * The order matters here: the track upload must finish and its id must be saved before the log
     * can name it.
     */
    @Test
    public void theStoredTrackIsUploadedFirstThenTheLogGoesUnderItsNewIdAndTheTrackIsForgotten() {
        // The user gets the same employee id as the track saved below, so the stored patrol
        // belongs to the signed-in user.
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.save();
        // as the offline patrol screen stores a river patrol
        SaveLocusPointBean track = new SaveLocusPointBean();
        track.setEmployeeId("101");
        track.setType("0");
        track.setReachId("502");
        track.setReachName("西河下段");
        track.setStartTime("2026-12-17 08:00:00");
        track.setEndTime("2026-12-17 08:20:00");
        // Points are space-separated lon,lat pairs, and the request below must carry this exact
        // string as workTrace.
        track.setPoints("120.1,30.2 120.2,30.3");
        track.save();
        // Taking the length of the request log as a mark lets later checks read only what was sent
        // after this point.
        int mark = Screens.requests().length();

        // Opening the screen is enough to start the upload, and the reach name shown comes from
        // the stored row rather than from an extra.
        OfflineInspectFeedbackActivity screen = Screens.open(OfflineInspectFeedbackActivity.class);
        assertEquals("西河下段", ((TextView) screen.findViewById(R.id.tv_riverName)).getText().toString());
        assertTrue(waitFor(() -> ShadowToast.showedToast("离线巡河轨迹上传成功")));
        // The request text is read only once the success toast has shown, so the upload has
        // already gone out.
        String sent = Screens.requests().substring(mark);
        assertTrue(sent.contains("workPlanDetailAction!eachJsonInsertOffLinePatrol.action"));
        assertTrue(sent.contains("workPlanDetail.workTrace=120.1,30.2 120.2,30.3"));
        assertTrue(sent.contains("workPlanDetail.startRealTime=2026-12-17 08:00:00"));
        assertTrue(sent.contains("workPlanDetail.endRealTime=2026-12-17 08:20:00"));
        // The other fields are copied from the row one to one, with start and end renamed;
        // patrolWay is never set on the row, so the screen supplies it.
        assertTrue(sent.contains("workPlanDetail.patrolWay=2"));
        assertTrue(sent.contains("workPlanDetail.reach.reachId=502"));
        // The server's id is written into the stored row before anything is submitted.
        assertEquals("88", DataSupport.findFirst(SaveLocusPointBean.class).getWorkPlanDetailId());

        // Submitting sends the log, finishes the screen with result code 104 and leaves the table
        // empty; all three are checked only after isFinishing turns true.
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertTrue(Screens.requests().substring(mark).contains("outWorkLog.workPlanDetail.workPlanDetailId=88"));
        assertEquals(104, shadowOf(screen).getResultCode());
        // Zero rows left shows the track was dropped once its log was sent.
        assertEquals(0, DataSupport.findAll(SaveLocusPointBean.class).size());
    }

    /**
     * The offline patrol screen is driven from a GPS fix, through start, an elapsed duration and a
     * confirmed end, and the reach extras from the launch intent must reach the stored row.
     */
    @Test
    public void anOfflinePatrolsStoredRowKeepsItsReachAndStartWhenItEnds() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.save();
        Jobs.grantPermissions();
        OfflineInspectRiverActivity patrol = Screens.open(OfflineInspectRiverActivity.class, Screens.intent(OfflineInspectRiverActivity.class)
                .putExtra("reachId", "502").putExtra("reachName", "西河下段").putExtra("reachCode", "XH-502"));
        // deviceAt turns GPS on and sets the last known position as well as building the fix that
        // goes straight to the listener.
        patrol.locationListener.onLocationChanged(PatrolJoinsTest.deviceAt(patrol, 30.2, 120.1));
        patrol.findViewById(R.id.tv_start_inspect_river).performClick();
        // the five minutes a patrol needs go by
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // Ending opens a confirmation dialog, and only its positive button finishes the patrol and
        // stores the row.
        patrol.findViewById(R.id.tv_end_inspect).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(patrol::isFinishing));
        assertEquals(106, shadowOf(patrol).getResultCode());

        List<SaveLocusPointBean> stored = DataSupport.findAll(SaveLocusPointBean.class);
        assertEquals(1, stored.size());
        assertEquals("502", stored.get(0).getReachId());
        assertEquals("西河下段", stored.get(0).getReachName());
        assertEquals("101", stored.get(0).getEmployeeId());
        // The times come from the clock, so only their presence is checked.
        assertTrue(stored.get(0).getStartTime() != null && stored.get(0).getEndTime() != null);
    }

    /**
     * The camera stores the video at the EXTRA_OUTPUT Uri and returns RESULT_OK with null data, so
     * the screen has to find the video through the Uri it handed out.
     */
    @Test
    public void aVideoTheCameraSavedWithoutAnsweringAnIntentIsKept() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.save();
        Jobs.grantPermissions();
        OfflineInspectFeedbackActivity screen = Screens.open(OfflineInspectFeedbackActivity.class);
        screen.findViewById(R.id.img_recordVideo).performClick();
        // Idling runs the work the click posted, so the capture intent is started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());

        // the camera wrote the video to the file it was given and answers OK with no intent
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // The video area becomes visible even though no result intent arrived.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeLayout_video).getVisibility());
        screen.findViewById(R.id.relativeLayout_video).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        // The player opens the same Uri the camera was given, which proves the screen kept it from
        // the launch.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), player.getData());
    }
}
