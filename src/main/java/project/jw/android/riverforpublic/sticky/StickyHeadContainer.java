package project.jw.android.riverforpublic.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the pinned header drawn over a list (see StickyHeaderDecoration). Its one child is the
 * header view; the decoration moves it up as the next header arrives and reports which item it
 * shows, which the DataCallback binds.
 */
public class StickyHeadContainer extends FrameLayout {

    private int lastPosition = Integer.MIN_VALUE;
    private DataCallback dataCallback;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getChildHeight() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }

    /**
     * Moves the header up (a negative offset) or back to the top (0).
     */
    public void scrollChild(int offset) {
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(offset);
        }
    }

    /**
     * Tells the callback which item the header now shows, once per change.
     */
    public void onDataChange(int position) {
        if (dataCallback != null && lastPosition != position) {
            dataCallback.onDataChange(position);
        }
        lastPosition = position;
    }

    /**
     * Forgets the shown item, so the next onDataChange binds again.
     */
    public void reset() {
        lastPosition = Integer.MIN_VALUE;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public interface DataCallback {
        void onDataChange(int position);
    }
}
