package com.tianditu.maps.Map;

import com.tianditu.maps.AndroidJni;

/**
 * Converts between map type ids and zero-based engine indices for native layer calls.
 */
public class Layer 
{
	
	/**
	 * 获取地图类型个数
	 * @param mapName: 地图名称
	 * @return count: 类型个数
	 */
	public int GetMapTypeCnt(String[] mapName)
	{	
		// nMapTypeIdx 从0 开始;
		return AndroidJni.GetMapTypeCnt(mapName);
	}
	
	
	/**
	 * 地图索引转换成地图类型
	 * @param Index 地图索引
	 * @return Type 地图类型
	 */
	public int MapIndex2Type(int Index)
	{
		return AndroidJni.MapIndex2Type(Index);
	}
	
	
	/**
	 * 地图类型转换成地图索引
	 * @param Type 地图类型
	 * @return Index 地图索引
	 */
	public int MapType2Index(int Type) 
	{		
		// nMapTypeIdx 从0 开始;
		int count = GetMapTypeCnt(null);
		
		// An unknown type falls back to index 0, so callers act on the first map type instead of
		// failing.
		int index = 0;
		for(int nMapTypeIdx = 0; nMapTypeIdx < count; nMapTypeIdx++)
		{
			if(AndroidJni.MapIndex2Type(nMapTypeIdx) == Type)
			{
				index = nMapTypeIdx;
				break;
			}
		}
    	return index;
	}
	
	
	/**
	 * 设置地图类型
	 * @param nMapType: 地图类型
	 * @param bImediate: 是否立即重绘
	 * @return bRet: 是否成功切换类型
	 */
	public boolean setMapType(int nMapType, boolean bImediate)
	{		
		boolean bRet = false;
		// Counts as success only when the native call returns exactly 1.
		if(AndroidJni.SetMapType(MapType2Index(nMapType), bImediate) == 1)
		{
			bRet = true;
		}
		return bRet;		
	}
	
	
	/**
	 * 获取当前底图类型
	 * @return mapType:当前底图类型
	 */
	public int getMapType()
	{
		return MapIndex2Type(AndroidJni.GetMapType());
	}
	
	
	/**
	 * 获取图层个数
	 * @param nMapType: 图类型
	 * @param summary GetLayersCnt请求返回的图层名称
	 * @return count: 图层个数
	 */
	public int GetLayersCnt(int nMapType, String[] summary)
	{
		return AndroidJni.GetLayersCnt(MapType2Index(nMapType), summary);
	}
	
	
	/**
	 * 请求是否显示某个图层
	 * @param nMapType: 底图类型
	 * @param nLayerIdx: 图层索引
	 * @param bShow: 是否显示
	 * @return: 是否显示
	 */
	public boolean SetLayersShow(int nMapType, int nLayerIdx, boolean bShow)
	{
		// The native call expects 1 or 0, not a boolean.
		int nIsShow = bShow ? 1 : 0;
		return AndroidJni.SetLayersShow(MapType2Index(nMapType), nLayerIdx, nIsShow) == 1;
	}
	
	
	/**
	 * 获取图层状态
	 * @param nMapType: 底图类型
	 * @param nLayerIdx: 图层索引
	 */
	public boolean GetLayersShow(int nMapType, int nLayerIdx)
	{
		return AndroidJni.GetLayersShow(MapType2Index(nMapType), nLayerIdx) == 1; 
	}
	
}
