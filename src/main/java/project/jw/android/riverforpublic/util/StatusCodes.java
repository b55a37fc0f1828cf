/*
 * Collects shared integer constants: four error codes, a page size of 200 and a default port of
 * 20000.
 */
package project.jw.android.riverforpublic.util;

public class StatusCodes {
    public static final int ERROR_CODE_DUPLICATE = 40001;

    public static final int ERROR_CODE_TIMEOUT = 50014;

    public static final int ERROR_CODE_LOGIN_FAILED = 50012;

    public static final int ERROR_CODE_DEVICE_OFFLINE = 50008;

    public static final int PAGE_SIZE = 200;

    public static final int DEFAULT_PORT = 20000;

}
