/*
 * Gives the text a background drawable with 4 dp rounded corners. setSolidColor and
 * setStrokeColorAndWidth both change that same drawable, so a border set earlier survives a later
 * fill change, and the reverse.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text label on a rounded background whose fill and border colours the code sets (status tags,
 * buttons).
 */
public class CustomTextView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
    }

    public void setSolidColor(int color) {
        background.setColor(color);
        // Reapplies the shared drawable, so it becomes the background even when this is the first
        // setter called. Until then the view keeps its own background.
        setBackground(background);
    }

    public void setStrokeColorAndWidth(int width, int color) {
        // Width comes first and is in pixels, not dp.
        background.setStroke(width, color);
        setBackground(background);
    }
}
