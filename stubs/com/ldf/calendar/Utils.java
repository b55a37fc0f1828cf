// Replacement for the ldf calendar's helpers (the calendar is not served by a registry): the
// marks shown under days, keyed by the day's CalendarDate.toString() ("2018-5-20").
package com.ldf.calendar;

import java.util.HashMap;

public final class Utils {
    private static final HashMap<String, String> markData = new HashMap<>();

    private Utils() {
    }

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }
}
