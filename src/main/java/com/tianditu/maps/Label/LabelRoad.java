/*
 * Draws a road name one character at a time, so each character can sit at its own screen position
 * along the road. loadBitmap renders a bitmap and bound per character into parallel lists, and
 * draw reads x, y pairs from pos in the same order.
 */
package com.tianditu.maps.Label;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

class LabelRoad extends LabelObject{
	private ArrayList<Rect> mBounds;	
	private ArrayList<Bitmap> mBitmaps;  
	
	public LabelRoad(String title, LabelFont font, int format){		
		mTitle   = title;
		mFont    = font;
		mFormat  = format;
		mUse     = true;
		
        mBitmaps = new ArrayList<>();	
        mBounds  = new ArrayList<>();              		
	}
	
	/**
	 * Bitmaps are built only when none exist; the bound and bitmap lists grow in step, so index i
	 * in both refers to character i.
	 */
	void loadBitmap(MapText mapText){
		
		if(!hasBitmap()){
			int length = mTitle.length();
			String subTitle;
			Bitmap bitmap;
			Rect bound;
	
			for(int i = 0; i < length; i++)
			{
				subTitle = mTitle.substring(i, i + 1);
				bound = new Rect();
				bitmap = mapText.createTextBitmap(subTitle, mFont, mFormat, bound); 	
				mBounds.add(bound);
				mBitmaps.add(bitmap);			
			}						
		}
	}			
	
	boolean hasBitmap(){
		return mBitmaps.size() > 0;
	}
	
	/**
	 * pos must hold 2 * title length values, laid out as x0, y0, x1, y1 and so on; each character
	 * is centred on its own point.
	 */
	void draw(int[] pos){
		
		int length = mTitle.length();
		
		for(int i = 0; i < length; i++)
		{			
			Bitmap bitmap = mBitmaps.get(i);			
			Rect bound = mBounds.get(i);
			int centerX = -bound.width()/ 2;
			int centerY = -bound.height()/ 2;
			dreaTexture(bitmap, pos[i * 2], pos[i * 2 + 1], centerX, centerY);	
		}		
	}		
	
	/**
	 * Recycles every character bitmap; clearing mBitmaps makes hasBitmap false.
	 */
	void release(){
		super.release();
		
		int size = mBitmaps.size();
		for(int i = 0; i < size; i++){
			mBitmaps.get(i).recycle();
		}
		mBitmaps.clear();		
	}
				
}
