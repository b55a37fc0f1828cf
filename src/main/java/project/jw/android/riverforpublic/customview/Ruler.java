/*
 * A horizontal scrolling ruler view that draws ticks from mMinScale to mMaxScale mInterval pixels
 * apart and overlays four coloured water-level markers. Levels are in ruler units where 1.0 spans
 * ten ticks, so a level is drawn at padding + level * 10 * mInterval. Drags move the view through
 * scrollBy, and releases either fling through the OverScroller or snap back to the nearest whole
 * tick. computeScroll moves each animation frame through the clamping scrollTo, which also
 * recomputes mCurrentScale from the scroll offset. onSizeChanged must run before any
 * scroll-to-scale conversion, because it sets mLength and the scroll bounds those conversions
 * divide by and clamp to.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import project.jw.android.riverforpublic.R;

public class Ruler extends View {
    private Paint mBigScalePaint;
    private Paint mSmallScalePaint;
    private Paint mUnderLinePaint;
    private float mTextHeight;
    private Paint mTextPaint;
    private Paint mInnerWaterLevelPaint;
    private Paint mOuterWaterLevelPaint;
    private Paint mInnerWarningWaterLevelPaint;
    private Paint mOuterWarningWaterLevelPaint;

    private Context mContext;
    private OverScroller mOverScroller;
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    private int mMinimumVelocity;

    private final String logTag="ruler";
    /**
     * Tick index derived from the scroll offset, not a level in ruler units; it is fractional
     * during drags and flings and rounded by goToScale and scrollBackToCurrentScale.
     */
    private float mCurrentScale = 0;
    private int mLength;
    private int mMaxLength = 0;
    /**
     * Scroll bounds set in onSizeChanged; they stay 0 until the view has a size, so scrollTo pins
     * every offset to 0 before that.
     */
    private int mMinPositionX = 0;
    private int mMaxPositionX = 0;
    private float mLastX = 0;
    private int DEFAULT_WIDTH;
    private int DEFAULT_HEIGHT;
    private int mHalfWidth = 0;
    private int mCount = 10;
    /**
     * Computed once from the initial mCount of 10, giving middle ticks every 5; init resets mCount
     * but does not recompute this.
     */
    private int mHalfCount = mCount / 2;

    /**
     * 通过移动偏移量来绘制不可见区域内的坐标线与坐标
     */
    private int mDrawOffset = 0;

    /**
     * 刻度尺左边的最小刻度值
     */
    private int mMinScale = 0;


    /**
     * 刻度尺右边的最大刻度值
     */
    private int mMaxScale = 100;

    /**
     * 尺子上的竖线水平间距
     */
    private int mInterval = 18;

    /**
     * 刻度值文字与尺子底边的距离
     */
    private int mTextMarginBottom = 120;

    /**
     * 各级刻度的长度
     */
    private int mSmallScaleLength = 30;
    private int mBigScaleLength = 60;
    private int mMiddleScaleLength = 45;
    private int mInnerScaleLength = 120;
    private int mOuterScaleLength = 120;
    private int mWarningScaleLength = 100;

    /**
     * 是否允许滑动
     */
    private boolean scrollable = true;

    private int mPaddingLeftAndRight = 0;
    /**
     * A negative level means unset: drawWaterLevels skips its marker, and the first-draw
     * recentring waits until all four are zero or more.
     */
    private float mInnerWaterLevel = -1;
    private float mOuterWaterLevel = -1;
    private float mInnerWarningWaterLevel = -1;
    private float mOuterWarningWaterLevel = -1;
    private int mInnerWaterLevelColor = Color.parseColor("#00b7ce");
    private int mOuterWaterLevelColor = Color.parseColor("#62cf64");
    private int mInnerWarningWaterLevelColor = Color.parseColor("#ff8221");
    private int mOuterWarningWaterLevelColor = Color.parseColor("#ff8221");
    private int mTextSize = 30;

    /**
     * Stays true until a draw happens with all four levels set, so the automatic recentring runs
     * at most once per view.
     */
    private boolean isFirstDraw = true;

    /**
     * Code-only constructor skips initAttrs, so every level starts unset at -1 and the colours
     * keep their defaults.
     */
    public Ruler(Context context) {
        super(context);
        init(context);
    }

    public Ruler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init(context);
    }

    public Ruler(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Values missing from the XML keep the field defaults because each current field value is
        // passed as the fallback.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes
                (attrs, R.styleable.ruler, 0, 0);
        mPaddingLeftAndRight = typedArray.getDimensionPixelSize
                (R.styleable.ruler_paddingLeftAndRight, mPaddingLeftAndRight);
        mInnerWaterLevelColor = typedArray.getColor(R.styleable.ruler_innerWaterLevelColor, mInnerWaterLevelColor);
        mInnerWarningWaterLevelColor = typedArray.getColor(R.styleable.ruler_innerWarningWaterLevelColor, mInnerWarningWaterLevelColor);
        mOuterWaterLevelColor = typedArray.getColor(R.styleable.ruler_outerWaterLevelColor, mOuterWaterLevelColor);
        mOuterWarningWaterLevelColor = typedArray.getColor(R.styleable.ruler_outerWarningWaterLevelColor, mOuterWarningWaterLevelColor);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.ruler_textSize, mTextSize);
        mInnerWaterLevel = typedArray.getFloat
                (R.styleable.ruler_innerWaterLevel, mInnerWaterLevel);
        mOuterWaterLevel = typedArray.getFloat
                (R.styleable.ruler_outerWaterLevel, mOuterWaterLevel);
        mInnerWarningWaterLevel = typedArray.getFloat
                (R.styleable.ruler_innerWarningWaterLevel, mInnerWarningWaterLevel);
        mOuterWarningWaterLevel = typedArray.getFloat
                (R.styleable.ruler_outerWarningWaterLevel, mOuterWarningWaterLevel);
        // The TypedArray must be recycled after all reads; no attribute may be read past this
        // point.
        typedArray.recycle();
    }

    private void init(Context context) {
        mContext = context;
        // mMaxLength is the tick count, 100 with the defaults, used by both scale/scroll
        // conversions.
        mMaxLength = mMaxScale - mMinScale;
        mCurrentScale = mMinScale;

        // 通过移动偏移量来绘制不可见区域内的坐标线与坐标
        mCount = 10;
        // 10 * 18 / 2 = 90 px, the margin beyond each visible edge in which drawScale still draws
        // ticks so none pop in while scrolling.
        mDrawOffset = mCount * mInterval / 2;

        // Paints must exist before the font metrics below, which read mTextPaint's text size.
        initPaints();
        DEFAULT_WIDTH = (mMaxScale - mMinScale) * mInterval;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // FontMetrics.top is negative and bottom positive, so this value is negative; for example
        // top -32 and bottom 8 give -39.5.
        mTextHeight = fm.top - fm.bottom + 0.5f;
        // With the -39.5 example this is (int)(60 + 120 - 39.5) = 140 px, the height onMeasure
        // asks for.
        DEFAULT_HEIGHT = (int) (mBigScaleLength + mTextMarginBottom + mTextHeight);

        mOverScroller = new OverScroller(mContext);
        mVelocityTracker = VelocityTracker.obtain();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        // Runs last because it only switches off the hardware layer on API levels below 18.
        checkAPILevel();
    }

    private void initPaints() {
        mSmallScalePaint = new Paint();
        mSmallScalePaint.setStrokeWidth(3);
        mSmallScalePaint.setColor(Color.parseColor("#888888"));

        //线帽
        mSmallScalePaint.setStrokeCap(Paint.Cap.ROUND);

        mBigScalePaint = new Paint();
        mBigScalePaint.setColor(Color.parseColor("#888888"));
        mBigScalePaint.setStrokeWidth(3);
        mBigScalePaint.setStrokeCap(Paint.Cap.ROUND);

        mUnderLinePaint = new Paint();
        mUnderLinePaint.setColor(Color.parseColor("#888888"));
        mUnderLinePaint.setStrokeWidth(4);
        mUnderLinePaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#888888"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mInnerWaterLevelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerWaterLevelPaint.setColor(mInnerWaterLevelColor);
        mInnerWaterLevelPaint.setStrokeWidth(3);
        mInnerWaterLevelPaint.setStrokeCap(Paint.Cap.ROUND);

        mOuterWaterLevelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterWaterLevelPaint.setColor(mOuterWaterLevelColor);
        mOuterWaterLevelPaint.setStrokeWidth(3);
        mOuterWaterLevelPaint.setStrokeCap(Paint.Cap.ROUND);

        mInnerWarningWaterLevelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerWarningWaterLevelPaint.setColor(mInnerWarningWaterLevelColor);
        mInnerWarningWaterLevelPaint.setStrokeWidth(3);
        mInnerWarningWaterLevelPaint.setStrokeCap(Paint.Cap.ROUND);

        mOuterWarningWaterLevelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterWarningWaterLevelPaint.setColor(mOuterWarningWaterLevelColor);
        mOuterWarningWaterLevelPaint.setStrokeWidth(3);
        mOuterWarningWaterLevelPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void checkAPILevel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ticks are drawn before water levels so the coloured markers sit on top of the grey
        // ticks.
        drawScale(canvas);
        drawWaterLevels(canvas);
    }

    /**
     * 设置内操作水位
     */
    public void setInnerWaterLevel(float innerWaterLevel) {
        mInnerWaterLevel = innerWaterLevel;
        // Redraws only; after the first recentring has run, a new level does not move the scroll
        // position.
        invalidate();
    }

    /**
     * 设置外操作水位
     */
    public void setOuterWaterLevel(float outerWaterLevel) {
        mOuterWaterLevel = outerWaterLevel;
        invalidate();
    }

    /**
     * 设置内特征水位
     */
    public void setInnerWarningWaterLevel(float innerWarningWaterLevel) {
        mInnerWarningWaterLevel = innerWarningWaterLevel;
        invalidate();
    }

    /**
     * 设置外特征水位
     */
    public void setOuterWarningWaterLevel(float outerWarningWaterLevel) {
        mOuterWarningWaterLevel = outerWarningWaterLevel;
        invalidate();
    }

    /**
     * 绘制功能水位线
     */
    private void drawWaterLevels(Canvas canvas) {
        // Markers are anchored to the bottom edge: each runs from height - 10 upward by its own
        // length.
        int height = getMeasuredHeight();
        float innerPositionX;
        float outerPositionX;
        float innerWarningPositionX;
        float outerWarningPositionX;
        if (mInnerWaterLevel >= 0) {
            // Example: level 2.5 with interval 18 and no padding gives 2.5 * 10 * 18 = 450 px.
            innerPositionX = mPaddingLeftAndRight + (mInnerWaterLevel * 10.0f * mInterval);
            canvas.drawLine(innerPositionX, height - 10, innerPositionX, height - mInnerScaleLength, mInnerWaterLevelPaint);
        }
        if (mOuterWaterLevel >= 0) {
            outerPositionX = mPaddingLeftAndRight + (mOuterWaterLevel * 10.0f * mInterval);
            canvas.drawLine(outerPositionX, height - 10, outerPositionX, height - mOuterScaleLength, mOuterWaterLevelPaint);
        }
        if (mInnerWarningWaterLevel >= 0) {
            innerWarningPositionX = mPaddingLeftAndRight + (mInnerWarningWaterLevel * 10.0f * mInterval);
            canvas.drawLine(innerWarningPositionX, height - 10, innerWarningPositionX, height - mWarningScaleLength, mInnerWarningWaterLevelPaint);
        }
        if (mOuterWarningWaterLevel >= 0) {
            outerWarningPositionX = mPaddingLeftAndRight + (mOuterWarningWaterLevel * 10.0f * mInterval);
            canvas.drawLine(outerWarningPositionX, height - 10, outerWarningPositionX, height - mWarningScaleLength, mOuterWarningWaterLevelPaint);
        }

        // The average includes unset -1 values, but it is only used once all four levels are zero
        // or more.
        float averageWaterLevel = (mInnerWaterLevel + mOuterWaterLevel +
                mInnerWarningWaterLevel + mOuterWarningWaterLevel) / 4.0f;
        // Converts the average into a tick index: levels 2.0, 2.4, 3.0 and 3.4 average 2.7, giving
        // scale 27.
        float averageWaterLevelScale = averageWaterLevel * 10.0f;
        // 首次绘制且四个水位都已设置时，滚动到平均水位处
        if (isFirstDraw && mInnerWaterLevel >= 0 && mOuterWaterLevel >= 0 &&
                mInnerWarningWaterLevel >= 0 && mOuterWarningWaterLevel >= 0) {
            // Calling this from onDraw relies on onSizeChanged having already set mLength;
            // scrollTo changes the scroll offset, which makes the view draw again.
            goToScale(averageWaterLevelScale);
            isFirstDraw = false;
        }
    }

    /**
     * 刻度尺的绘制方法
     * 只有在当前坐标轴可见的地方才会绘制
     */
    private void drawScale(Canvas canvas) {
        // Every tick index is tested against the scrolled window widened by mDrawOffset, so only
        // ticks near the visible area reach the canvas.
        int height = getMeasuredHeight();
        float startX;

        // 尺子底线
        canvas.drawLine(mPaddingLeftAndRight, height - mUnderLinePaint.getStrokeWidth(),
                mPaddingLeftAndRight + mMaxScale * mInterval, height - mUnderLinePaint.getStrokeWidth(), mUnderLinePaint);

        String scale;

        // 循环绘制刻度
        for (int i = mMinScale; i <= mMaxScale; i++) {
            // 竖线的开始x坐标
            startX = mPaddingLeftAndRight + (i - mMinScale) * mInterval;

            // 通过移动偏移量来绘制不可见区域内的坐标线与坐标
            if (startX > getScrollX() - mDrawOffset && startX < getScrollX() + canvas.getWidth() + mDrawOffset) {
                // 绘制大刻度，并且绘制数字
                if (i % mCount == 0) {
                    // 绘制大刻度
                    canvas.drawLine(startX, height - 10, startX,
                            height - mBigScaleLength, mBigScalePaint);

                    //绘制标注刻度值
                    scale = String.valueOf((float) (i / 10));
                    // The label comes from integer division before the float cast, so tick 20
                    // shows "2.0"; a negative mTextHeight moves the baseline below height -
                    // mTextMarginBottom.
                    canvas.drawText(scale, startX, height - mTextMarginBottom - mTextHeight, mTextPaint);
                } else {
                    // Reached only when i % mCount != 0, so with the default counts this marks 5,
                    // 15, 25 and so on with the middle length.
                    if (i % mHalfCount == 0) {
                        // 绘制中刻度
                        canvas.drawLine(startX, height - 10, startX,
                                height - mMiddleScaleLength, mBigScalePaint);
                    } else {
                        // 绘制小刻度
                        canvas.drawLine(startX, height - 10, startX,
                                height - mSmallScaleLength, mSmallScalePaint);
                    }
                }
            }
        }
    }

    /**
     * 外部控制拖动的接口
     */
    void setScrollable(boolean scrollable) {
        // Takes effect on the next touch event; a fling already running is not stopped.
        this.scrollable = scrollable;
    }

    /**
     * 手势滑动处理
     *
     * @param event -> motionEvent
     * @return -> true or false
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled leaves the touch stream to the parent; returning true
        // below consumes every event, so this view gets the rest of the gesture.
        if (scrollable) {
            float currentX = event.getX();
            // The tracker is recycled and nulled on up and cancel, so a new gesture obtains a
            // fresh one here.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);
            float offsetX;
            int xVelocity;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!mOverScroller.isFinished()) {
                        mOverScroller.abortAnimation();
                    }
                    mLastX = currentX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A finger moving left gives a positive offset, which increases scrollX and
                    // brings higher ticks into view.
                    offsetX = mLastX - currentX;//保存移动的距离
                    mLastX = currentX;
                    // View.scrollBy calls the overridden scrollTo, so drags are clamped and update
                    // mCurrentScale as well.
                    scrollBy((int) offsetX, 0);//移动
                    break;
                case MotionEvent.ACTION_UP:
                    // Units of 1000 give pixels per second, capped at the system maximum fling
                    // velocity.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    xVelocity = (int) mVelocityTracker.getXVelocity();//获取当前速度
                    // Velocity is negated because a rightward swipe, with positive velocity, must
                    // decrease scrollX; slow releases snap to the nearest tick instead.
                    if (Math.abs(xVelocity) > mMinimumVelocity)
                        fling(-xVelocity);
                    else
                        scrollBackToCurrentScale();

                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (!mOverScroller.isFinished()) {
                        mOverScroller.abortAnimation();
                    }
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
                default:
                    break;
            }
            // Consumes all actions, including the unhandled ones that fall to the default branch.
            return true;
        }
        return false;
    }

    private void fling(int velocityX) {
        // Fling bounds match scrollTo's clamp range, and the vertical range is fixed at zero.
        mOverScroller.fling(getScrollX(), 0, velocityX, 0, mMinPositionX, mMaxPositionX, 0, 0);
        // Invalidating starts the draw cycle in which computeScroll advances the fling.
        invalidate();
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        // Every scroll path comes through here, so the offset never leaves [mMinPositionX,
        // mMaxPositionX].
        if (x < mMinPositionX) {
            x = mMinPositionX;
        } else if (x > mMaxPositionX) {
            x = mMaxPositionX;
        }
        // Skips the super call when nothing moved, but mCurrentScale is still refreshed below.
        if (x != getScrollX()) {
            super.scrollTo(x, y);
        }

        mCurrentScale = scrollXtoScale(x);
    }

    /**
     * 设置当前刻度值
     */
    public void goToScale(float currentScale) {
        // Rounds to a whole tick first, so goToScale(26.6) scrolls to tick 27.
        mCurrentScale = Math.round(currentScale);
        scrollTo(scaleToScrollX(mCurrentScale), 0);
    }

    private float scrollXtoScale(int x) {
        // Example: width 360 gives bounds -180 to 1620 with mLength 1800; x = 306 maps to (306 +
        // 180) / 1800 * 100 = 27.
        return (float) (x - mMinPositionX) / mLength * mMaxLength + mMinScale;
    }

    private int scaleToScrollX(float currentScale) {
        // Inverse of scrollXtoScale: with the same sizes, tick 27 gives (int)(27 / 100 * 1800 -
        // 180) = 306.
        return (int) ((currentScale - mMinScale) / mMaxLength * mLength + mMinPositionX);
    }

    /**
     * Rounds mCurrentScale, then animates the remaining distance to that tick over 1000 ms instead
     * of jumping.
     */
    private void scrollBackToCurrentScale() {
        mCurrentScale = Math.round(mCurrentScale);
        mOverScroller.startScroll(getScrollX(), 0,
                scaleToScrollX(mCurrentScale) - getScrollX(), 0, 1000);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; it does nothing once the scroller reports no
        // animation in progress.
        if (mOverScroller.computeScrollOffset()) {
            scrollTo(mOverScroller.getCurrX(), mOverScroller.getCurrY());
            // Once the fling has finished and the scale is still fractional, this starts the
            // snap-back to the rounded tick.
            if (!mOverScroller.computeScrollOffset() && mCurrentScale != Math.round(mCurrentScale)) {
                scrollBackToCurrentScale();
            }
            // Requests another frame so the animation keeps advancing until computeScrollOffset
            // returns false.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the full 1800 px default width unless the parent's measure spec limits
        // or fixes it.
        int width = resolveSize(DEFAULT_WIDTH, widthMeasureSpec);
        int height = resolveSize(DEFAULT_HEIGHT, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mLength is the content width, which is independent of the view's size; only the scroll
        // bounds depend on w.
        mLength = (this.mMaxScale - this.mMinScale) * mInterval;
        mHalfWidth = w / 2;
        // A minimum of -w/2 lets tick 0 reach the horizontal centre when padding is zero; the
        // maximum lets the last tick reach it too.
        mMinPositionX = -mHalfWidth;
        mMaxPositionX = mLength - mHalfWidth;
    }

    public void setCurrentScale(float scale) {
        mCurrentScale = scale;
        // goToScale rounds, so the value stored on the line above is replaced by the nearest whole
        // tick, then by the value scrollTo computes.
        goToScale(mCurrentScale);
    }

    public float getCurrentScale() {
        return mCurrentScale;
    }

}
