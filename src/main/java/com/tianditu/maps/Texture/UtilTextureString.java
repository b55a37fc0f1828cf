/*
 * Renders one text string into a texture for each state, with per-state text, background and
 * optional outline colours. setTitle measures the text with a shared Paint, stores its size, and
 * releases old textures when the text changes. The base class later calls loadTexture at draw
 * time, which paints the background, outline and text into a bitmap of that size and uploads it.
 * setTitle must run before drawing, because loadTexture relies on the Paint and size it sets up.
 */
package com.tianditu.maps.Texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class UtilTextureString extends UtilTextureBase {
    
    private String mTitle;
    
    private Typeface mFont;
    private int mFontSize;
    private Paint mPaint = null;
    /**
     * Colours indexed by state; the length of mColor also limits which states can load, while
     * missing entries in the other arrays fall back to index 0.
     */
    private int[] mColor = null;
    private int[] mBKColor = null;
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxLines = 1;
    
    private Paint mStrokePaint;
    /**
     * A width of 0 disables the outline entirely.
     */
    private int mStrokeWidth;
    private int[] mStrokeColor = null;
    
    public UtilTextureString(Typeface font, int fontSize, int[] color, int[] bkColor
            , int maxWidth, int maxLines, BoundType type) {
        super(type);

        mFont = font;
        mFontSize = fontSize;

        mColor = color;
        mBKColor = bkColor;

        mMaxWidth = maxWidth;
        mMaxLines = maxLines;
    }

    public UtilTextureString(Typeface font, int fontSize, int[] color, int[] bkColor
            , int maxWidth, int maxLines, BoundType type
            , int strokeWidth, int[] strokeColor) {
        super(type);
        
        mFont = font;
        mFontSize = fontSize;
        
        mColor = color;
        mBKColor = bkColor;
        
        mMaxWidth = maxWidth;
        mMaxLines = maxLines;
        
        mStrokeWidth = strokeWidth;
        mStrokeColor = strokeColor;
    }
    
    public void setTitle(String title) {
        // An unchanged title, including null to null, returns early so the existing textures are
        // kept.
        if ((mTitle == null && title == null)
                || (mTitle != null && title != null && mTitle.equals(title))) {
            return;
        }
        
        // Frees every state's texture and zeroes the size, so the next draw re-renders all states
        // with the new text.
        Release();
        
        // Created once and reused; left alignment makes drawText at x 0 start at the bitmap's left
        // edge.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setTypeface(mFont);
            mPaint.setAntiAlias(true);
            mPaint.setFakeBoldText(true);
            mPaint.setTextSize(mFontSize);
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
        
        if (mStrokeWidth != 0) {
            mStrokePaint = new Paint();
            mStrokePaint.setTypeface(mFont);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setFakeBoldText(true);
            mStrokePaint.setTextSize(mFontSize);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
        }
        
        mTitle = title;
        // A null title leaves the size at 0, so loadTexture refuses to render.
        if (mTitle == null) {
            return;
        }
        
        Rect rect = new Rect();
        mPaint.getTextBounds(title, 0, mTitle.length(), rect);
        if (rect.width() > mMaxWidth) {
        }
        
        // The size comes from the text's tight bounds, not from font metrics.
        mWidth = rect.width();
        mHeight = rect.height();
    }
    
    /**
     * Also zeroes the size, so a released texture measures empty until setTitle runs again.
     */
    @Override
	public void Release() {
	    super.Release();
	    
	    mWidth = 0;
	    mHeight = 0;
	}
	
	@Override
    public boolean loadTexture(int state) {
        // An empty title is refused because it would need a zero-sized bitmap, which
        // Bitmap.createBitmap rejects.
        if (mTitle == null || mTitle.length() == 0) {
            return false;
        }
        
        if (mColor == null) {
            return false;
        }
        
        // Only states that have a text colour can load; for other states loading fails and the
        // draw is skipped.
        int count = mColor.length;
        if (state < 0 || state >= count) {
            return false;
        }
        
        boolean bSucceed = false;
        
        //style
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Moving the baseline down by -top fits the ascent, and adding half the gap between the
        // bitmap height and the font's top-to-bottom span centres the text. For example, top -30,
        // bottom 8 and height 25 give 30 + (25 - 38) / 2, which is 30 - 6 = 24.
        int offsetY = 0 - fontMetrics.top;
        offsetY += (mHeight - fontMetrics.bottom +  fontMetrics.top)/2;
        
        Bitmap textureBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textureBitmap);

        mPaint.setColor(getBKColor(state));
        // The background fills the whole bitmap first; without a background array the colour is 0,
        // giving a transparent fill.
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        
        //draw stroke
        if (mStrokeWidth != 0) {
            // The outline is drawn before the fill, so the fill sits on top and the outline shows
            // only around the glyph edges.
            int strokeColor = getStrokeColor(state);
            mStrokePaint.setColor(strokeColor);
            canvas.drawText(mTitle, 0, offsetY, mStrokePaint);
        }
        
        //draw text
        int textColor = getColor(state);
        mPaint.setColor(textColor);
        canvas.drawText(mTitle, 0, offsetY, mPaint);
        
        //draw
        bSucceed = loadTexture(textureBitmap, state);
        
        return bSucceed;
    }
	
	/**
	 * Out-of-range states fall back to the first entry, and a null or empty array gives 0; with
	 * two colours, state 3 returns mColor[0]. getBKColor and getStrokeColor follow the same rule.
	 */
	private int getColor(int state) {
        if (mColor == null) {
            return 0;
        }
        
        int count = mColor.length;
        if (state < 0 || state >= count) {
            if (count > 0) {
                state = 0;
            } else {
                return 0;
            }
        }
        
        return mColor[state];
    }
    
    private int getBKColor(int state) {
        if (mBKColor == null) {
            return 0;
        }
        
        int count = mBKColor.length;
        if (state < 0 || state >= count) {
            if (count > 0) {
                state = 0;
            } else {
                return 0;
            }
        }
        
        return mBKColor[state];
    }
    
    private int getStrokeColor(int state) {
        if (mStrokeColor == null) {
            return 0;
        }
        
        int count = mStrokeColor.length;
        if (state < 0 || state >= count) {
            if (count > 0) {
                state = 0;
            } else {
                return 0;
            }
        }
        
        return mStrokeColor[state];
    }
}
