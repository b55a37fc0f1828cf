package project.jw.android.riverforpublic.util;

/**
 * BannerImageLoader2 under the name the inspection and question detail screens use.
 */
public class BannerImageLoader extends BannerImageLoader2 {
}
