/*
 * A banner that asks its parents not to intercept touches once a touch lands on it, so horizontal
 * swipes stay with the banner.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youth.banner.Banner;

public class MyBanner extends Banner{


    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            // The disallow flag goes up to the parents on DOWN and is cleared only on CANCEL; the
            // event then goes on to the normal banner handling.
            case MotionEvent.ACTION_DOWN:
                //阻止父布局拦截触摸事件
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
                default:
                    break;
        }

        return super.dispatchTouchEvent(ev);
    }

}
