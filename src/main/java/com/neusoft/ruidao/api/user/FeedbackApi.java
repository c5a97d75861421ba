/*
 * Sends a feedback message to the backend and reports whether the server accepted it.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.net.RequestParams;

public class FeedbackApi {
	
	public static String getFeedbackUrl() {
		return StoragePaths.getMobileBackendUrl()+"/appinfo/feedback";
	}
	
	public static RequestParams buildFeedbackParams(String msg) {
		RequestParams params = new RequestParams();
		params.put("msg", msg);
		
		return params;
	}
	
	public static boolean parseFeedbackResult(String result) {
		if(result == null) {
			return false;
		}
		
		JSONTokener jsonParser = new JSONTokener(result); 
	    
		try { 
			JSONObject person = (JSONObject) jsonParser.nextValue();
			
			// parseBoolean ignores case, so " True " becomes true after trimming, and any other
			// text gives false. A missing success key ends in the JSONException branch.
			return Boolean.parseBoolean(person.getString("success").trim());
		} catch(JSONException e) {
			return false;
		} catch(ClassCastException e) {
			return false;
		}
	}
}
