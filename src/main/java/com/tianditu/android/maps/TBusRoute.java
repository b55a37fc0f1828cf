package com.tianditu.android.maps;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 公交规划：reads the transit service's JSON answer into a TTransitResult.
 */
public class TBusRoute {

	public interface OnTransitResultListener {
		void onTransitResult(TTransitResult result, int error);
	}

	private OnTransitResultListener mListener;

	public TBusRoute(OnTransitResultListener listener) {
		mListener = listener;
	}

	/**
	 * The answer holds resultCode, hasSubway and results, each result a lineType and its lines.
	 * The first result's lineType is kept, with the lines of every result of that type.
	 */
	TTransitResult unPackageJson(String jsonData) throws Exception {
		JSONObject obj = new JSONObject(jsonData);
		TTransitResult result = new TTransitResult();
		result.setResult(jsonData);
		result.setHasSubway(obj.optBoolean("hasSubway"));
		ArrayList<TTransitLine> lines = new ArrayList<TTransitLine>();
		JSONArray results = obj.optJSONArray("results");
		if (results != null) {
			for (int i = 0; i < results.length(); i++) {
				JSONObject one = results.getJSONObject(i);
				if (i == 0) {
					result.setType(one.optInt("lineType"));
				}
				JSONArray array = one.optInt("lineType") == result.getType() ? one.optJSONArray("lines") : null;
				for (int j = 0; array != null && j < array.length(); j++) {
					lines.add(new TTransitLine(array.getJSONObject(j).optString("lineName")));
				}
			}
		}
		result.setTransitLines(lines);
		return result;
	}
}
