package com.neusoft.ruidao.config;

import com.neusoft.ruidao.filecache.StoragePaths;

/**
 * Server base for the course upload, the same as StoragePaths.getServerUrl().
 */
public class ServerConfig {

	public static String getBaseUrl() {
		return StoragePaths.getServerUrl();
	}
}
