package com.tianditu.maps.Overlay;

import com.tianditu.android.maps.OverlayItem;

/**
 * Source of the items an ItemsOverlayList orders and hit-tests, told when the focus moves.
 */
public interface ItemsOverlayAdapter {
	int getItemCount();

	OverlayItem getItemObject(int aIndex);

	void onFocusChanged(int oldFocusID, int newFocusID);
}
