/*
 * Reads offline.xml with an Android pull parser and builds the tree of provinces, cities and map
 * items. The loop tracks the currently open province, city and url element and hands each start
 * tag, text and end tag to that item's parse. Each item class therefore reads only its own
 * attributes or text.
 */
package com.tianditu.maps.offline.AllCitys;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OfflineCitysParser {
	
	protected ArrayList<ProvinceItem> parserXML( String filePath ){
		ArrayList<ProvinceItem> retList = null;
		File file = new File(filePath);
		// A missing file gives null; any parse failure is caught and printed, and the provinces
		// read so far are returned, possibly none.
		if( !file.exists() )
			return retList;
		retList = new ArrayList<ProvinceItem>();
		try{
			parserXML( file, retList );
		}catch( ClientProtocolException e ){
			e.printStackTrace();
		}catch( IOException e ){
			e.printStackTrace();
		}catch( XmlPullParserException e ){
			e.printStackTrace();
		}catch( Exception e ){
			e.printStackTrace();
		}
		return retList;
	}
	
	private void parserXML( File file, ArrayList<ProvinceItem> provinceList ) throws Exception{
	    InputStream inputStream = new FileInputStream(file);
	    try{
	    XmlPullParser xmlParser = Xml.newPullParser();
	    xmlParser.setInput( inputStream, "UTF-8" );
	  
	    int nEventCode = xmlParser.getEventType();
	    String strNodeName = null;
	    MapItem mapItem = null;
	    CityItem cityItem = null;
	    ProvinceItem provinceItem = null;
	  
	    while( nEventCode != XmlPullParser.END_DOCUMENT ){
	    	switch( nEventCode ){
	    		case XmlPullParser.START_DOCUMENT:
	    			break;
	    		case XmlPullParser.START_TAG:
	    			strNodeName = xmlParser.getName();
	    			if( strNodeName.equals("province") ){
	    				provinceItem = new ProvinceItem();
	    				provinceItem.parse( xmlParser, nEventCode );
	    				provinceList.add( provinceItem );
	    			}else if( strNodeName.equals("city") && provinceItem != null ){
	    				cityItem = new CityItem();
	    				cityItem.parse( xmlParser, nEventCode );
	    				provinceItem.addCity( cityItem );
	    			}else if( strNodeName.equals("url") && cityItem != null ){
	    				mapItem = new MapItem();
	    				mapItem.parse( xmlParser, nEventCode );
	    				cityItem.addItem( mapItem );
	    			}
	    			break;
	    		case XmlPullParser.TEXT:
	    			// strNodeName is set at each start tag and cleared at each end tag, so text is
	    			// routed only between a start tag and the next tag. For example, in <url ...>
	    			// u </url> the item gets "u", while whitespace after a closing tag reaches no
	    			// item.
	    			if( strNodeName != null ){
	    				if( strNodeName.equals("province") ){
	    					if( provinceItem != null ){
	    						provinceItem.parse( xmlParser, nEventCode );
	    					}
	    				}else if( strNodeName.equals("city") ){
	    					if( cityItem != null ){
	    						cityItem.parse( xmlParser, nEventCode );
	    					}
	    				}else if( strNodeName.equals("url") ){
	    					if( mapItem != null ){
	    						mapItem.parse( xmlParser, nEventCode );
	    					}
	    				}
	    			}
	    			break;
	    		case XmlPullParser.END_TAG:
	    			strNodeName = xmlParser.getName();
	    			if( strNodeName.equals("province") ){
	    				if( provinceItem != null ){
	    					provinceItem.parse( xmlParser, nEventCode );
	    				}
	    				// Clearing the current item ends its scope, so later children are not
	    				// attached to a closed parent.
	    				provinceItem = null;
	    			}else if( strNodeName.equals("city") ){
	    				if( cityItem != null ){
	    					cityItem.parse( xmlParser, nEventCode );
	    				}
	    				cityItem = null;
	    			}else if( strNodeName.equals("url") ){
	    				if( mapItem != null ){
	    					mapItem.parse( xmlParser, nEventCode );
	    				}
	    				mapItem = null;
	    			}
	    			strNodeName = null;
	    			break;
	    	}
	    	nEventCode = xmlParser.next();
	    }
	    }finally{
	    	// Closed in finally so the file handle is released even when parsing throws.
	    	inputStream.close();
	    }
	}

}
