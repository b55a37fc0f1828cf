// Replacement for PickerView's time picker (PickerView is not served by a registry): a dialog at
// the bottom of the screen with a framework NumberPicker for each shown field (year, month, day,
// hour, minute, second), kept within the range; confirming hands the date to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Dialog dialog;
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean[] type,
                          int contentTextSize, Calendar date, Calendar startDate, Calendar endDate) {
        start = startDate != null ? (Calendar) startDate.clone() : Calendar.getInstance();
        end = endDate != null ? (Calendar) endDate.clone() : Calendar.getInstance();
        if (startDate == null) {
            start.set(1900, 0, 1, 0, 0, 0);
        }
        if (endDate == null) {
            end.set(2100, 11, 31, 23, 59, 59);
        }
        if (date != null) {
            current.setTimeInMillis(date.getTimeInMillis());
        }
        clamp();

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setTextColor(0xFF057DFF);
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setPadding(pad, pad, pad, pad);
        submit.setTextColor(0xFF057DFF);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || i >= type.length || !type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Text size is applied only on API 29 and later, where NumberPicker.setTextSize
            // exists. On older devices the builder's content text size has no effect, unlike the
            // library's wheels.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    int day = current.get(Calendar.DAY_OF_MONTH);
                    if (field == Calendar.YEAR || field == Calendar.MONTH) {
                        current.set(Calendar.DAY_OF_MONTH, 1);
                    }
                    current.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                    if (field == Calendar.YEAR || field == Calendar.MONTH) {
                        current.set(Calendar.DAY_OF_MONTH,
                                Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    clamp();
                    refresh();
                }
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels);
        refresh();

        // The picker opens as a framework Dialog pinned to the bottom of the window, whereas the
        // library by default adds its view to the activity's decor view rather than opening a
        // dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSelect(current.getTime(), v);
                }
                dismiss();
            }
        });
    }

    private void clamp() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Sets each picker's bounds for the current date and shows its value. */
    private void refresh() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            // Only the year column is narrowed to the range, and every other column offers the
            // calendar's full span, with clamp snapping an out-of-range choice back. The library
            // instead limits the month and day columns in the boundary years.
            int min = FIELDS[i] == Calendar.YEAR ? start.get(Calendar.YEAR)
                    : current.getActualMinimum(FIELDS[i]) + offset;
            int max = FIELDS[i] == Calendar.YEAR ? end.get(Calendar.YEAR)
                    : current.getActualMaximum(FIELDS[i]) + offset;
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(current.get(FIELDS[i]) + offset);
        }
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
