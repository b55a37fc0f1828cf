/*
 * Texture whose per-state images come from an Android Drawable, loaded from an asset bitmap, a
 * resource id or a supplied drawable. Each constructor takes the size from that image and sets
 * default tap margins. Later, loadTexture applies the state's attribute set to the drawable and
 * uploads its current bitmap. If no source is obtained, mDrawable stays null and every load fails,
 * so nothing is drawn.
 */
package com.tianditu.maps.Texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

import com.tianditu.maps.DeviceInfo;
import com.tianditu.maps.Utils.UtilsBitmap;

public class UtilTextureDrawable extends UtilTextureBase {
    
    /**
     * Null when construction found no image; loadTexture then always fails.
     */
    private Drawable mDrawable;
    
    public UtilTextureDrawable(BoundType type) {
        super(type);
    }
    
	public UtilTextureDrawable(Context context, String icon, BoundType type) {
	    super(type);
	    
	    // The asset folder is chosen from the device density, and the icon name is appended to it.
	    String assetPath = DeviceInfo.getAssetPath(DeviceInfo.getResDensity(context));
	    Bitmap bitmap = UtilsBitmap.decodeAssetFile(context, assetPath + icon);
	    if (bitmap == null) {
	        return;
	    }
	    
	    mDrawable = new BitmapDrawable(context.getResources(), bitmap);

		if (mDrawable != null) {
		    mWidth = bitmap.getWidth();
		    mHeight = bitmap.getHeight();
		    setDefaultDeflat(context);
		}
	}
	
	public UtilTextureDrawable(Context context, int resID, BoundType type) {
	    super(type);
	    // A resource id of 0 leaves the drawable unset and the size at 0.
	    if (resID == 0)
	        return;
	    
	    mDrawable = context.getResources().getDrawable(resID);
	    
	    if (mDrawable != null) {
	        mWidth = mDrawable.getIntrinsicWidth();
	        mHeight = mDrawable.getIntrinsicHeight();
	        setDefaultDeflat(context);
	    }
	}
	
	public UtilTextureDrawable(Context context, Drawable drawable, BoundType type) {
		super(type);
		
		if (drawable == null)
			return;
		
		mDrawable = drawable;
		if (mDrawable != null) {
			mWidth = mDrawable.getIntrinsicWidth();
			mHeight = mDrawable.getIntrinsicHeight();
			setDefaultDeflat(context);
		}
	}
	
	/**
	 * Widens the tap area to at least twice the touch slop on each axis. With a slop of 8 the
	 * minimum is 16, so a 10-pixel-wide icon gets 3 on each side. Sizes of 16 or more get no
	 * margin. An odd shortfall floors, so a width of 9 reaches only 15. A null context gives zero
	 * margins.
	 */
	private void setDefaultDeflat(Context context) {
		if (context == null) {
			setDeflat(0, 0, 0, 0);
		} else {
			int fontSize = 2 * ViewConfiguration.get(context).getScaledTouchSlop();

			int textWidth = getWidth();
			int textHeight = getHeight();
			int x = 0;
			int y = 0;

			if (textWidth < fontSize) {
				x = (fontSize - textWidth)/2;
			}

			if (textHeight < fontSize) {
				y = (fontSize - textHeight)/2;
			}

			setDeflat(x, y, x, y);
		}
	}
	
	@Override
	public boolean loadTexture(int state) {
	    if (mDrawable == null) {
	        return false;
	    }
	    
	    boolean bSucceed = false;
        // Rows follow the order of the TEXTURE_STATE constants; the normal row has an empty state
        // set, so the drawable's default image is used.
        int mStateArray[][] = {
                {}, {android.R.attr.state_pressed}, 
                {android.R.attr.state_selected}, 
                {android.R.attr.state_focused}, 
        };
        
        int count = mStateArray.length;
        if (state >= 0 && state < count) {
            // Setting the state set makes getCurrent return the image matching that state, for
            // example a state-list child.
            mDrawable.setState(mStateArray[state]);
            Drawable currentDrawable = mDrawable.getCurrent();
            if (currentDrawable == null) {
                return false;
            }
            // The current drawable is expected to be a BitmapDrawable; its bitmap becomes this
            // state's texture.
            Bitmap bitmap = ((BitmapDrawable)currentDrawable).getBitmap();
            
            bSucceed = loadTexture(bitmap, state);
        }
        
        return bSucceed;
	}
}
