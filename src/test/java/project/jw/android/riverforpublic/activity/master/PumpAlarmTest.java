/*
 * Exercises a pump station's alarm history, including its paging and the retry of a failed page,
 * and the statistics search for that station. The history is opened with the station id as an int
 * extra. It pages 15 rows at a time, and a total above one page makes it show a footer for the
 * next page. The statistics search covers the last 30 days, which the test rebuilds from the clock
 * to match the request.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;

/** A pump station's alarms: their history, and their statistics for the station. */
@RunWith(RobolectricTestRunner.class)
public class PumpAlarmTest {

    /**
     * The alarm list path, used by both the history and the statistics screens.
     */
    private static final String ALARMS = "alarmRecordAction!eachJsonQueryList.action";

    /**
     * Reads a text field inside a given list row.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) Jobs.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryShowsEachAlarmAsTemperatureOrWaterLevelAndLeadsToTheStationsStatistics() {
        int mark = Screens.requests().length();
        PumpAlarmHistoryActivity history = Screens.open(PumpAlarmHistoryActivity.class,
                Screens.intent(PumpAlarmHistoryActivity.class).putExtra("stationId", 3));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        // The history asks with a GET carrying the station, page 1, and a page size of 15.
        assertTrue(Screens.requests().substring(mark).contains(
                "GET /" + ALARMS + " query: alarmRecord.station.stationId=3&page=1&rows=15"));
        // Each value is shown as its type label followed by two spaces; a water-level alarm also
        // shows its threshold.
        assertEquals("温度:  45", text(list, 0, R.id.value));
        assertEquals("水位:  3.2", text(list, 1, R.id.value));
        assertEquals("报警阀值:  3.0", text(list, 1, R.id.maxValue));

        history.findViewById(R.id.tv_toolbar_right).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(PumpAlarmStatisticsActivity.class.getName(), next.getComponent().getClassName());
        // The station id is passed on as an int, so the default of 0 would show that it was lost.
        assertEquals(3, next.getIntExtra("stationId", 0));
    }

    @Test
    public void aLaterPageOfTheHistoryThatFailsCanBeAskedForAgain() throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            // Values run from "40" when i is 0 to "414" when i is 14, one for each of 15
            // temperature alarms.
            rows.append(i == 0 ? "" : ",").append("{\"alarmType\":\"温度报警\",\"value\":\"4").append(i).append("\"}");
        }
        Screens.pointAtBackend();
        // A total of 20 is more than the 15 rows returned, so the list adds a footer for a second
        // page.
        Jobs.Answers first = new Jobs.Answers(ALARMS, "{\"result\":\"success\",\"total\":20,\"rows\":[" + rows + "]}");
        PumpAlarmHistoryActivity history = Robolectric.buildActivity(PumpAlarmHistoryActivity.class,
                Screens.intent(PumpAlarmHistoryActivity.class).putExtra("stationId", 3)).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        // 16 items means 15 rows plus the footer.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 16));
        // Stops the server, so the request for page 2 that the footer makes fails.
        first.stop();

        // scrolled to the end: page 2 is asked for while the server cannot be reached
        assertTrue(waitFor(() -> "加载失败，请点我重试".equals(((TextView) Jobs.row(list, 15)).getText().toString())));
        Jobs.Answers again = new Jobs.Answers(ALARMS, "{\"result\":\"success\",\"total\":20,\"rows\":[]}");
        try {
            Jobs.row(list, 15).performClick();
            Jobs.row(list, 15);
            assertTrue(waitFor(() -> again.requests().contains("page=")));
            // The page number is bounded by & on both sides, so page=2 is not mistaken for
            // page=20.
            assertTrue(again.requests(), again.requests().contains("&page=2&"));
        } finally {
            again.stop();
        }
    }

    @Test
    public void searchingTheStatisticsCountsTheOpeningStationsAlarmsOfTheLastThirtyDays() {
        PumpAlarmStatisticsActivity statistics = Screens.open(PumpAlarmStatisticsActivity.class,
                Screens.intent(PumpAlarmStatisticsActivity.class).putExtra("stationId", 3));
        Spinner stations = (Spinner) statistics.findViewById(R.id.spinner_station);
        // The station list arrives from the backend; the screen opened for station 3 lists three
        // stations.
        assertTrue(waitFor(() -> stations.getAdapter().getCount() == 3));
        assertEquals("三号泵站", stations.getAdapter().getItem(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // laid out: the spinner picks its first station
        int mark = Screens.requests().length();
        statistics.findViewById(R.id.tv_search).performClick();

        assertTrue(waitFor(() -> Screens.requests().indexOf(ALARMS, mark) >= 0));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Thirty days in milliseconds is 3600 × 1000 × 24 × 30 = 2,592,000,000. That exceeds the
        // int maximum of 2,147,483,647, so the L suffix keeps the product from overflowing.
        String from = day.format(new Date(System.currentTimeMillis() - 3600L * 1000 * 24 * 30));
        String to = day.format(new Date());
        // The range runs from the start of the day 30 days ago to the last second of today.
        assertTrue(Screens.requests().substring(mark).contains("GET /" + ALARMS + " query: alarmRecord.station.stationId=3"
                + "&alarmRecord.createTimeBegin=" + from + " 00:00:00&alarmRecord.createTimeEnd=" + to + " 23:59:59"));
    }
}
