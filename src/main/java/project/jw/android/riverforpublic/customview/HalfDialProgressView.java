/*
 * Draws a grey upper half ring, with a blue arc over it whose sweep follows a value clamped to
 * 0–100. The value is also written with one decimal at the ring's centre point. setValue clamps
 * the value and requests a redraw, and onDraw recomputes the geometry from the current size each
 * time.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half dial (the upper half ring) filled from the left with the value (a percentage, 0 to 100),
 * the value written in its middle.
 */
public class HalfDialProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value;

    public HalfDialProgressView(Context context) {
        this(context, null);
    }

    public HalfDialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(10 * density);
        backPaint.setColor(Color.parseColor("#E6E6E6"));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(10 * density);
        valuePaint.setColor(Color.parseColor("#009AFF"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setValue(float value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = backPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The radius fits both half the width and the full height, minus half the stroke. A 200×80
        // area with a 10 px stroke gives min(100, 80) - 5 = 75.
        float radius = Math.min(width / 2, getHeight() - getPaddingTop() - getPaddingBottom()) - half;
        float cx = getPaddingLeft() + width / 2;
        // The centre sits on the bottom edge of the ring's box, so only the top half of the ring
        // falls inside the view.
        float cy = getPaddingTop() + half + radius;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angle 180 is the left end. Sweeping 180 degrees clockwise passes over the top to the
        // right end.
        canvas.drawArc(oval, 180, 180, false, backPaint);
        // A value of 50 sweeps 90 degrees, up to the top of the dial.
        canvas.drawArc(oval, 180, 180 * value / 100f, false, valuePaint);
        // The text baseline sits on the centre line, so the number appears just above the dial's
        // bottom edge. The decimal separator follows the device locale, giving 42.5% or 42,5%.
        canvas.drawText(String.format(java.util.Locale.getDefault(), "%.1f%%", value), cx, cy, textPaint);
    }
}
