// Replacement for the ldf calendar's day renderer (the calendar is not served by a registry):
// draws one day cell; each month page draws with its own copy.
package com.ldf.calendar.interf;

import android.graphics.Canvas;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {
    void refreshContent();

    /** Draws the day in the canvas's clip, which the calendar sets to the day's cell. */
    void drawDay(Canvas canvas, Day day);

    IDayRenderer copy();
}
