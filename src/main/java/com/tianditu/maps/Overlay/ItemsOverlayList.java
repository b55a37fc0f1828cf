/*
 * Keeps a z-order index over the items an adapter supplies and tracks which item has focus.
 * notifyDataSetChanged must run after the adapter's data changes, because hit-testing and the span
 * queries walk the sorted index rather than the adapter directly. Taps are resolved by
 * onSnapToItem, which searches the z-order from its end, and the hit index becomes the focus. The
 * adapter is told of each focus change.
 */
package com.tianditu.maps.Overlay;

import android.graphics.Point;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.OverlayItem;
import com.tianditu.android.maps.Projection;
import com.tianditu.maps.Texture.UtilTextureBase;
import com.tianditu.maps.Texture.UtilTextureDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ItemsOverlayList {
	private ArrayList<Integer> mSort = null;//用于z序排序数组
	private ItemsOverlayAdapter mAdapter = null;//适配器对象
	private boolean mFocusable = true;//是否可获取焦点，默认为true
	private int mFocusID = -1;// 获取焦点的元素对应的索引值，默认为-1
	private boolean mFocusAlways = true;// 是否始终显示焦点，默认为true
	
	public ItemsOverlayList(ItemsOverlayAdapter adapter) {
		mAdapter = adapter;
	}

	//数据变化后重建Z序数组
	public void notifyDataSetChanged() {
		int size = getSize();
		clear();
		// An empty adapter leaves the index empty, so getSortIndex then returns -1 for every
		// position.
		if (size == 0) return;
		if (mSort == null) {
			mSort = new ArrayList<Integer>(size);
		}
		for (int i = 0; i < size; i++) {
			mSort.add(i);
		}
		// sort
		if (mAdapter != null) {
			// Orders items north to south, with ties broken west to east, so southern items come
			// last and are the ones onSnapToItem tests first; e.g. latitudes 40E6 and 39E6 put the
			// 39E6 item after the 40E6 one.
			Comparator<Integer> comp = new Comparator<Integer>() {
				@Override
				public int compare(Integer object1, Integer object2) {
					int result = 1;
					GeoPoint p1 = getItem(object1).getPoint();
					GeoPoint p2 = getItem(object2).getPoint();
					if (p1.getLatitudeE6() > p2.getLatitudeE6()) {
						result = -1;
					} else if (p1.getLatitudeE6() < p2.getLatitudeE6()) {
						result = 1;
					} else {
						if (p1.getLongitudeE6() < p2.getLongitudeE6()) {
							result = -1;
						} else if (p1.getLongitudeE6() == p2.getLongitudeE6()) {
							result = 0;
						}
					}
					return result;
				}
			};
			
			Collections.sort(mSort, comp);
		}
	}
	//清除Z序数组
	public void clear() {
		if (mSort != null) {
			mSort.clear();
		}
	}
	
	private int getSize() {
		return mAdapter != null ? mAdapter.getItemCount() : 0;
	}
	//根据标注位置从数据源中获取该标注的信息
	private OverlayItem getItem(int i) {
		return mAdapter != null ? mAdapter.getItemObject(i) : null;
	}
	
	//返回Z序中第index位的元素在数据源中的原始序号
	public int getSortIndex(int index) {
		if (mSort != null && index >= 0 && index < mSort.size())  {
			return mSort.get(index);
		}
		return -1;
	}
	
	//返回传入的标注在所有标注中的索引
	public int getItemID(Object item) {
		int size = getSize();
		for (int i = 0; i < size; i++) {
			if (item.equals(getItem(i))) {
				return i;
			}
		}
		return -1;
	}
	
	//根据标注点的经纬度确定正矩形的经度差及纬度差的E6坐标
	protected int getSpanE6(boolean isLatitudeSpan) {
		if (getSize() != 0) {
			int mMaxLat = Integer.MIN_VALUE;
			int mMinLat = Integer.MAX_VALUE;
			for (Integer item : mSort) {
				GeoPoint geo = getItem(item).getPoint();
				int point = (isLatitudeSpan ? geo.getLatitudeE6() : geo.getLongitudeE6());
				if (point < mMinLat) {
					mMinLat = point;
				}
				if (point > mMaxLat) {
					mMaxLat = point;
				}
			}
			return mMaxLat - mMinLat;
		} else {
			return 0;
		}
	}
	
	//设置焦点是否可获取
	public void setFocusable(boolean focusable) {
		this.mFocusable = focusable;
	}
	public boolean getFocusable() {
		return mFocusable;
	}
	
	//设置焦点获取状态
	public void showFocusAlways(boolean focusAlways) {
		this.mFocusAlways = focusAlways;
	}
	public boolean getFocusAlways() {
		return mFocusAlways;
	}
	
	//获取焦点物
	public Object getFocusItem() {
		return getItem(mFocusID);
	}
	
	//获取具有焦点物的id值
	public int getFocusID() {
		return mFocusID;
	}
	
	//设置焦点物
	public void setFocusID(int ID) {
		// The adapter receives the old and new index before the field changes, and setting the
		// same index again sends no notification.
		if (mFocusID != ID) {
			if (mAdapter != null)
				mAdapter.onFocusChanged(mFocusID, ID);
			mFocusID = ID;
		}
	}
	
	//获取焦点物的位置，无则取第一个标注的位置
	public GeoPoint getCenter() {
		// Falls back to the first item when nothing has focus or the focused index has no item, so
		// this expects the adapter to hold at least one item.
		GeoPoint center = (mFocusID >= 0 && getItem(mFocusID) != null) ? getItem(mFocusID).getPoint() : null;
		if (center == null) {
			center = getItem(0).getPoint();
		}
		return center;
	}
	
	//获取经度跨度
	public int getLonSpanE6() {
		return getSpanE6(false);
	}
	
	//获取纬度跨度
	public int getLatSpanE6() {
		return getSpanE6(true);
	}
	
	//点触标注时用于判断图层被点击
	public boolean onTap(Point p, MapView mapView) {
		boolean tapped = false;
		int index = onSnapToItem(p, null, mapView);
		if (index != -1) {
			setFocusID(index);
			tapped = true;
		} else {
			// With focusAlways off, a tap on empty map clears the focus by setting it to -1.
			if (!getFocusAlways()) {
				setFocusID(index);
			}
		}

		return tapped;
	}

	public int onSnapToItem(Point p, Point pointScreen, MapView mapView) {
		Projection projection = mapView.getProjection();
		
		// Tests from the end of the z-order, so the item sorted last wins when markers overlap,
		// and stops at the first hit.
		for (int i = getSize() - 1; i >= 0; i--) {
			int index = getSortIndex(i);//按z序依次查询
			if (index < 0) continue;
			
			// Get marker position in semantic coordinates
			GeoPoint geo = getItem(index).getPoint();
			if (geo == null) continue;
			
			// Get marker position in screen coordinates
			Point pointMarker = projection.toPixels(geo, null); 
			// A texture is built from the item's normal-state marker on each pass and is used to
			// hit-test around the item's pixel position.
			UtilTextureBase marker = new UtilTextureDrawable(null, getItem(index).getMarker(OverlayItem.ITEM_STATE_NORMAL_MASK), UtilTextureBase.BoundType.BOUND_TYPE_CENTER);

			if (marker != null && marker.isTap(pointMarker, p)) {
				// The caller may pass a point to receive the hit marker's screen position; passing
				// null skips this.
				if (pointScreen != null) {
					pointScreen.x = pointMarker.x;
					pointScreen.y = pointMarker.y;
				}
				return index;// return immediately!
			}
		}
		return -1;
	}
}
