/*
 * Shows and hides map layers by layer name across every map type, on top of Layer's index and type
 * lookups, and keeps the chosen names in MapSettingsShareData. The constructor applies the saved
 * selection at once. Reads collect the visible names of all map types. Writes go through
 * setLayersShow, which sets every layer of every type and then saves the list, so toggling one
 * name rebuilds the whole selection.
 */
package com.tianditu.maps.Map;

import com.tianditu.android.core.MapSettingsShareData;

import java.util.ArrayList;

public class MapLayer extends Layer
{

	public MapLayer()
	{
		initLayersShow();
	}
	
	
	/**
	 * 获取名字类型的显示模式
	 * @return 是否显示名称类型
	 */
	public boolean getNameTypeShow() {
		return getLayersVisibility("地名");
	}

	
	/**
	 * 设置是否显示地名类型
	 * @param bVisibility 是否显示名称类型
	 */
	public void setNameType(boolean bVisibility) {
		setLayersVisibility("地名", bVisibility);
	}
	
	
	/**
	 * 获取某种类型地图的所用图层
	 * @param nMapType ：地图类型
	 * @return
	 */
	public String[] getLayers(int nMapType)
	{
		// The first call with null only returns the count to size the array; the second call fills
		// in the names.
		String[] summary = new String[GetLayersCnt(nMapType, null)];
		GetLayersCnt(nMapType, summary);
		return summary;
	}
	
	
	/**
	 * 设置包含的图层
	 * @param name 需要显示的图层名称
	 */
	public void setLayersShow(String[] name)
	{		
		//获取多有存在的图层类型
		int count = GetMapTypeCnt(null);
		
		for(int i = 0; i < count; i++)
		{
 			String[] layers = null;
 			int nMapType = MapIndex2Type(i);
 			// 获取某种类型地图的所用图层 
 			layers = getLayers(nMapType);		 			
 			int j = 0;
 			
 			// 设置显示或隐藏
 			for(String layerName : layers)
 			{
 				// Positions in getLayers are the layer indices, and any layer whose name is not
 				// listed is hidden. A null list hides every layer, since isExistInLayers then
 				// returns -1.
 				boolean bFlag = isExistInLayers(name, layerName) != -1;
 				if(bFlag)
 				{
 					SetLayersShow(nMapType, j, true);
 				}
 				else
 				{
 					SetLayersShow(nMapType, j, false);
 				}	
 				j++;
 			}	
		}
		 		
		saveLayersShow(name);
	}
	
	
	/**
	 * 获取所用图层的逻辑
	 * @return 返回图层列表
	 */
	public String[] getLayersShow() 
	{
		//获取多有存在的图层类型
		int count = GetMapTypeCnt(null);
		
		ArrayList<String> nameList = new ArrayList<String>();
		
		for(int i = 0;i < count;i++)
		{
			String[] layers = null;
			int nMapType = MapIndex2Type(i);
			// 获取某种类型地图的所用图层
			layers = getLayers(nMapType);		
			//获取某个图层是否显示填入列表中
			int j = 0;
			for(String layerName: layers){			
				boolean bFlags = GetLayersShow(nMapType, j);	
				// A name visible in several map types is added once, in the order it is first
				// found.
				if(bFlags && !nameList.contains(layerName))
					nameList.add(layerName);		
				j++;
			}
		}
		
		String[] names = new String[nameList.size()];
		int j = 0;
		for(String name: nameList)
		{
			names[j] = name;
			j++;
		}
		return names;
	}
	
	
	/**
	 * 获取所有地图名称
	 * @return
	 */
	public String[] getMaps()
	{
		String[] summary = new String[GetMapTypeCnt(null)];
		GetMapTypeCnt(summary);
		return summary;
	}
	
	
	/**
	 * 通过地图名称获得地图类型
	 * @param name
	 * @return
	 */
	public int getMapType(String name)
	{
		int nMapType = -1;
		int i = 0;
		for(String mapName : getMaps()){
			if(mapName.equals(name))
			{
				// Unknown names return -1.
				nMapType = MapIndex2Type(i);
				break;
			}
			i++;
		}
		return nMapType;
	}
	
	
	/**
	 * 通过图类型获得图名
	 * @return
	 */
	public String getMapName(int nMapType)
	{
		String sMapName = null;
		
		int index = MapType2Index(nMapType);
		String[] maplist = getMaps();
		
		// MapType2Index returns 0 when no type matches, so an unknown type yields the first map
		// name if any maps exist.
		if(index >= 0 && index < maplist.length)
		{
			sMapName = maplist[index];
		}
		
		return sMapName;
	}
	
	

	private boolean getLayersVisibility(String name)
	{
		return isExistInLayers(getLayersShow(), name) != -1;
	}
	
	
	private void setLayersVisibility(String name ,boolean bVisibility)
	{	
		// 判断当前图层是否存在
		String[] summary = getLayersShow();
		
		int index = isExistInLayers(summary,name);
		
		// 底图存在
		if(index != -1){
			
			// 如果取消显示该图层，将该图层从列表中删除
			if(!bVisibility)
			{
				// Hiding a shown name nulls its entry, which isExistInLayers skips, and reapplies
				// the list. Hiding an absent name or showing a present one changes nothing.
				summary[index] = null;
				setLayersShow(summary);
			}
			
		}
		else{
			
			// 如果设置该图层显示，将该图层添加到列表中		
			if(bVisibility){
				// Showing a new name appends it to a copy of the current list, which is then
				// applied and saved.
				String withName[] = new String[summary.length+1];
				for(int i = 0;i < summary.length;i++)
				{
					withName[i] = summary[i];
				}
				withName[summary.length] = name;	
				
				setLayersShow(withName);
				return;
			}
								
		}		
	}

	
	private int isExistInLayers(String[] layers,String layerName)
	{
		int index = -1;
		
		if(layers != null){	
			int j = 0;
			for(String s : layers)
			{								
				if(s != null && s.equals(layerName))
				{
					index = j;
					break;
				}
				j++;
			}
		}
		return index;
	}	
	

	// 初始化显示图层
	private void initLayersShow()
	{
		setLayersShow(MapSettingsShareData.GetLayersSelected());
	}
	
	
	// 保存显示图层
	private void saveLayersShow(String[] SelectdLayers)
	{
		MapSettingsShareData.SetLayersSelected(SelectdLayers);
	}
	
}
