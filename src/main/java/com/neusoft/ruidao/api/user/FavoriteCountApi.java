/*
 * Posts a resourceId to the favourite-count endpoint and turns failures into localized text from
 * the Android string resources. parseFavoriteCountResponse sets the static message that getMessage
 * returns, so AppState must already hold a context when it runs.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestParams;

public class FavoriteCountApi {
	private static String message;

	public FavoriteCountApi() {

	}

	public static RequestParams createFavoriteCountParams(String resourceId) {
		RequestParams params = new RequestParams();
		params.put("resourceId", resourceId);

		return params;
	}

	public static String getFavoriteCountUrl() {
		return StoragePaths.getMobileBackendUrl() + "/resource/favoritecount";
	}

	public static String getMessage() {
		return message;
	}

	/**
	 * A null response or any parse error yields the request-failed string, and success false
	 * yields the string behind getPraiseAlreadyStringId. On success the message is not touched and
	 * keeps whatever an earlier call set.
	 */
	public static boolean parseFavoriteCountResponse(String response) {
		boolean result = false;

		if (response == null) {
			message = AppState
					.getContext()
					.getResources()
					.getString(
							ResourceIds.getInstance()
									.getRequestFailedStringId());
			return result;
		}

		JSONTokener jsonParser = new JSONTokener(response);
		try {
			JSONObject json = (JSONObject) jsonParser.nextValue();
			result = Boolean.parseBoolean(json.getString("success").trim());
			if (!result) {
				message = AppState
						.getContext()
						.getResources()
						.getString(
								ResourceIds.getInstance()
										.getPraiseAlreadyStringId());
			}
		} catch (Exception e) {
			message = AppState
					.getContext()
					.getResources()
					.getString(
							ResourceIds.getInstance().getRequestFailedStringId());
			result = false;
		}

		return result;
	}
}
