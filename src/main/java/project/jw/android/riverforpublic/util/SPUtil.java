/*
 * SharedPreferences helpers that take the file name on each call, including a comma-separated
 * history string. addToList appends a new entry unless it is already present and trims the list
 * when it grows long. setAutoCompleteHistory reads the same string back into an
 * AutoCompleteTextView, newest entry first. All lookups go through the application context.
 */
package project.jw.android.riverforpublic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.Arrays;
import java.util.Collections;

public class SPUtil {

	/**
	 * 为自动补全提示框加载 本地保存的 历史数据
	 */
	public static void setAutoCompleteHistory(Context context, AutoCompleteTextView actv, String sp, String key) {
		Context mContext = context.getApplicationContext();
		String name = mContext.getSharedPreferences(sp,
				Context.MODE_PRIVATE).getString(key, "");
		// split drops trailing empty strings. Reversing the list view from Arrays.asList reverses
		// data itself, so the last-added item is listed first.
		String data[] = name.split(",");
		Collections.reverse(Arrays.asList(data));
		ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, data);
		actv.setAdapter(adapter);
	}

	public static void putString(Context context, String spname, String key, String value) {
		Context mContext = context.getApplicationContext();
		SharedPreferences sp = mContext.getSharedPreferences(spname,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// apply writes in the background and reports nothing, unlike the commit used by remove and
		// addToList.
		edit.apply();
	}

	public static String getString(Context context, String sp, String key) {
		Context mContext = context.getApplicationContext();
		String string = mContext.getSharedPreferences(sp,
				Context.MODE_PRIVATE).getString(key, "");
		return string;
	}

	public static void remove(Context context, String sp, String key) {
		Context mContext = context.getApplicationContext();
		// Opens the file with MODE_MULTI_PROCESS rather than MODE_PRIVATE and only logs the commit
		// result.
		boolean commit = mContext.getSharedPreferences(sp, Context.MODE_MULTI_PROCESS).edit().remove(key).commit();
		Log.i("SPUtil", "commit " + commit);
	}

	/**
	 * 存入 一串item
	 *
	 * @param what 如果 存入重复的，则不响应
	 */
	public static boolean addToList(Context context, String sp,
	                                String key, String what) {
		Context mContext = context.getApplicationContext();
		SharedPreferences preferences = mContext.getSharedPreferences(sp,
				Context.MODE_PRIVATE);
		String string = preferences.getString(key, "");
		if (string != null) {
			String[] split = string.split(",");
			// Past 200 entries, only the last 100 are kept before the duplicate check; for
			// example, 201 entries shrink to those at indexes 101 through 200.
			if (split.length > 200) {
				String[] copyOfRange = Arrays.copyOfRange(split, split.length - 100, split.length);
				split = copyOfRange;
				string = TextUtils.join(",", split);
			}
			StringBuilder append = new StringBuilder(string);
			int count = 0;
			// Returns false on the first match. Otherwise it appends when it reaches the last
			// entry, so the new item always goes after every existing one, and it returns the
			// commit result.
			for (String item : split) {
				if (item.equals(what)) {
					return false;
				} else {
					if (count == split.length - 1) {
						append = append.append("," + what);
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString(key, append.toString());
						return edit.commit();
					}
				}
				count++;
			}
			return false;
		} else {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(key, what);
			return edit.commit();
		}
	}
}
