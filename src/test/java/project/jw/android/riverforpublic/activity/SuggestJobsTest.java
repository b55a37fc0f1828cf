/*
 * Drives the suggestion screen opened on a sample reach by a saved user, taps submit and reads the
 * request log from a mark taken just before the tap, so only that submit's fields are checked.
 * open() saves the user and token, passes the reach as an extra and types the topic and content
 * that every test relies on. sent() matches one field as a whole form pair. The three tests cover
 * a named suggestion, the anonymous flag following the checkbox's own state, and a voice take
 * cancelled by sliding away before submit.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.util.PrefUtil;

/** A suggestion on a reach (建议): sent to the reach's head, named or anonymous as the box shows. */
@RunWith(RobolectricTestRunner.class)
public class SuggestJobsTest {

    @Test
    public void aNamedSuggestionGoesToTheReachsHead() {
        SuggestActivity screen = open();
        CheckBox anonymous = screen.findViewById(R.id.checkbox);
        anonymous.setChecked(false);
        ((EditText) screen.findViewById(R.id.edit_name)).setText("张三");
        int mark = Screens.requests().length();
        screen.findViewById(R.id.btn_submit).performClick();

        // The screen finishes once the upload is answered, so waiting for isFinishing also waits
        // for the request to reach the log.
        assertTrue(waitFor(screen::isFinishing));
        // Each value traces back to open() or this test: reachId 55 and the head's id 201 come
        // from the reach extra, worker 101 from the saved user, the type and detail from the typed
        // topic and content, the name from the field above, and anonymous=0 from the unchecked
        // box.
        for (String field : new String[]{"task.reach.reachId=55", "task.outAccepter.employeeId=201", "task.issueType=3",
                "task.outWorker.employeeId=101", "task.taskType=河道保洁", "task.issueDetail=岸边垃圾多", "task.name=张三",
                "task.anonymous=0"}) {
            assertTrue(field, sent(mark, field));
        }
        assertTrue(ShadowToast.showedToast("上传成功"));
    }

    @Test
    public void theSuggestionIsAnonymousExactlyWhenTheBoxShowsIt() {
        SuggestActivity screen = open();
        // The box is read, not set, so this holds for whichever state the screen starts it in:
        // checked must send 1, unchecked 0.
        boolean shown = ((CheckBox) screen.findViewById(R.id.checkbox)).isChecked();
        int mark = Screens.requests().length();
        screen.findViewById(R.id.btn_submit).performClick();

        assertTrue(waitFor(screen::isFinishing));
        assertTrue(sent(mark, "task.anonymous=" + (shown ? 1 : 0)));
    }

    @Test
    public void aTakeSlidAwayFromIsNotSentWithTheSuggestion() {
        // Both permissions are granted before the screen opens, since recording audio and writing
        // its file need them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SuggestActivity screen = open();
        View record = screen.findViewById(R.id.tv_recordVoice);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The move to y=-300 lies far above the 10,10 press point and outside the view; the up
        // event at the same point ends the take there, so it counts as slid away from.
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, -300, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, -300, 0));
        int mark = Screens.requests().length();
        screen.findViewById(R.id.btn_submit).performClick();

        assertTrue(waitFor(screen::isFinishing));
        assertFalse(Screens.requests().substring(mark).contains("task.audioFile=<file"));
        assertTrue(ShadowToast.showedToast("上传成功"));
    }

    /** Opens the screen from a reach for a logged-in user, topic and content typed. */
    private static SuggestActivity open() {
        // The saved user is the worker whose employeeId 101 the tests expect as task.outWorker.
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.save();
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "token", "token-101");
        RowsBean reach = new RowsBean();
        reach.setReachId("55");
        reach.setReachName("东河");
        reach.setRiverHeadId("201");
        SuggestActivity screen = Screens.open(SuggestActivity.class,
                Screens.intent(SuggestActivity.class).putExtra("rowsBean", reach));
        ((EditText) screen.findViewById(R.id.edit_topic)).setText("河道保洁");
        ((EditText) screen.findViewById(R.id.edit_content)).setText("岸边垃圾多");
        return screen;
    }

    private static boolean sent(int mark, String field) {
        // The field is quoted so the dots match literally, and it must be bounded by a space or an
        // & on each side, so task.anonymous=0 does not match inside task.anonymous=01.
        return Pattern.compile("[ &]" + Pattern.quote(field) + "[& ]").matcher(Screens.requests().substring(mark)).find();
    }
}
