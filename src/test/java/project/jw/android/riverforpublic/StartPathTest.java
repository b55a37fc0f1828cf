package project.jw.android.riverforpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import backend.BackendServer;
import project.jw.android.riverforpublic.activity.MainActivity;
import project.jw.android.riverforpublic.activity.SplashActivity;
import project.jw.android.riverforpublic.activity.stealemission.ManholeMonitorPreviewActivity;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.dialog.PrivacyPolicyDialog;
import project.jw.android.riverforpublic.util.PrefUtil;

/**
 * The start path, run as a user would: the backend stand-in answers from a data folder (system
 * property "backend.data", default src/test/resources/backend), the settings point the app at it,
 * SplashActivity opens as a first launch, the privacy dialog is agreed to, MainActivity follows
 * and its home page fills from the folder. Prints the texts on each screen and writes a PNG of
 * each to target/screens/. scripts/start.sh runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartPathTest {

    /** The reach list the home page asks for; its first reach name must reach the screen. */
    private static final String REACH_LIST = "commonAction!commJsonQueryReachAndroidListNew0705.action.json";

    private File data;
    private BackendServer server;
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    @Before
    public void startBackend() throws Exception {
        data = new File(System.getProperty("backend.data", "src/test/resources/backend"));
        assertTrue("no data folder " + data.getAbsolutePath(), data.isDirectory());
        // what the app sends is printed and kept
        server = new BackendServer(data, 0, new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                System.out.write(b);
                sent.write(b);
            }
        }, true, "UTF-8")).start();
        System.out.println("[start] backend serving " + data.getPath() + " at " + server.baseUrl());
    }

    @After
    public void stopBackend() {
        if (server != null) {
            Screens.settle(); // as Jobs.Answers.stop: no request is left to fail into the next test
            server.stop();
        }
    }

    @Test
    public void splashPrivacyAgreeThenMainShowsDataFromTheFolder() throws Exception {
        pointSettingsAtBackend();

        // first launch: the privacy dialog shows
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        PrivacyPolicyDialog privacy = (PrivacyPolicyDialog) splash.getFragmentManager().findFragmentByTag("PrivacyPolicy");
        assertNotNull("privacy dialog shown on first launch", privacy);
        Dialog dialog = privacy.getDialog();
        View dialogDecor = dialog.getWindow().getDecorView();
        screen("splash", splash, dialogDecor);

        // agree as a user would; 1000 ms later the splash opens MainActivity
        dialog.findViewById(R.id.tv_agree).performClick();
        idle(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("splash started an activity", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("splash finished", splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // wait (bounded) for the backend's answers to reach the screen, then a little for the rest
        String reachName = firstReachName();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !texts(main.getWindow().getDecorView()).contains(reachName)) {
            Thread.sleep(50);
            idle(Duration.ofMillis(50));
        }
        settle();
        List<String> texts = screen("main", main, null);
        assertTrue("main screen shows the reach " + reachName + " from the backend's folder: " + texts, texts.contains(reachName));
    }

    @Test
    public void aLinkLaunchSendsItsRequestsToTheServerTheSettingsName() throws Exception {
        pointSettingsAtBackend();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("riverforpublic://manhole?token=t-1&manholeId=m-7"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ManholeMonitorPreviewActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(ManholeMonitorPreviewActivity.class, next).setup();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !sent.toString("UTF-8").contains("manhole/manhole/findDevice")) {
            Thread.sleep(50);
            idle(Duration.ofMillis(50));
        }
        assertTrue(sent.toString("UTF-8"), sent.toString("UTF-8").contains("manhole/manhole/findDevice form: manholeId=m-7"));
    }

    /** The settings a user points the app at its servers with, read as the app starts. */
    private void pointSettingsAtBackend() {
        Application application = RuntimeEnvironment.getApplication();
        PrefUtil.putString(application, "serverAddress", server.baseUrl());
        PrefUtil.putString(application, "pointsAddress", server.baseUrl() + "score/");
        PrefUtil.putString(application, "nwServerAddress", server.baseUrl());
        PrefUtil.putString(application, "yptServerAddress", server.baseUrl() + "ypt/");
        PrefUtil.putString(application, "welcomeAddress", server.baseUrl());
        application.onCreate();
    }

    private String firstReachName() throws Exception {
        String json = new String(Files.readAllBytes(new File(data, REACH_LIST).toPath()), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, ReachBean.class).getRows().get(0).getReachName();
    }

    /** Half a second for answers on their way (pictures, the last lists) to arrive and show. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle(Duration.ofMillis(50));
        }
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Prints the visible texts of an activity's screen (and a dialog over it) and writes its PNG. */
    private static List<String> screen(String name, Activity activity, View dialogDecor) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = texts(decor);
        if (dialogDecor != null) {
            texts.addAll(texts(dialogDecor));
        }
        System.out.println("[screen " + name + "] " + activity.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("[screen " + name + "]   " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialogDecor != null && dialogDecor.getWidth() > 0) {
            canvas.drawColor(Color.argb(100, 0, 0, 0));
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen " + name + "] picture " + file.getPath());
        return texts;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
