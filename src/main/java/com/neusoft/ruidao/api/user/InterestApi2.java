/*
 * Builds the request that sets the user's interests and reads its reply. The ids string is sent as
 * one parameter to getInterestUrl, and parseInterestResult turns the reply into a success flag.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.filecache.StoragePaths;

public class InterestApi2 {
	
	public static RequestParams buildInterestParams(String ids) {
		RequestParams params = new RequestParams();
		params.put("ids", ids);
		return params;
	}
	
	public static String getInterestUrl() {
        return StoragePaths.getMobileBackendUrl() + "/users/interest";
    }	
	
	public static boolean parseInterestResult(String source) {
		if (source == null) {
			return false;
		}
		boolean success = false;
		
		JSONTokener jsonp = new JSONTokener(source);
		try {
			// Any exception, whether bad JSON, a non-object reply or a missing success key, is
			// swallowed and leaves false. Only a trimmed value of true, in any case, yields true.
			JSONObject jo = (JSONObject) jsonp.nextValue();
			success = Boolean.parseBoolean(jo.getString("success").trim());
		} catch (Exception e) {}
		
		return success;
	}
}
