/*
 * Draws a bitmap-backed texture at an anchor point and keeps one native texture handle per state
 * (normal, pressed, selected, focused). At draw time the current state is resolved and its texture
 * is created lazily. The subclass's loadTexture(int) builds a Bitmap and passes it to the
 * protected loadTexture(Bitmap, int), which uploads it through AndroidJni. The anchor is turned
 * into a top-left corner from the bound type plus the offset, and tap tests use that same corner
 * widened by the deflat margins. Release frees the handles so the next draw re-creates them.
 */
package com.tianditu.maps.Texture;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.tianditu.maps.AndroidJni;
import com.tianditu.maps.Label.MapLabelMan;

import javax.microedition.khronos.opengles.GL10;

public abstract class UtilTextureBase extends UtilTexture {

    public static final int TEXTURE_STATE_NORMAL = 0;
    public static final int TEXTURE_STATE_PRESSED = 1;
    public static final int TEXTURE_STATE_SELECTED = 2;
    public static final int TEXTURE_STATE_FOCUSED = 3;

    public enum BoundType {
        BOUND_TYPE_INIT,
        BOUND_TYPE_LEFTTOP,
        BOUND_TYPE_LEFTCENTER, 
        BOUND_TYPE_LEFTBOTTOM, 
        BOUND_TYPE_RIGHTTOP, 
        BOUND_TYPE_RIGHTCENTER, 
        BOUND_TYPE_RIGHTBOTTOM, 
        BOUND_TYPE_CENTER, 
        BOUND_TYPE_TOP_CENTER, 
        BOUND_TYPE_BOTTOM_CENTER, 
    }
    
    /**
     * Chooses which point of the texture rectangle sits on the anchor; getTopLeft turns it into a
     * top-left corner.
     */
    protected BoundType mBoundType;
    
    /**
     * Texture size in pixels, set by subclasses; anchoring and bounds depend on it, so it must be
     * set before drawing.
     */
    protected int mWidth;
    protected int mHeight;
    
    /**
     * Margins added outward around the drawn bounds, used only for tap hit testing; positive
     * values enlarge the tappable area.
     */
    protected int mDeflatLeft;
    protected int mDeflatTop;
    protected int mDeflatRight;
    protected int mDeflatBottom;
    
    /**
     * Added to the top-left after anchoring, so it shifts both drawing and hit bounds.
     */
    protected int mOffsetX;
    protected int mOffsetY;
    
    protected int mState;
    /**
     * Native texture handles indexed by state, where 0 means not created yet; allocated with four
     * slots on the first upload.
     */
    protected long[] mTexture;

    public UtilTextureBase() {
        this(BoundType.BOUND_TYPE_CENTER);
    }

    public UtilTextureBase(BoundType type) {
        mBoundType = type;
        
        mWidth = 0;
        mHeight = 0;
        
        mTexture = null;
        mState = TEXTURE_STATE_NORMAL;
        
        mOffsetX = 0;
        mOffsetY = 0;
    }
    
    /**
     * Returns true only when the array exists, the state is a valid index into it and its handle
     * is nonzero; an out-of-range state gives false rather than an exception.
     */
    protected boolean isLoadTexture(int state) {
        if (mTexture == null)
            return false;
        
        int count = mTexture.length;
        
        if (state < 0 || state >= count)
            return false;
        
        if (mTexture[state] != 0) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Allocates four zeroed slots on the first call, matching the four state constants, then
     * converts the bitmap and stores the uploaded handle in the slot for state. Returns false when
     * the state is out of range or the conversion yields null.
     */
    protected boolean loadTexture(Bitmap bitmap, int state) {
        if (mTexture == null) {
            mTexture = new long[4];
            
            int count = mTexture.length;
            for (int i = 0; i < count; i++) {
                mTexture[i] = 0;
            }
        }
        
        int count = mTexture.length;
        if (state < 0 || state >= count) {
            return false;
        }
        
        boolean bSucceed = false;
        
        Bitmap tempBitmap = MapLabelMan.create2NBitmap(bitmap);
        if (tempBitmap != null) {
            mTexture[state] = AndroidJni.CreateTexture(tempBitmap);
            // Only the converted copy is recycled after upload; the caller's bitmap is left alone.
            tempBitmap.recycle();
            bSucceed = true;
        }
        
        return bSucceed;
    }
    
    /**
     * Subclasses render the image for the given state and hand it to loadTexture(Bitmap, int);
     * DrawTexture calls this when the current state's handle is 0.
     */
    public abstract boolean loadTexture(int state);

    @Override
    public void Release() {
        // Each nonzero handle is freed and zeroed, so a later draw reloads it lazily; the array
        // itself stays allocated.
        if (mTexture == null) {
            return;
        }
        
        int count = mTexture.length;
        for (int i = 0; i < count; i++) {
            if (mTexture[i] != 0) {
                AndroidJni.ReleaseTexture(mTexture[i]);
                mTexture[i] = 0;
            }
        }   
    }
    
    public int getWidth() {
        return mWidth;
    }
    
    public int getHeight() {
        return mHeight;
    }
    
    public void setState(int state) {
        // Any value outside the four constants falls back to normal, so mState always indexes one
        // of the four slots.
        if (state != TEXTURE_STATE_NORMAL
                && state != TEXTURE_STATE_PRESSED
                && state != TEXTURE_STATE_SELECTED
                && state != TEXTURE_STATE_FOCUSED) {
            state = TEXTURE_STATE_NORMAL;
        }

        mState = state;
    }
    
    public int getState() {
        return mState;
    }
    
    @Override
    public void DrawTexture(GL10 gl, Point anchor, float scale) {
        if (anchor == null) {
            return;
        }
        // The current state's texture is created on first draw; if loading fails, nothing is
        // drawn.
        if (!isLoadTexture(mState)) {
            if (!loadTexture(mState)) {
                return;
            }
        }
        
        Point pos = getTopLeft(anchor);
        AndroidJni.DrawTexture(mTexture[mState], pos.x, pos.y, anchor.x, anchor.y, scale);
    }
    
    @Override
    public void DrawTexture(GL10 gl, int x, int y, float scale) {
        if (!isLoadTexture(mState)) {
            if (!loadTexture(mState)) {
                return;
            }
        }
        
        Point pos = getTopLeft(x, y);
        AndroidJni.DrawTexture(mTexture[mState], pos.x, pos.y, x, y, scale);
    }
    
    @Override
    public boolean isTap(Point anchor, Point tap) {
        // Hits are tested against the bounds grown by the deflat margins; Rect.contains treats
        // right and bottom as exclusive.
        Rect rect = getDeflatBound(anchor);
        if (rect.contains(tap.x, tap.y)) {
            return true;
        }
        return false;
    }
    
    /**
     * For example, a 40x20 texture with a center bound type anchored at (100,100) gives the
     * rectangle (80,90)-(120,110).
     */
    public Rect getBound(Point anchor) {
        Rect rect = new Rect();
        
        Point pos = getTopLeft(anchor);
        rect.left = pos.x;
        rect.top = pos.y;
        rect.right = pos.x + getWidth();
        rect.bottom = pos.y + getHeight();
        
        return rect;
    }
    
    /**
     * Subtracting from left and top and adding to right and bottom grows the rectangle; margins of
     * 10 on every side turn 40x20 into 60x40.
     */
    public Rect getDeflatBound(Point anchor) {
        Rect rect = getBound(anchor);
        rect.left -= mDeflatLeft;
        rect.top -= mDeflatTop;
        rect.right += mDeflatRight;
        rect.bottom += mDeflatBottom;
             
        return rect;
    }
    
    private Point getTopLeft(Point anchor) {
        return getTopLeft(anchor.x, anchor.y);
    }
    
    /**
     * Horizontal and vertical alignment are resolved separately from the same enum, and
     * BOUND_TYPE_INIT behaves like LEFTTOP. For example, RIGHTBOTTOM with a 40x20 texture at
     * (100,100) gives (60,80). An odd width such as 41 is halved to 20, so centering leans left.
     */
    private Point getTopLeft(int x, int y) {
        Point pos = new Point(x, y);

        switch (mBoundType) {
            case BOUND_TYPE_INIT:
            case BOUND_TYPE_LEFTTOP: 
            case BOUND_TYPE_LEFTCENTER:
            case BOUND_TYPE_LEFTBOTTOM:
                pos.x = x;
                break;
            case BOUND_TYPE_RIGHTTOP:
            case BOUND_TYPE_RIGHTCENTER:
            case BOUND_TYPE_RIGHTBOTTOM:
                pos.x = x - getWidth();
                break;
            case BOUND_TYPE_CENTER:
            case BOUND_TYPE_TOP_CENTER:
            case BOUND_TYPE_BOTTOM_CENTER:
                pos.x = x - getWidth()/2;
                break;
            default:
                break;
        }

        switch (mBoundType) {
            case BOUND_TYPE_INIT:
            case BOUND_TYPE_LEFTTOP:
            case BOUND_TYPE_RIGHTTOP:
            case BOUND_TYPE_TOP_CENTER:
                pos.y = y;
                break;

            case BOUND_TYPE_LEFTCENTER:
            case BOUND_TYPE_RIGHTCENTER:
            case BOUND_TYPE_CENTER:
                pos.y = y - getHeight()/2;
                break;

            case BOUND_TYPE_LEFTBOTTOM:
            case BOUND_TYPE_RIGHTBOTTOM:
            case BOUND_TYPE_BOTTOM_CENTER:
                pos.y = y - getHeight();
                break;

            default:
                break;
        }

        // The offset is added after alignment, so it shifts the texture the same way for every
        // bound type.
        pos.x += mOffsetX;
        pos.y += mOffsetY;
        
        return pos;
    }

    public BoundType getBoundType() {
        return mBoundType;
    }

    public void setOffset(int offsetX, int offsetY) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }
    
    public void setDeflat(int deflatLeft, int deflatTop
            , int deflatRight, int deflatBottom) {
        mDeflatLeft = deflatLeft;
        mDeflatTop = deflatTop;
        mDeflatRight = deflatRight;
        mDeflatBottom = deflatBottom;
    }
}
