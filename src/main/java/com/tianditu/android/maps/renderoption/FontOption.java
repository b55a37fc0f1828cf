package com.tianditu.android.maps.renderoption;

import android.graphics.Point;
import android.graphics.Typeface;

import com.tianditu.android.Overlay.TextManager;

/**
 * 文字的绘制参数：字体、字号、颜色、描边和背景（ARGB），文字居中于所给点
 */
public class FontOption {
	private Typeface mFontTypeface = Typeface.DEFAULT;
	private int mFontSize = 24;
	private int mFontColor = 0xFF000000;
	private int mStrokeWidth = 0;
	private int mStrokeColor = 0xFFFFFFFF;
	private int mFillColor = 0x00000000;
	private float mTextRotate = 0;

	public Typeface getFontTypeface() {
		return mFontTypeface;
	}

	public int getFontSize() {
		return mFontSize;
	}

	public int getFontColor() {
		return mFontColor;
	}

	public int getStrokeWidth() {
		return mStrokeWidth;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public int getFillColor() {
		return mFillColor;
	}

	public float getTextRotate() {
		return mTextRotate;
	}

	/** Top-left of the text texture centred on (x, y). */
	public Point getTopLeft(TextManager.TextTexture texture, int x, int y) {
		return new Point(x - texture.mWidth / 2, y - texture.mHeight / 2);
	}
}
