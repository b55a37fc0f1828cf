/*
 * Holds one province's name, taken from the province tag's name attribute, and the cities the
 * parser attaches to it in document order.
 */
package com.tianditu.maps.offline.AllCitys;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ProvinceItem {

	public String mProvinceName = null;
	/**
	 * Stays null until the first city is added, so readers must check for null, as the searches in
	 * OfflineCitys do.
	 */
	public List<CityItem> mCityList = null;
	
	protected void parse( XmlPullParser parser, int nEventCode ){
		int i = 0;
		switch( nEventCode ){
			case XmlPullParser.START_TAG:
				int nAttributeCount = parser.getAttributeCount();
				for( i = 0; i < nAttributeCount; i++ ){
					String attributeName = parser.getAttributeName(i);
					String attributeValue = parser.getAttributeValue(i);
					if(	attributeName.equals("name") ){
						mProvinceName = attributeValue;
					}
				}
				break;
			default:
		}
	}
	
	protected void addCity( CityItem item ){
		if( mCityList == null ){
			mCityList = new ArrayList<CityItem>();
		}
		mCityList.add( item );
	}
}
