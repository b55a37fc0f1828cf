package project.jw.android.riverforpublic.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApiUrlsTest {

    @Test
    public void otherNamesJoinTheServerTheyMean() {
        assertEquals(ApiUrls.activeServerUrl, ApiUrls.zhihuiServerAltUrl);
        assertEquals(ApiUrls.activeServerUrl, ApiUrls.baseUrl);
        assertEquals(ApiUrls.activeServerUrl, ApiUrls.BASE_URL);
        assertEquals(ApiUrls.activeScoreUrl, ApiUrls.defaultScoreUrl);
        assertEquals(ApiUrls.serverUrl183Alt, ApiUrls.SERVER_URL_183_ALT);
        assertEquals(ApiUrls.defaultScoreUrl, ServerConfig.BASE_URL);
        assertEquals(ApiUrls.serverUrl183Alt, UrlConfig.BASE_URL);
    }
}
