/*
 * Renders label text into ARGB bitmaps, as one line or several stacked lines, and measures the
 * same text without drawing it. Every measure or render call first reapplies the LabelFont to the
 * two shared paints, and all sizes come from the stroke paint. drawLableText places each line by
 * the align flags and draws the outline, then the fill, at one baseline.
 */
package com.tianditu.maps.Label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;

class MapText
{
	private Paint mStrokePaint;						// 文字描边
	private Paint mTextPaint;						// 文字颜色
	
	/**
	 * Both paints get a bold default typeface with fake bold, and only the fill paint is
	 * anti-aliased. Size, colour and stroke width stay unset until setFont.
	 */
	MapText(Context content)
	{
		Typeface font = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
	    
		mStrokePaint = new Paint();
		mStrokePaint.setTypeface(font);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setFakeBoldText(true);
		
		Typeface textFont = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);

		mTextPaint = new Paint();
		mTextPaint.setTypeface(textFont);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setFakeBoldText(true);
	}
	
	/**
	 *  设置字体属性
	 */
	void setFont(LabelFont labelFont)
	{
		mTextPaint.setTextSize((float)labelFont.mFontSize);
		mTextPaint.setColor(labelFont.mFontColor);
		
		// Both paints share the text size so the outline lines up with the fill. Only the stroke
		// paint takes the frame width and colour.
		mStrokePaint.setTextSize((float)labelFont.mFontSize);
		mStrokePaint.setStrokeWidth((float)labelFont.mFrameSize);
		mStrokePaint.setColor(labelFont.mFrameColor);
	}
	
	
	/**
	 *  获取文字大小
	 */
	void getTextBound(String text, LabelFont labelFont, int align, Rect rect)
	{		
		setFont(labelFont);
		// align is unused here. getTextBounds fills rect relative to the baseline, so its top is
		// usually negative.
		mStrokePaint.getTextBounds(text, 0, text.length(), rect);
	}
	
	
	/**
	 *  生成文字背景图 
	 */
	Bitmap createTextBitmap(String text, LabelFont labelFont, int align, Rect rect)
	{
		// 生成图大小 
		Rect bound = new Rect();
		
		setFont(labelFont);
		
		mStrokePaint.getTextBounds(text, 0, text.length(), bound);
		
		// 按二次幂创建图片
		Bitmap bitmap = Bitmap.createBitmap(MapLabelMan.getMinExp(bound.width()), 
				MapLabelMan.getMinExp(bound.height()), Bitmap.Config.ARGB_8888);

		// The bitmap can be larger than the measured bound because its sides come from getMinExp.
		// Text is laid out only in the top-left width-by-height area.
		drawLableText(new Canvas(bitmap), text, align, 0, 0, bound.width(), bound.height());
		
		if (rect != null) {
			rect.set(bound);
		}
		
		return bitmap;
	}
	
	
	/**
	 *  获取文字大小
	 */
	void getTextBound(ArrayList<String> labelTxtItems, LabelFont labelFont, int align, Rect bound)
	{
		int nLineWidth = 0, nLineHeight = 0;
		int nLines = labelTxtItems.size();
	
		setFont(labelFont);
		
		for (int i = 0; i < nLines; i++)
		{
			Rect txtBounds = new Rect();
			mStrokePaint.getTextBounds(labelTxtItems.get(i), 0, labelTxtItems.get(i).length(), txtBounds);
				
			// The box is the widest line by the summed line heights, so lines of 40x18 and 60x15
			// give 60x33, the same layout createTextBitmap draws.
			nLineWidth  = nLineWidth < txtBounds.width() ? txtBounds.width() : nLineWidth;
			nLineHeight += txtBounds.height();	
		}
			
		bound.set(0, 0, nLineWidth, nLineHeight);
	}
	
	
	/**
	 *  生成文字背景图
	 */
	Bitmap createTextBitmap(ArrayList<String> labelTxtItems, LabelFont labelFont, int align, Rect bound)
	{
		int nLines = labelTxtItems.size();
				
		ArrayList<Rect> vRectList = new ArrayList<Rect>();
	    int nLineWidth = 0, nLineHeight = 0;
	    
	    setFont(labelFont);
		
		for (int i = 0; i < nLines; i++)
		{
			Rect txtBounds = new Rect();
			mStrokePaint.getTextBounds(labelTxtItems.get(i), 0, labelTxtItems.get(i).length(), txtBounds);
			
			nLineWidth  = nLineWidth < txtBounds.width() ? txtBounds.width() : nLineWidth;
			nLineHeight += txtBounds.height();
				
			vRectList.add(txtBounds);
		}
		
		// An empty list, or lines that all measure zero, yields null.
		if (nLineWidth == 0 || nLineHeight == 0)
			return null;
		
		// 按二次幂创建图片
		Bitmap bitmap = Bitmap.createBitmap(MapLabelMan.getMinExp(nLineWidth), 
				MapLabelMan.getMinExp(nLineHeight), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmap);
					
		int nTop = 0;
		for (int i = 0; i < nLines; i++)
		{
			// Each line draws in its own band at nTop, and every band is as wide as the widest
			// line. Heights 18 and 15 give bands starting at 0 and 18.
			drawLableText(canvas, labelTxtItems.get(i), align, 0, nTop, nLineWidth, vRectList.get(i).height());
			nTop += vRectList.get(i).height();
		}
				
		if (bound != null) {
			bound.set(0, 0, nLineWidth,nLineHeight);
		}
			
		return bitmap;
	}
	
	
	private void drawLableText(Canvas canvas, String strInfo, int align, int x, int y, int width, int height)
	{
		float fStatX = x;
		float fStatY = y;

		Paint.Align paintAlign = Paint.Align.LEFT;
		// HCENTER wins over RIGHT, and the x anchor moves to the middle or the right edge to match
		// the Paint alignment.
		if ((LabelFont.HCENTER & align) != 0)
		{
			paintAlign = Paint.Align.CENTER;
			fStatX += width / 2;
		}
		else if ((LabelFont.RIGHT & align) != 0)
		{
			paintAlign = Paint.Align.RIGHT;
			fStatX += width;
		}

		Paint.FontMetricsInt fontMetrics = mStrokePaint.getFontMetricsInt();
		// Centres the text vertically with integer maths: height 20, top -18 and bottom 5 give
		// (20-5-18)/2 = -1, plus 18, so the baseline sits 17 below y. Without VCENTER this is
		// replaced by a bottom- or top-aligned baseline.
		fStatY += (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

	    if ((LabelFont.VCENTER & align) == 0)
	    {
	    	if ((LabelFont.BOTTOM & align) != 0)
				fStatY = y + height - fontMetrics.descent;
			else
				fStatY = y - fontMetrics.ascent;
	    }
	    
	    // The outline is drawn only when the frame width is positive, and always before the fill,
	    // so the fill lies on top of it.
	    if (this.mStrokePaint.getStrokeWidth() > 0)
	    {
	    	this.mStrokePaint.setTextAlign(paintAlign);
	    	// 绘制外环
	    	canvas.drawText(strInfo, fStatX, fStatY, this.mStrokePaint);
	    }
	    
		this.mTextPaint.setTextAlign(paintAlign);
		// 绘制文字
		canvas.drawText(strInfo, fStatX, fStatY, this.mTextPaint);
	}
	
}
