/*
 * Builds the display-name update request and reads its reply. The params from
 * buildDisplayNameParams are sent to getUpdateUrl, and parseUpdateResult turns the reply into a
 * success flag.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.filecache.StoragePaths;

public class DisplayNameApi {
	
	public static RequestParams buildDisplayNameParams(String displayName) {
		RequestParams params = new RequestParams();
		params.put("displayName", displayName);
		return params;
	}
	
	public static String getUpdateUrl() {
        return StoragePaths.getMobileBackendUrl() + "/users/update";
    }	
	
	public static boolean parseUpdateResult(String source) {
		if (source == null) {
			return false;
		}
		boolean success = false;
		
		JSONTokener jsonp = new JSONTokener(source);
		try {
			// Parse errors, a reply that is not a JSON object and a missing success key are all
			// caught silently and give false. Only a trimmed value of true, in any case, gives
			// true.
			JSONObject jo = (JSONObject) jsonp.nextValue();
			success = Boolean.parseBoolean(jo.getString("success").trim());
		} catch (Exception e) {}
		
		return success;
	}
}
