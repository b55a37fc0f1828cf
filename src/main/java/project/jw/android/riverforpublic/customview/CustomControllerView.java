/*
 * A joystick view: a large outer circle with a smaller inner circle that follows the finger and
 * reports one of eight directions to a listener. onMeasure sizes it (125dp by default),
 * onSizeChanged centers the inner circle, and onDraw recomputes both radii from the size and
 * padding on every draw. Touches go through changeInnerCirclePosition, which holds the inner
 * circle inside the ring and calls onMove; lifting or cancelling snaps it back to the center and
 * calls stopMove. The direction codes follow numeric keypad positions, with 5 left unused.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import project.jw.android.riverforpublic.R;

public class CustomControllerView extends View {
    /**
     * Used when the NavController styleable attributes are not set in the layout.
     */
    private static final int INNER_COLOR_DEFAULT = Color.parseColor("#d32f2f");
    private static final int OUTER_COLOR_DEFAULT = Color.parseColor("#f44336");
    public static final int LEFT_DOWN = 1;
    public static final int DOWN = 2;
    public static final int RIGHT_DOWN = 3;
    public static final int LEFT = 4;
    public static final int RIGHT = 6;
    public static final int LEFT_UP = 7;
    public static final int UP = 8;
    public static final int RIGHT_UP = 9;
    private int OUTER_WIDTH_SIZE;
    private int OUTER_HEIGHT_SIZE;
    private int outerColor;
    private int innerColor;
    private Paint outerPaint;
    private Paint innerPaint;
    /**
     * 外圆的半径
     */
    private float outRadius;
    /**
     * 内圆的半径
     */
    private float innerRedius;
    /**
     * 内圆圆心x坐标
     */
    private float innerCenterX;
    /**
     * 内圆圆心y坐标
     */
    private float innerCenterY;
    /**
     * 控件实际宽度
     */
    private int realWidth;
    /**
     * 控件实际高度
     */
    private int realHeight;
    /**
     * May stay null; onTouchEvent checks it before calling stopMove.
     */
    private OnNavAndSpeedListener mCallBack = null;
    private boolean isFingerUp = false;

    public CustomControllerView(Context context) {
        this(context, null);
    }

    public CustomControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NavController);
        // Index 0 of the NavController styleable is read as the inner color and index 1 as the
        // outer color.
        innerColor = array.getColor(0, INNER_COLOR_DEFAULT);
        outerColor = array.getColor(1, OUTER_COLOR_DEFAULT);
        // The TypedArray must be recycled after reading, and only after both colors are read.
        array.recycle();
        // 125dp converted to pixels; at density 3 this is 375 px for both width and height.
        OUTER_WIDTH_SIZE = dip2px(context, 125);
        OUTER_HEIGHT_SIZE = dip2px(context, 125);

        outerPaint = new Paint();
        innerPaint = new Paint();
        outerPaint.setColor(outerColor);
        outerPaint.setAntiAlias(true);//抗锯齿
        outerPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //内圆画笔
        innerPaint.setColor(innerColor);
        innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPaint.setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size computed by super is overwritten by setMeasuredDimension with this view's own
        // rules.
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * UNSPECIFIED gives the 125dp default and AT_MOST the smaller of the default and the limit: a
     * default of 375 with a limit of 300 gives 300. Any other mode leaves 0.
     */
    private int measureWidth(final int widthMeasureSpec) {
        int result = 0;
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (specModel) {
            case MeasureSpec.EXACTLY:
                // EXACTLY uses the given size as is; the padding is applied inside it when drawing.
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = OUTER_WIDTH_SIZE;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(OUTER_WIDTH_SIZE, specSize);
                break;
        }
        return result;
    }

    /**
     * Follows the same rules as measureWidth, using the default height.
     */
    private int measureHeight(final int heightMeasureSpec) {
        int result = 0;
        int specModel = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (specModel) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = OUTER_HEIGHT_SIZE;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(OUTER_HEIGHT_SIZE, specSize);
                break;
        }
        return result;
    }

    /**
     * The int division puts the center at 187 for a 375 px width; this center is also the rest
     * position that touch release returns to.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //控件实际宽度就是参数w
        realWidth = w;
        //控件实际高度就是参数h
        realHeight = h;
        //内圆的x坐标
        innerCenterX = realWidth / 2;
        //内圆的y坐标
        innerCenterY = realHeight / 2;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // For a 375 by 375 view with 10 px padding on every side, the outer radius is 187 - 10 =
        // 177 and the inner radius is 88.5. Both are set only here, so before the first draw they
        // are still 0.
        super.onDraw(canvas);
        //获取外圆半径，为控件宽、控件高的一半减去内边距后的最小值
        outRadius = Math.min(Math.min(realWidth / 2 - getPaddingLeft(), realWidth / 2 - getPaddingRight()),
                Math.min(realHeight / 2 - getPaddingTop(), realHeight / 2 - getPaddingBottom()));
        //画外圆
        canvas.drawCircle(realWidth / 2, realHeight / 2, outRadius, outerPaint);
        //内圆半径为外圆半径的1/2
        innerRedius = outRadius * 1 / 2;
        //画内圆
        canvas.drawCircle(innerCenterX, innerCenterY, innerRedius, innerPaint);
    }

    /**
     * Returning true for every event keeps the view receiving the rest of the gesture after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            changeInnerCirclePosition(event);
            isFingerUp = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            changeInnerCirclePosition(event);
            isFingerUp = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isFingerUp = true;
            // The final position still runs through changeInnerCirclePosition, so an up outside
            // the free zone can report one last onMove before the circle snaps back and stopMove
            // follows.
            changeInnerCirclePosition(event);
            innerCenterX = realWidth / 2;
            innerCenterY = realHeight / 2;
            invalidate();
            if (mCallBack != null) {
                mCallBack.stopMove();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel skips that last position update and only recenters and stops.
            isFingerUp = true;
            innerCenterX = realWidth / 2;
            innerCenterY = realHeight / 2;
            invalidate();
            if (mCallBack != null) {
                mCallBack.stopMove();
            }
        }

        return true;
    }

    private void changeInnerCirclePosition(final MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // True when the touch is within outRadius - innerRedius of the center, so the inner circle
        // still fits fully inside the outer one. With radii 177 and 88.5 the free zone has radius
        // 88.5; inside it the circle follows the finger and no direction is reported.
        boolean isOutInnerCircle = Math.pow(x - (realWidth / 2), 2) + Math.pow(y - (realHeight / 2), 2) <= Math.pow((outRadius - innerRedius), 2);
        //内圆圆心的坐标小于外圆的半径时,可滚动，注意不能超过外圆半径。
        if (isOutInnerCircle) {
            innerCenterX = x;
            innerCenterY = y;
            invalidate();
        } else {
            //触点到控件中心的x方向距离
            float offsetX = Math.abs(realWidth / 2 - x);
            //触点到控件中心的y方向距离
            float offsetY = Math.abs(realHeight / 2 - y);
            //触点到控件中心的距离
            float offset_r = (float) Math.sqrt(Math.pow(offsetX, 2) + Math.pow(offsetY, 2));
            //大圆半径-小圆半径 = 距离变化=移动的距离
            float barY = offsetY / offset_r * (outRadius - innerRedius);
            // Scaling each offset by (outRadius - innerRedius) / distance puts the inner center on
            // the edge of the free zone along the touch direction. A touch offset (120, 350) is
            // 370 away, so with 88.5 this gives barX 28.7 and barY 83.7.
            float barX = offsetX / offset_r * (outRadius - innerRedius);

            //处于第1象限
            if (x >= realWidth / 2 && y >= realHeight / 2) {
                // Screen y grows downward, so y at or past the center is the lower half and adding
                // barY moves the circle down.
                innerCenterX = realWidth / 2 + barX;
                innerCenterY = realHeight / 2 + barY;
            }
            //处于第2象限
            else if (x < realWidth / 2 && y >= realHeight / 2) {
                innerCenterX = realWidth / 2 - barX;
                innerCenterY = realHeight / 2 + barY;
            }
            //处于第4象限
            else if (x >= realWidth / 2 && y < realHeight / 2) {
                innerCenterX = realWidth / 2 + barX;
                innerCenterY = realHeight / 2 - barY;
            }

            //处于第3象限
            else {
                innerCenterX = realWidth / 2 - barX;
                innerCenterY = realHeight / 2 - barY;
            }

            // 0.414 and 2.414 are tan 22.5° and tan 67.5°, giving each direction a 45° sector;
            // 52/39 ≈ 1.33 is diagonal. When barX is 0, float division gives Infinity, which falls
            // into DOWN or UP.
            float num = barY / barX;//tan值
            // For the touch offset (120, 350) in the lower right, num = 83.7 / 28.7 ≈ 2.92, which
            // is above 2.414, so DOWN is reported.
            if (x >= realWidth / 2 && y >= realHeight / 2) {
                if (num >= 0.414 && num <= 2.414) {
                    //右下
                    mCallBack.onMove(RIGHT_DOWN);
                } else if (num > 2.414) {
                    //下
                    mCallBack.onMove(DOWN);
                } else if (num < 0.414) {
                    //右
                    mCallBack.onMove(RIGHT);
                }
            } else if (x < realWidth / 2 && y >= realHeight / 2) {
                // Same thresholds as the other quadrants; only the horizontal and vertical
                // directions on each side of the band change.
                if (num >= 0.414 && num <= 2.414) {
                    //左下
                    mCallBack.onMove(LEFT_DOWN);
                } else if (num > 2.414) {
                    //下
                    mCallBack.onMove(DOWN);
                } else if (num < 0.414) {
                    //左
                    mCallBack.onMove(LEFT);
                }
            } else if (x >= realWidth / 2 && y < realHeight / 2) {
                if (num >= 0.414 && num <= 2.414) {
                    //右上
                    mCallBack.onMove(RIGHT_UP);
                } else if (num > 2.414) {
                    //上
                    mCallBack.onMove(UP);
                } else if (num < 0.414) {
                    //右
                    mCallBack.onMove(RIGHT);
                }
            } else {
                if (num >= 0.414 && num <= 2.414) {
                    //左上
                    mCallBack.onMove(LEFT_UP);
                } else if (num > 2.414) {
                    //上
                    mCallBack.onMove(UP);
                } else if (num < 0.414) {
                    //左
                    mCallBack.onMove(LEFT);
                }
            }
            // Redraws after the circle is held at the edge of the free zone.
            invalidate();
        }
    }

    /**
     * onMove fires on every down or move event outside the free zone, so it repeats during a drag;
     * stopMove fires once per up or cancel.
     */
    public interface OnNavAndSpeedListener {

        /**
         * 滑动
         *
         * @param direction
         */
        void onMove(int direction);

        /**
         * 松开停止侧移
         */
        void stopMove();
    }

    public void setOnNavAndSpeedListener(OnNavAndSpeedListener l) {
        mCallBack = l;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 125dp at density 2.75 is 343.75,
     * plus 0.5 gives 344.25, which becomes 344.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
