/*
 * Converts between date strings and epoch milliseconds in three fixed patterns, gives current date
 * strings and month facts, and shows themed date and time picker dialogs that report back through
 * callbacks. The date dialog is kept in a static field. showDatePickerDialog returns a new
 * DateUtils whose hide methods act on that field, so they work only after a date dialog has been
 * shown and they affect the one shown last. Months cross this API as 1 to 12 and are shifted to
 * and from the 0-based months of DatePicker.
 */
package project.jw.android.riverforpublic.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期、时间 处理工具类
 */
public class DateUtils {
    public static int TYPE_MONTH_MODE = 1;
    public static int TYPE_DAY_MODE = 2;
    public static int TYPE_YEAR_MODE = 3;
    public static int TYPE_DATE_MODE = 4;
    public static int TYPE_DATE_TIME_MODE = 5;

    /**
     * Holds the last date dialog shown. The instance hide methods read it, so each new
     * showDatePickerDialog call changes their target.
     */
    private static DatePickerDialog datePickerDialog;

    // 解析日期时间字符串为Long型 eg:"2017-06-08 16:08:08:567" -> Long
    public static Long parseDateTimeWithMillis(String datetime) {
        // Returns 0 instead of null or throwing when the input is null or doesn't match. For
        // example, "2017-06-08 16:08:08:567" parses, while the same text without ":567" gives 0.
        // Parsing uses the default time zone.
        Long longDate;
        try {
            longDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").parse(datetime).getTime();
        } catch (Exception e) {
            longDate = 0l;
        }
        return longDate;
    }

    public static Long parseDateTime(String datetime) {
        Long longDate;
        try {
            // SimpleDateFormat.parse(String) needs only a matching prefix, so text after the
            // seconds is ignored rather than rejected.
            longDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime).getTime();
        } catch (Exception e) {
            longDate = 0l;
        }
        return longDate;
    }

    public static Long parseDate(String date) {
        Long longDate;
        try {
            // As above, anything after the day is ignored, so "2017-06-08 16:08" parses as
            // midnight of that day.
            longDate = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (Exception e) {
            longDate = 0l;
        }
        return longDate;
    }

    // 格式化毫秒数为日期时间字符串 eg: Long -> "2017-06-08 16:08:08:567"
    public static String formatDateTimeWithMillis(Long milliseconds) {
        // new Date unboxes milliseconds, so a null argument throws NullPointerException;
        // formatting uses the default time zone.
        Date date = new Date(milliseconds);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(date);
    }

    public static String formatDateTime(Long milliseconds) {
        Date date = new Date(milliseconds);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String formatDate(Long milliseconds) {
        Date date = new Date(milliseconds);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    // 获取当前日期时间字符串
    public static String currentDateTimeWithMillis() {
        String dateTime;
        try {
            dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback to the raw millisecond count is reached only if formatting throws.
            dateTime = "" + new Date().getTime();
        }
        return dateTime;
    }

    public static String currentDateTime() {
        String dateTime;
        try {
            dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            dateTime = "" + new Date().getTime();
        }
        return dateTime;
    }

    public static String currentDate() {
        // The empty string is returned only if formatting throws.
        String date = "";
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String currentYearMonth() {
        String yearMonth = "";
        try {
            yearMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yearMonth;
    }

    // 获取某年某月最后一天
    public static String getMonthEndDate(int year, int month) {
        // month is 1-based, and the time of day is kept from now but not shown. Example: (2020, 2)
        // gives "2020-02-29" and (2021, 2) gives "2021-02-28".
        Calendar ca = Calendar.getInstance();
        // 先置为1号, 避免当前日期超出目标月份天数时跨月
        ca.set(Calendar.DAY_OF_MONTH, 1);
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, month-1);
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DATE));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(ca.getTime());
    }

    // 获取某年某月的天数(根据大小月判断)
    public static int getDaysInMonth(int year, int month) {
        // Returns the same figure as getMonthEndDate's day. For example, (2024, 4) gives 30.
        Calendar ca = Calendar.getInstance();
        // 先置为1号, 避免当前日期超出目标月份天数时跨月
        ca.set(Calendar.DAY_OF_MONTH, 1);
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, month-1);
        return ca.getActualMaximum(Calendar.DATE);
    }

    // 显示日期选择器(默认带主题)
    public static DateUtils showDatePicker(Context context, String title, int year, int month, int day, DatePickedCallback callback) {
        // Always uses the light Holo theme.
        return showDatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, title, year, month, day, callback);
    }

    // 是否带主题
    public static DateUtils showDatePicker(Context context, boolean isWithTheme, String title, int year, int month, int day, DatePickedCallback callback) {
        // false selects the dark Holo theme and true the light one.
        if (!isWithTheme) {
            return showDatePickerDialog(context, AlertDialog.THEME_HOLO_DARK, title, year, month, day, callback);
        } else {
            return showDatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, title, year, month, day, callback);
        }
    }

    // The same with the dialog theme given (showDatePickerDialog).
    public static DateUtils showDatePicker(Context context, int theme, String title, int year, int month, int day, DatePickedCallback callback) {
        return showDatePickerDialog(context, theme, title, year, month, day, callback);
    }

    public static DateUtils showDatePickerDialog(Context context, int theme, String title, int year, int month, int day, DatePickedCallback callback) {
        // The dialog opens at month - 1 because DatePicker months run 0 to 11, and onDateSet adds
        // 1 back so callbacks get 1 to 12. For example, passing 6 opens on the sixth month (index
        // 5), and picking it reports 6 again.
        datePickerDialog = new DatePickerDialog(context, theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                month  = month + 1;
                if (callback != null) {
                    callback.onDatePicked(year, month, dayOfMonth);
                }
            }
        }, year, month - 1, day);
        // No date after the current moment can be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // 取消操作的监听
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        // A null or empty title keeps the dialog's default title.
        if (!TextUtils.isEmpty(title)) {
            datePickerDialog.setTitle(title);
        }
        datePickerDialog.show();
        // The returned object holds no state of its own; its hide methods act on the static dialog
        // just shown.
        return new DateUtils();
    }

    /**
     * Call this after the dialog is shown. If no date dialog exists yet, the null field makes
     * hidePickerByMode throw internally, and the exception is caught and printed with nothing
     * hidden.
     */
    public void hideYearPicker() {
        hidePickerByMode(1); // 默认年月日, 那么隐藏 year
    }

    public void hideMonthPicker() {
        hidePickerByMode(2);
    }

    /**
     * Unlike the other two, this one hides by position, so which fields disappear depends on the
     * order in which the system lays out the pickers.
     */
    public void hideDayPicker() {
        hidePickerByMode(3);
    }

    // 根据各 NumberPicker 的最大值判断要隐藏哪一个:
    // 1: 隐藏最大值大于 252 的 picker
    // 2: 隐藏最大值在 25 与 252 之间的 picker
    // 3: 隐藏第二、第三个 picker
    private void hidePickerByMode(int hidePickerMode) {
        // Any failure in the cast chain, such as a different layout, too few children or no
        // dialog, is caught and printed, and all pickers stay visible.
        try {
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // 通过布局层次获取 numberPicker, 依赖系统 DatePicker 的布局结构
            NumberPicker p_one = (NumberPicker) ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(0);
            NumberPicker p_two = (NumberPicker) ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1);
            NumberPicker p_three = (NumberPicker) ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2);
            int p_one_max = p_one.getMaxValue();
            int p_two_max = p_two.getMaxValue();
            int p_three_max = p_three.getMaxValue();
            // Modes 1 and 2 each hide at most one picker, checking first to third and stopping at
            // the first match. For example, maxima 11, 30, 2100 hide the third in mode 1 and the
            // second in mode 2. A maximum of exactly 25 or 252 matches neither mode.
            if (hidePickerMode == 1) {
                // 隐藏掉(不显示)最大值大于 252 的 numberPicker
                if (p_one_max > 252) {
                    p_one.setVisibility(View.GONE);
                } else if (p_two_max > 252) {
                    p_two.setVisibility(View.GONE);
                } else if (p_three_max > 252) {
                    p_three.setVisibility(View.GONE);
                }
            } else if (hidePickerMode == 2) {
                // 隐藏掉(不显示)最大值大于 25 且小于 252 的 numberPicker
                if (p_one_max > 25 && p_one_max < 252) {
                    p_one.setVisibility(View.GONE);
                } else if (p_two_max > 25 && p_two_max < 252) {
                    p_two.setVisibility(View.GONE);
                } else if (p_three_max > 25 && p_three_max < 252) {
                    p_three.setVisibility(View.GONE);
                }
            } else if (hidePickerMode == 3) {
                p_two.setVisibility(View.GONE);
                p_three.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示时间支持带主题
    public static void showTimePicker(Context context, String title, int hour, int minute, boolean is24Hour, TimePickedCallback callback) {
        // Uses the light Holo theme; nothing is returned and the time dialog is not stored, so no
        // hide helpers apply to it.
        showTimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, title, hour, minute, is24Hour, callback);
    }

    public static void showTimePicker(Context context, boolean isWithTheme, String title, int hour, int minute, boolean is24Hour, TimePickedCallback callback) {
        if (!isWithTheme) {
            showTimePickerDialog(context, AlertDialog.THEME_HOLO_DARK, title, hour, minute, is24Hour, callback);
        } else {
            showTimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, title, hour, minute, is24Hour, callback);
        }
    }

    public static void showTimePickerDialog(Context context, int theme, String title, int hour, int minute, boolean is24Hour, TimePickedCallback callback) {
        // hour and minute are passed through unchanged, and is24Hour only picks the clock display.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, theme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (callback != null) {
                    callback.onTimePicked(hourOfDay, minute);
                }
            }
        }, hour, minute, is24Hour);
        // 取消操作的监听
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        // A null or empty title keeps the default title here too.
        if (!TextUtils.isEmpty(title)) {
            timePickerDialog.setTitle(title);
        }
        timePickerDialog.show();
    }

    /**
     * month is 1-based. onCancel fires only when the dialog is cancelled, not after a date is set.
     */
    public interface DatePickedCallback {
        void onDatePicked(int year, int month, int day);
        void onCancel();
    }

    /**
     * hourOfDay is reported on the 0 to 23 scale whatever is24Hour is.
     */
    public interface TimePickedCallback {
        void onTimePicked(int hourOfDay, int minute);
        void onCancel();
    }
}
