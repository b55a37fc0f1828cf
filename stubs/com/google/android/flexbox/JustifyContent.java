// Replacement for flexbox's main-axis alignment constants (the served flexbox needs AndroidX).
package com.google.android.flexbox;

public @interface JustifyContent {
    /** Each line's items packed at its start. */
    int FLEX_START = 0;
}
