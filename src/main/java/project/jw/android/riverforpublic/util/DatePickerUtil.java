package project.jw.android.riverforpublic.util;

/**
 * DateUtils' date picker under the names one screen uses.
 */
public class DatePickerUtil extends DateUtils {

    public interface OnDatePickedListener extends DatePickedCallback {
    }
}
