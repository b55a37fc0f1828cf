package com.tianditu.android.maps;

/**
 * 错误代码。The engine's codes are the ones the SDK hands to the app: 0 for success, a positive
 * value for an amount of data, a negative value for an error (-3 network, -4 request failed,
 * -6 timeout, -7 out of memory, -9 to -11 storage and download state).
 */
public class TErrorCode {
	public static int getErrorCode(int code) {
		return code;
	}
}
