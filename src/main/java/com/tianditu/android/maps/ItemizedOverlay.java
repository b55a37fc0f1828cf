package com.tianditu.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tianditu.android.maps.renderoption.DrawableOption;
import com.tianditu.maps.Overlay.ItemsOverlayAdapter;
import com.tianditu.maps.Overlay.ItemsOverlayList;
import com.tianditu.maps.Texture.UtilTextureBase;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Overlay of focusable items. populate() must run before getItem, because the item list stays null
 * until then.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay implements Overlay.Snappable {
	//覆盖物对象的列表
	private ArrayList<Item> mItems = null;
	//覆盖物对象列表对象
	private ItemsOverlayList mList = null;
	//焦点监听器
	private OnFocusChangeListener mFocusListener = null;
	//最后一次获得焦点的item
	private int mLastFocusID = -1;
	//覆盖物适配器对象
	private ItemsOverlayAdapter mAdapter = new ItemsOverlayAdapter() {
		
		@Override
		public void onFocusChanged(int oldFocusID, int newFocusID) {
			// The listener gets the item for the new id, and the old id is stored as the last
			// focus.
			Item item = getItem(newFocusID);
			mLastFocusID = oldFocusID;
			if(mFocusListener != null)
				mFocusListener.onFocusChanged((ItemizedOverlay<?>) ItemizedOverlay.this, item);
		}
		
		@Override
		public int getItemCount() {
			return size();
		}
		
		@Override
		public OverlayItem getItemObject(int aIndex) {
			return getItem(aIndex);
		}
	};
	/**
	 * Per-instance lock, so draw never sees a half-rebuilt item list from populate.
	 */
	private Object mLock;
	
	public interface OnFocusChangeListener {
		/**
		 * 当焦点改变时被调用
		 */
		void onFocusChanged(ItemizedOverlay<?> overlay, OverlayItem newFocus);
	}
	
	/**
	 * defaultMarker is not stored; markers come from each item.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
		mList = new ItemsOverlayList(mAdapter);
		mLock = new Object();
	}
	
	protected void populate() {
		synchronized (mLock) {
			ArrayList<Item> list = new ArrayList<Item>();
			int count = size();
			for(int i = 0; i < count; ++i) {
				list.add(createItem(i));
			}
			
			// The list is replaced in one assignment, then the sort list is notified while the
			// lock is still held.
			mItems = new ArrayList<Item>(list);
		
			mList.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRemoved() {
		super.onRemoved();
	}
	
	/**
	 * 设置焦点发生改变时监听器
	 */
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
		mFocusListener = onFocusChangeListener;
	}
	
	/**
	 * 获取经度跨度值。
	 */
	public int getLonSpanE6() {
		return mList.getLonSpanE6();
	}
	
	/**
	 * 获取纬度跨度值。
	 */
	public int getLatSpanE6() {
		return mList.getLatSpanE6();
	}
	
	public final int getLastFocusedIndex() {
		return mLastFocusID;
	}
	
	protected void setLastFocusedIndex(int lastFocusedIndex) {
		mLastFocusID = lastFocusedIndex;
	}
	
	@Override
	public boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView) {
		return mList.onSnapToItem(new Point(x, y), snapPoint, mapView) != -1;
	}
	
	@Override
	public void draw(GL10 gl, MapView mapView, boolean shadow) {
		synchronized (mLock) {
			//当前获得焦点的item的序号
			int focusIndex = getFocusID();

        	int size = size();
			for(int i = 0; i < size; ++i) {
				int sortI = mList.getSortIndex(i);
				if(sortI != focusIndex) {
					drawItem(gl, mapView, sortI, shadow, 0);
				}
			}
			
			//绘制获得焦点的item
			if(mList.getFocusable() && focusIndex != -1) {
				drawItem(gl, mapView, focusIndex, shadow, 3);
			}
		}
	}
	
	private void drawItem(GL10 gl, MapView mapView, int aIndex, boolean shadow, int state) {
		// The shadow pass draws nothing.
		if (shadow == true)
			return;
		else {
			Drawable marker;
			OverlayItem item = mAdapter.getItemObject(aIndex);
			if (item != null) {
				GeoPoint pt = item.getPoint();
				switch(state) {
				case 0:
					marker = mAdapter.getItemObject(aIndex).getMarker(OverlayItem.ITEM_STATE_NORMAL_MASK);
					break;
				case 1:
					marker = mAdapter.getItemObject(aIndex).getMarker(OverlayItem.ITEM_STATE_PRESSED_MASK);
					break;
				case 2:
					marker = mAdapter.getItemObject(aIndex).getMarker(OverlayItem.ITEM_STATE_SELECTED_MASK);
					break;
				case 3:
					// Focus state 3 uses marker slot 4.
					marker = mAdapter.getItemObject(aIndex).getMarker(OverlayItem.ITEM_STATE_FOCUSED_MASK);
					break;
				default:
					marker = mAdapter.getItemObject(aIndex).getMarker(OverlayItem.ITEM_STATE_NORMAL_MASK);
					break;
				}
				DrawableOption drawOption = new DrawableOption();
				mapView.getMapViewRender().drawDrawable(gl, drawOption, marker, pt);
			}
		}
	}
	
	public GeoPoint getCenter() {
		return mList.getCenter();
	}
	
	protected int getIndexToDraw(int drawingOrder) {
		return mList == null ? -1 : mList.getSortIndex(drawingOrder);
	}
	
	protected abstract Item createItem(int i);
	
	/**
	 * @return the item at the given index, or <code>null</code> if the index is out of range
	 */
	public final Item getItem(int aIndex) {
		// Out-of-range indexes, including -1, give null.
		return (aIndex >= 0 && aIndex < mItems.size()) ? mItems.get(aIndex) : null;
	}
	/**
	 * @return the size of this overlay's item array
	 */
	public abstract int size();
	
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		//将地理坐标转换为要素的屏幕坐标
        Point screenPoint = mapView.getProjection().toPixels(point, null);
        //获得当前获得焦点的要素的ID
        int previousFocusedId = mList.getFocusID();
        //点击处理操作
        boolean itemTapped = mList.onTap(screenPoint, mapView);
        //获得点击处理后的当前获得焦点的要素的ID
        int currentFocusedId = mList.getFocusID();

        //处理焦点变化
        onTap(currentFocusedId);

        // Invalidate only when the tap changed focus.
        if (previousFocusedId != currentFocusedId) {
        	//告诉MapView重新绘制
            mapView.invalidate();
        }
        return itemTapped;
	}
	
	/**
     * Called after an item in this <code>ItemizedOverlay</code> is tapped.
     * Sets the focus to the given item if it is not already focused.
     * 
     * @param aFocusId the index of the item that was tapped
     * @return always <code>false</code>
     */
	protected boolean onTap(int aFocusId) {
		if(aFocusId != mList.getFocusID()) {
			setFocus(getItem(aFocusId));
		}
		
		// Always false, whether or not focus moved.
		return false;
	}
	
	public void setDrawFocusedItem(boolean dChanged) {
		mList.setFocusable(dChanged);
	}

	public Item getFocus() {
		return getItem(mList.getFocusID());
	}
	
	public int getFocusID() {
		return mList.getFocusID();
	}


	/**
	 * 设置是否始终显示获得焦点的要素
	 */
	public void showFocusAlways(boolean flag) {
		mList.showFocusAlways(flag);
	}
	
	/**
     * Set the focus to "item", or clear the focus if "item" is <code>null</code>.
     */
	public void setFocus(Item item) {
		// A null item clears focus with id -1.
		int focusID = (item != null) ? mList.getItemID(item) : -1;
		mList.setFocusID(focusID);
	}
	
	public void setFocusID(int focusID) {
		mList.setFocusID(focusID);
    }
	
	/**
     * Returns the next (or previous) item relative to the focused item.
     * If <code>forward</code> is <code>true</code>, returns the next item,
     * otherwise the previous one. If no item is focused, the last focused
     * item is used; if there is none, the first item is returned.
     * The focus itself is not changed.
     *
     *@return the item found, or <code>null</code> if there is none.
     */
	public final Item nextFocus(boolean forward) {
		int size = size();
		if(size == 0) {
			return null;
		}
		
		int currentFocus = mList.getFocusID();
		Item newFocus = null;
		// With no current or past focus, the first item is returned.
		if(currentFocus == -1 && mLastFocusID == -1) {
			newFocus = getItem(0);
		} else {
			if(currentFocus == -1) {
				currentFocus = mLastFocusID;
			}
			if(forward) {
				// No wraparound. Forward from the last item, or back from item 0, gives null.
				if(currentFocus != size - 1) {
					newFocus = getItem(currentFocus + 1);
				}
			} else {
				if(currentFocus != 0) {
					newFocus = getItem(currentFocus - 1);
				}
			}
		}
		
		return newFocus;
	}
	
	public static Drawable boundCenter(Drawable drawable) {
		return drawable == null ? null : boundEdit(drawable, UtilTextureBase.BoundType.BOUND_TYPE_CENTER);
	}
	
	public static Drawable boundCenterBottom(Drawable drawable) {
		return drawable == null ? null : boundEdit(drawable, UtilTextureBase.BoundType.BOUND_TYPE_BOTTOM_CENTER);
	}
	
	/**
	 * Mutates and returns the same drawable. BOUND_TYPE_INIT returns null.
	 */
	private static Drawable boundEdit(Drawable drawable, UtilTextureBase.BoundType tpye) {
		Drawable newDrawable = null;
		if(drawable != null && tpye != UtilTextureBase.BoundType.BOUND_TYPE_INIT) {
			Rect bounds = drawable.getBounds();
			// Empty bounds fall back to the intrinsic size.
			if(bounds.height() == 0 || bounds.width() == 0) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}
			Rect rect = drawable.getBounds();
			int left = rect.width() / 2;
			int top = -rect.height();
			int bottom = 0;
			if(tpye == UtilTextureBase.BoundType.BOUND_TYPE_CENTER) {
				top = -rect.height() / 2;
				bottom = rect.height() / 2;
			}
			// Example: 40x60 with bottom-center gives (-20,-60,20,0); with center it gives
			// (-20,-30,20,30).
			drawable.setBounds(-left, top, left, bottom);
			newDrawable = drawable;
		}
		
		return newDrawable;
	}
}
