/*
 * Two Robolectric tests of how a volunteer's patrol ends. The first opens the log form with a
 * record, a water id and a name, and fills both photo slots through the album dialog with a
 * generated JPEG. It then submits and checks that exactly two uploads and an end-of-patrol request
 * went out, carrying the record id and the uploaded names, and that the finish hint opens with
 * score 5. Handing an OK result back from that hint must close the log with OK and the
 * isJumpMyInspect flag set. The second test opens the hint with score 0 and checks the daily-cap
 * text and that its my-patrols button closes it with OK.
 */
package project.jw.android.riverforpublic.activity.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;

/** The log a volunteer's patrol ends with: both photos uploaded, the patrol ended with their names, then its score hint. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerLogTest {

    @Test
    public void bothPhotosAreUploadedThenThePatrolEndsWithTheirNamesAndItsScoreIsShown() throws Exception {
        Jobs.grantPermissions();
        InspectLogSubmitActivity log = Screens.open(InspectLogSubmitActivity.class, Screens.intent(InspectLogSubmitActivity.class)
                .putExtra("recordId", "R9").putExtra("waterId", "W2").putExtra("waterName", "明月湖"));
        addPhoto(log, R.id.ll_take_river_with_person);
        addPhoto(log, R.id.ll_take_river_face);
        // The face slot's picture area becomes visible once its photo has been taken, which shows
        // that the second pick was applied.
        assertEquals(android.view.View.VISIBLE, log.findViewById(R.id.ll_river_face).getVisibility());
        // Mark taken after both photos are added, so only the submit's requests are counted below.
        int mark = Screens.requests().length();
        log.findViewById(R.id.tv_submit).performClick();

        // The hint is started only after the uploads and the end request finish, so waiting for it
        // also waits for them.
        assertTrue(waitFor(() -> shadowOf(log).peekNextStartedActivity() != null));
        String sent = Screens.requests().substring(mark);
        // Counts uploads by splitting on the upload line. n occurrences give n+1 pieces (limit -1
        // keeps trailing empty pieces), so two uploads give 3 pieces, and 3 - 1 = 2.
        assertEquals(sent, 2, sent.split("POST /file/open/upload/files/all_sources", -1).length - 1);
        assertTrue(sent, sent.contains("duty/App/public_patrol_log/end_patrol"));
        assertTrue(sent, sent.contains("\"recordId\":\"R9\""));
        // Both image names are the same because each upload got the same served answer. The check
        // is that the uploaded name, not the local file path, is what ends the patrol.
        assertTrue(sent, sent.contains("\"patrolStartImage\":\"20261217/photo1.jpg\""));
        assertTrue(sent, sent.contains("\"patrolEndImage\":\"20261217/photo1.jpg\""));
        Intent hint = shadowOf(log).getNextStartedActivity();
        assertEquals(InspectFinishHintActivity.class.getName(), hint.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the comparison with 5.
        assertEquals(5, hint.getIntExtra("score", 0));

        // the hint's "my patrols": the log closes asking its list for the patrol records
        shadowOf(log).receiveResult(hint, Activity.RESULT_OK, new Intent());
        assertTrue(log.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(log).getResultCode());
        assertTrue(shadowOf(log).getResultIntent().getBooleanExtra("isJumpMyInspect", false));
    }

    @Test
    public void noScoreTellsTheDailyCapAndMyPatrolsClosesTheHintAsked() {
        InspectFinishHintActivity hint = Screens.open(InspectFinishHintActivity.class,
                Screens.intent(InspectFinishHintActivity.class).putExtra("score", 0));
        assertEquals("您今日巡查获得绿水币积分已达上限，本次巡查不加分",
                ((android.widget.TextView) hint.findViewById(R.id.tv_score_hint)).getText().toString());
        hint.findViewById(R.id.tv_my_inspect).performClick();
        // The click's finish is awaited rather than checked at once.
        assertTrue(waitFor(hint::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(hint).getResultCode());
    }

    /** Taps the photo slot, picks the album in the dialog and answers with a gallery picture. */
    private static void addPhoto(InspectLogSubmitActivity log, int slot) throws Exception {
        // Tapping a slot opens the source dialog; the album entry is the view with id
        // tv_dialog_recordVideo.
        log.findViewById(slot).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_recordVideo).performClick();
        // Taking the album intent off the queue means the later `getNextStartedActivity` in the
        // test returns the hint and not this intent.
        Intent album = shadowOf(log).getNextStartedActivity();
        // Answers the album request with a file Uri of a real JPEG, so the screen can decode it as
        // a gallery pick.
        shadowOf(log).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
    }

    private static File picture() throws Exception {
        // A new temp file for each call, so the two slots get separate files.
        File file = File.createTempFile("patrol", ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // A 400x400 bitmap compressed at quality 90 makes a valid JPEG that image decoding can
            // read.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
