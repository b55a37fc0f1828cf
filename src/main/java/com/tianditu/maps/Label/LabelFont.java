/*
 * Holds one label text style (size, colour, frame size and frame colour) plus alignment bit flags,
 * where TOP and LEFT are zero and so are the defaults when no bit is set.
 */
package com.tianditu.maps.Label;

class LabelFont {
	static int TOP = 0;
	static int LEFT = 0;
	static int HCENTER = 1;
	static int RIGHT = 2;
	static int VCENTER = 4;
	static int BOTTOM = 8;

	int mFontSize;
	int mFontColor;
	int mFrameSize;
	int mFrameColor;

	/**
	 * Takes a LabelFont, not Object, so it overloads equals rather than overriding it; it is true
	 * only when all four style fields match.
	 */
	boolean equals(LabelFont other) {
		if (other != null) {
			if (mFontSize == other.mFontSize && mFontColor == other.mFontColor && mFrameSize == other.mFrameSize
					&& mFrameColor == other.mFrameColor) {
				return true;
			}
		}
		return false;
	}
}
