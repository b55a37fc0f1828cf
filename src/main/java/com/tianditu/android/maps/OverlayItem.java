/*
 * Holds an item's position, title and snippet, fixed at construction, plus a replaceable marker
 * Drawable. getMarker resolves the marker for a bitset of the ITEM_STATE masks. It applies the
 * matching drawable state for a moment, reads the current drawable and then restores the old
 * state.
 */
package com.tianditu.android.maps;

import android.graphics.drawable.Drawable;

import com.tianditu.maps.GeoPointEx;

public class OverlayItem
{

    /**
     * Bit flags combined with OR for getMarker; the normal value 0 sets no bit and so yields an
     * empty state set.
     */
    public static final int ITEM_STATE_NORMAL_MASK = 0;
    public static final int ITEM_STATE_PRESSED_MASK = 1;
    public static final int ITEM_STATE_SELECTED_MASK = 2;
    public static final int ITEM_STATE_FOCUSED_MASK = 4;
    protected final GeoPoint mPoint;
    protected final String mSnippet;
    protected final String mTitle;
    protected Drawable mMarker;

    public OverlayItem(GeoPoint geopoint, String title, String snippet)
    {
        // The item builds its own GeoPoint from the E6 values; a null point becomes (0,0), and a
        // null title or snippet becomes an empty string.
        if(geopoint != null)
            mPoint = new GeoPoint(geopoint.getLatitudeE6(), geopoint.getLongitudeE6());
        else
            mPoint = new GeoPoint(0, 0);
        if(title != null)
            mTitle = new String(title);
        else
            mTitle = new String();
        if(snippet != null)
            mSnippet = new String(snippet);
        else
            mSnippet = new String();
    }

    public void setMarker(Drawable drawable)
    {
        mMarker = drawable;
    }

    public Drawable getMarker(int stateBitset)
    {
        if(mMarker == null)
        {
            return null;
        } else
        {
            // The shared marker's state is saved, switched to the requested set, read through
            // getCurrent and then restored, so the call leaves the marker's state as it found it.
            int oldState[] = mMarker.getState();
            int newState[] = getStates(stateBitset);
            mMarker.setState(newState);
            Drawable drawable = mMarker.getCurrent();
            mMarker.setState(oldState);
            return drawable;
        }
    }

    public GeoPoint getPoint()
    {
        return mPoint;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getSnippet()
    {
        return mSnippet;
    }

    public String routableAddress()
    {
        StringBuilder stringbuilder = new StringBuilder();
        // Joins the two values from GeoPointEx with a comma, getdX first.
        stringbuilder.append(GeoPointEx.getdX(mPoint)).append(",").append(GeoPointEx.getdY(mPoint));
        return stringbuilder.toString();
    }

    // Maps the ITEM_STATE_*_MASK bits to a drawable state set
    private static int[] getStates(int stateBitset)
    {
        // The three recognised bits fit in three slots, and the result is trimmed to the bits that
        // are set, in pressed, selected, focused order. A bitset of 5 (pressed and focused) yields
        // [state_pressed, state_focused]; 0 or only unknown bits yield an empty array.
        int allStates[] = new int[3];
        int count = 0;
        if((stateBitset & ITEM_STATE_PRESSED_MASK) != 0)
        {
            allStates[count] = android.R.attr.state_pressed;
            count++;
        }
        if((stateBitset & ITEM_STATE_SELECTED_MASK) != 0)
        {
            allStates[count] = android.R.attr.state_selected;
            count++;
        }
        if((stateBitset & ITEM_STATE_FOCUSED_MASK) != 0)
        {
            allStates[count] = android.R.attr.state_focused;
            count++;
        }
        int states[] = new int[count];
        for(int k = 0; k < count; k++)
            states[k] = allStates[k];

        return states;
    }
}
