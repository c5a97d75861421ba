/*
 * Stores a list of strings as one comma-joined value in ConfigStore under selectedImagesKey, and
 * reads it back. Saving writes each entry followed by a comma, so [a.jpg, b.jpg] becomes
 * "a.jpg,b.jpg,". Loading splits on commas and skips empty pieces, which returns the two entries.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class SearchHistory {
	
	public static ArrayList getSearchHistory(Context context){
		ArrayList historyList = new ArrayList();
		String files = ConfigStore.getInstance(context).getString(ConfigStore.selectedImagesKey);
		if(!TextUtils.isEmpty(files)){
			String[] arr = files.split(",");
			for(String f : arr){
				if(!TextUtils.isEmpty(f)){
					historyList.add(f);
				}
			}
		}
		return historyList;
	}
	
	public static void saveSearchHistory(Context context,ArrayList historys){
		// A null list leaves the stored value as it was. An empty list writes a value with no
		// entries, which isSearchHistoryEmpty then reports as empty.
		if(historys!=null){
			StringBuffer buffer = new StringBuffer("");
			for(String f : (ArrayList<String>)historys){
				buffer.append(f).append(",");
			}
			
			ConfigStore.getInstance(context).putString(ConfigStore.selectedImagesKey, buffer.toString());
		}
	}
	
	public static boolean isSearchHistoryEmpty(Context context){
		boolean isEmpty = true;
		String files = ConfigStore.getInstance(context).getString(ConfigStore.selectedImagesKey);
		if(!TextUtils.isEmpty(files)){
			isEmpty = false;
		}
		
		return isEmpty;
	}
	
	public static void clearSearchHistory(Context context){
		ConfigStore.getInstance(context).clear();
	}
}
