/*
 * Checks month-end dates and month lengths, covering February in a leap and a common year, 30- and
 * 31-day months, and yyyy-MM-dd output with zero padding.
 */
package project.jw.android.riverforpublic.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void monthEndFollowsMonthLengthAndLeapYears() {
        assertEquals("2024-02-29", DateUtils.getMonthEndDate(2024, 2));
        assertEquals("2023-02-28", DateUtils.getMonthEndDate(2023, 2));
        assertEquals(30, DateUtils.getDaysInMonth(2023, 4));
        assertEquals(31, DateUtils.getDaysInMonth(2023, 12));
    }
}
