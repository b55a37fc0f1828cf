/*
 * A text view that paints a filled, anti-aliased gray circle behind its text. Both attribute
 * constructors set up the same paint, and onDraw draws the circle before the text view draws the
 * text over it.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CircleTextView extends AppCompatTextView {

    //画笔
    private Paint mPaint;

    //构造方法
    public CircleTextView(Context context) {
        // Delegates to the two-argument constructor so the paint is set up; the three-argument
        // constructor repeats that setup itself.
        this(context, null);
    }

    public CircleTextView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
    }

    public CircleTextView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
    }

    /**
     * The radius uses only the width, so a 100 by 60 view gets a circle of radius 50 centered at
     * (50, 30), which reaches past the top and bottom edges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //先画一个圆作为背景，再绘制文字
        canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2,mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
