package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Place of the shoreline percentage ring on the river health page; the page sets no value on it.
 */
public class CirclePercentView extends View {

    public CirclePercentView(Context context) {
        super(context);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
