package project.jw.android.riverforpublic.activity.master;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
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

    /** Runs the main looper until done holds, up to 5 s. */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** The permissions the patrol, report and complaint screens ask for, granted as a user would. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * ButterKnife's click debounce is one static switch, turned back on by a runnable posted to the
     * main looper; a test that ends before that runs leaves every later @OnClick ignored. Turns it
     * back on, as the next frame would.
     */
    public static void acceptButterKnifeClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Screens a test leaves open stay subscribed to the app's EventBus (nothing destroys them), so
     * a later test's events would reach them and start their requests. Unsubscribes them all.
     */
    @SuppressWarnings("unchecked")
    public static void forgetEventSubscribers() {
        try {
            java.lang.reflect.Field subscribers = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            java.util.Map<Object, ?> map = (java.util.Map<Object, ?>) subscribers.get(org.greenrobot.eventbus.EventBus.getDefault());
            for (Object subscriber : new java.util.ArrayList<>(map.keySet())) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

        public void stop() {
            server.stop();
        }
    }
}
