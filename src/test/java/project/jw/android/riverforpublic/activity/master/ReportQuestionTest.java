/*
 * Reports a problem under patrol plan detail 77 on reach 501 and checks the order in which submit
 * refuses an incomplete report: place first, then type, then photo, each with its own toast. The
 * first test then checks the fields of the posted report, including that the photo goes up smaller
 * than the file picked. The second test checks that a video is kept when the camera answers OK
 * with no intent. Native graphics mode makes the JPEG encoding and the size comparison real.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.UserBean;

/**
 * Reporting a problem found on a patrol: its place, its type and a photo, sent under the patrol.
 * Pictures are decoded natively, as in the start (scripts/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportQuestionTest {

    /**
     * The saved user's role decides the patrol type shown in tv_type.
     */
    @Test
    public void aReportNeedsPlaceTypeAndPhotoThenGoesUnderThePatrolWithItsTypesSeverity() throws Exception {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("村级河长");
        user.setName("张三");
        user.save();
        // Permissions are granted before the screen opens, so its picker and camera paths are not
        // blocked.
        Jobs.grantPermissions();
        ReportQuestionActivity report = Screens.open(ReportQuestionActivity.class, Screens.intent(ReportQuestionActivity.class)
                .putExtra("workPlanDetailId", "77").putExtra("reachId", "501").putExtra("reachCode", "DH-501"));
        assertEquals("河长巡查", ((TextView) report.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("DH-501", ((TextView) report.findViewById(R.id.activity_report_question_reachCode)).getText().toString());
        // Requests made while the screen opens are counted here, so that sent holds only what
        // submit posted.
        int mark = Screens.requests().length();

        // With nothing filled in, the place check fires first.
        report.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("您还没有选择问题地址"));
        report.findViewById(R.id.activity_report_question_location).performClick();
        Intent pickPlace = shadowOf(report).getNextStartedActivity();
        LocationBean place = new LocationBean();
        place.setAddress("杭州市萧山区东河路1号");
        place.setLat("30.18");
        place.setLon("120.25");
        place.setPoi("东河桥");
        // Delivers the picked place as the "location" extra, as if the place picker had answered.
        shadowOf(report).receiveResult(pickPlace, Activity.RESULT_OK, new Intent().putExtra("location", place));

        report.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("您还没有选择投诉主题"));
        // Row 5 of the type list is the type sent as 河湖淤积, and severity 1 is the value that type
        // carries.
        tapRow((RecyclerView) report.findViewById(R.id.rv_taskType), 5, 0); // 一般问题: 河湖淤积

        report.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("请先上传图片"));
        // The add cell opens a dialog; the view with id tv_dialog_recordVideo is the row that
        // starts the album pick here.
        tapRow((RecyclerView) report.findViewById(R.id.recycler_img), 0, R.id.img_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_recordVideo).performClick();
        Intent album = shadowOf(report).getNextStartedActivity();
        File photo = picture();
        shadowOf(report).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Place, type and photo are now all set, so this submit posts the report.
        report.findViewById(R.id.tv_submit).performClick();

        assertTrue(waitFor(report::isFinishing));
        // The screen sets result code 200 before it finishes.
        assertEquals(200, shadowOf(report).getResultCode());
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("taskAction!eachJsonInsert_Andorid_1p4_IOS4.action"));
        assertTrue(sent, sent.contains("task.workPlanDetail.workPlanDetailId=77"));
        assertTrue(sent, sent.contains("task.reach.reachId=501"));
        // reachType and issueType are both sent as 0 for this report.
        assertTrue(sent, sent.contains("task.reachType=0"));
        assertTrue(sent, sent.contains("task.issueType=0"));
        assertTrue(sent, sent.contains("task.taskType=河湖淤积"));
        assertTrue(sent, sent.contains("task.severity=1"));
        assertTrue(sent, sent.contains("task.issueAddress=杭州市萧山区东河路1号"));
        assertTrue(sent, sent.contains("task.poi=东河桥"));
        java.util.regex.Matcher part = java.util.regex.Pattern.compile("task.issueImageOneFile=<file " + photo.getName() + ", (\\d+) bytes>").matcher(sent);
        assertTrue(sent, part.find());
        // Compares the bytes sent with the file on disk, which picture() ensures is over 1 MiB.
        assertTrue("the photo goes up compressed", Long.parseLong(part.group(1)) < photo.length());
    }

    @Test
    public void aVideoTheCameraSavedWithoutAnsweringAnIntentIsKept() {
        // No user is saved here; the video path does not need one.
        Jobs.grantPermissions();
        ReportQuestionActivity report = Screens.open(ReportQuestionActivity.class, Screens.intent(ReportQuestionActivity.class)
                .putExtra("workPlanDetailId", "77").putExtra("reachId", "501").putExtra("reachCode", "DH-501"));
        report.findViewById(R.id.img_recordVideo).performClick();
        // Runs the posted work of the click, so the camera intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the request-code form of the start, since the result below has to be delivered
        // against that request.
        Intent camera = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());

        // the camera wrote the video to the file it was given and answers OK with no intent
        shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
        // The video panel shows even though the result intent was null, so the screen used the
        // file it handed to the camera.
        assertEquals(View.VISIBLE, report.findViewById(R.id.relativeLayout_video).getVisibility());
        report.findViewById(R.id.relativeLayout_video).performClick();
        Intent player = shadowOf(report).getNextStartedActivity();
        // The player gets the same Uri the camera was told to write to.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), player.getData());
    }

    /** A camera-sized picture in the phone's gallery: over 1 MiB, so it goes up compressed. */
    private static File picture() throws Exception {
        // 1200 x 1200 random opaque pixels at JPEG quality 100 give over 1 MiB (1,048,576 bytes),
        // which noise keeps from compressing away.
        File file = File.createTempFile("bank", ".jpg");
        int[] pixels = new int[1200 * 1200];
        // A fixed seed gives the same picture, and so the same file size, on every run.
        java.util.Random noise = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // 0xff000000 makes each pixel opaque, and nextInt(0xffffff) picks its colour from 0 to
            // 0xfffffe.
            pixels[i] = 0xff000000 | noise.nextInt(0xffffff);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(file.length() > 1024 * 1024);
        return file;
    }
}
