/*
 * Helpers that make the items of one adapter view type fill the whole row. In a GridLayoutManager
 * this is done by wrapping its span-size lookup, and in a staggered grid by marking each matching
 * holder full-span.
 */
package project.jw.android.riverforpublic.sticky;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Makes the items of one view type (the group headers) take a whole row in grid and staggered
 * layouts.
 */
public class SpanSizeHelper {

    /**
     * Only a GridLayoutManager is changed; other layout managers are left as they are. Call this
     * after the layout manager has been set.
     */
    public static void setGridSpanForViewType(RecyclerView recyclerView, final RecyclerView.Adapter adapter,
                                              final int viewType) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The earlier lookup is kept so that other items keep their sizes. Matching items take
            // the span count, for example 3 of 3.
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == viewType) {
                        return gridLayoutManager.getSpanCount();
                    }
                    // Without an earlier lookup, each other item takes a single span.
                    return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    /**
     * Call this per bound or attached holder. The position check skips a holder whose layout
     * position is unknown (-1) or beyond the adapter's item count.
     */
    public static void setStaggeredFullSpan(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter,
                                            int viewType) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        int position = holder.getLayoutPosition();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && position >= 0
                && position < adapter.getItemCount() && adapter.getItemViewType(position) == viewType) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
