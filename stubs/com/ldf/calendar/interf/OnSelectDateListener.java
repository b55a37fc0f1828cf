// Replacement for the ldf calendar's selection listener (the calendar is not served by a
// registry): told the tapped date, and asked to turn the page when the tapped day belongs to the
// month before (-1) or after (1).
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
