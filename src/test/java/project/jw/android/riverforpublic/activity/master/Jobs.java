package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * What the job tests of the patrol, problem, deputy and discharge screens share: a bounded wait
 * for answers to reach the main looper, a tap on a list row's view, and, for a branch the shared
 * data folder does not answer, a backend stand-in on a folder of its own that the water platform's
 * base is pointed at.
 */
public final class Jobs {

    private Jobs() {
    }

    /** The permissions the patrol, report and complaint screens ask for, granted as a user would. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Lays the list out (tall enough for its rows) and returns row position's view. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view id of row position (the row itself for id 0). */
    public static void tapRow(RecyclerView list, int position, int id) {
        View row = row(list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view's window out again at its size, as a frame would: a test's window runs no layout pass of its own once shown. */
    public static void layOut(View view) {
        View window = view.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
    }

    /**
     * Taps the middle of view id of row position (the row itself for id 0) where its window, laid out
     * again, puts it once the page is scrolled to it: the touch goes to whatever lies there.
     */
    public static void tapAsLaidOut(RecyclerView list, int position, int id) {
        layOut(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", row);
        View target = id == 0 ? row.itemView : row.itemView.findViewById(id);
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = list.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the layout's refresh listener, as a user's pull-down does once released: a test's
     * touches drive no drag of it. The spinner is left as it is.
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A backend stand-in answering the given paths (path, JSON, path, JSON ...) and nothing else. */
    public static final class Answers {
        private final ByteArrayOutputStream log = new ByteArrayOutputStream();
        private final BackendServer server;

        public Answers(String... pathsAndAnswers) throws IOException {
            File folder = Files.createTempDirectory("answers").toFile();
            for (int i = 0; i < pathsAndAnswers.length; i += 2) {
                File file = new File(folder, pathsAndAnswers[i] + ".json");
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), pathsAndAnswers[i + 1].getBytes(StandardCharsets.UTF_8));
            }
            server = new BackendServer(folder, 0, new PrintStream(log, true, "UTF-8")).start();
            ApiUrls.zhihuiServerAltUrl = server.baseUrl();
        }

        /** What the app sent this stand-in, one line a request. */
        public String requests() {
            return new String(log.toByteArray(), StandardCharsets.UTF_8);
        }

        /**
         * Lets the requests still on their way (a list's reload after a tap) be answered and run
         * first: stopped under them, they fail, and their error toast would reach the next test
         * while it sets up, before it has an application.
         */
        public void stop() {
            Screens.settle();
            server.stop();
        }
    }
}
