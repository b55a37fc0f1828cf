/*
 * Drives the sewage workspace and its terminal screens under Robolectric on a fixed phone-sized
 * configuration. The tests cover the home tile for role 160 and the screen it opens, and the
 * communication tab's label against its page title. They also check the history screen's first
 * request, and the readings page when it is removed while a reply is pending or when replies are
 * not JSON. Tests that fake server replies set the static ApiUrls.serverUrl183Alt, and they stop
 * their Jobs.Answers in a finally block. They also share the default EventBus and the main looper.
 */
package project.jw.android.riverforpublic.activity.nw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.redeem.Steps.mark;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sent;
import static project.jw.android.riverforpublic.activity.redeem.Steps.text;
import static project.jw.android.riverforpublic.activity.redeem.Steps.waitFor;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;
import project.jw.android.riverforpublic.fragment.alarm2.CommunicationFragment;
import project.jw.android.riverforpublic.fragment.alarm2.RealTimeConditionFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;

/** The sewage workspace: its home tiles reached and opened, its third tab named for its page, a water history asked for its period, a terminal's live readings left before they come or answered with no JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NWWorkspaceTest {

    @After
    public void settle() {
        // Drains the main looper after each test so that posted work, EventBus handlers included,
        // does not run into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOperatorSeesTheDailyInspectionTileOnTheHomePageAndItOpensTheInspectionList() {
        // The role id goes into preferences before the workspace is opened, so it is already
        // stored when the screen starts.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "nwRoleId", "160");
        AgriculturalPollutionManageActivity workspace = Screens.open(AgriculturalPollutionManageActivity.class);
        // The event is posted by hand, and the looper is idled, so that its handlers run before
        // the tile is looked up.
        EventBus.getDefault().post(new MessageEvent("onGetInfoCompleted"));
        shadowOf(Looper.getMainLooper()).idle();
        View tile = workspace.findViewById(R.id.ll_daily_inspection);
        // Waits until the tile has a visible rectangle on screen, which needs the layout from the
        // @Config screen size.
        waitFor(() -> tile.getGlobalVisibleRect(new Rect()));
        assertEquals("日常巡检", ((TextView) tile).getText().toString());
        tile.performClick();
        // The click's started intent is read back from the shadow, and only its target class is
        // compared.
        Intent next = shadowOf(workspace).getNextStartedActivity();
        assertEquals(IntelligentInspectionListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theThirdTabIsNamedForThePageItShows() {
        AgriculturalPollutionManageActivity workspace = Screens.open(AgriculturalPollutionManageActivity.class);
        workspace.findViewById(R.id.ll_nw_communication).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // Keeps the last CommunicationFragment found; if none is attached, page stays null and the
        // title lookup below throws.
        for (android.support.v4.app.Fragment fragment : workspace.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunicationFragment) {
                assertTrue(fragment.isVisible());
                page = fragment.getView();
            }
        }
        String title = ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString();
        // The bottom tab's label must equal the toolbar title of the page it showed.
        assertEquals(title, text(workspace, R.id.tv_nw_communication));
    }

    @Test
    public void theWaterQualityHistoryAsksForItsFirstPeriod() {
        // The mark comes before opening because the history request is made while the screen
        // opens.
        int before = mark();
        Screens.open(RealTimeConditionWaterQualityHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealTimeConditionWaterQualityHistoryActivity.class)
                        .putExtra("title", "历史水质").putExtra("terminalId", "71").putExtra("terminalName", "ZD-071"));
        String request = sent(before, "XswsSiteManageAction_eachJsonInletWaterQualityAndAlarmNew.action");
        assertTrue(request, request.contains("dim=3"));
    }

    @Test
    public void liveReadingsOrTheirFailureThatComeAfterTheConditionPageIsLeftAreDropped() throws Exception {
        WorkConditionActivity screen = Screens.open(WorkConditionActivity.class);
        // Jobs.Answers replies to the readings action with a success body and records each request
        // as "action form: field=value".
        Jobs.Answers readings = new Jobs.Answers("siteManageAction_queryRealTimeData.action",
                "{\"result\":\"success\",\"terminalInformation\":{\"flow\":\"1.5\"}}");
        try {
            // serverUrl183Alt is static, so this value also stays in place for later tests.
            ApiUrls.serverUrl183Alt = ApiUrls.zhihuiServerAltUrl;
            leftWhileItsTerminalIsAskedFor(screen);
            // The logged request for terminal 72 shows that the switch reached the page before it
            // was removed.
            assertTrue(readings.requests(), readings.requests().contains(
                    "siteManageAction_queryRealTimeData.action form: terminalInformation.terminalInformationId=72"));
        } finally {
            readings.stop();
        }
        // the shared stand-in has no readings: the request fails
        leftWhileItsTerminalIsAskedFor(Screens.open(WorkConditionActivity.class));
    }

    @Test
    public void liveReadingsAnsweredWithAnErrorPageAndRunStatesWithAnEmptyBodyAreReportedWithoutClosingTheScreen() throws Exception {
        Screens.pointAtBackend();
        // Arguments are action/body pairs: a terminal list with the single terminal 71, an HTML
        // error page for readings, and an empty body for equipment states.
        Jobs.Answers answers = new Jobs.Answers(
                "terminalInformationAction_eachJsonToTerminaList.action",
                "{\"result\":\"success\",\"rows\":[{\"terminalInformationId\":\"71\",\"terminalName\":\"一号站\"}]}",
                "siteManageAction_queryRealTimeData.action", "<html>502 Bad Gateway</html>",
                "siteManageAction_queryEquipmentDate.action", "");
        try {
            ApiUrls.serverUrl183Alt = ApiUrls.zhihuiServerAltUrl;
            WorkConditionActivity screen = Robolectric.buildActivity(WorkConditionActivity.class,
                    Screens.intent(WorkConditionActivity.class)).setup().get();
            // Both requests for terminal 71 are in flight once the equipment request is logged;
            // settle then lets their replies be handled.
            waitFor(() -> answers.requests().contains("siteManageAction_queryEquipmentDate.action form: terminalInformation.terminalInformationId=71"));
            Screens.settle();
            assertTrue(answers.requests(), answers.requests().contains("siteManageAction_queryRealTimeData.action form: terminalInformation.terminalInformationId=71"));
            // The bad replies must show a toast while the screen stays open.
            assertTrue(ShadowToast.showedToast("网络错误"));
            assertFalse(screen.isFinishing());
        } finally {
            answers.stop();
        }
    }

    /** Switches the condition page to terminal 72, then leaves it before the readings come. */
    private static void leftWhileItsTerminalIsAskedFor(WorkConditionActivity screen) {
        // Keeps the last RealTimeConditionFragment; the remove below needs it to be present.
        Fragment page = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RealTimeConditionFragment) {
                page = fragment;
            }
        }
        HashMap<String, String> terminal = new HashMap<>();
        terminal.put("terminalId", "72");
        terminal.put("terminalName", "二号站");
        // The SwitchTerminal event carries a map with terminalId and terminalName, which moves the
        // page to terminal 72 and starts its readings request.
        EventBus.getDefault().post(new MessageEvent("SwitchTerminal", terminal));
        // commitNow removes the page at once, before settle lets the pending reply arrive, so the
        // reply meets a removed fragment.
        screen.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        Screens.settle();
    }
}
