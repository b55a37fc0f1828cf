// Replacement for SwitchButton (com.kyleduo.switchbutton, not served by a registry): a
// CompoundButton drawn as a rounded track with a round thumb at the checked or unchecked end;
// a tap toggles it and tells its OnCheckedChangeListener, as any CompoundButton.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * The thumb jumps to its end when the checked state changes, with no animation and no dragging.
 * The library's SwitchButton slides the thumb and lets it be dragged.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private ColorStateList backColor = new ColorStateList(
            new int[][]{{android.R.attr.state_checked}, {}}, new int[]{0xFF3F51B5, 0xFFE3E3E3});
    private ColorStateList thumbColor = ColorStateList.valueOf(0xFFFFFFFF);

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    public void setBackColorRes(int backColorRes) {
        backColor = ContextCompat.getColorStateList(getContext(), backColorRes);
        invalidate();
    }

    public void setThumbColorRes(int thumbColorRes) {
        thumbColor = ContextCompat.getColorStateList(getContext(), thumbColorRes);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(
                resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the track keeps its proportions, centred in a view laid out larger than it
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), height * 12 / 7);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
        track.set(left, getPaddingTop(), left + width, getPaddingTop() + height);
        float radius = track.height() / 2;
        int[] state = getDrawableState();
        paint.setColor(backColor.getColorForState(state, backColor.getDefaultColor()));
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = radius * 0.15f;
        float cx = isChecked() ? track.right - radius : track.left + radius;
        paint.setColor(thumbColor.getColorForState(state, thumbColor.getDefaultColor()));
        canvas.drawCircle(cx, track.centerY(), radius - inset, paint);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
