/*
 * A round on-screen joystick: an outer circle with a draggable inner knob that reports one of
 * eight directions while it is dragged. onSizeChanged sets the center and the knob's gradient, and
 * onDraw works out both radii. onTouchEvent passes each DOWN and MOVE to
 * changeInnerCirclePosition, which moves the knob and calls the listener's onMove. On UP or CANCEL
 * the knob snaps back to the center and stopMove fires. The touch math reads outRadius and
 * innerRedius, which are set only in onDraw, so touches before the first draw see both as 0.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import project.jw.android.riverforpublic.R;

public class MonitorControllerView extends View {

    private final String TAG = "MonitorController";
    //移动监听
    private OnNavAndSpeedListener mCallBack = null;
    //移动到八个位置回调
    public static final int LEFT_DOWN = 1;
    public static final int DOWN = 2;
    public static final int RIGHT_DOWN = 3;
    public static final int LEFT = 4;
    /**
     * There is no code 5: a touch inside the knob's square around the center moves the knob but
     * never calls onMove.
     */
    public static final int RIGHT = 6;
    public static final int LEFT_UP = 7;
    public static final int UP = 8;
    public static final int RIGHT_UP = 9;

    //手指是否已抬起
    private boolean isFingerUp = true;
    //整个View的大小
    private int OUTER_WIDTH_SIZE = dip2px(getContext(), 150);
    /**
     * Field initializers run after the View super constructor, so getContext() already works here;
     * 150dp is the size measureWidth and measureHeight fall back on.
     */
    private int OUTER_HEIGHT_SIZE = dip2px(getContext(), 150);

    private static final int OUTER_COLOR_DEFAULT = Color.TRANSPARENT;
    private static final int INNER_COLOR_DEFAULT = Color.parseColor("#E1E1E1");
    private static final int INNER_PRESSED_COLOR_DEFAULT = Color.parseColor("#9585C8F4");

    private Paint outerPaint, innerPaint;
    /**
     * Built in onSizeChanged and applied to the knob only while no finger is down.
     */
    private LinearGradient gradient;
    private int realWidth, realHeight;
    /**
     * Recomputed on every onDraw from the size and padding; the knob's travel limit in
     * changeInnerCirclePosition is outRadius minus innerRedius.
     */
    private float outRadius;
    private int innerColor, outerColor, innerPressedColor;
    private float innerWidth, innerHeight;
    /**
     * innerCenterX and innerCenterY give where the knob is drawn and move with the finger;
     * innerRedius is half the smaller of innerWidth and innerHeight.
     */
    private float innerCenterX, innerCenterY, innerRedius;
    private int startColor = Color.parseColor("#ffdddddd");
    private int endColor = Color.parseColor("#ffffffff");

    public MonitorControllerView(Context context) {
        this(context,null);
    }

    public MonitorControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //读取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MonitorControllerView);
        // The numeric indices are positions within R.styleable.MonitorControllerView, so they
        // follow the order of that attribute array.
        innerColor = typedArray.getColor(3, INNER_COLOR_DEFAULT);
        outerColor = typedArray.getColor(4, OUTER_COLOR_DEFAULT);
        innerPressedColor = typedArray.getColor(0, INNER_PRESSED_COLOR_DEFAULT);
        // Knob size defaults to 42dp; with dip2px at density 3.0 that is 126px.
        innerWidth = typedArray.getDimension(1, dip2px(context, 42));
        innerHeight = typedArray.getDimension(2, dip2px(context, 42));
        typedArray.recycle();
        //初始化画笔
        outerPaint = new Paint();
        innerPaint = new Paint();
        outerPaint.setColor(outerColor);
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);	//设置Paint样式为填充，具体请参考Android API
        innerPaint.setAntiAlias(true);	//设置抗锯齿

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and height are measured on their own, so the view is square only if both specs
        // give the same size.
        setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
    }

    /**
     * EXACTLY takes the given size; AT_MOST caps the 150dp default at the
     * offered size; UNSPECIFIED takes the default.
     */
    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(OUTER_WIDTH_SIZE, val);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = OUTER_WIDTH_SIZE;
                break;
        }
        return result;
    }

    /**
     * Same rules as measureWidth.
     */
    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(OUTER_HEIGHT_SIZE, val);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = OUTER_HEIGHT_SIZE;
                break;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division sets the center, so a 301px wide view centers at x=150. The gradient
        // below runs in view coordinates from (innerWidth/2, innerHeight/2) to (innerWidth-8,
        // innerHeight-8), and MIRROR repeats it back and forth outside that span.
        this.realWidth = w;
        this.realHeight = h;
        innerCenterX = realWidth / 2;
        innerCenterY = realHeight / 2;

        //设置Key的渐变色
        gradient = new LinearGradient(innerWidth/2,innerHeight/2,
                innerWidth-8,innerHeight-8,
                startColor,endColor, Shader.TileMode.MIRROR);//渐变
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outer radius is the smallest half-size left after each padding; a 300x300 view with
        // 10px left padding and none elsewhere gives 140.
        super.onDraw(canvas);
        //绘制外圆
        outRadius = Math.min(Math.min(realWidth / 2 - getPaddingLeft(), realWidth / 2 - getPaddingRight()),
                Math.min(realHeight / 2 - getPaddingTop(), realHeight / 2 - getPaddingBottom()));
        canvas.drawCircle((float) (realWidth / 2), (float) (realHeight / 2), outRadius, outerPaint);
        if (isFingerUp) {
            //绘制内圆
            innerPaint.setColor(innerColor);
            innerPaint.setShader(gradient);
        } else {
            // The shader must be cleared, because while it is set it overrides the paint color and
            // the pressed color would not show.
            innerPaint.setShader(null);
            innerPaint.setColor(innerPressedColor);
        }
        //绘制内圆
        innerRedius = Math.min(innerWidth/2, innerHeight/2);
        canvas.drawCircle(innerCenterX, innerCenterY, innerRedius, innerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            changeInnerCirclePosition(event);
            isFingerUp = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            changeInnerCirclePosition(event);
            isFingerUp = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isFingerUp = true;
            // The release point goes through the normal move logic first, so an onMove can fire
            // just before the knob is recentred and stopMove is called.
            changeInnerCirclePosition(event);
            innerCenterX = (float) (realWidth / 2);
            innerCenterY = (float) (realHeight / 2);
            invalidate();
            if (mCallBack != null) mCallBack.stopMove();
        }
        // Every event is consumed so that this view keeps getting MOVE and UP for the whole
        // gesture.
        return true;
    }

    /**
     * Places the knob for a touch point and, outside the center square, reports a direction.
     */
    private void changeInnerCirclePosition(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Inside a square of half-side innerRedius around the center, the knob follows the finger
        // exactly and no direction is sent.
        if (x > realWidth / 2 - innerRedius && x < realWidth / 2 + innerRedius && y > realHeight / 2 - innerRedius && y < realHeight / 2 + innerRedius) {
            innerCenterX = x;
            innerCenterY = y;
            invalidate();
        } else {
            float barX = Math.abs(realWidth / 2 - x);
            float barY = Math.abs(realHeight / 2 - y);
            //勾股定理求直角三角形斜边
            float z = (float) Math.sqrt(Math.pow(barX, 2) + Math.pow(barY, 2));
            //按照一定的比例缩小x和y
            barY = (barY / z) * (outRadius -innerRedius);
            // With outRadius 75, innerRedius 21 and a finger offset of (30, 40), z is 50 and the
            // offsets scale by 54/50 to (32.4, 43.2).
            barX = (barX / z) * (outRadius - innerRedius);

            // barX and barY are absolute values, so the quadrant of the raw touch point puts the
            // signs back.
            if (x >= (realWidth / 2) && y >= (realHeight / 2)) {
                innerCenterX = (realWidth / 2) + barX;
                innerCenterY = (realHeight / 2) + barY;
            } else if (x < (realWidth / 2) && y >= (realHeight / 2)) {
                innerCenterX = (realWidth / 2) - barX;
                innerCenterY = (realHeight / 2) + barY;
            } else if (x >= (realWidth / 2) && y < (realHeight / 2)) {
                innerCenterX = (realWidth / 2) + barX;
                innerCenterY = (realHeight / 2) - barY;
            } else {
                innerCenterX = (realWidth / 2) - barX;
                innerCenterY = (realHeight / 2) - barY;
            }

            //算出tan值
            float endPositionRatio = barY / barX;
            //象限判断
            if (x >= (realWidth / 2) && y >= (realHeight / 2)) {
                // 0.414 and 2.414 are tan 22.5° and tan 67.5°, which split each quadrant into a
                // straight band, a diagonal band and a straight band. Offset (30, 40) gives 1.33,
                // a diagonal. A touch straight above or below gives barX 0 and a float ratio of
                // Infinity, which counts as UP or DOWN.
                if (endPositionRatio >= 0.414 && endPositionRatio <= 2.414) {
                    mCallBack.onMove(RIGHT_DOWN);
                } else {
                    if (endPositionRatio > 2.414) {
                        mCallBack.onMove(DOWN);
                    } else if (endPositionRatio < 0.414) {
                        mCallBack.onMove(RIGHT);
                    }
                }
            } else if (x < (realWidth / 2) && y >= (realHeight / 2)) {
                if (endPositionRatio >= 0.414 && endPositionRatio <= 2.414) {
                    mCallBack.onMove(LEFT_DOWN);
                } else {
                    if (endPositionRatio > 2.414) {
                        mCallBack.onMove(DOWN);
                    } else if (endPositionRatio < 0.414) {
                        mCallBack.onMove(LEFT);
                    }
                }
            } else if (x >= (realWidth / 2) && y < (realHeight / 2)) {
                if (endPositionRatio >= 0.414 && endPositionRatio <= 2.414) {
                    mCallBack.onMove(RIGHT_UP);
                } else {
                    if (endPositionRatio > 2.414) {
                        mCallBack.onMove(UP);
                    } else if (endPositionRatio < 0.414) {
                        mCallBack.onMove(RIGHT);
                    }
                }
            } else {
                if (endPositionRatio >= 0.414 && endPositionRatio <= 2.414) {
                    mCallBack.onMove(LEFT_UP);
                } else {
                    if (endPositionRatio > 2.414) {
                        mCallBack.onMove(UP);
                    } else if (endPositionRatio < 0.414) {
                        mCallBack.onMove(LEFT);
                    }
                }
            }
            invalidate();
        }
    }

    public void setOnNavAndSpeedListener(OnNavAndSpeedListener onNav) {
        this.mCallBack = onNav;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; 150dp at density 2.0 gives 300.5,
     * which becomes 300.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    //移动接口
    public interface OnNavAndSpeedListener {

        /**
         *
         * @param direction
         *      1 -----> 左下
         *      2 -----> 正下
         *      3 -----> 右下
         *      4 -----> 正左
         *      6 -----> 正右
         *      7 -----> 左上
         *      8 -----> 正上
         *      9 -----> 右上
         */
        void onMove(int direction);

        /**
         * Called on UP or CANCEL, after the knob has been recentred and a redraw queued.
         */
        void stopMove();
    }


}
