/*
 * Keeps map settings in Android shared preferences, so that the map center, scale, type, selected
 * layers, a version string and a first-run time survive restarts. Every method reads the static
 * context that SetMainActivity stores, so that call must come first; until then setters return
 * false and getters return their defaults. Center, scale, version and first-run time go in the
 * "settings" file, while map type and selected layers go in the "layer" file. Each setter writes
 * with a synchronous commit.
 */
package com.tianditu.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class MapSettingsShareData
{
	private static final String RESULT_MAPCENTERX_DEFAULT	= "116.40";
	private static final String RESULT_MAPCENTERY_DEFAULT	= "39.90";
	private static final String RESULT_SDK_VERSION	= "1.0";
	
	private static final int RESULT_MAPTYPE_VECTOR		= 2;
	
	/**
	 * Returned as the only layer by GetLayersSelected when nothing has been stored yet.
	 */
	private static final String RESULT_LAYERS_DEFAULT		= "地名";
	
	private static final int RESULT_MAPSCALE_DEFAULT		= 12;

	protected static final String SHARED_PREFERENCES_NAME_SETTINGS = "settings";
	private static final String SHARED_PREFERENCES_NAME_LAYER = "layer";
	
	private static final String PREF_KEY_MAPCENTER_X = "mapcenterx";
	private static final String PREF_KEY_MAPCENTER_Y = "mapcentery";	
	private static final String PREF_KEY_MAP_SCALE = "mapscale";

	private static final String PREF_KEY_SDK_VER = "sdkver";

	private static final String PREF_KEY_LAYERS = "selectedlayers";	
	private static final String PREF_KEY_MAPTYPE = "maptype";
	private static final String PREF_KEY_FIRST_TIME = "firsttime";

	/**
	 * Shared by all static methods; null means no preferences can be read or written.
	 */
	protected static Context mContext = null;
	
	public static void SetMainActivity(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Coordinates are stored as decimal strings and the scale as an int; returns true once commit
	 * has been called, whatever commit itself reports.
	 */
	public static boolean SetMapCenter(double x, double y, int scale)
	{
		boolean ret = false;
		if(mContext == null)
			return ret;
		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME_SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PREF_KEY_MAPCENTER_X, String.valueOf(x));
		editor.putString(PREF_KEY_MAPCENTER_Y, String.valueOf(y));
		editor.putInt(PREF_KEY_MAP_SCALE, scale);
		editor.commit();		
		ret = true;
		return ret;
		
	}
	/**
	 * Fills ptcenter[0] and ptcenter[1] and returns the scale, which is 12 when none is stored;
	 * with no context or a null array it returns 2 and leaves the array untouched.
	 */
	public static int GetMapCenter(double ptcenter[])
	{
		int scale = 2;
		if(mContext == null || ptcenter == null)
			return scale;
		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME_SETTINGS, Context.MODE_PRIVATE);
		// The stored string is parsed as a float before widening, so the result has float
		// precision; a stored string that is not numeric makes Float.valueOf throw
		// NumberFormatException.
		ptcenter[0] = Float.valueOf(pref.getString(PREF_KEY_MAPCENTER_X, RESULT_MAPCENTERX_DEFAULT)).doubleValue();
		ptcenter[1] = Float.valueOf(pref.getString(PREF_KEY_MAPCENTER_Y, RESULT_MAPCENTERY_DEFAULT)).doubleValue();
		scale = pref.getInt(PREF_KEY_MAP_SCALE, RESULT_MAPSCALE_DEFAULT);
		return scale;
	}
	public static boolean SetSDKVersion(String ver)
	{
		boolean ret = false;
		if(mContext == null)
			return ret;
		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME_SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PREF_KEY_SDK_VER, ver);
		editor.commit();
		ret = true;
		return ret;
	}
	public static String GetSDKVersion()
	{
		String ver = RESULT_SDK_VERSION;
		if(mContext == null)
			return ver;
		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME_SETTINGS, Context.MODE_PRIVATE);
		ver = pref.getString(PREF_KEY_SDK_VER, RESULT_SDK_VERSION);
		return ver;
	}
	public static boolean SetMapType(int type)
	{
		boolean ret = false;
		if(mContext == null)
			return ret;
		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME_LAYER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(PREF_KEY_MAPTYPE, type);				
		editor.commit();
		ret = true;
		return ret;
	}
	public static int GetMapType()
	{
		int type = RESULT_MAPTYPE_VECTOR;
		if(mContext == null)
			return type;		
		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME_LAYER, Context.MODE_PRIVATE);			
		type = pref.getInt(PREF_KEY_MAPTYPE, RESULT_MAPTYPE_VECTOR);
		return type;
	}
	/**
	 * Joins non-null, non-empty entries, each followed by a comma: {"a", null, "b"} is stored as
	 * "a,b,". When no entry qualifies, the literal text "null" is stored instead of an empty
	 * string.
	 */
	public static boolean SetLayersSelected(String[] selectedArray)
	{
		boolean ret = false;
		if(mContext == null)
			return ret;
		String result = new String();		
		if(selectedArray != null && selectedArray.length > 0)	
		{
			int selectedCount = selectedArray.length;		
			for(int i = 0; i < selectedCount; i++)
			{						
				if(selectedArray[i] != null && selectedArray[i].length() != 0)
				{
					result += selectedArray[i];
					result += ",";	
				}
			}
		}
		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME_LAYER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if(result != null && result.length() != 0)
			editor.putString(PREF_KEY_LAYERS, result);
		else
			editor.putString(PREF_KEY_LAYERS, "null");				
		editor.commit();
		ret = true;
		return ret;
	}
	/**
	 * Splits the stored text on commas, and the text after the last comma is always added as well,
	 * so "a,b," reads back as {"a", "b", ""} and a stored "null" reads back as {"null"}.
	 */
	public static String[] GetLayersSelected()
	{		
		String[] selectedArray = null;		
		if(mContext == null)
			return selectedArray;
	 	
	 	SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME_LAYER, Context.MODE_PRIVATE);
	 	
	 	String selectLayers = pref.getString(PREF_KEY_LAYERS, RESULT_LAYERS_DEFAULT);
	 	if(selectLayers != null)
	 	{
	 		List<String> layer = new ArrayList<String>();
	 		String tmp = selectLayers;
	 		while(tmp.contains(","))
	 		{
	 			layer.add(tmp.substring(0, tmp.indexOf(",")));
	 			tmp = tmp.substring(tmp.indexOf(",") + 1);
	 		}
	 		layer.add(tmp);	 	
	 		int count = layer.size();
	 		if(count > 0)
	 		{
	 			selectedArray = new String[count];
	 			for(int i = 0; i < count; i++)
	 			{
	 				selectedArray[i] = layer.get(i);
	 			}
	 			return selectedArray;
	 		}
	 		else
	 			return null;
	 	}
		return selectedArray;
	}	
	
	/**
	 * Overwrites any earlier value; the caller checks GetFirstTime for 0 so that only the first
	 * run is recorded.
	 */
	public static void SetFirstTime()
	{
		if(mContext == null)
			return;
		
		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME_SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(PREF_KEY_FIRST_TIME, System.currentTimeMillis());
		editor.commit();
	}
	
	public static long GetFirstTime()
	{
		long time = 0;
		if(mContext == null)
			return time;
		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME_SETTINGS, Context.MODE_PRIVATE);
		time = pref.getLong(PREF_KEY_FIRST_TIME, 0);
		return time;
	}
	
	/**
	 * Builds "<data directory>/data/<package name>/files/" as a string; it does not check that the
	 * folder exists.
	 */
	public static String getPackageFilesPath()
	{
		if(mContext == null)
			return null;
		
		String path;
		path = Environment.getDataDirectory().toString() + "/data/";
		path += mContext.getPackageName();
		path += "/files/";
		return path;
	}
}
