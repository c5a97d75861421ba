/*
 * Removes the contact with the given user id through the contacts endpoint and reports whether the
 * server confirmed the removal.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.net.RequestParams;

public class RemoveContactApi {

	public static RequestParams createRemoveParams(String userId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);

		return params;
	}

	public static String getRemoveUrl() {
		return StoragePaths.getMobileBackendUrl() + "/contacts/remove";
	}

	/**
	 * Gives true only for a success value of "true" after trimming, in any case. Null input, a
	 * body that is not a JSON object or a missing success key give false.
	 */
	public static boolean parseRemoveResponse(String response) {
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
