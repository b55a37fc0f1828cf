/*
 * Holds one downloadable map file for a city, filled from a url tag: type, size and version come
 * from its attributes, and the download address comes from its trimmed text.
 */
package com.tianditu.maps.offline.AllCitys;

import com.tianditu.maps.offline.MapType;

import org.xmlpull.v1.XmlPullParser;

public class MapItem{
	// 地图类型
	public int mMapType = 0;
	// 地图大小
	public long mFileSize = 0;
	// 地图版本
	public String mMapVersion = null;
	// 地图下载地址
	public String mMapUrl = null;
	// 地图下载状态
	public static final int STATUS_NOTEXIST = 1;
	public static final int STATUS_EXIST = 2;
	public static final int STATUS_UPDATE = 3;
	
	/**
	 * Maps the numeric type back to its label through MapType, giving an empty string for unknown
	 * codes.
	 */
	public String getMapType(){
		return MapType.getMapType(mMapType);
	}
	
	protected void parse( XmlPullParser parser, int nEventCode ){
		int i = 0;
		switch( nEventCode ){
			case XmlPullParser.START_TAG:
				int nAttributeCount = parser.getAttributeCount();
				for( i = 0; i < nAttributeCount; i++ ){
					String attributeName = parser.getAttributeName(i);
					String attributeValue = parser.getAttributeValue(i);
					if( attributeName.equals("type") ){
						// An unrecognised type string yields -1, and CityItem.addItem then drops
						// the item.
						mMapType = MapType.getMapType(attributeValue);
					}else if( attributeName.equals("size") ){
						// size is parsed as a long, so sizes past the int range are read too.
						mFileSize = Long.parseLong(attributeValue);
					}else if( attributeName.equals("version") ){
						mMapVersion = attributeValue;
					}
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				break;
			case XmlPullParser.TEXT:
				mMapUrl = parser.getText().trim();
				break;
			default:
		}
	}
	
}
