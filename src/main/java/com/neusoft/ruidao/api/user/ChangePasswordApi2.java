/*
 * Builds the change-password request and reads its reply. The caller sends the params to
 * getChangePasswordUrl, calls parseChangePasswordResult on the reply, and then reads the text to
 * show from getMessage.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;

public class ChangePasswordApi2 {
	
	/**
	 * Shared static text from the most recent parse. It is not set until parseChangePasswordResult
	 * has run with a non-null reply, and a null reply leaves the previous text unchanged.
	 */
	private static String message;
	
	public static RequestParams buildChangePasswordParams(String oldPassword, String newPassword) {
		RequestParams params = new RequestParams();
		
		params.put("oldpasswd", oldPassword);
		params.put("newpasswd", newPassword);
		
		return params;
	}
	
	public static String getChangePasswordUrl() {
		return StoragePaths.getDasUrl() + "/chgpass";
	}
	
	public static boolean parseChangePasswordResult(String source) {
		if (source == null) {
			return false;
		}
		boolean success = false;
		// Preset to the request-failed string, so a reply that fails to parse still leaves a
		// message to show.
		message = AppState.getContext().getResources().getString(ResourceIds.getInstance().getRequestFailedStringId());
		JSONTokener jsonp = new JSONTokener(source);
		try {
			JSONObject jo = (JSONObject) jsonp.nextValue();
			success = Boolean.parseBoolean(jo.getString("success").trim());
			JSONObject result = jo.getJSONObject("result");
			// The server text comes from result.info on success and from result.error otherwise.
			// If result or the needed key is missing, the JSONException forces success back to
			// false and the preset message remains.
			if (success) {
				message = result.getString("info");
			} else {
				message = result.getString("error");
			}
		} catch (JSONException e) {
			success = false;
		} catch (ClassCastException e) {
			success = false;
		}
		
		return success;
	}
	
	public static String getMessage() {
		return message;
	}
}
