/*
 * Robolectric tests for the patrol record detail screens opened before storage permission is
 * granted, plus the problem-report filter of the two record lists. A detail screen for id 77 waits
 * on the system permission request. answer replies to that request the way the platform's
 * permission activity would. When allowed, the screen sends eachJsonQueryOneForBrowse for the id
 * and fills its code; when refused, it stays open, shows a toast and sends nothing.
 * pickProblemReport taps the filter, clicks a popup option and returns the request text added
 * after the click.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;

/**
 * A patrol record (river or lake) opened on a phone that has not yet given the app storage: the
 * screen waits for the user's answer, fills once storage is allowed, and only says so when refused;
 * and the record lists that lead to it, asking for the records the user's filters pick.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordDetailTest {

    @After
    public void close() {
        // Closes the screens each test opened, so they do not carry over into the next test.
        Screens.close();
    }

    /** The system's permission dialog the screen started, answered as the user taps allow or deny. */
    private static void answer(Activity screen, boolean allow) {
        // The permission request shows up as an activity started for a result, and its extra lists
        // the permission names asked for.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every permission gets the same answer, all granted or all denied; the results array is
        // as long as the names array.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // When allowing, the permissions are also granted on the application, so a later check
        // agrees with the reply.
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The reply carries RESULT_OK with both the names and the results, as the platform's
        // permission activity returns them.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Settling lets the screen act on the reply, including sending any request, before the
        // caller reads the log.
        Screens.settle();
    }

    private static void assertFilledOnceAllowed(Activity screen, int mark) {
        // Until the user answers, the screen stays open and sends nothing.
        assertFalse(screen.isFinishing());
        assertEquals("", Screens.requests().substring(mark));
        answer(screen, true);
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("workPlanDetailAction!eachJsonQueryOneForBrowse.action"));
        assertTrue(sent, sent.contains("workPlanDetail.workPlanDetailId=77"));
        // The code label is filled from the answer to the browse request, which shows the screen
        // used the reply and not only sent it.
        assertEquals("巡查编号：XH0077",
                ((TextView) screen.findViewById(R.id.activity_inspect_record_detail_code)).getText().toString());
    }

    @Test
    public void aRiverRecordOpenedBeforeStorageIsGrantedFillsOnceTheUserAllowsIt() {
        // The mark is taken before the screen opens, so any request sent while opening is counted
        // as well.
        int mark = Screens.requests().length();
        assertFilledOnceAllowed(Screens.open(InspectRecordDetailActivity.class,
                Screens.intent(InspectRecordDetailActivity.class).putExtra("workPlanDetailId", "77").putExtra("validity", "有效")), mark);
    }

    @Test
    public void aLakeRecordOpenedBeforeStorageIsGrantedFillsOnceTheUserAllowsIt() {
        int mark = Screens.requests().length();
        assertFilledOnceAllowed(Screens.open(InspectLakeRecordDetailActivity.class,
                Screens.intent(InspectLakeRecordDetailActivity.class).putExtra("workPlanDetailId", "77").putExtra("lakeName", "西湖")), mark);
    }

    @Test
    public void aRecordWhoseStorageIsRefusedStaysOpenSaysSoAndRequestsNothing() {
        int mark = Screens.requests().length();
        Activity screen = Screens.open(InspectRecordDetailActivity.class,
                Screens.intent(InspectRecordDetailActivity.class).putExtra("workPlanDetailId", "77"));
        // A refusal is the only answer given, so a request made at any point would show in the
        // empty check below.
        answer(screen, false);
        assertFalse(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("未获取需要的权限"));
        assertEquals("", Screens.requests().substring(mark));
    }

    /** Picks option pos of the problem-report filter and returns what the list then asked for. */
    private static String pickProblemReport(Activity screen, int pos) {
        int mark = Screens.requests().length();
        screen.findViewById(R.id.tv_report_whether).performClick();
        // The options are read from the latest popup window the application shows, which the
        // filter tap has just opened.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_classify);
        // Position and id are both pos, and no view is passed.
        options.performItemClick(null, pos, pos);
        Screens.settle();
        return Screens.requests().substring(mark);
    }

    @Test
    public void theRiverRecordListAsksOnlyForRecordsWithAReportedProblemWhenThatIsPicked() {
        // Option 0 maps to problem=1.
        String sent = pickProblemReport(Screens.open(InspectRecordListActivity.class), 0); // 有问题上报
        assertTrue(sent, sent.contains("workPlanDetailAction!eachJsonQueryList.action"));
        assertTrue(sent, sent.contains("workPlanDetail.problem=1"));
    }

    @Test
    public void theLakeRecordListAsksOnlyForRecordsWithNoReportedProblemWhenThatIsPicked() {
        // Option 1 maps to problem=0.
        String sent = pickProblemReport(Screens.open(InspectLakeRecordActivity.class), 1); // 无
        assertTrue(sent, sent.contains("workPlanDetailAction!eachJsonQueryList.action"));
        assertTrue(sent, sent.contains("workPlanDetail.problem=0"));
    }
}
