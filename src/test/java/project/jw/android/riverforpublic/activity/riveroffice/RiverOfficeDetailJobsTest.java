/*
 * Drives river-office detail screens under Robolectric. Two tests open a list, wait for its first
 * answer, tap row 0 and open the intent that tap started as the detail screen. They check a
 * supervision record's task type and appeal section, and the chart request a monitoring point
 * detail sends while it opens. A third test makes page 2 of the monitoring point list fail and
 * then asks for it again from the load-more footer. Requests are read from the shared log through
 * Steps.mark and Steps.sent, or from a Jobs.Answers instance's own log.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.redeem.Steps.mark;
import static project.jw.android.riverforpublic.activity.redeem.Steps.rows;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sent;
import static project.jw.android.riverforpublic.activity.redeem.Steps.tapRow;
import static project.jw.android.riverforpublic.activity.redeem.Steps.text;
import static project.jw.android.riverforpublic.activity.redeem.Steps.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;

/** River-office details opened from their lists: a supervision record's appeal, a monitoring point's first chart request. */
@RunWith(RobolectricTestRunner.class)
public class RiverOfficeDetailJobsTest {

    @After
    public void settle() {
        // Drains whatever the last taps left queued on the main looper before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSupervisionRecordWithATaskTypeShowsItsAppealOnTheDetail() {
        SupervisionListActivity list = Screens.open(SupervisionListActivity.class);
        RecyclerView records = (RecyclerView) list.findViewById(R.id.recyclerView);
        // rows counts the adapter's data, so 1 means the list answer has been bound, not only an
        // empty view.
        waitFor(() -> rows(records) == 1);
        tapRow(records, 0, 0);
        // The tap only records the started intent in the shadow; the detail activity is created
        // separately from that intent below.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(SupervisionListDetailActivity.class.getName(), opened.getComponent().getClassName());

        SupervisionListDetailActivity detail = Screens.open(SupervisionListDetailActivity.class, opened);
        assertEquals("乱堆", text(detail, R.id.tv_taskType));
        View appeal = detail.findViewById(R.id.ll_appealed);
        // isShown alone also checks the parents' visibility, but a height above zero also proves
        // the section was laid out.
        assertTrue("the appeal section is on the screen", appeal.isShown() && appeal.getHeight() > 0);
        assertEquals("申诉理由：已于前日清理", text(detail, R.id.tv_appealResponse));
    }

    @Test
    public void aMonitoringPointOpensWithItsDailyChartRequested() {
        WaterQualityMonitorPointQueryActivity query = Screens.open(WaterQualityMonitorPointQueryActivity.class);
        RecyclerView points = (RecyclerView) query.findViewById(R.id.recyclerView);
        waitFor(() -> rows(points) == 1);
        tapRow(points, 0, 0);
        Intent opened = shadowOf(query).getNextStartedActivity();

        // The mark is taken before the detail is created because the detail sends its chart
        // request while it opens.
        int before = mark();
        WaterQualityMonitorPointDetailActivity detail = Screens.open(WaterQualityMonitorPointDetailActivity.class, opened);
        String request = sent(before, "waterQualityRecordAction!commJsonWaterQualityList.action");
        // The default selectTime is expected to be the current day in yyyy-MM-dd, so the test
        // formats the same pattern.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(request, request.contains("waterQualityMonitorId=71") && request.contains("reportType=1")
                && request.contains("selectTime=" + today));
        assertEquals("日报", text(detail, R.id.tv_type));
    }

    @Test
    public void aMonitoringPointPageThatFailsToLoadCanBeAskedForAgain() throws Exception {
        WaterQualityMonitorPointQueryActivity query = Screens.open(WaterQualityMonitorPointQueryActivity.class);
        String path = "waterQualityRecordOtherSourceAction!eachJsonQuerySelfCheckList0821.action";
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            // Builds 15 rows with ids 1 to 15; only the first gets no leading comma, so the array
            // stays valid JSON.
            rows.append(i > 1 ? "," : "").append("{\"waterQualityMonitorId\":\"").append(i).append("\"}");
        }
        String page = "{\"result\":\"success\",\"rows\":[" + rows + "]}";
        Jobs.Answers full = new Jobs.Answers(path, page);
        RecyclerView points = (RecyclerView) query.findViewById(R.id.recyclerView);
        query.findViewById(R.id.img_search).performClick();
        // Fifteen rows make a full page, which is the case in which the list asks for a next page.
        waitFor(() -> rows(points) == 15);
        full.stop();

        Jobs.Answers down = new Jobs.Answers();
        // With an Answers set up that gives no pages, Jobs.row lays the list out again, and the
        // test then waits for the page 2 request it makes.
        Jobs.row(points, 0);
        waitFor(() -> down.requests().contains("page=2"));
        // Lets the failed answer reach the main thread before the footer text is read.
        Screens.settle();
        down.stop();
        // Rows sit at positions 0 to 14, so position 15 is the load-more footer.
        TextView footer = (TextView) Jobs.row(points, 15);
        assertEquals("加载失败，请点我重试", footer.getText().toString());

        Jobs.Answers again = new Jobs.Answers(path, page);
        // Tapping the footer and laying the list out again must send page 2 once more, not page 3
        // or page 1.
        footer.performClick();
        Jobs.row(points, 15);
        waitFor(() -> again.requests().contains("page=2"));
        again.stop();
    }
}
