/*
 * Map view that asks its ancestors to stop intercepting on every touch, before normal dispatch, so
 * an enclosing scrolling container cannot take a drag away from the map.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tianditu.android.maps.MapView;

public class CustomMapView extends MapView {
    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, String key) {
        super(context, key);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        this.requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
