/*
 * Checks that the month filters of two list screens turn a date chosen in the picker into a
 * year-month parameter on the next list request. Each test opens its screen and clicks the time
 * label to raise the picker. It then takes a mark in the request log, picks a date through the
 * shared helper, and looks up the named list request sent after that mark.
 */
package project.jw.android.riverforpublic.activity.nw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.redeem.Steps.mark;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sent;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;

/** The month filters of the sewage alarm and inspection record lists: the picker opens on its label and the picked month is asked for. */
@RunWith(RobolectricTestRunner.class)
public class NWMonthFiltersTest {

    @After
    public void settle() {
        // Runs the main looper's queued tasks so that work a screen posted late finishes inside
        // the test that caused it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickMarch2026() {
        // The picker is fetched as the latest dialog, so the click on the time label has to come
        // before this helper is called.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 2 is March; the day is dropped, and the
        // assertions expect only "2026-03".
        picker.updateDate(2026, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anAlarmMonthPickedFromTheTimeFilterIsAskedFor() {
        AgriculturalAlarmManagementActivity alarms = Screens.open(AgriculturalAlarmManagementActivity.class);
        alarms.findViewById(R.id.tv_warnTime).performClick();
        // The mark is taken after the label click and before the pick, so requests the screen sent
        // while opening are left out of the lookup.
        int before = mark();
        pickMarch2026();
        String request = sent(before, "xswsAlarmAction_eachJsonForList.action");
        assertTrue(request, request.contains("alarm.firstTimeStr=2026-03"));
    }

    @Test
    public void anInspectionMonthPickedFromTheTimeFilterIsAskedFor() {
        InspectionRecordListActivity records = Screens.open(InspectionRecordListActivity.class);
        records.findViewById(R.id.tv_selectTime).performClick();
        int before = mark();
        pickMarch2026();
        String request = sent(before, "dailyPatrolAction_eachJsonQueryPatrolList.action");
        assertTrue(request, request.contains("monthTime=2026-03"));
    }
}
