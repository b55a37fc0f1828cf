/*
 * Drives the discharge monitor screens under Robolectric: the searchable monitor list, the detail
 * screen with its levels and alarm link, and the daily and history level charts. Most tests note
 * the length of the shared request log from Screens.requests() before an action and read only what
 * was logged after that mark, so requests made while a screen loads do not count. The error-page
 * and chart tests first call Screens.pointAtBackend and install Jobs.Answers with a fixed reply
 * per path. They stop those answers in a finally block, so a failed assertion still releases them.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;

/** Discharge monitoring: find a monitor by name, read its levels, go to its pending alarms. */
@RunWith(RobolectricTestRunner.class)
public class DischargeMonitorTest {

    /**
     * Path of the monitor list request, looked for in the log past the mark to see that typing
     * started a new query.
     */
    private static final String MONITORS = "ypt/phone/sewageDischargeMonitor/list";

    /** Closes the detail screen, so its 15 s reload stops with it and sends nothing into a later test. */
    @After
    public void close() {
        Screens.close();
    }

    @Test
    public void typingANameSearchesTheMonitorsFromTheFirstPageAndAMonitorOpensItsDetail() {
        EissionsMonitorListActivity screen = Screens.open(EissionsMonitorListActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
        // The first load must fill at least two rows before the mark is taken, which keeps that
        // load's request out of what the search is checked against.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        int mark = Screens.requests().length();
        ((EditText) screen.findViewById(R.id.et_search)).setText("东河");

        // Both conditions are needed: the request can be logged before its reply has refilled the
        // list, and the row tap below needs rows present.
        assertTrue(waitFor(() -> Screens.requests().indexOf(MONITORS, mark) >= 0 && list.getAdapter().getItemCount() >= 2));
        String sent = Screens.requests().substring(mark);
        // The logged text is the assertion message, so a failure shows what was actually sent.
        assertTrue(sent, sent.contains("sewageDischargeName=东河"));
        // page=1 shows that a new search starts again from the first page rather than going on
        // from a page already loaded.
        assertTrue(sent, sent.contains("page=1"));
        // The row tapped must be the monitor with id S2 named 西河排口, as the extras checked below
        // require.
        tapRow(list, 1, 0);
        // getNextStartedActivity takes the intent off the shadow's queue, so it is the screen this
        // tap started and not an earlier one.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(EissionsMonitorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S2", detail.getStringExtra("sewageDischargeId"));
        assertEquals("西河排口", detail.getStringExtra("sewageDischargeName"));
        // All three extras come from the tapped row, including the name of its plan image.
        assertEquals("plan2.png", detail.getStringExtra("plan"));
    }

    @Test
    public void theDetailShowsTheLevelsWithNoneForAMissingOneAndLeadsToThePendingAlarms() {
        // The mark comes before opening because the detail screen asks for its monitor as it
        // starts.
        int mark = Screens.requests().length();
        EissionsMonitorDetailActivity screen = Screens.open(EissionsMonitorDetailActivity.class,
                Screens.intent(EissionsMonitorDetailActivity.class).putExtra("sewageDischargeId", "S1")
                        .putExtra("sewageDischargeName", "东河排口"));
        TextView level = (TextView) screen.findViewById(R.id.tv_well_water_line);
        // The well level reaching 2.5 is the sign that the monitor reply has been shown.
        assertTrue(waitFor(() -> "2.5".equals(level.getText().toString())));
        // The id passed as the sewageDischargeId extra goes out as the sewageId query field.
        assertTrue(Screens.requests().substring(mark).contains("ypt/phone/sewageDischargeMonitor/byId query: sewageId=S1"));
        // A level the reply lacks shows as 暂无 rather than as an empty or zero value.
        assertEquals("暂无", ((TextView) screen.findViewById(R.id.tv_yellow_height)).getText().toString());
        assertEquals("晴", ((TextView) screen.findViewById(R.id.tv_weather)).getText().toString());

        // The warning icon opens the alarm list for this monitor, filtered to the alarms still
        // pending.
        screen.findViewById(R.id.img_warn).performClick();
        Intent alarms = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlarmRecordListActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals("S1", alarms.getStringExtra("sewageId"));
        assertEquals("待处理", alarms.getStringExtra("status"));
    }

    @Test
    public void theDetailOutlivesAnErrorPageForItsCurveAndAlarms() throws Exception {
        // Three replies: a good monitor reply, and an HTML error page in place of JSON for both
        // the curve and the alarm list.
        Screens.pointAtBackend();
        Jobs.Answers answers = new Jobs.Answers(
                "ypt/phone/sewageDischargeMonitor/byId", "{\"result\":\"success\",\"data\":{\"level\":\"2.5\"}}",
                "ypt/phone/alarmWellLevelRecord/alarmWellCurve", "<html>502 Bad Gateway</html>",
                "ypt/phone/alarmWellLevelRecord/list", "<html>502 Bad Gateway</html>");
        // Built directly so the test holds the controller and can take the screen down itself.
        ActivityController<EissionsMonitorDetailActivity> detail = Robolectric.buildActivity(EissionsMonitorDetailActivity.class,
                Screens.intent(EissionsMonitorDetailActivity.class).putExtra("sewageDischargeId", "S1")).setup();
        try {
            TextView level = (TextView) detail.get().findViewById(R.id.tv_well_water_line);
            // Waits until both failing requests have gone out and the level is shown, so the error
            // pages have been answered before the check below.
            assertTrue(waitFor(() -> answers.requests().contains("alarmWellCurve") && answers.requests().contains("alarmWellLevelRecord/list")
                    && "2.5".equals(level.getText().toString())));
            // Once the failed replies have been handled, the level must still read 2.5; a crash
            // while handling them would fail the test.
            Screens.settle();
            assertEquals("2.5", level.getText().toString());
        } finally {
            // Taking the screen through pause, stop and destroy ends it before the fixed answers
            // are stopped.
            detail.pause().stop().destroy();
            answers.stop();
        }
    }

    @Test
    public void theHistoryChartPlotsAMissingReadingAsZeroAndSkipsAWarningLevelThatIsNoNumber() throws Exception {
        Screens.pointAtBackend();
        // Two days are sent, the second with a null value, and the first warning level is "--",
        // which is no number.
        Jobs.Answers answers = new Jobs.Answers("ypt/phone/wellLevelRecord/wellByHistory",
                "{\"result\":\"success\",\"data\":{\"name\":[\"1日\",\"2日\"],\"value\":[\"1.2\",null],\"warmFirstLevel\":\"--\"}}");
        try {
            EissionsMonitorHistoryWaterActivity screen = Robolectric.buildActivity(EissionsMonitorHistoryWaterActivity.class,
                    Screens.intent(EissionsMonitorHistoryWaterActivity.class).putExtra("title", "历史水位").putExtra("id", "S1")).setup().get();
            LineChart chart = (LineChart) screen.findViewById(R.id.chart);
            // The chart has no data until the reply is handled, so a non-null data set means the
            // plot is built.
            assertTrue(waitFor(() -> chart.getData() != null));
            // Two entries: the null reading is kept as a point rather than dropped.
            assertEquals(2, chart.getData().getEntryCount());
            // A minimum of exactly 0 shows the null reading was plotted as 0, since the only other
            // value is 1.2.
            assertEquals(0f, chart.getData().getYMin(), 0f);
            // The 1.2 reading is compared with a small tolerance because it goes through float
            // parsing.
            assertEquals(1.2f, chart.getData().getYMax(), 0.001f);
            // No limit line is drawn for the "--" warning level.
            assertTrue(chart.getAxisLeft().getLimitLines().isEmpty());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void theDailyChartPlotsAMissingReadingAsZeroAndSkipsAWarningLevelThatIsNoNumber() throws Exception {
        Screens.pointAtBackend();
        // Same reply shape as the history test, for two hours of the current day.
        Jobs.Answers answers = new Jobs.Answers("ypt/phone/wellLevelRecord/wellByDay",
                "{\"result\":\"success\",\"data\":{\"name\":[\"8时\",\"9时\"],\"value\":[\"1.2\",null],\"warmFirstLevel\":\"--\"}}");
        try {
            EissionsMonitorDailyWaterActivity screen = Robolectric.buildActivity(EissionsMonitorDailyWaterActivity.class,
                    Screens.intent(EissionsMonitorDailyWaterActivity.class).putExtra("title", "当日水位").putExtra("id", "S1")).setup().get();
            LineChart chart = (LineChart) screen.findViewById(R.id.chart);
            assertTrue(waitFor(() -> chart.getData() != null));
            assertEquals(2, chart.getData().getEntryCount());
            assertEquals(0f, chart.getData().getYMin(), 0f);
            // As in the history test, the non-numeric warning level must add no limit line.
            assertTrue(chart.getAxisLeft().getLimitLines().isEmpty());
        } finally {
            answers.stop();
        }
    }
}
