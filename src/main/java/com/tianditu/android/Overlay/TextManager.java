/*
 * Renders strings into textures, caches them by font option and text, and frees the ones not drawn
 * in a frame. createTexture paints the text onto a bitmap filled with the fill color, adding a
 * stroke when one is set. It passes the bitmap through MapLabelMan.create2NBitmap, uploads it
 * through AndroidJni, and stores the handle with the text's bounds size. Callers look up a cached
 * texture with isExistTexture before creating one, and drawText marks it used. beginDraw clears
 * every mark, and endDraw drops the unmarked entries.
 */
package com.tianditu.android.Overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.tianditu.android.maps.renderoption.FontOption;
import com.tianditu.maps.AndroidJni;
import com.tianditu.maps.Label.MapLabelMan;

import java.util.HashMap;
import java.util.Iterator;

public class TextManager
{
	public class TextObject
	{
		FontOption mOption;
		String mTitle;
	}

	public class TextTexture
	{
		boolean mRef;
		Long mTexture;
		public int mWidth;
		public int mHeight;

		public TextTexture(long texture, int width, int height)
		{
			mTexture = texture;
			mWidth = width;
			mHeight = height;
		}
	}

	private HashMap<TextObject, TextTexture> mTextures = new HashMap<TextObject, TextTexture>();
	private Paint mPaint = null;
	private Paint mStrokePaint = null;

	public TextManager()
	{
		mPaint = new Paint();
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setAntiAlias(true);
		mPaint.setFakeBoldText(true);

		mStrokePaint = new Paint();
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setFakeBoldText(true);
	}

	public void beginDraw()
	{
		Iterator<TextObject> iter = mTextures.keySet().iterator();

		while (iter.hasNext())
		{
			TextObject option = iter.next();
			TextTexture texture = mTextures.get(option);
			texture.mRef = false;
		}
	}

	/**
	 * Frees undrawn textures and removes their entries, with the texture set to 0.
	 */
	public void endDraw()
	{
		Iterator<TextObject> iter = mTextures.keySet().iterator();

		while (iter.hasNext())
		{
			TextObject option = iter.next();
			TextTexture texture = mTextures.get(option);
			if (texture.mRef == false)
			{
				releaseTexture(option);
				iter.remove();
			}
		}
	}

	/**
	 * TextObject does not override equals or hashCode, so a freshly built key would never match in
	 * the map. This method therefore scans the keys and compares option and title by content,
	 * returning null when nothing matches.
	 */
	public TextTexture isExistTexture(FontOption option, String title)
	{
		if (!mTextures.isEmpty())
		{
			Iterator<TextObject> iterator = mTextures.keySet().iterator();

			while (iterator.hasNext())
			{
				TextObject key = iterator.next();
				if (key.mOption.equals(option) && key.mTitle.equals(title))
				{
					return mTextures.get(key);
				}
			}
		}

		return null;
	}

	public TextTexture createTexture(FontOption option, String title)
	{
		Rect bounds = new Rect();
		mStrokePaint.setTypeface(option.getFontTypeface());
		mStrokePaint.setTextSize(option.getFontSize());
		mPaint.setTypeface(option.getFontTypeface());
		mPaint.setTextSize(option.getFontSize());
		// The size comes from the stroke paint's bounds, so the bitmap is exactly the tight bounds
		// of the text.
		mStrokePaint.getTextBounds(title, 0, title.length(), bounds);
		int width = bounds.width();
		int height = bounds.height();

		Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
		// Centres the text vertically using integer division. For example, height 20, top -16 and
		// bottom 4 give (20 - 4 - 16) / 2 + 16 = 16.
		float baseline = 0 + (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		mPaint.setColor(option.getFillColor());
		canvas.drawRect(0, 0, width, height, mPaint);

		if (option.getStrokeWidth() > 0)
		{
			mStrokePaint.setColor(option.getStrokeColor());
			mStrokePaint.setStrokeWidth(option.getStrokeWidth());
			canvas.drawText(title, 0, baseline, mStrokePaint);
		}

		mPaint.setColor(option.getFontColor());
		canvas.drawText(title, 0, baseline, mPaint);

		// create texture
		long texture = createTexture(option, bitmap);

		TextTexture txtTexture = new TextTexture(texture, width, height);
		TextObject txtObject = new TextObject();
		txtObject.mOption = option;
		txtObject.mTitle = title;
		mTextures.put(txtObject, txtTexture);

		return txtTexture;
	}

	public void drawText(TextTexture texture, Point pt, Point orginPt, float rotate)
	{
		// A handle of 0 means creation failed or the texture was released, so nothing is drawn and
		// the entry is not marked.
		if ((pt == null) || (orginPt == null) || (texture == null) || (texture.mTexture <= 0))
			return;

		texture.mRef = true;

		AndroidJni.DrawTexture(texture.mTexture, pt.x, pt.y, orginPt.x, orginPt.y, rotate);
	}

	public void releaseTexture(TextObject option)
	{
		TextTexture texture = mTextures.get(option);

		if (texture.mTexture != 0)
		{
			AndroidJni.ReleaseTexture(texture.mTexture);
			texture.mTexture = 0L;
		}
	}

	/**
	 * Returns 0 when the bitmap or its create2NBitmap result is null. The converted bitmap is
	 * recycled once it has been uploaded.
	 */
	private long createTexture(FontOption option, Bitmap bitmap)
	{
		long texture = 0;

		if (bitmap != null)
		{
			Bitmap pic = MapLabelMan.create2NBitmap(bitmap);

			if (pic != null)
			{
				texture = AndroidJni.CreateTexture(pic);
				pic.recycle();
			}
		}

		return texture;
	}
}
