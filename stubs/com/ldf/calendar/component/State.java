// Replacement for the ldf calendar's day states (the calendar is not served by a registry): how a
// day cell relates to the month shown and to the selected date.
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
