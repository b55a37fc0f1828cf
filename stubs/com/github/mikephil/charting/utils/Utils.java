// Stand-in for MPAndroidChart's utilities (a chart renderer, not rebuilt): number formatting, text
// measuring and dp conversion.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public abstract class Utils {

    private static DisplayMetrics mMetrics;

    public static void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        DisplayMetrics metrics = mMetrics != null ? mMetrics : Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density;
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }

    /** The number with digitCount decimals after a ',' and, if asked, '.' between thousands. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return formatNumber(number, digitCount, separateThousands, '.');
    }

    /** The number with digitCount decimals after a ',' and, if asked, separateChar between thousands. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands, char separateChar) {
        boolean negative = number < 0;
        long scaled = Math.round(Math.abs((double) number) * Math.pow(10, digitCount));
        String digits = Long.toString(scaled);
        while (digits.length() <= digitCount) {
            digits = "0" + digits;
        }
        String integer = digits.substring(0, digits.length() - digitCount);
        String fraction = digits.substring(digits.length() - digitCount);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < integer.length(); i++) {
            if (separateThousands && i > 0 && (integer.length() - i) % 3 == 0) {
                out.append(separateChar);
            }
            out.append(integer.charAt(i));
        }
        if (digitCount > 0) {
            out.append(',').append(fraction);
        }
        return (negative && scaled != 0 ? "-" : "") + out;
    }
}
