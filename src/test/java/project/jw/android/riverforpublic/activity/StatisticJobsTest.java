/*
 * Opens the pie chart statistics screen with a "title" extra and checks that the pie's one data
 * set holds the score bands the backend answered with, comparing the label and count of the first
 * and the last band.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static project.jw.android.riverforpublic.Screens.waitFor;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;

/** The statistics screens (综合分析): what the server counted is what the chart holds. */
@RunWith(RobolectricTestRunner.class)
public class StatisticJobsTest {

    @Test
    public void eachScoreBandOfTheRiverHeadsIsASliceOfThePie() {
        StatisticAnalysisPieChartActivity screen = Screens.open(StatisticAnalysisPieChartActivity.class,
                Screens.intent(StatisticAnalysisPieChartActivity.class).putExtra("title", "河长考核"));
        PieChart chart = screen.findViewById(R.id.pieChart);
        // The chart gets its data only after the screen's request is answered, so the test waits
        // until getData is no longer null before reading the data set.
        assertTrue(waitFor(() -> chart.getData() != null));
        IPieDataSet bands = chart.getData().getDataSet();
        // Five bands from index 0 at the top score to index 4 below sixty; only the two ends are
        // checked, and the 0f delta demands the counts exactly, 3 in the top band and 1 in the
        // lowest.
        assertEquals(5, bands.getEntryCount());
        assertEquals("100~90分", bands.getEntryForIndex(0).getLabel());
        assertEquals(3f, bands.getEntryForIndex(0).getValue(), 0f);
        assertEquals("60分以下", bands.getEntryForIndex(4).getLabel());
        assertEquals(1f, bands.getEntryForIndex(4).getValue(), 0f);
    }
}
