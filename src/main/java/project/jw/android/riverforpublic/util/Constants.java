package project.jw.android.riverforpublic.util;

/**
 * The active server's address under the name some screens read it by; see ApiUrls.
 */
public class Constants {

    public static final String BASE_URL = ApiUrls.zhihuiServerAltUrl;
}
