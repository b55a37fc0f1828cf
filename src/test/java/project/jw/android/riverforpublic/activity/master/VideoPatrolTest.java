/*
 * Exercises the video monitor screens: a one-key patrol upload, a device that has no channel
 * numbers, and a joystick drag that gets cancelled. The upload test walks from the monitor list to
 * a monitor. It takes a mark at the current length of Screens.requests(), so that only requests
 * made after the button click are searched. The second test serves a device list through
 * Jobs.Answers and expects a toast while the screen stays open. The third wraps the joystick's
 * listener so that each call is recorded in order and still forwarded to the activity, then feeds
 * the joystick raw touch events.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.CustomControllerView;

/** A one-key video patrol (一键巡河): a picture of each of the monitor's channels goes up with the patrol. */
@RunWith(RobolectricTestRunner.class)
public class VideoPatrolTest {

    /**
     * The action name that the upload's request line starts with. It is looked up from the mark
     * onward, so requests made before the click cannot match.
     */
    private static final String UPLOAD = "onekeyPratolAction!eachJsonInsert.action";

    @Test
    public void aOneKeyPatrolUploadsAPictureOfEachChannelOfTheMonitor() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.save();
        VideoMonitorListActivity monitors = Screens.open(VideoMonitorListActivity.class);
        RecyclerView list = (RecyclerView) monitors.findViewById(R.id.activity_monitoring_recyclerView);
        // The list must hold at least one monitor before row 0 can be tapped.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 1));
        tapRow(list, 0, 0);
        // The intent the list started is replayed into a separately built monitor screen.
        VideoMonitorActivity monitor = Screens.open(VideoMonitorActivity.class, shadowOf(monitors).getNextStartedActivity());
        // Waiting for the device spinner's adapter means the device list has arrived before the
        // screen is checked for closing.
        assertTrue(waitFor(() -> ((Spinner) monitor.findViewById(R.id.spinner_device)).getAdapter() != null));
        assertFalse("the camera's login lets the screen stay", monitor.isFinishing());

        // Every request logged before this point is ignored by the searches below.
        int mark = Screens.requests().length();
        monitor.findViewById(R.id.btn_oneKey_inspect).performClick();
        assertTrue(waitFor(() -> Screens.requests().indexOf(UPLOAD, mark) >= 0));
        // Cuts the log from the first upload entry after the mark, then down to the end of that
        // line, so the field checks read that one request only.
        String sent = Screens.requests().substring(Screens.requests().indexOf(UPLOAD, mark));
        sent = sent.substring(0, sent.indexOf('\n'));
        assertTrue(sent, sent.contains("onekeyPratol.videoMonitor.videoMonitorId=21") && sent.contains("onekeyPratol.employee.employeeId=101"));
        // Each channel's picture goes as its own photosFile field. One name ends in _1.jpg and the
        // other in _2.jpg, each after any run of digits, so both channels must be present.
        assertTrue(sent, sent.matches(".*onekeyPratol.photosFile=<file \\d+_1\\.jpg.*") && sent.matches(".*onekeyPratol.photosFile=<file \\d+_2\\.jpg.*"));
    }
    @Test
    public void aMonitorWhoseDeviceHasNoChannelNumbersStaysOpenAndSaysSo() throws Exception {
        Screens.pointAtBackend();
        // The only device has empty devicePole and androidPole fields; the test expects this to
        // leave the screen with no channel number to preview.
        Jobs.Answers answers = new Jobs.Answers("videoDeviceAction!eachJsonQueryList.action",
                "{\"result\":\"success\",\"total\":1,\"rows\":[{\"videoDeviceId\":\"31\",\"videoMonitorId\":\"21\","
                        + "\"institutionId\":\"1\",\"name\":\"上游\",\"deviceIp\":\"127.0.0.1\",\"devicePole\":\"\",\"androidPole\":\"\"}]}");
        try {
            VideoMonitorActivity monitor = Robolectric.buildActivity(VideoMonitorActivity.class,
                    Screens.intent(VideoMonitorActivity.class).putExtra("videoMonitorId", "21")).setup().get();
            Spinner devices = (Spinner) monitor.findViewById(R.id.spinner_device);
            assertTrue(waitFor(() -> devices.getAdapter() != null));
            Jobs.layOut(devices);
            // Laying out the spinner lets it select its first device, and idling the main looper
            // runs the posted selection work that shows the toast.
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(ShadowToast.showedToast("通道号为空，预览失败！"));
            assertFalse(monitor.isFinishing());
        } finally {
            // Runs even when an assertion fails, so the canned device reply never leaks into later
            // tests.
            answers.stop();
        }
    }

    @Test
    public void aDragOnTheJoystickThatIsCancelledStopsTheCamera() {
        VideoMonitorActivity monitor = Screens.open(VideoMonitorActivity.class,
                Screens.intent(VideoMonitorActivity.class).putExtra("videoMonitorId", "21"));
        CustomControllerView joystick = (CustomControllerView) monitor.findViewById(R.id.controller);
        Jobs.layOut(joystick);
        List<String> sent = new ArrayList<>();
        // Every callback is recorded before it is forwarded, so the assertion below sees the exact
        // order of move and stop calls.
        joystick.setOnNavAndSpeedListener(new CustomControllerView.OnNavAndSpeedListener() {
            @Override
            public void onMove(int direction) {
                sent.add("move " + direction);
                monitor.onMove(direction);
            }

            @Override
            public void stopMove() {
                sent.add("stop move");
                monitor.stopMove();
            }
        });

        // the finger goes to the right edge of the joystick, then a parent takes the gesture over
        drawn(joystick);
        // Down at the centre, a move to one pixel inside the right edge, then a cancel at that
        // same point. The expected result is one RIGHT move followed by a single stop.
        touch(joystick, MotionEvent.ACTION_DOWN, joystick.getWidth() / 2f, joystick.getHeight() / 2f);
        touch(joystick, MotionEvent.ACTION_MOVE, joystick.getWidth() - 1, joystick.getHeight() / 2f);
        touch(joystick, MotionEvent.ACTION_CANCEL, joystick.getWidth() - 1, joystick.getHeight() / 2f);

        assertEquals(Arrays.asList("move " + CustomControllerView.RIGHT, "stop move"), sent);
    }

    /**
     * Renders the view into an off-screen bitmap of its current size. The view must already be
     * laid out, because Bitmap.createBitmap throws on a zero width or height.
     */
    private static void drawn(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Builds a one-pointer event whose down time and event time are both now, with no meta state.
     * It goes through the view's normal dispatch path and is then recycled into MotionEvent's
     * pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
