/*
 * Posts a result status and progress for one item to the RSS base URL, with the id as the last
 * path segment, and checks the success flag of the reply.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.net.RequestParams;

public class OutcomeApi {

	public static RequestParams createOutcomeParams(String resultStatus,
			String resultProgress) {
		RequestParams params = new RequestParams();
		params.put("Result-Status", resultStatus);
		params.put("Result-Progress", resultProgress);

		return params;
	}

	/**
	 * An id of "7" gives the RSS base URL followed by "/outcome/7".
	 */
	public static String getOutcomeUrl(String id) {
		return StoragePaths.getRssBaseUrl() + "/outcome" + "/" + id;
	}

	public static boolean parseOutcomeResponse(String response) {
		boolean result = false;

		if (response == null)
			return result;

		JSONTokener jsonParser = new JSONTokener(response);
		try {
			JSONObject json = (JSONObject) jsonParser.nextValue();
			// Unlike the other parsers here, this one reads success with getBoolean. A value it
			// can't read as a boolean throws JSONException, which is caught and yields false.
			result = json.getBoolean("success");
		} catch (JSONException e) {
			result = false;
		} catch (ClassCastException e) {
			result = false;
		}

		return result;
	}
}
