package project.jw.android.riverforpublic.util;

/**
 * The points (score) server and the 183 server under the names some screens read them by; see
 * ApiUrls.
 */
public class ServerConfig {

    public static final String BASE_URL = ApiUrls.defaultScoreUrl;
    public static final String serverUrl183Alt = ApiUrls.serverUrl183Alt;
}
