/*
 * Checks classAtMost, which gives the 1-based index of the first bound a value does not exceed,
 * one more than the bound count above all bounds, and 0 for text that is not a number.
 */
package project.jw.android.riverforpublic.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IndicatorColorsTest {

    /**
     * The bounds rise, and class 2 repeats 15, so 15 lands in class 1 and 16 skips straight to
     * class 3.
     */
    private static final double[] COD = {15, 15, 20, 30, 40};

    @Test
    public void valueFallsInTheFirstClassItIsWithin() {
        assertEquals(1, IndicatorColors.classAtMost("15", COD));
        assertEquals(3, IndicatorColors.classAtMost("16", COD));
        assertEquals(5, IndicatorColors.classAtMost("40", COD));
        // 40.1 is above the last bound, 40, so it gets class 6: five bounds plus one.
        assertEquals(6, IndicatorColors.classAtMost("40.1", COD));
    }

    @Test
    public void textThatIsNoNumberHasNoClass() {
        assertEquals(0, IndicatorColors.classAtMost("null", COD));
        assertEquals(0, IndicatorColors.classAtMost(null, COD));
    }
}
