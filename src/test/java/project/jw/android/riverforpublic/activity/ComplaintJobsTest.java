/*
 * Fills and sends the complaint form, and drives the complaint list, by tapping through the real
 * screens. Each picker the form opens for a result (place, river, lake, photo or video) is
 * answered through answer with the intent a user's pick would return. fillForm is the shared path
 * through place, river, theme, detail and photo. Each test then checks the fields of the multipart
 * or form request that the backend logged past a recorded mark. The list tests open
 * ComplainListFragment inside MainActivity, pick filters from its popups, and swap
 * ApiUrls.zhihuiServerAltUrl to a local HttpServer to get empty, HTML or delayed answers,
 * restoring it in finally.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.fragment.ComplainFragment;
import project.jw.android.riverforpublic.fragment.ComplainListFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;

/** Reporting a complaint (随手拍): place, river or lake, theme and a photo picked, then sent with the user's name, or by a visitor with the code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintJobsTest {

    @Test
    public void reportSendsPlaceRiverThemeAndPhotoThenCloses() throws Exception {
        // A saved user with a token makes this a logged-in report, so the verification-code field
        // stays hidden.
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setName("张三");
        user.setPhone("13800000001");
        user.save();
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "token", "token-101");
        ComplainActivity screen = Screens.open(ComplainActivity.class);
        assertFalse(screen.findViewById(R.id.et_verification_code).isShown());
        int mark = Screens.requests().length();
        File photo = fillForm(screen);
        ((EditText) screen.findViewById(R.id.edit_complain_personName)).setText("张三");
        screen.findViewById(R.id.tv_submit).performClick();
        // If the screen never finishes, the failure message shows the latest toast and the
        // requests sent, which say why.
        assertTrue(ShadowToast.getTextOfLatestToast() + Screens.requests().substring(mark), waitFor(screen::isFinishing));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("taskAction!eachJsonInsert_Andorid_1p4_IOS4.action multipart:"));
        // The river, place, theme and detail values come from fillForm. The photo field must name
        // the temporary file fillForm wrote.
        for (String field : new String[]{"task.reachType=0", "task.reach.reachId=55", "task.name=张三",
                "task.taskType=垃圾与固废（10平方米以下）", "task.severity=1", "task.issueAddress=城厢街道人民路1号",
                "task.geoLat=30.1", "task.issueDetail=河边有垃圾", "task.issueImageOneFile=<file " + photo.getName()}) {
            // The leading space makes each field match only as a whole key, so task.name cannot be
            // matched by a longer key that ends in it.
            assertTrue(field + " in " + sent, sent.contains(" " + field));
        }
        assertTrue(ShadowToast.showedToast("上传成功"));
    }

    @Test
    public void aVisitorReportsWithTheCodeSentToThePhoneOnly() throws Exception {
        ComplainActivity screen = Screens.open(ComplainActivity.class);
        assertTrue(screen.findViewById(R.id.et_verification_code).isShown());
        fillForm(screen);
        ((EditText) screen.findViewById(R.id.et_complain_phone)).setText("13900000002");
        screen.findViewById(R.id.tv_get_code).performClick();
        assertTrue(waitFor(() -> Screens.requests().contains("commonAction!commonCode.action form: mobile=13900000002")));
        // Lets the code request's answer arrive before the code is typed.
        AccountJobsTest.idle(100);
        ((EditText) screen.findViewById(R.id.et_verification_code)).setText("1111");
        int mark = Screens.requests().length();
        // The first submit uses a code that doesn't match the one answered. It must be refused
        // with a toast without closing the screen, and then 4321 is accepted.
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("验证码错误"));

        ((EditText) screen.findViewById(R.id.et_verification_code)).setText("4321");
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(screen::isFinishing));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("taskAction!commonJsonInsertForApp_Andorid_1p4_IOS4.action multipart:"));
        // A visitor's phone is sent both as the contact number and as the name, and the report is
        // marked anonymous.
        assertTrue(sent, sent.contains(" task.tel=13900000002") && sent.contains(" task.name=13900000002")
                && sent.contains(" task.anonymous=1"));
    }

    @Test
    public void aLakeComplaintShowsOnlyTheLakeRowAndSendsTheLake() throws Exception {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.save();
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "token", "token-101");
        ComplainActivity screen = Screens.open(ComplainActivity.class);
        // The river option starts checked, so only the river row is shown at first.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_river)).isChecked());
        assertFalse(screen.findViewById(R.id.tv_check_lake).isShown());
        fillForm(screen);
        screen.findViewById(R.id.rb_lake).performClick();
        assertFalse(screen.findViewById(R.id.tv_check_river).isShown());
        assertTrue(screen.findViewById(R.id.tv_check_lake).isShown());
        screen.findViewById(R.id.tv_check_lake).performClick();
        answer(screen, CheckLakeActivity.class, new Intent().putExtra("lakeName", "碧波湖").putExtra("lakeId", "66"));
        // The theme is picked again after the lake has been chosen, at the same position 3 that
        // fillForm uses.
        laidOut((RecyclerView) screen.findViewById(R.id.rv_taskType)).findViewHolderForAdapterPosition(3).itemView.performClick();
        int mark = Screens.requests().length();
        screen.findViewById(R.id.tv_submit).performClick();

        assertTrue(waitFor(screen::isFinishing));
        String sent = Screens.requests().substring(mark);
        // The sent form must carry lake type 1 and the lake id and no reach id, even though
        // fillForm picked a river before the switch.
        assertTrue(sent, sent.contains(" task.reachType=1") && sent.contains(" task.lake.lakeId=66") && !sent.contains("task.reach.reachId"));
    }

    @Test
    public void theKeyboardSearchKeyAsksForLakesByTheTypedName() {
        CheckLakeActivity screen = Screens.open(CheckLakeActivity.class);
        EditText keywords = screen.findViewById(R.id.edit_keyWords);
        keywords.setText("碧波");
        int mark = Screens.requests().length();
        // onEditorAction with the search action stands in for the soft keyboard's search key, and
        // the lake query must carry the typed name.
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("commonAction!commJsonQueryLakeAndroidListForComplaint0706.action form: ")
                && sent.contains(" lake.lakeName=碧波"));
    }

    @Test
    public void aVideoTheCameraSavedWithoutAnsweringItsUriIsSentWithTheReport() throws Exception {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.save();
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "token", "token-101");
        ComplainActivity screen = Screens.open(ComplainActivity.class);
        fillForm(screen);
        ((EditText) screen.findViewById(R.id.edit_complain_personName)).setText("张三");
        // Without the camera permission granted, the tap would not start the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.img_recordVideo).performClick();
        AccountJobsTest.idle(0);
        // The capture intent carries EXTRA_OUTPUT, the URI the app wants the video written to.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        try (OutputStream out = screen.getContentResolver().openOutputStream(
                (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // Four bytes are enough to make the file non-empty.
            out.write(new byte[]{0, 0, 0, 24}); // the camera writes the video where it was asked to
        }
        // The result intent is empty, so the app has to fall back to the EXTRA_OUTPUT URI it chose
        // to find the video.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent()); // and answers no URI
        AccountJobsTest.idle(0);
        int mark = Screens.requests().length();
        screen.findViewById(R.id.tv_submit).performClick();

        assertTrue(waitFor(screen::isFinishing));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains(" task.videoFile=<file "));
    }

    @Test
    public void theRiverIsSearchedByTheKeyboardsSearchKey() {
        ComplainCheckRiverActivity picker = Screens.open(ComplainCheckRiverActivity.class);
        EditText keyword = picker.findViewById(R.id.edit_keyWords);
        keyword.setText("东河");
        int mark = Screens.requests().length();
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the soft keyboard's key sends no key event

        assertTrue(waitFor(() -> Screens.requests().indexOf("commJsonQueryReachAndroidListForComplaint0706.action", mark) >= 0));
        String sent = Screens.requests().substring(mark);
        // A new search starts from page 1.
        assertTrue(sent, sent.contains("reach.reachName=东河") && sent.contains("page=1"));
    }

    @Test
    public void theComplaintTabsFloatingButtonOpensTheComplaintForm() {
        MainActivity main = Screens.open(MainActivity.class);
        ComplainFragment tabs = new ComplainFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        // Each getNextStartedActivity call removes one intent, so this empty loop drains the queue
        // until the floating button's intent is the only one left to check.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself opened is not the tabs' doing
        }
        tabs.getView().findViewById(R.id.floatingBtn_complain).performClick();
        assertEquals(ComplainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBigAndThenTheSmallStatusPickedNarrowTheComplaintList() {
        MainActivity main = Screens.open(MainActivity.class);
        ComplainListFragment list = new ComplainListFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Option 1 of the big status popup is expected to send the six codes listed, and option 2
        // of the small popup below then narrows that to the single code 6.
        pickStatus(list.getView().findViewById(R.id.tv_taskStatus_big), 1, "task.taskStatus=1,5,6,7,9,10"); // 未处理
        pickStatus(list.getView().findViewById(R.id.tv_taskStatus_small), 3, "task.taskStatus=6"); // 已督办
    }

    @Test
    public void theSourcePickedNarrowsTheComplaintListUntilTheListIsReset() {
        MainActivity main = Screens.open(MainActivity.class);
        ComplainListFragment list = new ComplainListFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        pickStatus(list.getView().findViewById(R.id.tv_issueType), 2, "task.issueTypes=8"); // 智慧萧山上报
        int mark = Screens.requests().length();
        // The updateComplain event makes the list reload. The reload must send the reset source
        // code 1, not the 8 picked before.
        EventBus.getDefault().post(new MessageEvent("updateComplain"));
        assertTrue(waitFor(() -> Screens.requests().indexOf("commonAction!commonJsonQueryTaskList0725.action", mark) >= 0));
        String sent = Screens.requests().substring(mark);
        // The [ &] before the key and the & or whitespace after the value make the match require
        // the whole value, so a longer value that starts with 1 would not pass.
        assertTrue(sent, sent.matches("(?s).*[ &]task\\.issueTypes=1(&|\\s).*"));
    }

    @Test
    public void aComplaintListAnsweredWithNoJsonShowsTheLoadFailure() throws Exception {
        MainActivity main = Screens.open(MainActivity.class);
        ComplainListFragment list = new ComplainListFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        String backend = ApiUrls.zhihuiServerAltUrl;
        // Both an empty body and an HTML page count as no JSON. Each must show the load-failure
        // toast and re-enable the search button.
        for (String body : new String[]{"", "<html>请稍后再试</html>"}) {
            // A latch already at zero, so waiting on it returns at once and the answer is not held
            // back.
            HttpServer server = Screens.slowServer(new CountDownLatch(0), new AtomicInteger(), 200, body);
            try {
                ApiUrls.zhihuiServerAltUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
                list.getView().findViewById(R.id.img_search).performClick();
                Screens.settle();
                assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
                assertTrue(list.getView().findViewById(R.id.img_search).isEnabled());
            } finally {
                server.stop(0);
                ApiUrls.zhihuiServerAltUrl = backend;
            }
        }
    }

    @Test
    public void aComplaintListOrItsFailureThatComesAfterTheListIsLeftIsDropped() throws Exception {
        MainActivity main = Screens.open(MainActivity.class);
        String backend = ApiUrls.zhihuiServerAltUrl;
        // 502 and 200 both answer with the same HTML page, checking a late failure and a late
        // ordinary answer in turn. No assertion follows, so the test fails only if handling the
        // late answer throws.
        for (int status : new int[]{502, 200}) {
            ComplainListFragment list = new ComplainListFragment();
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
            CountDownLatch answer = new CountDownLatch(1);
            AtomicInteger held = new AtomicInteger();
            HttpServer slow = Screens.slowServer(answer, held, status, "<html>502 Bad Gateway</html>");
            try {
                ApiUrls.zhihuiServerAltUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
                list.getView().findViewById(R.id.img_search).performClick();
                // held reaches 1 once the server is holding the list request, so the fragment is
                // removed while its request is still open.
                assertTrue(waitFor(() -> held.get() == 1));
                main.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
                answer.countDown();
                Screens.settle();
            } finally {
                // Counting down a second time does nothing once the latch is at zero. It releases
                // the request if an assertion above failed before the first countdown.
                answer.countDown();
                slow.stop(0);
                ApiUrls.zhihuiServerAltUrl = backend;
            }
        }
    }

    /** Picks the option of the filter popup the label opens; the list is asked for again with the code. */
    private static void pickStatus(View label, int option, String code) {
        int mark = Screens.requests().length();
        label.performClick();
        // The filter options live in a popup window, reached through the application's latest
        // popup rather than through the fragment's views.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_classify);
        // The option's position is passed both as the position and as the id.
        options.performItemClick(null, option, option);
        assertTrue(waitFor(() -> Screens.requests().indexOf("commonAction!commonJsonQueryTaskList0725.action", mark) >= 0));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.matches("(?s).*[ &]" + java.util.regex.Pattern.quote(code) + "(&|\\s).*"));
    }

    /** Picks place, river, theme and a photo as a user would; returns the photo. */
    private static File fillForm(ComplainActivity screen) throws Exception {
        // Location and storage permissions are granted up front, so the place and photo pickers
        // open without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        screen.findViewById(R.id.tv_check_location).performClick();
        LocationBean place = new LocationBean();
        place.setAddress("城厢街道人民路1号");
        place.setLat("30.1");
        place.setLon("120.2");
        answer(screen, CheckLocationNewActivity.class, new Intent().putExtra("location", place));
        screen.findViewById(R.id.tv_check_river).performClick();
        RowsBean river = new RowsBean();
        river.setReachId("55");
        river.setReachName("东河");
        answer(screen, ComplainCheckRiverActivity.class, new Intent().putExtra("river", river));
        RecyclerView themes = screen.findViewById(R.id.rv_taskType);
        // Position 3 is the theme row whose text the report test expects in task.taskType.
        laidOut(themes).findViewHolderForAdapterPosition(3).itemView.performClick();
        ((EditText) screen.findViewById(R.id.text_test2)).setText("河边有垃圾");

        RecyclerView photos = screen.findViewById(R.id.recycler_img);
        laidOut(photos).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_photo).performClick();
        // The dialog's row with this id starts the picker that the image file below answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_recordVideo).performClick();
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", photo); // the picker takes 320x320 up
        // The photo comes from a chooser that names no activity class, so no expected class is
        // checked.
        answer(screen, null, new Intent().setData(Uri.fromFile(photo)));

        return photo;
    }

    /** A list in a scrolling form, laid out whole as scrolling through it would show each row. */
    public static RecyclerView laidOut(RecyclerView list) {
        // Width is fixed at 1080, and the unspecified height lets the list grow to its full
        // content, so every row is laid out and has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The screen the job started for a result answers with data, as the user's pick there would. */
    private static void answer(Activity screen, Class<?> expected, Intent data) {
        // Takes the oldest activity started for a result. Each call removes it, so answers must
        // come in the order the pickers were opened.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (expected != null) {
            assertEquals(expected.getName(), started.getComponent().getClassName());
        }
        // RESULT_OK with the given data, followed by an idle, so the screen handles the pick
        // before the next step.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
        AccountJobsTest.idle(0);
    }
}
