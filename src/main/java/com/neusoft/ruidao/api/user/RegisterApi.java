/*
 * Builds the registration request and reads its reply. The caller posts the params to
 * getRegisterUrl, passes the reply to parseRegisterResult, and then reads the text to show from
 * getMessage.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;

public class RegisterApi {
	
	/**
	 * Static text from the last parse, shared across calls and read through getMessage.
	 */
	private static String message;
	
	public static RequestParams buildRegisterParams(String username, String password, String mobile, String verify) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("mobile", mobile);
		params.put("verify", verify);
		return params;
	}
	
	public static String getRegisterUrl() {
		return StoragePaths.getDasUrl() + "/m_reg";
	}
	
	public static boolean parseRegisterResult(String source) {
		if (source == null) {
			// A null reply counts as a failed registration and sets the register-failed text, so
			// getMessage always has something to show.
			message = AppState.getContext().getResources().getString(ResourceIds.getInstance().getRegisterFailedStringId());
			return false;
		}
		boolean success = false;
		JSONTokener jsonp = new JSONTokener(source);
		try {
			// Building the object straight from the tokener means a reply that is not a JSON
			// object throws JSONException, and the catch below handles it.
			JSONObject jo = new JSONObject(jsonp);
			success = Boolean.parseBoolean(jo.getString("success").trim());
			JSONObject result = jo.getJSONObject("result");
			// The server text comes from result.info on success and from result.error on failure.
			if (success) {
				message = result.getString("info");
			} else {
				message = result.getString("error");
			}
		} catch (JSONException e) {
			// A missing result, info or error key ends here too. It overwrites any text already
			// taken and forces success to false.
			message = AppState.getContext().getResources().getString(ResourceIds.getInstance().getRegisterFailedStringId());
			success = false;
		}
		
		return success;
	}
	
	public static String getMessage() {
		return message;
	}
}
