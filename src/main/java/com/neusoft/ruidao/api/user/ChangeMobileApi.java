/*
 * Sends a mobile-number change to the DAS endpoint and keeps the server's text in a static message
 * that getMessage returns. The message starts as "Request Error!" and each parse overwrites it, so
 * callers should read it after parseChangeMobileResponse.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.net.RequestParams;

public class ChangeMobileApi {
	private static String message = "Request Error!";

	public static RequestParams createChangeMobileParams(String username,
			String mobile, String verify) {
		RequestParams params = new RequestParams();

		params.put("username", username);
		params.put("mobile", mobile);
		params.put("verify", verify);

		return params;
	}

	public static String getChangeMobileUrl() {
		return StoragePaths.getDasUrl() + "/m_chg_mobile";
	}

	/**
	 * On success the message is result.info, and on failure it is result.error. A null response or
	 * any exception, including a missing error or info key, sets a fixed text and returns false.
	 */
	public static boolean parseChangeMobileResponse(String response) {
		boolean ret = false;

		if (response == null)
			message = "Request null!";
		else {
			try {
				JSONTokener jsonParser = new JSONTokener(response);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				boolean success = Boolean.parseBoolean(json.getString(
						"success").trim());
				if (!success) {
					message = json.getJSONObject("result").getString("error");
					ret = false;
				} else {
					message = json.getJSONObject("result").getString("info");
					ret = true;
				}
			} catch (Exception e) {
				message = "Request Exception!";
				ret = false;
			}
		}

		return ret;
	}

	public static String getMessage() {
		return message;
	}
}
