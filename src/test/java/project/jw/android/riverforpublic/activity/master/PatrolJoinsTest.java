/*
 * Robolectric tests for what a patrol sends and where list taps lead. They cover a chief's running
 * patrol posting its position, the feedback checklist keeping answers per item while RecyclerView
 * reuses rows, navigation extras taken from a reach's geometry, and volunteer lists that end,
 * reload or resume patrols. The checklist tests share helpers that lay out a 300 px list, scroll
 * until one row view is rebound to another item, and read a sent item's detail back through its
 * index. deviceAt is package-visible and static so OfflinePatrolTest can use it too.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.NavigationRiverActivity;
import project.jw.android.riverforpublic.bean.UserBean;

/** A patrol under way sends its points; the checklist, navigation and volunteer list reach what they name. */
@RunWith(RobolectricTestRunner.class)
public class PatrolJoinsTest {

    private Jobs.Answers answers;

    @After
    public void stop() {
        if (answers != null) {
            answers.stop();
        }
    }

    /**
     * Only the role changes between tests; the employee id is always 101.
     */
    private static void saveUser(String role) {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole(role);
        user.save();
    }

    /** The device's GPS on, with this fix as its last known position. */
    static AMapLocation deviceAt(Context screen, double lat, double lng) {
        // The fix is set on the system LocationManager's shadow, so any code that asks the
        // platform for GPS sees it enabled, with this point as its last position.
        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The time is set to the current clock instead of being left at zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The returned AMapLocation is built from the same Location, so the listener and the
        // platform agree on the point.
        return new AMapLocation(fix);
    }

    @Test
    public void aChiefPatrolSendsThePointsTheDeviceGivesIt() throws Exception {
        saveUser("村级河长");
        Jobs.grantPermissions();
        InspectRiverNewActivity patrol = Screens.open(InspectRiverNewActivity.class, Screens.intent(InspectRiverNewActivity.class)
                .putExtra("reachId", "501").putExtra("reachName", "东河上段"));
        answers = new Jobs.Answers(
                "workPlanDetailAction!eachJsonInsertForStart.action", "{\"result\":\"success\",\"workPlanDetailId\":\"77\"}",
                "patrolManageAction!eachJsonUpdateWorkPlanPosition.action", "{\"result\":\"success\",\"workTraceGCJ\":\"120.1,30.2\"}");
        // A fix is delivered before the start tap, and the start request is awaited before any
        // position upload is expected.
        patrol.locationListener.onLocationChanged(deviceAt(patrol, 30.2, 120.1));
        patrol.findViewById(R.id.tv_start_inspect_river).performClick();
        assertTrue(waitFor(() -> answers.requests().contains("eachJsonInsertForStart")));

        // Each poll moves the main looper's clock forward three seconds, which gives a
        // timer-driven position upload time to run.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return answers.requests().contains("eachJsonUpdateWorkPlanPosition");
        }));
        String sent = answers.requests();
        // The update names the id 77 from the start answer, and lastPositionGCJ is the point in
        // lon,lat order, 120.1,30.2.
        assertTrue(sent, sent.contains("workPlanDetail.workPlanDetailId=77"));
        assertTrue(sent, sent.contains("workPlanDetail.lastPositionGCJ=120.1,30.2"));
    }

    /**
     * One row view answers two items in turn: it is answered, scrolled until RecyclerView binds it
     * to another item, and answered again. Each detail must still go with its own item code.
     */
    @Test
    public void twoChecklistAnswersReachTheirOwnItemsWhenTheListReusesItsRows() {
        InspectFeedbackNewActivity feedback = openChecklist();
        RecyclerView types = (RecyclerView) feedback.findViewById(R.id.rv_taskType);
        layOut(types, 0);
        // The view itself is kept, not its position, so after scrolling it is the same view bound
        // to a different item.
        ViewGroup row = (ViewGroup) types.findViewHolderForAdapterPosition(1).itemView;
        String firstItem = ((TextView) row.findViewById(R.id.tv_taskType)).getText().toString();
        answer(row, "岸边有塑料袋");
        scrollUntilRowShowsAnother(types, row, firstItem);
        String otherItem = ((TextView) row.findViewById(R.id.tv_taskType)).getText().toString();
        answer(row, "水面有油污");
        // The mark is taken just before the submit, so only the log request is read.
        int mark = Screens.requests().length();
        feedback.findViewById(R.id.tv_submit).performClick();

        assertTrue(waitFor(() -> Screens.requests().substring(mark).contains("outWorkLogAction")));
        String sent = Screens.requests().substring(mark);
        // A row that wrote its answer to whatever item it showed last would give both details to
        // the second item, and this check would fail.
        assertEquals("岸边有塑料袋", detailOf(sent, firstItem));
        assertEquals("水面有油污", detailOf(sent, otherItem));
    }

    /** Lays the list out 300 px tall with position at the top. */
    private static void layOut(RecyclerView list, int position) {
        // scrollToPosition only takes effect on the next layout pass, which is why the measure and
        // layout come after it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // A height of 300 px keeps only a few rows on screen, so scrolling a few positions
        // recycles the captured row.
        list.layout(0, 0, 1080, 300);
    }

    /** The detail sent with the item code named. */
    private static String detailOf(String sent, String code) {
        // The code is quoted, and the closing class makes it match only whole codes, so one code
        // never matches as the prefix of a longer one. The matched index is then used to find the
        // detail: for "outWorkLog.itemCode[3].code=A&outWorkLog.itemCode[3].detail=B" the result
        // is "B".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("outWorkLog\\.itemCode\\[(\\d+)]\\.code="
                + java.util.regex.Pattern.quote(code) + "(?:[,&\\s]|$)").matcher(sent);
        // The sent text is the assertion message, so a miss prints everything that was sent.
        assertTrue(sent, m.find());
        java.util.regex.Matcher d = java.util.regex.Pattern.compile("outWorkLog\\.itemCode\\[" + m.group(1) + "]\\.detail=([^&\\s]*)").matcher(sent);
        assertTrue(sent, d.find());
        // The detail stops at the first & or whitespace; a detail sent empty comes back as "".
        return d.group(1);
    }

    @Test
    public void navigationFromTheReachListShowsTheReachsStartAndEnd() throws Exception {
        saveUser("村级河长");
        Screens.pointAtBackend();
        answers = new Jobs.Answers("workPlanDetailAction!eachJsonQueryReachRiverHeadListForInsertNew0708.action",
                "{\"result\":\"success\",\"total\":1,\"rows\":[{\"reachId\":\"501\",\"reachName\":\"东河上段\","
                        + "\"sdata\":\"MULTIPOLYGON (((120.1 30.2, 120.15 30.25)), ((120.2 30.3, 120.3 30.4)))\"}]}");
        InspectNavigationListActivity list = Robolectric.buildActivity(InspectNavigationListActivity.class,
                Screens.intent(InspectNavigationListActivity.class)).setup().get();
        RecyclerView reaches = (RecyclerView) list.findViewById(R.id.activity_inspect_river_list_recyclerView);
        // The reach list loads asynchronously, so the test waits for at least one row before
        // tapping.
        assertTrue(waitFor(() -> reaches.getAdapter().getItemCount() >= 1));
        Jobs.tapRow(reaches, 0, 0);

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("120.1", next.getStringExtra("startLon"));
        assertEquals("30.2", next.getStringExtra("startLat"));
        assertEquals("120.3", next.getStringExtra("endLon"));
        assertEquals("30.4", next.getStringExtra("endLat"));
        // The map screen opens from the exact intent, so it reads the same start and end extras.
        NavigationRiverActivity map = Screens.open(NavigationRiverActivity.class, next);
        RadioGroup ends = (RadioGroup) map.findViewById(R.id.radioGroup);
        // The first radio button's label pairs its start position text with the reach name from
        // the intent.
        assertEquals("起点位置：东河上段", ((RadioButton) ends.getChildAt(0)).getText().toString());
        ((RadioButton) ends.getChildAt(1)).setChecked(true);
        // With the end chosen, tapping navigate reaches the check for an installed map app.
        map.findViewById(R.id.tv_toNavigation).performClick();
        // the end has its place: navigation asks for a map app, not for coordinates
        assertTrue(ShadowToast.showedToast("未安装百度地图或者高德地图或者地图版本过低"));
    }

    @Test
    public void endingAVolunteersUnfinishedPatrolOpensItsLog() throws Exception {
        saveUser("志愿者");
        Screens.pointAtBackend();
        answers = new Jobs.Answers(
                "workPlanDetailAction!eachJsonQueryList0710.action",
                "{\"result\":\"success\",\"total\":1,\"rows\":[{\"workPlanDetailId\":77,\"type\":\"巡河\",\"reachName\":\"东河上段\"}]}",
                "patrolManageAction!eachJsonEndWorkPlanWaterV.action", "{\"result\":\"success\"}");
        // The unfinished patrol's id arrives as the number 77 and must come out as the string
        // extra "77".
        VolunteerInspectingPlanListActivity list = Robolectric.buildActivity(VolunteerInspectingPlanListActivity.class,
                Screens.intent(VolunteerInspectingPlanListActivity.class)).setup().get();
        RecyclerView patrols = (RecyclerView) list.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> patrols.getAdapter().getItemCount() >= 1));
        Jobs.tapRow(patrols, 0, R.id.tv_end_inspect);

        // Once the log screen has been started, the end request must already be in the log, so
        // ending comes before opening the log.
        assertTrue(waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        assertTrue(answers.requests().contains("patrolManageAction!eachJsonEndWorkPlanWaterV.action form: workPlanDetail.workPlanDetailId=77"));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(InspectFeedbackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("workPlanDetailId"));
    }

    @Test
    public void aVolunteerWhoLeavesAndReturnsBeforeTheListCameSeesEachUnfinishedPatrolOnce() throws Exception {
        saveUser("志愿者");
        Screens.pointAtBackend();
        answers = new Jobs.Answers("workPlanDetailAction!eachJsonQueryList0710.action",
                "{\"result\":\"success\",\"total\":1,\"rows\":[{\"workPlanDetailId\":77,\"type\":\"巡河\",\"reachName\":\"东河上段\"}]}");
        ActivityController<VolunteerInspectingPlanListActivity> controller =
                Robolectric.buildActivity(VolunteerInspectingPlanListActivity.class, Screens.intent(VolunteerInspectingPlanListActivity.class));
        // The screen is paused and resumed again before any answer has been settled, so any load
        // started on both resumes is still pending when settle runs.
        controller.create().start().resume().pause().resume();
        Screens.settle();

        RecyclerView patrols = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        // Exactly one row, not at least one, shows that repeated loads did not add the same patrol
        // twice.
        assertEquals(1, patrols.getAdapter().getItemCount());
    }

    @Test
    public void aVolunteersOneUnfinishedLakePatrolResumesTheLakePatrol() throws Exception {
        saveUser("志愿者");
        Screens.pointAtBackend();
        answers = new Jobs.Answers("workPlanDetailAction!eachJsonWaterVolunteersReachList.action",
                "{\"result\":\"success\",\"total\":1,\"rows\":[{\"reachId\":\"501\",\"reachName\":\"东河上段\"}]}",
                "workPlanDetailAction!eachJsonQueryList0710.action", "{\"result\":\"success\",\"rows\":["
                        + "{\"type\":\"巡湖\",\"lakeId\":\"L1\",\"lakeName\":\"明月湖\",\"workPlanDetailId\":81}]}");
        VolunteerInspectRiverListActivity list = Robolectric.buildActivity(VolunteerInspectRiverListActivity.class,
                Screens.intent(VolunteerInspectRiverListActivity.class)).setup().get();
        RecyclerView reaches = (RecyclerView) list.findViewById(R.id.activity_inspect_river_list_recyclerView);
        assertTrue(waitFor(() -> reaches.getAdapter().getItemCount() >= 1));
        Jobs.tapRow(reaches, 0, R.id.list_item_inspect_river_planStatus);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the dialog's button before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent lake = shadowOf(list).getNextStartedActivity();
        assertEquals(InspectLakeActivity.class.getName(), lake.getComponent().getClassName());
        assertEquals("L1", lake.getStringExtra("lakeId"));
        assertEquals("81", lake.getStringExtra("workPlanDetailId"));
        // isContinue is read with a false default, so only an extra the screen sets to true
        // passes.
        assertTrue(lake.getBooleanExtra("isContinue", false));
    }

    @Test
    public void aChiefSearchesTheVolunteerReachesWithTheButton() throws Exception {
        saveUser("总河长");
        Screens.pointAtBackend();
        answers = new Jobs.Answers("workPlanDetailAction!eachJsonWaterVolunteersReachList.action",
                "{\"result\":\"success\",\"total\":1,\"rows\":[{\"reachId\":\"501\",\"reachName\":\"东河上段\"}]}");
        VolunteerInspectRiverListActivity list = Robolectric.buildActivity(VolunteerInspectRiverListActivity.class,
                Screens.intent(VolunteerInspectRiverListActivity.class)).setup().get();
        // The first load settles before the search, so the request checked below comes from the
        // button.
        Screens.settle();
        ((EditText) list.findViewById(R.id.et_reachName)).setText("东河");
        list.findViewById(R.id.bt_submit).performClick();

        // A search with the typed name starts at page 1.
        assertTrue(waitFor(() -> answers.requests().contains("reachName=东河&page=1")));
    }

    @Test
    public void aChecklistAnswerScrolledOutOfSightAndBackIsKeptAndSent() {
        InspectFeedbackNewActivity feedback = openChecklist();
        RecyclerView types = (RecyclerView) feedback.findViewById(R.id.rv_taskType);
        layOut(types, 0);
        ViewGroup row = (ViewGroup) types.findViewHolderForAdapterPosition(1).itemView;
        String firstItem = ((TextView) row.findViewById(R.id.tv_taskType)).getText().toString();
        answer(row, "岸边有塑料袋");
        scrollUntilRowShowsAnother(types, row, firstItem);

        // Laying out from position 0 again rebinds position 1, possibly to a different view, and
        // the saved choice and text must be restored from the item rather than from the view.
        layOut(types, 0);
        ViewGroup again = (ViewGroup) types.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(problemChoice(again).isChecked());
        assertEquals("岸边有塑料袋", ((EditText) again.findViewById(R.id.et_type)).getText().toString());
        int mark = Screens.requests().length();
        feedback.findViewById(R.id.tv_submit).performClick();

        assertTrue(waitFor(() -> Screens.requests().substring(mark).contains("outWorkLogAction")));
        // The answer kept across scrolling is the one that goes out with the first item's code.
        assertEquals("岸边有塑料袋", detailOf(Screens.requests().substring(mark), firstItem));
    }

    @Test
    public void aReusedRowOpensAnEmptyDescriptionForItsNewItem() {
        InspectFeedbackNewActivity feedback = openChecklist();
        RecyclerView types = (RecyclerView) feedback.findViewById(R.id.rv_taskType);
        layOut(types, 0);
        ViewGroup row = (ViewGroup) types.findViewHolderForAdapterPosition(1).itemView;
        String firstItem = ((TextView) row.findViewById(R.id.tv_taskType)).getText().toString();
        answer(row, "岸边有塑料袋");
        scrollUntilRowShowsAnother(types, row, firstItem);

        // Checking the problem choice on the rebound row opens its description, which must be
        // empty rather than hold the earlier item's text.
        problemChoice(row).setChecked(true);
        assertEquals("", ((EditText) row.findViewById(R.id.et_type)).getText().toString());
    }

    /** Opens the checklist of a chief's patrol 77 on 东河上段, as ending the patrol does. */
    private static InspectFeedbackNewActivity openChecklist() {
        // The extras are the ones that ending a chief's patrol 77 passes to the checklist.
        saveUser("村级河长");
        return Screens.open(InspectFeedbackNewActivity.class, Screens.intent(InspectFeedbackNewActivity.class)
                .putExtra("workPlanDetailId", "77").putExtra("type", "巡河").putExtra("reachName", "东河上段"));
    }

    /** The second choice of the row's item (a problem found), which opens its description. */
    private static RadioButton problemChoice(View row) {
        // The choice is found by position: it is the second child of the row's radio group.
        return (RadioButton) ((ViewGroup) row.findViewById(R.id.radioGroup)).getChildAt(1);
    }

    /** Marks the row's item as a problem found and types its description. */
    private static void answer(View row, String detail) {
        // The choice is checked before typing because checking it is what opens the description
        // field.
        problemChoice(row).setChecked(true);
        ((EditText) row.findViewById(R.id.et_type)).setText(detail);
    }

    /** Scrolls the list down row by row until row shows an item other than item, still in the list. */
    private static void scrollUntilRowShowsAnother(RecyclerView types, View row, String item) {
        // The loop starts at top 2 because the row was captured at position 1 with position 0 at
        // the top. It stops at the end of the list or as soon as the row's label changes.
        TextView shown = (TextView) row.findViewById(R.id.tv_taskType);
        for (int top = 2; top < types.getAdapter().getItemCount() && item.equals(shown.getText().toString()); top++) {
            layOut(types, top);
        }
        // Both conditions are required: the label must differ, and the view must still be attached
        // to the list, so it has been rebound rather than scrapped.
        assertTrue(shown.getText().toString(), !item.equals(shown.getText().toString()) && row.getParent() == types);
    }
}
