package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RoundAngleImageView under the name the inspection and shop screens use.
 */
public class RoundCornerImageView extends RoundAngleImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
