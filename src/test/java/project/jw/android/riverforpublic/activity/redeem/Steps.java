package project.jw.android.riverforpublic.activity.redeem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.chad.library.adapter.base.BaseQuickAdapter;

import butterknife.internal.DebouncingOnClickListener;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;

/**
 * What the job tests of the river office, sewage, points and points mall screens share: a bounded
 * wait for answers to reach the main looper, the request a job sent, a tap on a list row, on the
 * latest confirm dialog's button or on an option of the drop-down showing, a picture picked.
 */
public final class Steps {

    private Steps() {
    }

    /** Runs the main looper until the condition holds, up to 5 s; fails when it never does. */
    public static void waitFor(BooleanSupplier condition) {
        assertTrue("waited 5 s in vain", Screens.waitFor(condition));
    }

    /** Where the request log stands now; requests after it are the ones a job sends. */
    public static int mark() {
        return Screens.requests().length();
    }

    /** The request for the path (its log line) sent since the mark, waiting for it to arrive. */
    public static String sent(int mark, String path) {
        waitFor(() -> Screens.requests().indexOf(" /" + path + " ", mark) >= 0);
        String log = Screens.requests();
        int start = log.indexOf(" /" + path + " ", mark);
        return log.substring(start, log.indexOf('\n', start));
    }

    public static boolean sentSince(int mark, String path) {
        return Screens.requests().indexOf(" /" + path + " ", mark) >= 0;
    }

    /** Taps a button of the latest dialog (an AlertDialog's DialogInterface.BUTTON_...). */
    public static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a list holds from its answers (a BaseQuickAdapter's data, not its empty view or footer). */
    public static int rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        return adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter) adapter).getData().size() : adapter.getItemCount();
    }

    /** Lays the list out and taps the view id of the row (the row itself for id 0). */
    public static void tapRow(RecyclerView list, int position, int id) {
        View row = row(list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position, the list laid out tall enough to hold it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list of the drop-down showing now (a popup_complain_classify), once it shows. */
    public static ListView popupList() {
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        return (ListView) latestPopup().getContentView().findViewById(R.id.lv_classify);
    }

    /** Picks the option at position from the drop-down showing now. */
    public static void pick(int position) {
        popupList().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Picks a picture as a user would from the photo grid's add cell: the take-photo dialog's
     * album entry, storage granted, and the album answering with a small PNG named name.
     */
    public static void pickPicture(Activity activity, RecyclerView grid, String name) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(grid, grid.getAdapter().getItemCount() - 1, R.id.img_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_recordVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        File picture = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
