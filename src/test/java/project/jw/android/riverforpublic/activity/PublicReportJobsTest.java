/*
 * Walks the public report form end to end. It picks a place through a map result, a theme and a
 * label in their dialog fragments, typed content and a gallery photo, then submits and picks the
 * handling way. It checks the photo upload and the report's JSON fields in the request log, then
 * that the screen closes and opens ComplainDetailActivity2 with issue 601. Two further cases cover
 * a daily-limit answer and a recording cancelled by sliding up. The helpers click, tap and answer
 * all act on the shared screen field and then drain the main looper.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.AccountJobsTest.idle;
import static project.jw.android.riverforpublic.Screens.waitFor;
import static project.jw.android.riverforpublic.activity.ComplaintJobsTest.laidOut;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.util.PrefUtil;

/**
 * A public user's report (我要爆料): place from the map, theme and label from their dialogs, a photo
 * from the media dialog, then the handling way from its dialog; the photo is uploaded and the
 * report sent with all of it, and the chosen way "handle it oneself" opens the report's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicReportJobsTest {

    /**
     * Each test sets this before calling click, dialog or answer, which all read it.
     */
    private IWantToReportActivity screen;

    @Test
    public void reportUploadsThePhotoSendsEverythingPickedAndOpensItsDetail() throws Exception {
        // A logged-in user is both a saved UserBean row and a token in preferences.
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setName("张三");
        user.save();
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "token", "token-101");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // GPS off, as on a device without a fix here: the map picker is offered at once
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        screen = Screens.open(IWantToReportActivity.class);
        // Taken after the screen opens, so requests made at opening are left out of the search.
        int mark = Screens.requests().length();

        // The address border starts the map for a result. The answer returns the place together
        // with the water's name and id; id 55 later appears as waterId.
        click(R.id.view_report_address_border);
        LocationBean place = new LocationBean();
        place.setAddress("城厢街道人民路1号");
        place.setGeoLatGCJ("30.1");
        place.setGeoLonGCJ("120.2");
        answer(new Intent().putExtra("location", place).putExtra("waterName", "东河").putExtra("waterId", "55"));

        click(R.id.tv_task_theme);
        View themes = dialog("selectTaskThemeDialog");
        RecyclerView themeList = themes.findViewById(R.id.rv_theme_list);
        assertTrue(waitFor(() -> themeList.getAdapter().getItemCount() >= 2));
        tap(themeList, 1); // 岸边垃圾, T2
        assertEquals("岸边垃圾", ((TextView) screen.findViewById(R.id.tv_task_theme)).getText().toString());

        // Tapping the first label cell opens the label dialog, tagged "TaskThemeLabel".
        laidOut((RecyclerView) screen.findViewById(R.id.recyclerViewLabel)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.rootView).performClick();
        assertTrue(waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("TaskThemeLabel") != null));
        idle(0);
        View labels = dialog("TaskThemeLabel");
        tap(labels.findViewById(R.id.recyclerView), 1); // 异味, 42
        labels.findViewById(R.id.tv_confirm).performClick();
        idle(0);

        ((EditText) screen.findViewById(R.id.et_content)).setText("河水发臭");
        // The first cell of the attachment list opens the media dialog. The dialog is found by
        // having a gallery button, not by its tag.
        laidOut((RecyclerView) screen.findViewById(R.id.rv_add_file)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(0);
        screen.getSupportFragmentManager().getFragments().stream().filter(f -> f.getView() != null
                && f.getView().findViewById(R.id.tv_gallery) != null).findFirst().get()
                .getView().findViewById(R.id.tv_gallery).performClick();
        idle(0);
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", photo); // the picker takes 320x320 up
        // Returns the temp file's URI as the gallery's pick.
        answer(new Intent().setData(Uri.fromFile(photo)));

        click(R.id.tv_submit);
        // Submitting opens the handling-way dialog before anything is sent.
        assertTrue(waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("chooseHandleWay") != null));
        idle(0);
        View ways = dialog("chooseHandleWay");
        tap(ways.findViewById(R.id.recyclerView), 0); // 自行处理, 160001
        ways.findViewById(R.id.tv_submit).performClick();

        // Searching from the mark skips earlier traffic. The report is the last request, so once
        // it appears the upload has already been logged.
        assertTrue(waitFor(() -> Screens.requests().indexOf("duty/water_issue/problem_revelation", mark) >= 0));
        String sent = Screens.requests().substring(mark);
        // The upload carries filePathType=1 and the temp file under its own name.
        assertTrue(sent, sent.contains("file/open/upload/files/task multipart: filePathType=1 file=<file " + photo.getName()));
        // Every choice must reach the report. The image field differs from the local temp file's
        // name.
        for (String field : new String[]{"\"processMethod\":\"160001\"", "\"lon\":\"120.2\"", "\"lat\":\"30.1\"",
                "\"issueAddress\":\"城厢街道人民路1号\"", "\"image\":\"20240317_photo.jpg\"", "\"detail\":\"河水发臭\"",
                "\"waterId\":\"55\"", "\"theme\":\"T2\"", "\"labelIds\":[\"42\"]"}) {
            assertTrue(field + " in " + sent, sent.contains(field));
        }
        assertTrue(waitFor(() -> !screen.findViewById(R.id.tv_submit).isEnabled())); // the answer taken
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the map and the gallery it opened before
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400)); // the success notice stays 2.3 s
        // After the notice the screen finishes and starts the report's detail with issue id 601.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertTrue(screen.isFinishing());
        assertEquals(ComplainDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("601", detail.getStringExtra("issueId"));
    }

    @Test
    public void atTheDailyLimitTheUserIsAskedAndDecliningCloses() throws Exception {
        Screens.pointAtBackend();
        // A count of 4 for the day makes the screen ask the user before allowing a report.
        AccountJobsTest.answering("duty/water_issue/day_issue_num.json", "{\"code\":20000,\"message\":\"\",\"data\":4}");
        // Built directly through Robolectric so the limit answer is in place before the screen
        // starts.
        screen = Robolectric.buildActivity(IWantToReportActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog));
        Dialog limit = ShadowDialog.getLatestDialog();
        // Declining the limit dialog must close the report screen.
        limit.findViewById(R.id.cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle(0);
    }

    private View dialog(String tag) {
        // Returns the dialog fragment's view. A missing tag throws NullPointerException, so
        // callers wait for the fragment first.
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static void tap(RecyclerView list, int position) {
        // The list is laid out first, so a view holder exists at the position.
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    /** The screen the report started for a result answers, as the user's pick there would. */
    private void answer(Intent data) {
        // Takes the oldest pending start-for-result and answers it with RESULT_OK, as the picked
        // screen would.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
        idle(0);
    }

    @Test
    public void aTakeSlidUpToCancelIsDroppedWhenTheMinuteRunsOut() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = Screens.open(IWantToReportActivity.class);
        click(R.id.tv_record);
        View record = dialog("RecordDialog").findViewById(R.id.tv_record);
        long now = SystemClock.uptimeMillis();
        // Presses at y=10 and moves to y=-300, which is a slide up to cancel. The finger is held
        // while 61 seconds pass and is lifted only after the limit.
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, -300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // held past the 60 s limit
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, -300, 0));
        idle(0);

        assertEquals("", ((TextView) screen.findViewById(R.id.tv_audio_time)).getText().toString()); // no take handed on
    }
}
