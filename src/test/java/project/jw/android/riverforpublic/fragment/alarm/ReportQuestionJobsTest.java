/*
 * Fills UploadQuestionActivity as a public river chief would, then checks the report request and
 * the typed text across recreation. The reach and place come back through answer(). It takes the
 * next activity the screen started for a result, checks its class, and returns RESULT_OK data, so
 * clicks and answers must come in the same order. The sent fields are searched in the request log
 * after a mark, each bounded by a space or '&'. The user and permissions are set before the screen
 * opens.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.fragment.WaterReportJobsTest.idle;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.CheckLocationNewActivity;
import project.jw.android.riverforpublic.activity.CheckRiverActivity;
import project.jw.android.riverforpublic.activity.master.UploadQuestionActivity;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.UserBean;

/** A river chief's question report (问题上报): reach and place picked, problem kinds ticked, sent to the reach's head. */
@RunWith(RobolectricTestRunner.class)
public class ReportQuestionJobsTest {

    @Test
    public void aPublicRiverChiefReportsTheTickedKindsToTheReachsHead() {
        publicRiverChiefWithPermissions();
        UploadQuestionActivity screen = Screens.open(UploadQuestionActivity.class);
        // The mark comes before any action, so every request the report makes is searched.
        int mark = Screens.requests().length();

        screen.findViewById(R.id.fragment_report_question_selectReach).performClick();
        RowsBean reach = new RowsBean();
        reach.setReachId("55");
        reach.setReachName("东河");
        // The reach's head id 201 must come out as task.outAccepter, while the user's employee id
        // 101 comes out as task.outWorker.
        reach.setRiverHeadId("201");
        answer(screen, CheckRiverActivity.class, new Intent().putExtra("river", reach));
        screen.findViewById(R.id.fragment_report_question_location).performClick();
        LocationBean place = new LocationBean();
        place.setAddress("城厢街道人民路1号");
        place.setLat("30.1");
        place.setLon("120.2");
        answer(screen, CheckLocationNewActivity.class, new Intent().putExtra("location", place));
        CheckBox second = screen.findViewById(R.id.checkbox2);
        CheckBox fifth = screen.findViewById(R.id.checkbox5);
        second.setChecked(true);
        fifth.setChecked(true);
        ((EditText) screen.findViewById(R.id.fragment_report_question_other_question)).setText("岸边有垃圾");
        // Pressing report sends the task; the screen finishing and the toast show the upload was
        // accepted.
        screen.findViewById(R.id.fragment_report_question_reportImg).performClick();

        assertTrue(waitFor(screen::isFinishing));
        String sent = Screens.requests().substring(mark);
        // The ticked kinds must be sent as the two boxes' own labels joined by ';' in box order,
        // not as indexes.
        for (String field : new String[]{"task.reach.reachId=55", "task.outAccepter.employeeId=201",
                "task.outWorker.employeeId=101", "task.issueType=4", "task.issueAddress=城厢街道人民路1号",
                "task.geoLat=30.1", "task.geoLon=120.2", "task.issueDetail=岸边有垃圾",
                "task.taskType=" + second.getText() + ";" + fifth.getText()}) {
            // The message carries the whole sent text, so a failure shows what was sent in place
            // of the field.
            assertTrue(field + " in " + sent, Pattern.compile("[ &]" + Pattern.quote(field) + "[& ]").matcher(sent).find());
        }
        assertTrue(ShadowToast.showedToast("上传成功！"));
    }

    @Test
    public void theReportKeepsWhatWasTypedWhenTheScreenIsMadeAgain() {
        publicRiverChiefWithPermissions();
        Screens.pointAtBackend();
        // setup runs the activity through resume, so its views exist before the text is typed.
        ActivityController<UploadQuestionActivity> screen = Robolectric.buildActivity(UploadQuestionActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.fragment_report_question_other_question)).setText("岸边有垃圾");

        // recreate rebuilds the activity and get() then gives the new instance, whose field must
        // hold the restored text.
        screen.recreate();
        Screens.settle();
        assertEquals("岸边有垃圾",
                ((EditText) screen.get().findViewById(R.id.fragment_report_question_other_question)).getText().toString());
    }

    /** The stored user is a public river chief (employee 101), and location and storage are granted. */
    private static void publicRiverChiefWithPermissions() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("民间河长");
        // save() stores the user for the screen to read its employee id and role.
        user.save();
        // Granting these three up front means no permission prompt stands between the clicks and
        // their results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The screen the report started for a result answers with data, as the user's pick there would. */
    private static void answer(Activity screen, Class<?> expected, Intent data) {
        // getNextStartedActivityForResult consumes the record, so each call answers the next
        // screen the report started.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // receiveResult delivers the answer with the request code of the started record, as a real
        // return would.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
        idle(0);
    }
}
