/*
 * Holds a transit planning result: the route lines, a query type, a subway-transfer flag and a
 * stored string. Package-private setters fill these in. toObject parses JSON through
 * TBusRoute.unPackageJson, and toString returns the stored string, which is null until setResult
 * is called.
 */
package com.tianditu.android.maps;

import java.util.ArrayList;

/**
 * 公交规划结果
 */
public class TTransitResult {
	private ArrayList<TTransitLine> mLines = null;		// 结果线路列表
	private int mType = 0;								// 查询类型
	private boolean mHasSubway = false;					// 是否存在地铁换乘
	private String mResult = null;

	TTransitResult() {
		mLines = new ArrayList<TTransitLine>();
	}
	
	/**
	 * The list is stored by reference and replaces the empty list made by the constructor.
	 */
	void setTransitLines(ArrayList<TTransitLine> transitLines) {
		mLines = transitLines;
	}

	void setType(int type) {
		mType = type;
	}
	
	/**
	 * 获取公交规划结果列表
	 * @return 公交换乘结果列表
	 * @see #getType
	 */
	public ArrayList<TTransitLine> getTransitLines() {
		return mLines;
	}

	/**
	 * 获取公交规划类型
	 * @return 公交规划类型
	 */
	public int getType() {
		return mType;
	}

	void setHasSubway(boolean hasSubway) {
		mHasSubway = hasSubway;
	}
	
	/**
	 * 是否存在地铁换乘
	 * @return true：存在，false：不存在
	 */
	public boolean hasSubWay() {
		return mHasSubway;
	}
	
	final void setResult(String result) {
		mResult = result;
	}
	
	@Override
	public String toString() {
		return mResult;
	}
	
	/**
	 * 由JSON字符串解析出公交规划结果
	 * @param jsonData JSON字符串
	 * @return 解析结果，字符串为空时返回null
	 */
	public static final TTransitResult toObject(String jsonData) throws Exception {
		// A null or empty input returns null without parsing. Parse failures are thrown to the
		// caller.
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		}
		return new TBusRoute(null).unPackageJson(jsonData);
	}
}
