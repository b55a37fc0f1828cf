/*
 * Robolectric tests that drive the discharge alarm list and detail screens against a recorded
 * request log. Each test notes the length of Screens.requests() before an action and reads only
 * the text added after that mark, so it checks just the requests that action caused. waitFor polls
 * a condition and returns whether it came true, which lets the asynchronous loads finish before
 * the assertions. The third test stubs the detail response itself and must stop that stub
 * afterwards.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;

/** A discharge monitor's alarms: the list by type and status, and handling a pending alarm. */
@RunWith(RobolectricTestRunner.class)
public class DischargeAlarmTest {

    /**
     * Path of the list request, used to find the reload that the type filter starts.
     */
    private static final String LIST = "ypt/phone/alarmWellLevelRecord/list";

    /**
     * Casts the found view to TextView, so an id that is missing or is not a TextView fails the
     * test here.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theListAsksForTheMonitorsAlarmsOfTheChosenStatusAndTypeAndOpensOne() {
        // The request log only grows, so the substring from this mark holds only the requests the
        // list screen made.
        int mark = Screens.requests().length();
        AlarmRecordListActivity screen = Screens.open(AlarmRecordListActivity.class,
                Screens.intent(AlarmRecordListActivity.class).putExtra("sewageId", "S1").putExtra("status", "待处理"));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        String first = Screens.requests().substring(mark);
        assertTrue(first, first.contains("sewageId=S1"));
        // The "待处理" status extra is sent as status=0.
        assertTrue(first, first.contains("status=0"));
        assertEquals("排污报警", text(Jobs.row(list, 0), R.id.tv_alarm_type));
        assertEquals("待处理", text(Jobs.row(list, 0), R.id.tv_status));
        assertEquals("开门报警", text(Jobs.row(list, 1), R.id.tv_alarm_type));
        assertEquals("已处理", text(Jobs.row(list, 1), R.id.tv_status));

        int again = Screens.requests().length();
        // The click opens a popup, and position 2 is the third entry of its list.
        screen.findViewById(R.id.tv_order_type).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_classify)).performItemClick(null, 2, 2); // 开门报警
        // A new list request after the mark "again" shows that the filter started a reload.
        assertTrue(waitFor(() -> Screens.requests().indexOf(LIST, again) >= 0));
        String filtered = Screens.requests().substring(again);
        assertTrue(filtered, filtered.contains("alarmType=5"));
        // The status chosen at launch is kept when the type filter changes.
        assertTrue(filtered, filtered.contains("status=0"));

        // Waits for the reloaded rows before tapping the second one.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        tapRow(list, 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlarmRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Defaults to 0, so a missing extra fails the check against 72.
        assertEquals(72, detail.getIntExtra("alarmWellLevelRecordId", 0));
    }

    @Test
    public void aPendingAlarmIsHandledWithItsResultAndAPhotoThenTheDetailCloses() throws Exception {
        // Permissions are granted before the screen opens.
        Jobs.grantPermissions();
        AlarmRecordDetailActivity screen = Screens.open(AlarmRecordDetailActivity.class,
                Screens.intent(AlarmRecordDetailActivity.class).putExtra("alarmWellLevelRecordId", 71));
        assertTrue(waitFor(() -> "排污报警".equals(text(screen.getWindow().getDecorView(), R.id.tv_alarm_type))));
        assertEquals("1.8", text(screen.getWindow().getDecorView(), R.id.tv_alarm_value));
        // A pending alarm shows the handle button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_handle).getVisibility());

        screen.findViewById(R.id.tv_handle).performClick();
        // Running the main looper lets the dialog fragment commit first, or findFragmentByTag
        // would return null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog handle = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("alarm")).getDialog();
        // Submit checks the result text first and the photo second, which gives the two toasts in
        // this order.
        handle.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("请输入处理结果！"));
        ((EditText) handle.findViewById(R.id.et_content)).setText("已封堵排口");
        handle.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("请先上传图片"));

        // Taps the photo cell in the first row of the dialog's grid.
        tapRow((RecyclerView) handle.findViewById(R.id.recyclerView), 0, R.id.img_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_recordVideo).performClick();
        // The chooser option started this activity, and its result is fed back as a file Uri.
        Intent album = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The mark is taken after the photo step, so only the submit request is checked.
        int mark = Screens.requests().length();
        handle.findViewById(R.id.tv_submit).performClick();

        // The screen finishing shows that the submit went through.
        assertTrue(waitFor(screen::isFinishing));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("ypt/phone/alarmWellLevelRecord/deal"));
        assertTrue(sent, sent.contains("alarmWellLevelRecordId=71"));
        assertTrue(sent, sent.contains("completeDetail=已封堵排口"));
        // The log shows an attached file part with this prefix.
        assertTrue(sent, sent.contains("file=<file "));
    }

    @Test
    public void anAlarmTheServerSendsWithNoStatusStillOpens() throws Exception {
        // The stubbed byId answer leaves out the status field.
        Screens.pointAtBackend();
        Jobs.Answers answers = new Jobs.Answers("ypt/phone/alarmWellLevelRecord/byId",
                "{\"result\":\"success\",\"data\":{\"alarmType\":\"排污报警\",\"value\":\"1.8\",\"valueMax\":\"1.5\","
                        + "\"sewageName\":\"东河排口\",\"createTime\":\"2026-12-16 09:00:00\"}}");
        try {
            AlarmRecordDetailActivity screen = Robolectric.buildActivity(AlarmRecordDetailActivity.class,
                    Screens.intent(AlarmRecordDetailActivity.class).putExtra("alarmWellLevelRecordId", 73)).setup().get();
            assertTrue(waitFor(() -> "东河排口".equals(text(screen.getWindow().getDecorView(), R.id.tv_monitor_name))));
            // Lets the remaining UI updates run before the value and the visibility are read.
            Screens.settle();
            assertEquals("1.8", text(screen.getWindow().getDecorView(), R.id.tv_alarm_value));
            // With no status in the answer, the handle time row stays hidden.
            assertEquals(View.GONE, screen.findViewById(R.id.ll_handle_time).getVisibility());
        } finally {
            // Stopping in finally keeps the stub from reaching other tests when an assertion
            // fails.
            answers.stop();
        }
    }

    /** A picture in the phone's gallery. */
    private static File picture() throws Exception {
        // Writes a blank 400 by 400 bitmap as a JPEG at quality 90 to a temp file.
        File file = File.createTempFile("outlet", ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
