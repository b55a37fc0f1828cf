// Replacement for flexbox's wrap constants (the served flexbox needs AndroidX): whether items
// that do not fit start a new line.
package com.google.android.flexbox;

public @interface FlexWrap {
    /** Items that do not fit on the line start the next one. */
    int WRAP = 1;
}
