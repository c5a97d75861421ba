/*
 * Deletes the current user's course download data path, but only when the key is exactly
 * "cache_download"; any other key does nothing.
 */
package com.neusoft.ruidao;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;

import java.io.File;

public class CacheManager {
    
    public static CacheManager instance = null;
    
	public static void clearDownloadCache(String key) {
		// A null key throws NullPointerException, because equals is called on it.
		if (key.equals("cache_download")) {
			File file = new File(
					StoragePaths.getCourseDownloadDataPath(AppState.getContext(), AppState.getUserInfo().userId));
			file.delete();
		}
	}
}
