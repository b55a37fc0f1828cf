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
    private static final java.io.ByteArrayOutputStream requests = new java.io.ByteArrayOutputStream();

    private Screens() {
    }

    /** Starts the stand-in once, on the test data folder, and points every base URL at it. */
    public static String pointAtBackend() {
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

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Opens the screen the intent names (create, start, resume, visible) and runs the main looper. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        pointAtBackend();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, intent(screen));
    }
}
