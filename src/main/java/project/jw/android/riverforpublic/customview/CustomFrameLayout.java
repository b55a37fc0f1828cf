/*
 * Makes a frame layout whose whole content scrolls vertically under the finger, while its children
 * receive no touches. Every touch goes from dispatchTouchEvent to onTouchEvent and into a
 * GestureDetector that calls back into this class's listener methods, where only onScroll acts.
 * The detector, the layout params and the screen size are all set in onMeasure, so touches rely on
 * a measure pass having run first.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout implements GestureDetector.OnGestureListener{
    private GestureDetector gestureDetector;
    private Point screenSize;
    private int downX, downY, moveX, moveY;
    private ViewGroup.MarginLayoutParams layoutParams;
    public CustomFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        screenSize = getScreenSize(getContext());
        // A new detector is built on each measure pass, so any gesture in progress before a
        // remeasure is dropped.
        gestureDetector = new GestureDetector(getContext(), this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent implementation is never called, so children are not offered the event;
        // returning true keeps the rest of the gesture coming to this view.
        onTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    private Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Full display size in pixels, taken from the default display's metrics.
        return new Point(outMetrics.widthPixels, outMetrics.heightPixels);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous y minus the current y, so a finger moving up by 20px gives 20
        // and scrolls the content up by 20px; horizontal movement is ignored.
        scrollBy( 0, (int) distanceY);
        Log.i("CustomFrameLayout","onScroll: "+distanceY);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
