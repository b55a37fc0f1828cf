/*
 * Static wrappers around one private SharedPreferences file named yptData. Each put method writes
 * one key with commit and returns whether the write succeeded, and each get method reads with a
 * fixed or a caller-supplied default. Every call looks the file up again through the given
 * Context, so callers need no SharedPreferences of their own.
 */
package project.jw.android.riverforpublic.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description : SharedPreferences数据存取封装
 */
public class PrefUtil {

	/**
	 * Throwing here blocks creating an instance, even through reflection.
	 */
	private PrefUtil() {
		throw new AssertionError();
	}

	private static final String PREF_NAME = "yptData";

	/**
	 * 根据 key 存储String值
	 */

	public static boolean putString(Context context, String key, String value) {
		// commit writes synchronously, so this blocks the calling thread until the write finishes
		// and returns false if it failed.
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * 根据 key 获取String值
	 */

	public static String getString(Context context, String key) {
		// A missing key gives null.
		return getString(context, key, null);
	}

	/**
	 * 根据 key 获取String值，没有则返回一个默认值
	 */

	public static String getString(Context context, String key, String defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getString(key, defaultValue);
	}

	/**
	 * 根据 key 存储int值
	 */

	public static boolean putInt(Context context, String key, int value) {
		// Writing a key that held another type replaces it, but reading a key back with a getter
		// of a different type throws ClassCastException.
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	/**
	 * 根据 key 获取int值
	 */

	public static int getInt(Context context, String key) {
		// The -1 default cannot be told apart from a stored -1; use the three-argument form when
		// -1 is a real value.
		return getInt(context, key, -1);
	}

	/**
	 * 根据 key 获取int值，没有则返回一个默认值
	 */

	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getInt(key, defaultValue);
	}

	/**
	 * 根据 key 存储long值
	 */

	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	/**
	 * 根据 key 获取long值
	 */

	public static long getLong(Context context, String key) {
		// As with getInt, a stored -1L looks the same as a missing key.
		return getLong(context, key, -1L);
	}

	/**
	 * 根据 key 获取long值，没有则返回一个默认值
	 */

	public static long getLong(Context context, String key, long defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getLong(key, defaultValue);
	}

	/**
	 * 根据 key 存储float值
	 */

	public static boolean putFloat(Context context, String key, float value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putFloat(key, value);
		return editor.commit();
	}

	/**
	 * 根据 key 获取float值
	 */

	public static float getFloat(Context context, String key) {
		// -1.0f comes back both for a missing key and for a stored -1.0f.
		return getFloat(context, key, -1.0f);
	}

	/**
	 * 根据 key 获取float值， 没有则返回一个默认值
	 */

	public static float getFloat(Context context, String key, float defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getFloat(key, defaultValue);
	}

	/**
	 * 根据 key 存储boolean值
	 */

	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	/**
	 * 根据 key 获取 boolean 值
	 */

	public static boolean getBoolean(Context context, String key) {
		// A missing key reads as false, the same as a stored false.
		return getBoolean(context, key, false);
	}

	/**
	 * 根据 key 获取 boolean 值， 没有则返回一个默认值
	 */

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(key, defaultValue);
	}

	/**
	 * 根据key移除数据
	 *
	 * @return true : 移除成功 ; false : 移除失败
	 */

	public static boolean remove(Context context, String key) {
		// The result reports only whether the commit succeeded, not whether the key existed.
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(key);
		return editor.commit();
	}

}
