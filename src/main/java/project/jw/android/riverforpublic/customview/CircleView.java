/*
 * Draws one filled, anti-aliased circle centred in the view. setBgColor changes the paint colour
 * and asks for a redraw.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle (a status dot) of the colour the code sets.
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts transparent, so nothing is visible until setBgColor is called.
        paint.setColor(Color.TRANSPARENT);
    }

    public void setBgColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the shorter side so the circle fits. A 40×30 view gives radius 15, centred at (20,
        // 15).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
