/*
 * Drives the emergency command screen for station 3 and checks its readings, the gate commands it
 * sends and how it handles answers it cannot use. open() saves user 101 and builds the station
 * with its warning levels. It then registers answers for the readings, the password check, the
 * phone code and the one command a test needs. Last, it starts the screen through a controller
 * kept in a field. stop() reads that field and the answers field, so each test has to go through
 * open() before it ends. A gate command reaches the server only after the confirm dialog holds a
 * password and the code the server returned.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.DialogInterface;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.StationBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.Ruler;
import project.jw.android.riverforpublic.util.ApiUrls;


/** Commanding a pump station: its readings, then closing a gate once the user's password and the code sent to the phone are confirmed. */
@RunWith(RobolectricTestRunner.class)
public class PumpStationCommandTest {

    /**
     * The action path that the close test registers an answer for and then expects to see posted.
     */
    private static final String CLOSE = "stationManageAction!commJsonCloseGate.action";
    // the station's readings with one gate; from a stand-in of its own, as the shared data folder's
    // sample stations carry no warning levels to read them against
    private static final String READINGS = "{\"result\":\"success\",\"temperature\":\"21.5\",\"humidity\":\"60\","
            + "\"levelIn\":\"2.1\",\"levelOut\":\"1.8\",\"gateName\":\"1号闸\",\"gateMainIdList\":\"C7\","
            + "\"gateIdList\":\"G1\",\"gateRun\":\"0\",\"gateFail\":\"0\",\"gateRemote\":\"1\",\"gateIa\":\"2.5\"}";
    /**
     * Set again by each call to open(); stop() calls stop() on it without a null check.
     */
    private Jobs.Answers answers;
    /**
     * Assigned only in open(); stop() tears down the activity it holds.
     */
    private ActivityController<EmergencyCommandDetailActivity> controller;

    /** Closes the screen first, so its 15 s reload stops with it and sends nothing into a later test. */
    @After
    public void stop() {
        controller.pause().stop().destroy();
        answers.stop();
    }

    @Test
    public void closingAGateAsksForThePasswordThenSendsThatGateOfItsController() throws Exception {
        // The close action's answer carries its message percent-encoded; the last assertion of
        // this test checks the toast the screen shows after the command succeeds.
        EmergencyCommandDetailActivity screen = open(CLOSE,
                "{\"result\":\"success\",\"message\":\"%E5%85%B3%E9%97%B8%E6%8C%87%E4%BB%A4%E5%B7%B2%E4%B8%8B%E5%8F%91\"}");
        RecyclerView devices = (RecyclerView) screen.findViewById(R.id.activity_emergency_command_detail_recyclerView);
        // The readings list a single gate (gateIdList G1), so one row means the readings have
        // arrived and been applied.
        assertTrue(waitFor(() -> devices.getAdapter().getItemCount() == 1));
        // The level arrives as "2.1" and must be shown as "2.10", with two decimals.
        assertEquals("2.10", ((TextView) screen.findViewById(R.id.activity_emergency_command_detail_inner_level)).getText().toString());

        // First try: confirm with nothing typed, which the screen refuses with the password
        // prompt.
        tapRow(devices, 0, R.id.rl_device_command_close_gate);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("请输入密码！")));

        // Second try: a password but no code, refused at the code check before any password
        // request goes out.
        tapRow(devices, 0, R.id.rl_device_command_close_gate);
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.et_confirm_password)).setText("pw123");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("验证码错误！")));
        // No password check was requested yet, so the missing code is rejected on the phone before
        // the password is checked.
        assertFalse(answers.requests().contains("commJsonConfirmPassword"));

        // Third try: password and the code 4321 that the code answer returned as num, so the chain
        // can reach the command.
        tapRow(devices, 0, R.id.rl_device_command_close_gate);
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        enterPasswordAndCode(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The command is the last request of the chain, so waiting for its POST ensures that the
        // password and code requests were also sent.
        assertTrue(waitFor(() -> answers.requests().contains("POST /" + CLOSE)));
        String sent = answers.requests();
        // The username sent is the login name saved in open(), not the employee id.
        assertTrue(sent, sent.contains("stationManageAction!commJsonConfirmPassword.action form: password=pw123&username=13800000001"));
        // C7 and G1 are the controller and gate of row 0, the values given in the readings'
        // gateMainIdList and gateIdList.
        assertTrue(sent, sent.contains("controlId=C7"));
        assertTrue(sent, sent.contains("gateId=G1"));
        // The employee id comes from the user saved in open().
        assertTrue(sent, sent.contains("employeeId=101"));
        assertTrue(waitFor(() -> ShadowToast.showedToast("关闸指令已下发")));
    }

    /**
     * The qualifier sets a 360x640 dp screen, so row 0 has a real size and position for
     * tapAsLaidOut.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aGateIsOpenedByATapOnItsRowAsLaidOut() throws Exception {
        EmergencyCommandDetailActivity screen = open("stationManageAction!commJsonOpenGate.action", "{\"result\":\"success\"}");
        RecyclerView devices = (RecyclerView) screen.findViewById(R.id.activity_emergency_command_detail_recyclerView);
        assertTrue(waitFor(() -> devices.getAdapter().getItemCount() == 1));

        Jobs.tapAsLaidOut(devices, 0, R.id.rl_device_command_open_gate);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        enterPasswordAndCode(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This test only checks that the open command is posted after the password and code are
        // entered.
        assertTrue(waitFor(() -> answers.requests().contains("POST /stationManageAction!commJsonOpenGate.action")));
    }

    @Test
    public void aCameraWithNoChannelSaysSoAndTheScreenStaysUp() throws Exception {
        // The one camera has an empty devicePole, which the screen treats as having no channel to
        // preview.
        EmergencyCommandDetailActivity screen = open("videoDeviceAction!eachJsonQueryList.action",
                "{\"result\":\"success\",\"total\":1,\"rows\":[{\"videoMonitorId\":\"21\",\"name\":\"上游\","
                        + "\"deviceIp\":\"127.0.0.1\",\"videoPort\":\"8000\",\"devicePole\":\"\"}]}");
        screen.findViewById(R.id.tv_check_monitor).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("通道号为空，预览失败！")));
        // Lets pending work run before isFinishing is read, so a finish posted after the toast
        // would still be caught.
        Screens.settle();
        assertFalse(screen.isFinishing());
    }

    /** Types the password, gets the code sent to the user's phone and types it. */
    private void enterPasswordAndCode(AlertDialog confirm) {
        ((EditText) confirm.findViewById(R.id.et_confirm_password)).setText("pw123");
        // The code request sends the phone number saved in open(); settle lets that request go out
        // before it is looked for.
        confirm.findViewById(R.id.tv_get_verification_code).performClick();
        Screens.settle();
        assertTrue(answers.requests().contains("commonAction!commonCheckAndCode.action form: mobile=13800000001"));
        ((EditText) confirm.findViewById(R.id.et_verification_code)).setText("4321");
    }

    /** Opens station 3 (controller C7, one gate) for user 101, its stand-in answering the readings, the password and command. */
    private EmergencyCommandDetailActivity open(String command, String answer) throws Exception {
        // The login name and the phone number are the same number, so the password check and the
        // code request both carry 13800000001.
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setLoginName("13800000001");
        user.setPhone("13800000001");
        user.save();
        StationBean.RowsBean station = new StationBean.RowsBean();
        station.setStationId(3);
        station.setControlId("C7");
        station.setName("三号泵站");
        // These warning maxima (temperature 40, inner 3.0, outer 2.5) are what the readings are
        // compared with, and the ruler test uses them.
        station.setTempMax("40");
        station.setWaterInnerLevelMax("3.0");
        station.setWaterOuterLevelMax("2.5");
        // Runs before the answers are built, and the alternate server URL is set after them; the
        // ruler test keeps the same order when it registers its later answers.
        Screens.pointAtBackend();
        // Arguments come in pairs of action path and body. The command pair is the caller's, and
        // the code answer's num 4321 is the code enterPasswordAndCode types.
        answers = new Jobs.Answers("stationManageAction!commJsonGetTemperatureAndLevelForAndroid.action", READINGS,
                "stationManageAction!commJsonConfirmPassword.action", "{\"result\":\"success\"}", command, answer,
                "commonAction!commonCheckAndCode.action", "{\"result\":\"success\",\"num\":4321,\"message\":\"\"}");
        ApiUrls.yptServerUrlAlt = ApiUrls.zhihuiServerAltUrl;
        // setup() takes the screen through create, start and resume, with the station passed as
        // the rowsBean extra.
        controller = Robolectric.buildActivity(EmergencyCommandDetailActivity.class,
                Screens.intent(EmergencyCommandDetailActivity.class).putExtra("rowsBean", station)).setup();
        return controller.get();
    }

    @Test
    public void aWaterLevelRecordAnsweredWithAnErrorPageSaysSoAndTheScreenStaysUp() throws Exception {
        // The water-level record action is answered with an HTML error page instead of JSON.
        EmergencyCommandDetailActivity screen = open("stationManageAction!eachJsonWaterLevelRecordList.action",
                "<html><body>502 Bad Gateway</body></html>");
        screen.findViewById(R.id.activity_emergency_command_detail_week_waterLevel).performClick();
        // The test waits for the request first, so the toast checked next comes from this answer.
        assertTrue(waitFor(() -> answers.requests().contains("eachJsonWaterLevelRecordList.action")));
        assertTrue(waitFor(() -> ShadowToast.showedToast("连接服务器失败")));
        Screens.settle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theWaterRulerGoesToTheStationsLevelsThatComeAfterTheScreenShows() throws Exception {
        // the first readings are refused, so the screen shows itself without them
        String readings = "stationManageAction!commJsonGetTemperatureAndLevelForAndroid.action";
        // The first readings are answered with result fail, so the inner level stays unset until
        // the refresh.
        EmergencyCommandDetailActivity screen = open(readings, "{\"result\":\"fail\"}");
        TextView innerLevel = (TextView) screen.findViewById(R.id.activity_emergency_command_detail_inner_level);
        Screens.settle();
        Ruler ruler = (Ruler) screen.findViewById(R.id.waterRuler);
        // Gives the ruler a width and height; drawn() needs both to be above zero, since
        // Bitmap.createBitmap rejects zero sizes.
        Jobs.layOut(ruler);
        // Drawn once without levels, so the later draw shows whether the ruler moves to levels
        // that arrive afterwards.
        drawn(ruler);

        // pulled down, the screen loads them again and gets them
        Jobs.Answers later = new Jobs.Answers(readings, READINGS);
        // The finally block stops these later answers even when an assertion fails, so they do not
        // reach another test.
        try {
            ApiUrls.yptServerUrlAlt = ApiUrls.zhihuiServerAltUrl;
            Jobs.pullToRefresh((SwipeRefreshLayout) screen.findViewById(R.id.srl_emergency_command));
            // "2.10" appears only once the refreshed readings have been applied, and only then is
            // the ruler drawn again.
            assertTrue(waitFor(() -> "2.10".equals(innerLevel.getText().toString())));
            drawn(ruler);
        } finally {
            later.stop();
        }

        // levels 2.1 and 1.8, warnings 3.0 and 2.5: their average 2.35 is tick 23.5 of the ruler
        assertEquals(23.5f, ruler.getCurrentScale(), 1f);
    }

    /**
     * Draws the ruler onto an off-screen ARGB_8888 bitmap the size of its current layout, so its
     * drawing code runs without a window.
     */
    private static void drawn(Ruler ruler) {
        ruler.draw(new Canvas(Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
