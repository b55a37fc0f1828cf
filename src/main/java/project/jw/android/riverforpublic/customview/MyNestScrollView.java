/*
 * A scroll view that can be pulled down by changing its own top margin while it is scrolled to the
 * top, then settles on release. During a drag, onTouchEvent compares each event's y with oldY and
 * moves the margin at half the finger's speed. On release it either animates back or animates to
 * maxTopMargin through a Scroller that computeScroll applies to the parent. onOverScrolled and
 * onScrollChanged keep isScrolledToTop current, and the pull-down path depends on it.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import project.jw.android.riverforpublic.util.AppUtils;

public class MyNestScrollView extends NestedScrollView {
    private Scroller mScroller;
    private int topMargin = 0;
    private int maxTopMargin;
    int oldY;//上一次触摸的Y
    private boolean isScrolledToTop = true, isScrolledToBottom = false;
    private int statusBarHeight;

    public MyNestScrollView(Context context) {
        this(context,null);
    }

    public MyNestScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyNestScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);

        // Looks up the platform status_bar_height dimension; statusBarHeight stays 0 if the
        // resource is missing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Pull-down travel is capped at 240dp above the base margin.
        maxTopMargin = topMargin+AppUtils.dpToPx(getContext(),240);
    }

    @Override
    public float getY() {
        return super.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        int y = (int) event.getY();
        Log.i("ScrollView", "onTouchEvent: 顶部距离" + params.topMargin);
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                // oldY is updated at the end of every event, so dy is the change since the
                // previous event, not since DOWN.
                int dy = y - oldY;//下拉为正，上拉为负
                //不属于顶部上拉&&下拉
                if (params.topMargin >= topMargin) {
                    if (params.topMargin - topMargin > 0 && dy < 0) {//直接上拉
                        Log.i("ScrollView", "onTouchEvent: 没到顶部上拉");
                        int top = this.getTop();
                        // Margin moves at half the finger's speed: a top of 100 with dy of -20
                        // gives a margin of 90.
                        params.topMargin = top + dy / 2;
                        this.setLayoutParams(params);
                    } else if (isScrolledToTop && this.getScrollY() == 0 && dy >= 0 && params.topMargin - topMargin <= maxTopMargin) {//下拉
                        //向下为正，向上为负,获取原来的距离，加上滑动的距离y
                        Log.i("ScrollView", "onTouchEvent: 顶部下拉");
                        int top = this.getTop();
                        params.topMargin = top + dy / 2;
                        this.setLayoutParams(params);
                    } else {
                        super.onTouchEvent(event);
                    }
                } else {
                    super.onTouchEvent(event);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                this.oldY = y;
                break;
            case MotionEvent.ACTION_UP:
                //滑动的距离做出动画
                int dis = maxTopMargin - params.topMargin;
                if (params.topMargin > topMargin) {
                    if (Math.abs(dis) * 2 > maxTopMargin) {//超过一半
                        Log.i("ScrollView", "onTouchEvent: 不到一半");
                        autoScrollTo(0, 0);
                    } else if (dis == 0) {
                        Log.i("ScrollView", "onTouchEvent: 滑到顶部，正常滑动");
                        super.onTouchEvent(event);
                    } else {
                        Log.i("ScrollView", "onTouchEvent: 超过一半");
                        autoScrollTo(0, maxTopMargin);
                    }
                } else {
                    super.onTouchEvent(event);
                }

                break;
        }

        // A negative top margin is clamped to zero in the layout params object.
        if(params.topMargin<0)
            params.topMargin = 0;
        this.oldY = y;
        // Every event is consumed whichever branch handled it.
        return true;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新定义整个View的高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + 1000, MeasureSpec.getMode(heightMeasureSpec)));
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            ((View) getParent()).scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    public void autoScrollTo(int x, int y) {

        // Runs for 1000 ms, starting from this view's own scroll offsets.
        mScroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), 1000);
        invalidate();
    }


    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollY == 0) {
            // isScrolledToTop is true only when the scroll is at 0 and the over-scroll was
            // clamped.
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        // onOverScrolled exists only from API 9, so on older platforms the flags are worked out
        // here from scroll position and child height.
        if (Build.VERSION.SDK_INT < 9) {
            if (getScrollY() == 0) {
                isScrolledToTop = true;
                isScrolledToBottom = false;
            } else if ((getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom()) == getChildAt(0).getHeight()) {
                isScrolledToBottom = true;
                isScrolledToTop = false;
            } else {
                isScrolledToTop = false;
                isScrolledToBottom = false;
            }
        }
    }
}
