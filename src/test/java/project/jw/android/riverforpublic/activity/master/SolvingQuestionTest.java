/*
 * Handles problem T9 and checks that submit refuses a missing result text, then a missing photo.
 * After that the album pick supplies a picture, and submit posts the finish request and closes the
 * screen. The task id, content and severity come from the intent, and the severity is sent back as
 * given. The requests are sliced at a mark taken after opening, so only what submit sent is
 * searched.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;

/** Handling a problem: the result, at least one photo of it, then the problem is finished. */
@RunWith(RobolectricTestRunner.class)
public class SolvingQuestionTest {

    @Test
    public void aResultNeedsTextAndAPhotoThenFinishesTheProblem() throws Exception {
        Jobs.grantPermissions();
        // taskId is a plain string here, and severity "2" is expected back unchanged in the
        // request.
        Intent intent = Screens.intent(SolvingQuestionActivity.class).putExtra("taskId", "T9")
                .putExtra("content", "桥下淤积").putExtra("severity", "2");
        SolvingQuestionActivity screen = Screens.open(SolvingQuestionActivity.class, intent);
        // Counts the requests made while opening, so the later slice holds only the submit.
        int mark = Screens.requests().length();

        // Nothing is filled in, so the text check fires before the photo check.
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("请填写处理结果"));
        ((EditText) screen.findViewById(R.id.et_result_content)).setText("已清淤");
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("请先上传图片"));

        // the grid's add cell, the dialog's album row, then the picker answers with a picture
        tapRow((RecyclerView) screen.findViewById(R.id.recyclerView), 0, R.id.img_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_recordVideo).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        // Answers the album pick with a 400 x 400 picture from picture().
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // Text and photo are now both present, so this submit posts the finish request.
        screen.findViewById(R.id.tv_submit).performClick();

        assertTrue(waitFor(screen::isFinishing));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("patrolManageAction!eachJsonFinishTask0711_Andorid_1p4_IOS4.action"));
        // The id goes out as the same string the intent carried.
        assertTrue(sent, sent.contains("task.taskId=T9"));
        assertTrue(sent, sent.contains("task.completeDetail=已清淤"));
        assertTrue(sent, sent.contains("task.severity=2"));
        assertTrue(sent, sent.contains("task.completeImageOneFile=<file "));
        // Only one result text was entered, so no second detail field is sent.
        assertFalse(sent, sent.contains("completeDetailTwo"));
        // The success toast is checked after the screen has finished.
        assertTrue(ShadowToast.showedToast("处理成功"));
    }

    /** A picture in the phone's gallery. */
    private static File picture() throws Exception {
        // A blank 400 x 400 bitmap saved at JPEG quality 90. This test does not check the size,
        // unlike the report test's picture.
        File file = File.createTempFile("river", ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
