// Replacement for Banner's constants (Banner is not served by a registry): the indicator styles
// Banner.setBannerStyle takes.
package com.youth.banner;

public class BannerConfig {
    /** No indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots, the current page's dot lit. */
    public static final int CIRCLE_INDICATOR = 1;
    /** "current/total" in the bottom right corner. */
    public static final int NUM_INDICATOR = 2;
}
