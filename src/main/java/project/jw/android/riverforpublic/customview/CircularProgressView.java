/*
 * Draws a grey full ring with a blue, round-capped arc over it; the arc's sweep follows a progress
 * value clamped to 0–100. setProgress(int) stores the value and triggers a redraw.
 * setProgress(int, long) animates from 0 to the target by calling setProgress(int) on each frame.
 * onDraw rebuilds the arc bounds from the current size and padding every time it runs.
 */
package project.jw.android.riverforpublic.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100).
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, for example 24 px on a density-3 screen. Both paints share this width so
        // the two arcs line up.
        float strokeWidth = 8 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setColor(Color.parseColor("#E6E6E6"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#009AFF"));
    }

    public void setProgress(int progress) {
        // Clamps the value, so 150 draws a full ring and -5 draws an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Runs the ring up from 0 to the progress over the duration (ms).
     */
    public void setProgress(int progress, long duration) {
        // Starts from 0 whatever the current value is, so each call replays the fill from empty.
        ValueAnimator animator = ValueAnimator.ofInt(0, Math.max(0, Math.min(100, progress)));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the bounds by half the stroke width. The stroke is centred on the path, so this
        // keeps it inside the padding.
        float half = backPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise. A progress of 25 gives 90
        // degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
    }
}
