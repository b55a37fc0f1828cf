package com.tianditu.android.maps;

/**
 * 逆地理编码结果：所在城市（含区县）、地址和最近的兴趣点
 */
public class TGeoAddress {
	private String mCity;
	private String mAddress;
	private String mPoiName;

	public TGeoAddress(String city, String address, String poiName) {
		mCity = city == null ? "" : city;
		mAddress = address == null ? "" : address;
		mPoiName = poiName == null ? "" : poiName;
	}

	public String getCity() {
		return mCity;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getPoiName() {
		return mPoiName;
	}

	@Override
	public String toString() {
		return mCity + "," + mAddress + "," + mPoiName;
	}
}
