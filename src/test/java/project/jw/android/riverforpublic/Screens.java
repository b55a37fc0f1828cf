package project.jw.android.riverforpublic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import backend.BackendServer;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * Opens screens for tests the way the program starts them: the app's servers point at the backend
 * stand-in on 127.0.0.1 (as the settings MainActivity reads would), then the activity is built
 * from an intent carrying the extras its callers send, taken through create, start and resume,
 * and the main looper is run.
 */
public final class Screens {

    private static BackendServer server;
    private static android.app.Application application;
    private static final java.io.ByteArrayOutputStream requests = new java.io.ByteArrayOutputStream();
    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    private Screens() {
    }

    /** Starts the stand-in once, on the test data folder, and points every base URL at it. */
    public static String pointAtBackend() {
        forgetEarlierTests();
        try {
            if (server == null) {
                File data = new File(System.getProperty("backend.data", "src/test/resources/backend"));
                server = new BackendServer(data, 0, new PrintStream(requests, true, "UTF-8")).start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String url = server.baseUrl();
        ApiUrls.zhihuiServerAltUrl = url;
        ApiUrls.defaultScoreUrl = url;
        ApiUrls.serverUrl183Alt = url;
        ApiUrls.yptServerUrlAlt = url;
        return url;
    }

    /** What the app has sent the stand-in so far: one line a request, with its form fields and files. */
    public static String requests() {
        try {
            return requests.toString("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The screens of earlier tests are never destroyed, and EventBus is one for the whole run: at the
     * first call of a test, they stop hearing its events, so an event of this test reaches only its
     * own screens; taps an earlier test left turned off are turned on; and the file provider forgets
     * the folders of an earlier test.
     */
    private static void forgetEarlierTests() {
        android.app.Application current = RuntimeEnvironment.getApplication();
        if (current == application) {
            return;
        }
        application = current;
        opened.clear();
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        try {
            java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<?, ?>) field.get(bus)).keySet())) {
                bus.unregister(subscriber);
            }
            // ButterKnife turns taps off until the main looper runs after a tap; an earlier test's
            // looper is gone, so taps come back on here.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider keeps the roots of its paths (files, cache, external folders) for the
            // whole run, read once from the first test that asked; each test has its own folders,
            // so a later test's file is "not under a configured root". They are read again here.
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            java.util.Map<?, ?> cache = (java.util.Map<?, ?>) roots.get(null);
            synchronized (cache) {
                cache.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Opens the screen the intent names (create, start, resume, visible) and runs the main looper. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        pointAtBackend();
        settle();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /**
     * Closes the screens this test opened (pause, stop, destroy), so that a timer of theirs (such as
     * a detail screen's 15 s reload) stops with them and sends nothing into a later test.
     */
    public static void close() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Runs the main looper until the app's requests have all been answered and their answers have
     * run (at most about 5 s), so no answer is left to arrive in a later test.
     */
    public static void settle() {
        okhttp3.Dispatcher dispatcher = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Waits until the app's requests are answered (at most about 5 s), without running their
     * answers on the main looper: they are left queued there, for a tap that comes before them.
     */
    public static void answeredNotShown() {
        okhttp3.Dispatcher dispatcher = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        while ((dispatcher.runningCallsCount() > 0 || dispatcher.queuedCallsCount() > 0) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper until done holds, up to 5 s; tells whether it came to hold. */
    public static boolean waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return done.getAsBoolean();
            }
        }
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, intent(screen));
    }

    /**
     * A backend on a slow line: it takes every request (counted in held) and answers body with
     * status only once answer is counted down.
     */
    public static com.sun.net.httpserver.HttpServer slowServer(java.util.concurrent.CountDownLatch answer,
            java.util.concurrent.atomic.AtomicInteger held, int status, String body) throws IOException {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            held.incrementAndGet();
            try {
                answer.await();
                byte[] bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
            } catch (InterruptedException | IOException e) {
                // the app hung up
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
