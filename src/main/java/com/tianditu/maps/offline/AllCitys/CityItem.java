/*
 * Holds one city's offline-map entry built from a city tag: its name, zoom level and center come
 * from attributes, and at most one image and one vector MapItem are attached through addItem,
 * where a later item of the same type replaces the earlier one.
 */
package com.tianditu.maps.offline.AllCitys;

import com.tianditu.android.maps.GeoPoint;

import org.xmlpull.v1.XmlPullParser;

public class CityItem{
	
	public String mCityName = null;
	public GeoPoint mMapCenter = null;
	public int mMapLevel = 12;
	
	private MapItem mMapVec = null;
	private MapItem mMapImage = null;
	
	/**
	 * Type codes follow MapType: 1 returns the image item and 2 the vector item; any other code,
	 * or a type never added, gives null.
	 */
	public MapItem getItem( int type ){
		if( 1 == type ){
			return mMapImage;
		}else if( 2 == type ){
			return mMapVec;
		}
		return null;
	}
	
	protected void parse( XmlPullParser parser, int nEventCode ){
		int i = 0;
		switch( nEventCode ){
			case XmlPullParser.START_TAG:
				int nAttributeCount = parser.getAttributeCount();
				for( i = 0; i < nAttributeCount; i++ ){
					String attributeName = parser.getAttributeName(i);
					String attributeValue = parser.getAttributeValue(i);
					if( attributeName.equals("name") ){
						mCityName = attributeValue;
					}else if( attributeName.equals("level") ){
						mMapLevel = Integer.parseInt(attributeValue);
					}else if( attributeName.equals("center") ){
						String[] strGeoPoint = attributeValue.split(",");
						if( strGeoPoint.length >= 2 ){
							double dGeoX = Double.parseDouble(strGeoPoint[0]);
							double dGeoY = Double.parseDouble(strGeoPoint[1]);
							// The second value is passed first, and each is scaled by 1e6 and
							// truncated, so center "116.5,40.25" gives GeoPoint(40250000,
							// 116500000); with fewer than two parts the center stays null.
							mMapCenter =  new GeoPoint( (int)(dGeoY*1e6), (int)(dGeoX*1e6) );
						}
					}
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				break;
			default:
		}
	}
	
	protected void addItem( MapItem item ){
		if( item.mMapType == 1 ){
			mMapImage = item;
		}else if( item.mMapType == 2 ){
			mMapVec = item;
		}
	}
	
}
