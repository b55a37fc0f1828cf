package com.tianditu.android.maps;

/**
 * 公交规划结果中的一条线路
 */
public class TTransitLine {
	private String mLineName;	// 线路名称，换乘的各段以"|"分隔

	TTransitLine(String lineName) {
		mLineName = lineName;
	}

	public String getLineName() {
		return mLineName;
	}
}
