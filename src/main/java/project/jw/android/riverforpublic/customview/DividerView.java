/*
 * Draws a dashed line through the middle of the view, horizontal or vertical, styled from XML
 * attributes read once in the constructor. The paint built there is reused by every onDraw, and
 * setBgColor changes only its colour.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import project.jw.android.riverforpublic.R;

public class DividerView extends View {
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;
    private Paint mPaint;
    private int orientation;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dashWidth, dashInterval, dividerWidth, dividerColor;
        // Attributes are read by their index in the DividerView styleable array. Pixel defaults
        // are 5 for the dash, 5 for the gap and 3 for the stroke width, with opaque black and
        // horizontal orientation.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        try {
            dashWidth = a.getDimensionPixelSize(3, 5);
            dashInterval = a.getDimensionPixelSize(2, 5);
            dividerWidth = a.getDimensionPixelSize(1, 3);
            dividerColor = a.getColor(0, 0xFF000000);
            orientation = a.getInt(4, ORIENTATION_HORIZONTAL);
        } finally {
            a.recycle();
        }


        mPaint = new Paint();
        //设置抗锯齿
        mPaint.setAntiAlias(true);
        //设置颜色
        mPaint.setColor(dividerColor);
        //设置样式
        mPaint.setStyle(Paint.Style.STROKE);
        //设置线宽
        mPaint.setStrokeWidth(dividerWidth);

        // Dash intervals are the on length then the off length, so the defaults give 5px dashes
        // with 5px gaps.
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashInterval}, 0));
    }

    /**
     * Sets the line's colour, not the background, and redraws.
     */
    public void setBgColor(@NonNull int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any orientation value other than ORIENTATION_HORIZONTAL draws a vertical line.
        if (orientation == ORIENTATION_HORIZONTAL) {
            float middleHeight = getHeight() * 0.5f;
            canvas.drawLine(0, middleHeight, getWidth(), middleHeight, mPaint);
        } else {
            float middleWidth = getWidth() * 0.5f;
            canvas.drawLine(middleWidth, 0, middleWidth, getHeight(), mPaint);
        }

    }
}
