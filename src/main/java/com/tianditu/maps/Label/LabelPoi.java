/*
 * Draws a point-of-interest label: an optional icon plus one or two text lines rendered once into
 * a cached bitmap. The static helpers compute text lines, the label's bounding box, and where the
 * text sits relative to the icon for a given format, and MapLabelMan uses them for collision
 * tests.
 */
package com.tianditu.maps.Label;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

class LabelPoi extends LabelObject{
	private Rect   mBound;
	private Bitmap mBitmapIcon;
	private Bitmap mBitmap;  
	/**
	 * Split index into mTitle; values of zero or less keep the title on one line.
	 */
	private int    mDivPos;  

	LabelPoi(String title, LabelFont font, int format, int divPos){
		mTitle   = title;
		mFont    = font;
		mFormat  = format;
		mUse     = true;
		mDivPos  = divPos;
		
		mBound = new Rect();
	}
	
	/**
	 * Builds the text bitmap only once; mBound goes in as the out parameter whose size draw later
	 * reads.
	 */
	void loadBitmap(MapText mapText){
		if(!hasBitmap()){
			mBitmap = mapText.createTextBitmap(getTitles(mTitle, mDivPos), mFont, mFormat, mBound);
		}
	}	

	void setBitmapIcon(Bitmap bitmapIcon){
		mBitmapIcon = bitmapIcon;
	}
	
	Bitmap getBitmapIcon(){
		return mBitmapIcon;
	}
	
	boolean hasBitmap(){
		return mBitmap != null;
	}
	
	/**
	 * The icon is drawn with offset (-iconSize/2, -iconSize/2) from pos, and the text from
	 * GetLablePosition's results shifted by the same half size; for format 0 with icon 16, offset
	 * and labelPos give text offset (-24, -24) against the icon's (-8, -8).
	 */
	void draw(int[] pos, Bitmap bitmapIcon, int iconSize){
		int[] boundSize  = new int[]{mBound.width(), mBound.height()};
		int[] offset  = new int[2];
		int[] labelPos  = new int[2];
		GetLablePosition(mFormat, iconSize, offset, boundSize, labelPos);

		//draw icon
		if(bitmapIcon != null){
			int centerX = -iconSize / 2;
			int centerY = -iconSize / 2;			
			dreaTexture(bitmapIcon, pos[0], pos[1], centerX, centerY);
		}
		
		//draw label
		if(mBitmap != null){
			int centerX = labelPos[0] - offset[0] - iconSize / 2;
			int centerY = labelPos[1] - offset[1] - iconSize / 2;
			dreaTexture(mBitmap, pos[0], pos[1], centerX, centerY);
		}
	}	
	
	/**
	 * Recycles both the text bitmap and any icon set through setBitmapIcon; icons passed only as
	 * draw arguments are not held here.
	 */
	void release(){
		super.release();
		if(mBitmap != null){
			mBitmap.recycle();
			mBitmap = null;
		}	
		if(mBitmapIcon != null){
			mBitmapIcon.recycle();
			mBitmapIcon = null;
		}
	}
	
	/**
	 * Example: "ABCDE" with divPos 2 gives ["AB", "CDE"]; divPos 0 gives ["ABCDE"].
	 */
	static ArrayList<String> getTitles(String title, int divPos){
		ArrayList<String> list = new ArrayList<String>();
		if(divPos > 0){
			list.add(title.substring(0, divPos));
			list.add(title.substring(divPos, title.length()));
		}
		else
			list.add(title);
		return list;
	}	
	
	/**
	 * Centred axes take the larger of text and icon, other axes add them; HCENTER with text 40x20
	 * and icon 16 yields width 40 and height 36.
	 */
	static Rect getLableBound(int format, Rect boundText, int iconSize){
		Rect boundLabel = new Rect();
	
		if((format & LabelFont.HCENTER) != 0){
			boundLabel.right = Math.max(boundText.width(), iconSize);			
		}else{
			boundLabel.right = boundText.width() + iconSize;
		}			
		
		if((format & LabelFont.VCENTER) != 0){
			boundLabel.bottom = Math.max(boundText.height(), iconSize);				
		}else{
			boundLabel.bottom = boundText.height() + iconSize;
		}	
		
		return boundLabel;
	}
	
	/**
	 * Writes x to index 0 and y to index 1. HCENTER wins over RIGHT and VCENTER wins over BOTTOM.
	 * Example: HCENTER, text 40 wide, icon 16: boxWidth=40, offset 0, labelPos 12.
	 */
	static void GetLablePosition(int format, int iconSize, int[] offset, int[] boundSize, int[] labelPos)
    {
        int[] iconSizes = new int[]{iconSize, iconSize};	           
        
        if((format & LabelFont.HCENTER) != 0){
        	int boxWidth = Math.max(boundSize[0], iconSize);
            offset[0] = boxWidth / 2 - boundSize[0] / 2;
            labelPos[0] = boxWidth / 2 - iconSizes[0] / 2;
        }
        else if((format & LabelFont.RIGHT) != 0){	        	
            offset[0] = 0;
            // RIGHT places the icon after the text, at the text width, leaving the text unshifted.
            labelPos[0] = boundSize[0];
        }
        else{
            // Default placement shifts the text by one icon size and keeps the icon at zero.
            offset[0] = iconSizes[0];
            labelPos[0] = 0;
        }
        
        if((format & LabelFont.VCENTER) != 0){
        	int boxHeight = Math.max(boundSize[1], iconSize);
            offset[1] = boxHeight / 2 - boundSize[1] / 2;
            labelPos[1] = boxHeight / 2 - iconSizes[1] / 2;
        }
        else if((format & LabelFont.BOTTOM) != 0){
            offset[1] = 0;
            labelPos[1] = boundSize[1];
        }
        else{
            offset[1] = iconSizes[1];	
            labelPos[1] = 0;
        }
    }	
	
}
