/*
 * Keeps a separate header overlay in step with a RecyclerView's scroll. On each draw pass it finds
 * the first visible adapter position, scans upward for the nearest item of the header view type,
 * and tells the StickyHeadContainer to bind, offset and show that header, or to reset and hide
 * when there is none. The adapter is picked up lazily from the parent while drawing, and a data
 * observer resets the container whenever the adapter reports a change. firstVisiblePosition and
 * stickyPosition are recomputed on every frame and shared between the draw pass and the helpers.
 */
package project.jw.android.riverforpublic.sticky;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Overlay view outside the list; this decoration only binds, offsets and shows or hides it and
	 * draws nothing itself.
	 */
	private StickyHeadContainer container;
	/**
	 * Last adapter seen on the parent; an identity comparison against it detects adapter swaps.
	 */
	private RecyclerView.Adapter adapter;

	private boolean stickyEnabled = true;
	/**
	 * Only items whose view type equals this value count as headers that can be pinned.
	 */
	private int headerViewType;
	private int firstVisiblePosition;
	/**
	 * Adapter position of the pinned header, or -1 when no header sits at or above the first
	 * visible item.
	 */
	private int stickyPosition;
	/**
	 * Scratch array, reallocated on each call to the span count of a staggered grid.
	 */
	private int[] spanPositions;

	public StickyHeaderDecoration(StickyHeadContainer container, int headerViewType) {
		this.container = container;
		this.headerViewType = headerViewType;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);

		// Must come before the null check so the first draw pass picks up the parent's adapter.
		registerAdapterObserver(parent);

		if (adapter != null) {

			updateCurrentPosition(parent);

			if (stickyEnabled && firstVisiblePosition >= stickyPosition && stickyPosition != -1) {
				// Probes the child at the horizontal centre just below the overlay's bottom edge;
				// the extra 0.01 also catches a row whose top sits exactly on that edge.
				View underView = parent.findChildViewUnder(c.getWidth() / 2, container.getChildHeight() + 0.01f);

				// 当前的顶部 View 的数据实体
				container.onDataChange(stickyPosition);
				// 即将向上滑动到顶部的 View，位置上移 HeadContainer 自身高度
				int bottom = 0;
				// Worked example: with an overlay 40 px tall and the next header's top at 25,
				// bottom is 25 - 40 = -15, so the pinned header shifts up 15 px and looks pushed
				// out. A top of 0 or less leaves the offset at 0.
				if (isHeaderView(parent, underView) && underView.getTop() > 0) {
					bottom = underView.getTop() - container.getChildHeight();
				}
				container.scrollChild(bottom);

				container.setVisibility(View.VISIBLE);
			} else {
				container.reset();
				container.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Disabling hides the overlay at once; enabling only takes effect on the next draw pass.
	 */
	public void setStickyEnabled(boolean enabled) {
		this.stickyEnabled = enabled;
		if (!stickyEnabled) {
			container.setVisibility(View.INVISIBLE);
		}
	}

	private void updateCurrentPosition(RecyclerView parent) {

		firstVisiblePosition = findFirstVisiblePosition(parent.getLayoutManager());

		int headerPosition = findHeaderPosition(firstVisiblePosition);

		// A negative result clears the sticky position so no stale header is bound.
		if (stickyPosition != headerPosition) {
			stickyPosition = headerPosition;
		}
	}

	/**
	 * Walks backward to position 0, so one frame can scan the whole list. A start of -1, such as
	 * an empty list, skips the loop and returns -1.
	 */
	private int findHeaderPosition(int fromPosition) {
		for (int i = fromPosition; i >= 0; i--) {
			if (isHeaderViewType(adapter.getItemViewType(i))) {
				return i;
			}
		}
		return -1;
	}

	private boolean isHeaderViewType(int viewType) {
		return headerViewType == viewType;
	}

	/**
	 * @param layoutManager
	 * @return 线性或格子布局返回第一个可见的 item
	 * 瀑布流返回各列第一个可见 item 中最小的位置
	 */
	private int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
		int firstVisiblePosition = 0;
		if (layoutManager instanceof GridLayoutManager) {
			firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
		} else if (layoutManager instanceof LinearLayoutManager) {
			firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) layoutManager;
			spanPositions = new int[grid.getSpanCount()];
			grid.findFirstVisibleItemPositions(spanPositions);
			int min = Integer.MAX_VALUE;
			for (int value : spanPositions) {
				min = Math.min(value, min);
			}
			firstVisiblePosition = min;
		}
		return firstVisiblePosition;
	}

	/**
	 * @param layoutManager
	 * @return 线性或格子布局返回第一个完全展示的 item
	 * 瀑布流返回第一个完全展示的最小 item 的位置
	 */
	private int findFirstCompletelyVisiblePosition(RecyclerView.LayoutManager layoutManager) {
		int position = 0;
		if (layoutManager instanceof GridLayoutManager) {
			position = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
		} else if (layoutManager instanceof LinearLayoutManager) {
			position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) layoutManager;
			spanPositions = new int[grid.getSpanCount()];
			grid.findFirstCompletelyVisibleItemPositions(spanPositions);
			int min = Integer.MAX_VALUE;
			for (int value : spanPositions) {
				min = Math.min(value, min);
			}
			position = min;
		}
		return position;
	}


	/**
	 * On an adapter change it clears the pinned position and attaches an observer that resets the
	 * container on every kind of data notification, so the header is rebound on the next draw.
	 */
	private void registerAdapterObserver(RecyclerView parent) {
		RecyclerView.Adapter parentAdapter = parent.getAdapter();
		if (adapter != parentAdapter) {
			adapter = parentAdapter;
			stickyPosition = -1;
			adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					refreshContainer();
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount) {
					refreshContainer();
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
					refreshContainer();
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					refreshContainer();
				}

				@Override
				public void onItemRangeRemoved(int fromPosition, int toPosition) {
					refreshContainer();
				}

				@Override
				public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
					refreshContainer();
				}
			});
		}
	}

	private void refreshContainer() {
		container.reset();
	}

	/**
	 * Returns false for a view with no adapter position, so such a view never offsets the overlay.
	 */
	private boolean isHeaderView(RecyclerView parent, View underView) {
		int position = parent.getChildAdapterPosition(underView);
		return position != RecyclerView.NO_POSITION && isHeaderViewType(adapter.getItemViewType(position));
	}
}
