/*
 * Holds a score level's label, count and level number; STAR_RESOURCE_IDS lists gold, silver and
 * copper medal drawable ids, fetched from ResourceIds when the class loads.
 */
package com.neusoft.ruidao.model;

import com.neusoft.ruidao.filecache.ResourceIds;

import java.io.Serializable;

public class ScoreLevel implements Serializable {
	public static final int[] STAR_RESOURCE_IDS = { 	ResourceIds.getInstance().getMedalGoldenDrawableId(),
														ResourceIds.getInstance().getMedalSilverDrawableId(), 
														ResourceIds.getInstance().getMedalCopperDrawableId() };
	public String label = "";
	public int count = 0;
	public int level = 0;
}
