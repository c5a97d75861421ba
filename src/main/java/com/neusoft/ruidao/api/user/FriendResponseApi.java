/*
 * Answers a pending friend request, identified by requestId, with an accept value, and reports
 * whether the contacts endpoint confirmed it.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.net.RequestParams;

public class FriendResponseApi {

	public static RequestParams createFriendResponseParams(String requestId,
			String accept) {
		RequestParams params = new RequestParams();
		params.put("requestId", requestId);
		params.put("accept", accept);

		return params;
	}

	public static String getFriendResponseUrl() {
		return StoragePaths.getMobileBackendUrl() + "/contacts/friendresponse";
	}

	/**
	 * The result is true only for a success value of "true" after trimming, in any case. Null
	 * input, a body that is not a JSON object or a missing success key all give false.
	 */
	public static boolean parseFriendResponse(String response) {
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
