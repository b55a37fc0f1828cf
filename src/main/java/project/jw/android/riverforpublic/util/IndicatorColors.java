package project.jw.android.riverforpublic.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Text colour of a water quality reading: the colour of the surface water class (I to V, worse
 * than V) its value falls in (GB 3838-2002), as AppUtils.getQualityColorRes gives it. pH and
 * transparency have no classes: within limits they get class I's colour, outside it the colour of
 * worse than V. A value that is not a number gets quality_zero's colour.
 */
public class IndicatorColors {

    /** Upper bounds of classes I..V (mg/L); above the last is worse than V. */
    private static final double[] COD = {15, 15, 20, 30, 40};
    private static final double[] AMMONIA_NITROGEN = {0.15, 0.5, 1.0, 1.5, 2.0};
    private static final double[] TOTAL_PHOSPHORUS = {0.02, 0.1, 0.2, 0.3, 0.4};
    /** Lower bounds of classes I..V (mg/L) for dissolved oxygen; below the last is worse than V. */
    private static final double[] DISSOLVED_OXYGEN = {7.5, 6, 5, 3, 2};
    /** Transparency below this (cm) counts as black and odorous water. */
    private static final double MIN_TRANSPARENCY = 25;

    public static int getCodColor(Context context, String value) {
        return color(context, classAtMost(value, COD));
    }

    public static int getAmmoniaNitrogenColor(Context context, String value) {
        return color(context, classAtMost(value, AMMONIA_NITROGEN));
    }

    public static int getTotalPhosphorusColor(Context context, String value) {
        return color(context, classAtMost(value, TOTAL_PHOSPHORUS));
    }

    public static int getDoColor(Context context, String value) {
        Double v = parse(value);
        int grade = 0;
        if (v != null) {
            grade = 6;
            for (int i = 0; i < DISSOLVED_OXYGEN.length; i++) {
                if (v >= DISSOLVED_OXYGEN[i]) {
                    grade = i + 1;
                    break;
                }
            }
        }
        return color(context, grade);
    }

    public static int getPhColor(Context context, String value) {
        Double v = parse(value);
        return color(context, v == null ? 0 : (v >= 6 && v <= 9 ? 1 : 6));
    }

    public static int getTransparencyColor(Context context, String value) {
        Double v = parse(value);
        return color(context, v == null ? 0 : (v >= MIN_TRANSPARENCY ? 1 : 6));
    }

    /** Class 1..5 for the first upper bound the value is within, 6 above all, 0 for no number. */
    static int classAtMost(String value, double[] bounds) {
        Double v = parse(value);
        if (v == null) {
            return 0;
        }
        for (int i = 0; i < bounds.length; i++) {
            if (v <= bounds[i]) {
                return i + 1;
            }
        }
        return 6;
    }

    private static Double parse(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int color(Context context, int grade) {
        return ContextCompat.getColor(context, AppUtils.getQualityColorRes(String.valueOf(grade)));
    }
}
