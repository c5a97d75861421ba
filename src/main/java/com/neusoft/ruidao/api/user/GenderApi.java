/*
 * Builds the gender update request and reads its reply. The caller posts the params from
 * buildGenderParams to getUpdateUrl and passes the reply text to parseUpdateResult.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.filecache.StoragePaths;

public class GenderApi {
	
	public static RequestParams buildGenderParams(String gender) {
		RequestParams params = new RequestParams();
		params.put("gender", gender);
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
			// The empty catch turns malformed text, a non-object reply or a missing success field
			// into false. The result is true only when the trimmed field reads true, ignoring
			// case.
			JSONObject jo = (JSONObject) jsonp.nextValue();
			success = Boolean.parseBoolean(jo.getString("success").trim());
		} catch (Exception e) {}
		
		return success;
	}
}
