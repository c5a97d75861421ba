/*
 * Sends a friend request with a user id and a message to the contacts endpoint and reports whether
 * the server accepted it.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.net.RequestParams;

public class FriendRequestApi {

	public static RequestParams createFriendRequestParams(String userId,
			String userMsg) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("userMsg", userMsg);

		return params;
	}

	public static String getFriendRequestUrl() {
		return StoragePaths.getMobileBackendUrl() + "/contacts/friendrequest";
	}

	/**
	 * Returns true only when the top-level object's success value, read as a trimmed string,
	 * equals "true" ignoring case. A null response, a body that is not a JSON object or a missing
	 * key gives false.
	 */
	public static boolean parseFriendRequestResponse(String response) {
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
