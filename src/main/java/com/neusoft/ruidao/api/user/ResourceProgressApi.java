/*
 * Reports progress and status for one resource to the mobile backend and tells whether the server
 * acknowledged it.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.net.RequestParams;

public class ResourceProgressApi {

	public static RequestParams createProgressParams(String resourceId,
			String progress, String status) {
		RequestParams params = new RequestParams();
		params.put("resourceId", resourceId);
		params.put("progress", progress);
		params.put("status", status);

		return params;
	}

	public static String getProgressUrl() {
		return StoragePaths.getMobileBackendUrl() + "/resource/progress";
	}

	/**
	 * The result is true only when success, trimmed, is "true" in any case. Null input, a body
	 * that is not a JSON object or a missing key yields false.
	 */
	public static boolean parseProgressResponse(String response) {
		boolean result = false;

		if (response == null)
			return result;

		JSONTokener jsonParser = new JSONTokener(response);
		try {
			// 将网络资源转换为JSONObject对象
			JSONObject categories = (JSONObject) jsonParser.nextValue();
			result = Boolean.parseBoolean(categories.getString("success")
					.trim());
		} catch (Exception e) {
			result = false;
		}

		return result;
	}
}
