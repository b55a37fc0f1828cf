// Replacement for the ldf calendar's day view (the calendar is not served by a registry): a
// RelativeLayout inflated from the app's day layout, which the app's day views fill in for each
// Day (refreshContent) and which is drawn, centred, into the day's cell.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected Context context;
    protected int layoutResource;
    private final Rect cell = new Rect();

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Measures and lays the view out at the cell's size (its own size before any cell). */
    @Override
    public void refreshContent() {
        int width = cell.width() > 0 ? MeasureSpec.makeMeasureSpec(cell.width(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = cell.height() > 0 ? MeasureSpec.makeMeasureSpec(cell.height(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(width, height);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void drawDay(Canvas canvas, Day day) {
        this.day = day;
        canvas.getClipBounds(cell);
        refreshContent();
        canvas.save();
        canvas.translate(cell.left + (cell.width() - getMeasuredWidth()) / 2f,
                cell.top + (cell.height() - getMeasuredHeight()) / 2f);
        draw(canvas);
        canvas.restore();
    }
}
