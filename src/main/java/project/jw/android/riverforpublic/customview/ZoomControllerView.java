/*
 * Draws a vertical capsule-shaped zoom control with a plus sign at the top, a minus at the bottom
 * and a draggable knob. Touching or dragging moves the knob along the vertical axis, clamped
 * inside the capsule. Each down or move event above the middle calls onZoom(ZOOM_IN), and below
 * the middle it calls onZoom(ZOOM_OUT), so holding a drag keeps firing the callback. Lifting or
 * cancelling re-centres the knob and calls stopZoom. The size and knob centre from onSizeChanged
 * are the shared state that onDraw and the touch code read.
 */
package project.jw.android.riverforpublic.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import project.jw.android.riverforpublic.R;

public class ZoomControllerView extends View {

    /**
     * These are the values passed to OnTouchListener.onZoom: -1 while the knob is below centre and
     * 1 while it is above.
     */
    public static final int ZOOM_OUT = -1;
    public static final int ZOOM_IN = 1;
    private static final int INNER_COLOR_DEFAULT = Color.parseColor("#d32f2f");
    private static final int OUTER_COLOR_DEFAULT = Color.parseColor("#f44336");
    private OnTouchListener mCallBack = null;
    private int innerColor;
    private int outerColor;
    private int realWidth;
    private int realHeight;
    private int OUTER_WIDTH_SIZE;
    private int OUTER_HEIGHT_SIZE;
    private Paint outerPaint;
    private Paint textPaint;
    private Paint innerPaint;
    private float outRadius;
    //内圆半径
    private float innerRedius;
    private float innerCenterX;
    private float innerCenterY;

    public ZoomControllerView(Context context) {
        this(context, null);

    }

    public ZoomControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        /**获得控件的一些属性值*/
        //获得颜色值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavController);
        innerColor = a.getColor(R.styleable.NavController_innerColor, INNER_COLOR_DEFAULT);
        outerColor = a.getColor(R.styleable.NavController_outerColor, OUTER_COLOR_DEFAULT);
        a.recycle();

        // 获得控件的宽和高
        OUTER_WIDTH_SIZE = dip2px(context, 125);
        OUTER_HEIGHT_SIZE= dip2px(context, 125);;

        //创建画笔
        outerPaint = new Paint();
        innerPaint=new Paint();
        textPaint=new Paint();
        //设置画笔颜色
        outerPaint.setColor(outerColor);
        //设置抗锯齿
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        innerPaint.setColor(innerColor);
        innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPaint.setAntiAlias(true);

        textPaint.setColor(innerColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHigh = measureHeight(heightMeasureSpec);

        setMeasuredDimension(measureWidth, measureHigh);


    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        //获取系统给我们的的宽和模式


        //为了方便设置，我设置了一个默认的宽度，如果对宽高没有要求的话，就用这个默认的宽和高。
        //默认的高度是自己设置的。
        int result;
        // EXACTLY takes the parent's size, UNSPECIFIED takes the 125dp default, and AT_MOST caps
        // the default at the offered size. For example, AT_MOST 200 with a 250 px default gives
        // 200.
        if (specMode == MeasureSpec.EXACTLY) {

            result = specSize;
        } else if (specMode == MeasureSpec.UNSPECIFIED) {
            //UNSPECIFIED:不对View大小做限制， 系统把View现在想要显示的大小传进来 一般用于系统内部
            result = OUTER_WIDTH_SIZE;
        } else {
            result = Math.min(OUTER_WIDTH_SIZE, specSize);
        }
        return result;
    }


    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);  //得到模式
        int specSize = MeasureSpec.getSize(measureSpec);  //得到尺寸


       //为了方便设置，我设置了一个默认的宽度，如果对宽高没有要求的话，就用这个默认的宽和高。
        //默认的高度是自己设置的
        int result;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.UNSPECIFIED) {
            result = OUTER_HEIGHT_SIZE;

        } else {
            result = Math.min(OUTER_HEIGHT_SIZE, specSize);
        }
        return result;
    }


    /**
     * 确定大小,位置的时候用到
     *
     * @param w    当前的宽
     * @param h    当前的高
     * @param oldw 原先的宽
     * @param oldh 原先的高
     */

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        realWidth = w;
        realHeight = h;
        // Integer division happens before the float conversion, so a width of 251 puts the centre
        // at 125.0.
        innerCenterX = realWidth / 2;
        innerCenterY = realHeight / 2;
    }


    /**
     * 在其中画图
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        outRadius = Math.min(Math.min(realWidth / 2 - this.getPaddingLeft(), realWidth / 2 - this.getPaddingRight()), Math.min(realHeight / 2 - this.getPaddingTop(), realHeight / 2 - this.getPaddingBottom()));
        // The end circles use half the view width as their radius, so their diameter fills the
        // full width. The straight body between them runs from y = innerRedius to y = realHeight -
        // innerRedius.
        this.innerRedius = realWidth / 2;

        // The bar and the sign strokes span the middle quarter of the width. A 250-wide view gives
        // 93.75 to 156.25.
        float left=(float)(realWidth*3/8.0);
        float right=(float)(realWidth*5/8.0);
        float top=innerRedius;
        float bottom=realHeight-innerRedius;
        //背景图
        canvas.drawRect(left, top, right, bottom, this.outerPaint);
        canvas.drawCircle(innerCenterX,bottom, this.innerRedius, this.outerPaint);
        canvas.drawCircle(innerCenterX,innerRedius, this.innerRedius, this.outerPaint);

        // Stroke width scales with the radius, for example about 15.6 px for a radius of 125.
        textPaint.setStrokeWidth(innerRedius/8);
        //加号和减号
        canvas.drawLine(left,innerRedius,right,innerRedius,textPaint);
        // This draws the vertical stroke of the plus sign at x = innerRedius, across the same 3/8
        // to 5/8 span used for the horizontal stroke.
        canvas.drawLine(innerRedius,left,innerRedius,right,textPaint);
        canvas.drawLine(left, bottom, right, bottom, textPaint);
        //中心圈
        canvas.drawCircle(innerCenterX, innerCenterY, this.innerRedius, this.innerPaint);
    }
    //事件处理

    /**
     * 触摸事件
     * 移动改变位置
     * 抬起变成初始状态
     * 滑到一定位置连续执行
     * 回调 onZoom (1放大 -1缩小)
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            changeInnerCirclePosition(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            changeInnerCirclePosition(event);

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            innerCenterX = realWidth / 2;
            innerCenterY = realHeight / 2;
            //重绘
            invalidate();
            if (this.mCallBack != null) {
                //结束放大
                this.mCallBack.stopZoom();

            }
        }
        // Returning true for every action keeps this view as the gesture's target, so the MOVE, UP
        // and CANCEL events keep arriving after DOWN.
        return true;
    }


    private void changeInnerCirclePosition(MotionEvent event) {
        // Only the y coordinate is used. The knob's x stays at the horizontal centre set in
        // onSizeChanged.
        float Y = event.getY();

        //防止拖出去
        if (Y > realHeight - innerRedius) {
            // The clamp keeps the knob centre between the two end-circle centres. With height 500
            // and radius 125, a touch at y 600 becomes 375 and still counts as zoom-out.
            Y = realHeight - innerRedius;
        } else if (Y < 0 + innerRedius) {
            Y = 0 + innerRedius;
        }
        //赋值 重绘
        innerCenterY = Y;
        //回调
        if (mCallBack != null) {
            // The comparison is against the integer half-height, and a y exactly at the middle
            // fires neither callback.
            if (Y > realHeight / 2) {
                mCallBack.onZoom(ZOOM_OUT);
            } else if (Y < realHeight / 2) {
                mCallBack.onZoom(ZOOM_IN);
            }
        }
        //重绘

        invalidate();

    }

    public interface OnTouchListener {
        void stopZoom();

        void onZoom(int which);
    }


    public void setOnZoomListener(OnTouchListener listener) {

        this.mCallBack = listener;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 125dp at density 1.5 gives
        // 187.5 + 0.5 = 188.
        return (int) (dpValue * scale + 0.5f);
    }

}
