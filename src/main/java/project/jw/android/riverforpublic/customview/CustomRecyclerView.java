/*
 * Turns a RecyclerView into a draggable panel that slides over its parent by changing its own top
 * margin, and snaps it to one of three rest positions on release. The top rest margin is height
 * (75dp). The middle one is the margin seen on the first measure. The bottom one is minHeight,
 * taken on the first layout so that only the first row stays visible. onTouchEvent splits each
 * drag between moving the panel and scrolling the list. On release it either reports a tap to the
 * OnItemClickListener or picks a snap flag for autoMargin, whose Timer eases the margin in 16ms
 * steps through the handler.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;

public class CustomRecyclerView extends RecyclerView {
    private ViewGroup.MarginLayoutParams layoutParams;
    /**
     * Top rest margin and the lower clamp for every drag: the panel never sits closer than this
     * many pixels to its parent's top.
     */
    private int height = dp2px(75);
    private Paint mPaint ;//划线
    private int mLastX;
    private int mLastY;
    private int minHeight;
    /**
     * Time of the last ACTION_DOWN; together with mLastX and mLastY it tells a tap from a drag on
     * release.
     */
    private long mLastDownTime;
    private final int touchSlop;
    private int defaultTopMargin;
    private int screenHeight;
    private int downY = 0, moveY;
    /**
     * Panel's top edge as of the last layout; ACTION_UP compares it with the snap thresholds.
     */
    private int top;
    private boolean isDragTop = false;
    /**
     * Holds one of the FLAG_ constants and is read on every tick of the running animation, so it
     * also decides what an already scheduled task does next.
     */
    private int autoMarginFlag;
    /**
     * Bound to the constructing thread's looper, so Timer ticks post their margin changes back to
     * that thread.
     */
    private Handler handler = new Handler();
    private boolean isFirstMeasure = true;
    private boolean isFirstLayout = true;
    private TimerTask timerTask;
    private Timer timer = new Timer();
    private OnItemClickListener onItemClickListener;

    private static final int FLAG_BOTTOM = 0;
    private static final int FLAG_MIDDLE = 1;
    private static final int FLAG_TOP = 2;
    private static final int FLAG_STOP = 3;

    public CustomRecyclerView(Context context) {
        this(context,null);
    }

    public CustomRecyclerView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomRecyclerView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        //实例化画笔
        mPaint = new Paint();
        //设置抗锯齿
        mPaint.setAntiAlias(true);
        //设置颜色
        mPaint.setColor(0xffdbdbdb);
        //设置线宽
        mPaint.setStrokeWidth(5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (isFirstMeasure) {
            // Only the first margin is kept as the middle rest position, because later drags
            // change topMargin.
            defaultTopMargin = layoutParams.topMargin;
            height = dp2px(75);
            isFirstMeasure = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        top = getTop();
        View firstView = getChildAt(0);
        if (isFirstLayout && firstView != null) {
            screenHeight = ((ViewGroup)getParent()).getMeasuredHeight();
            // With a parent 1800px tall and a first row 200px tall, minHeight is 1600, the bottom
            // rest margin that leaves one row showing.
            minHeight = screenHeight - firstView.getMeasuredHeight();
            isFirstLayout = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because interception sees ACTION_DOWN even when a child item
                // consumes it and onTouchEvent never gets it.
                downY = (int) e.getRawY();
                //记录按下时的坐标
                mLastX = x;
                mLastY = y;

                mLastDownTime = System.currentTimeMillis();
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The handle lines drawn in onDraw at y 5 and 15 lie inside the top strip tested
                // below; a drag that starts there moves the panel whatever the list's scroll
                // state.
                downY = (int) event.getRawY();
                performClick();
                //这里假设可以滑动的区域为距离recyclerView顶部50px即可
                isDragTop = y < 50;
                break;
            case MotionEvent.ACTION_UP:
                //相对移动距离小于阈值且绝对时间差小于100ms我们认为手指没有滑动
                if (Math.abs(x - mLastX) < touchSlop
                        && Math.abs(y - mLastY) < touchSlop
                        && System.currentTimeMillis() - mLastDownTime < 100) {
                    // A quick tap is reported with the adapter position of the item under the
                    // finger; nothing happens if no item is there.
                    if (onItemClickListener != null) {
                        View childView = findChildViewUnder(event.getX(), event.getY());
                        if (childView != null) {
                            int position = getChildAdapterPosition(childView);
                            onItemClickListener.onItemClick(childView, position);
                        }
                    }
                    return super.onTouchEvent(event);
                }
                //中间位置阈值
                int middleThreshold = (defaultTopMargin - height) / 2 + height;
                //最底部位置阈值
                int bottomThreshold = (minHeight - defaultTopMargin) / 2 + defaultTopMargin;
                //flag判定
                if (top < middleThreshold) {
                    // Thresholds are midpoints between rest positions. With height 150, a default
                    // margin of 600 and minHeight 1600, middleThreshold is 375 and bottomThreshold
                    // 1100. A release at top 300 snaps to the top, at 700 to the middle, and at
                    // 1200 to the bottom if the list can scroll.
                    autoMarginFlag = FLAG_TOP;
                } else if (top > middleThreshold && top < bottomThreshold) {
                    autoMarginFlag = FLAG_MIDDLE;
                } else if (canScrollVertically(1) || canScrollVertically(-1)){
                    autoMarginFlag = FLAG_BOTTOM;
                } else {
                    // FLAG_STOP leaves the panel where it was released.
                    autoMarginFlag = FLAG_STOP;
                }

                autoMargin();

                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the panel itself moves under the finger,
                // which would shift view-local y. downY is reset on each move, so moveY is the
                // step since the previous event: raw y 900 then 880 gives -20.
                moveY = (int) (event.getRawY() - downY);
                downY = (int) event.getRawY();
                if (isDragTop) {
                    // A drag from the handle strip always moves the panel, clamped to the top rest
                    // margin, and returning true keeps the list from scrolling at the same time.
                    layoutParams.topMargin += moveY;
                    if (layoutParams.topMargin < height)
                        layoutParams.topMargin = height;
                    setLayoutParams(layoutParams);
                    return true;
                }
                //防止顶上去
                if (layoutParams.topMargin <= height && moveY <= 0) {
                    // At the top rest position an upward swipe scrolls the list; a negative margin
                    // is first reset to the top rest value.
                    if (layoutParams.topMargin < 0) {
                        layoutParams.topMargin = height;
                        setLayoutParams(layoutParams);
                    }
                    return super.onTouchEvent(event);
                    //防止滑过头
                } else if (layoutParams.topMargin <= height && moveY > 0) {
                    if (layoutParams.topMargin < height) {
                        layoutParams.topMargin = height;
                        setLayoutParams(layoutParams);
                    }
                    //列表还能向上滚动时交给RecyclerView处理
                    if (canScrollVertically(-1)) {
                        return super.onTouchEvent(event);
                    }
                    // At the top, with the list already showing its first item, a downward swipe
                    // pulls the panel down instead.
                    layoutParams.topMargin += moveY;
                    if (layoutParams.topMargin < height)
                        layoutParams.topMargin = height;
                    setLayoutParams(layoutParams);
                } else {
                    //列表还能向上滚动且手指下滑时交给RecyclerView处理
                    if (canScrollVertically(-1) && moveY > 0) {
                        return super.onTouchEvent(event);
                    }
                    //列表已到顶且手指下滑时移动整个控件
                    if (!canScrollVertically(-1) && moveY > 0) {
                        layoutParams.topMargin += moveY;
                        if (layoutParams.topMargin < height)
                            layoutParams.topMargin = height;
                        setLayoutParams(layoutParams);
                        return true;
                    }
                    //列表无法滚动时移动整个控件
                    if (!canScrollVertically(1) && !canScrollVertically(-1)) {
                        layoutParams.topMargin += moveY;
                        if (layoutParams.topMargin < height)
                            layoutParams.topMargin = height;
                        setLayoutParams(layoutParams);
                        return true;
                    }
                    // Reached with an upward swipe while the list can scroll: the panel moves up,
                    // for example margin 600 with moveY -40 becomes 560, and the event still goes
                    // on to the list below.
                    layoutParams.topMargin += moveY;
                    if (layoutParams.topMargin < height)
                        layoutParams.topMargin = height;
                    setLayoutParams(layoutParams);
                }
                //防止recyclerView头太低,小于70dp的时候
                int heightThreshold = dp2px(70);
                // Keeps the panel at least 70dp tall while it is dragged; at density 2 that is
                // 140px.
                if (getHeight() < heightThreshold) {
                    setMinimumHeight(heightThreshold);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Two handle lines across the middle third of the width, at y 5 and 15, drawn before
        // super.onDraw so that whatever the superclass draws lands over them.
        int width = getMeasuredWidth();
        //画一条分割线
        canvas.drawLine(width / 3, 5, width * 2 / 3, 5, mPaint);
        //画一条分割线
        canvas.drawLine(width / 3, 15, width * 2 / 3, 15, mPaint);
        super.onDraw(canvas);
    }

    /**
     * Receives taps detected on ACTION_UP, with the tapped child and its adapter position, which
     * can be RecyclerView.NO_POSITION for a child that is not bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Snaps the panel to its top rest margin with the same eased animation as a release.
     */
    public void scrollToTop() {
        autoMarginFlag = FLAG_TOP;
        autoMargin();
    }

    public void scrollToMid() {
        autoMarginFlag = FLAG_MIDDLE;
        autoMargin();
    }

    /**
     * Unlike a release, this targets the bottom position even when the list cannot scroll.
     */
    public void scrollToBottom() {
        autoMarginFlag = FLAG_BOTTOM;
        autoMargin();
    }

    private void autoMargin() {
        // FLAG_STOP schedules nothing and leaves any running timer alone; that timer's next tick
        // reaches the final else below and cancels itself.
        if (autoMarginFlag != FLAG_STOP) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (autoMarginFlag == FLAG_MIDDLE) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each tick moves half the remaining distance, truncated. From
                                // 1000 towards 600 the margin goes 800, 700, 650, 625, 613, 607,
                                // 604, 602, 601; then the step rounds to 0 and the timer stops, so
                                // the panel settles within one pixel of the target.
                                int topMarginTemp = (layoutParams.topMargin - defaultTopMargin) / 2;
                                layoutParams.topMargin -= topMarginTemp;
                                if (topMarginTemp == 0) {
                                    timer.cancel();
                                } else {
                                    setLayoutParams(layoutParams);
                                }
                            }
                        });
                    } else if (autoMarginFlag == FLAG_BOTTOM) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int topMarginTemp = (layoutParams.topMargin - minHeight) / 2;
                                layoutParams.topMargin -= topMarginTemp;
                                if (topMarginTemp == 0) {
                                    timer.cancel();
                                } else {
                                    setLayoutParams(layoutParams);
                                }
                            }
                        });
                    } else if (autoMarginFlag == FLAG_TOP) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int topMarginTemp = (layoutParams.topMargin - height) / 2;
                                layoutParams.topMargin -= topMarginTemp;
                                if (topMarginTemp == 0) {
                                    timer.cancel();
                                } else {
                                    setLayoutParams(layoutParams);
                                }
                            }
                        });
                    } else {
                        if (timer != null)
                            timer.cancel();
                    }
                }
            };
            // A cancelled Timer rejects new tasks, so a fresh one replaces it; cancelling first
            // stops any animation already under way.
            timer.cancel();
            timer = new Timer();
            timer.schedule(timerTask, 0, 16);
        }

    }

    /**
     * Truncates density times dp; for example, density 2.75 turns 75dp into 206px.
     */
    private int dp2px(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }
}
