/*
 * Converts map types between the integer codes the item classes use, 1 for image and 2 for vector,
 * and their Chinese labels; unknown input gives -1 or an empty string.
 */
package com.tianditu.maps.offline;

public class MapType {
	public static int getMapType( String type ){
		if( type.equals(MAP_TYPE_STRING_IMG) ){
			return 1;
		}else if( type.equals(MAP_TYPE_STRING_VEC) ){
			return 2;
		}
		return -1;
	}
	public static String getMapType( int type ){
		if( 1 == type ){
			return MAP_TYPE_STRING_IMG;
		}else if( 2 == type ){
			return MAP_TYPE_STRING_VEC;
		}
		return "";
	}
	
	public static String MAP_TYPE_STRING_IMG = "影像";
	public static String MAP_TYPE_STRING_VEC = "矢量";
}
