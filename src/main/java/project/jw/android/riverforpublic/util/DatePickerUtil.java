package project.jw.android.riverforpublic.util;

import android.content.Context;

/**
 * DateUtils' date picker under the names one screen uses.
 */
public class DatePickerUtil extends DateUtils {

    public interface OnDatePickedListener extends DatePickedCallback {
    }

    public static DateUtils createPicker(Context context, boolean isWithTheme, String title, int year, int month,
                                         int day, OnDatePickedListener listener) {
        return showDatePicker(context, isWithTheme, title, year, month, day, listener);
    }
}
