// Replacement for the ldf calendar's settings (the calendar is not served by a registry): the
// calendar kind the adapter shows, a month per page.
package com.ldf.calendar.component;

public class CalendarAttr {

    public enum CalendarType {
        MONTH
    }
}
