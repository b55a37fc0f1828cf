package project.jw.android.riverforpublic.util;

/**
 * AppUtils under the name two fragments use (handleRequestError, buildRequest).
 */
public class CommonUtils extends AppUtils {
}
