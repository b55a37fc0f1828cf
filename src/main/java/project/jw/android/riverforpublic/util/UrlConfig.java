package project.jw.android.riverforpublic.util;

/**
 * The 183 server's address under the name some screens read it by; see ApiUrls.
 */
public class UrlConfig {

    public static final String BASE_URL = ApiUrls.serverUrl183Alt;
}
