package project.jw.android.riverforpublic.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * A date picker dialog, optionally without the day (month picking). Months are 1 to 12 both in
 * and out.
 */
public class DatePickerUtil {

    public interface OnDatePickedListener {
        void onDatePicked(int year, int monthOfYear, int dayOfMonth);

        void onCancel();
    }

    public static DatePickerDialog createPicker(Context context, boolean hideDay, String title, int year,
                                                int monthOfYear, int dayOfMonth,
                                                final OnDatePickedListener listener) {
        final boolean[] picked = {false};
        DatePickerDialog dialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        picked[0] = true;
                        listener.onDatePicked(y, m + 1, d);
                    }
                }, year, monthOfYear - 1, dayOfMonth);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!picked[0]) {
                    listener.onCancel();
                }
            }
        });
        dialog.setTitle(title);
        if (hideDay) {
            int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
            View day = dayId == 0 ? null : dialog.getDatePicker().findViewById(dayId);
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
        return dialog;
    }
}
