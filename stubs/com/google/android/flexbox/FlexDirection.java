// Replacement for flexbox's direction constants (the served flexbox needs AndroidX): items run
// along the main axis in this direction.
package com.google.android.flexbox;

public @interface FlexDirection {
    /** Left to right, lines stacking downwards. */
    int ROW = 0;
}
