/*
 * A RecyclerView item decoration that takes the theme's listDivider drawable and both reserves
 * room for it and draws it after every child, including the last. A vertical list puts the divider
 * under each item and any other orientation value puts it to the right.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The list divider: the theme's list divider drawn between the items, below each one in a
 * vertical list (1) and right of each one in a horizontal list (0).
 */
public class MyDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;
    private final int orientation;

    public MyDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // If the theme has no listDivider, this is null, and both overrides then draw nothing and
        // reserve no space.
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Only LinearLayoutManager.VERTICAL selects the horizontal-line branch; every other
            // value is treated as horizontal.
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider starts just past the child's bottom margin, inside the gap that
                // getItemOffsets reserved. A child ending at y=100 with margin 0 and a divider 2px
                // high gets bounds 100 to 102.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // The divider's intrinsic height is added below each item, so the items are pushed
            // apart by exactly the height that onDraw paints into.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
