/*
 * Builds the change-password request for the DAS endpoint and parses its reply into a success flag
 * plus a message kept statically for getMessage(). Each return from parseChangePassword sets
 * message first. It uses the server's error or info text when the reply carries one and the app's
 * request-failed string otherwise.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestParams;

public class ChangePasswordApi {
	private static String message;
	
	public static String getChangePasswordUrl() {
		return StoragePaths.getDasUrl()+"/m_chg_pass";
	}
	
	/**
	 * The username argument is sent under the key mobile.
	 */
	public static RequestParams buildChangePasswordParams(String uername, String verify, String password) {
		RequestParams params = new RequestParams();
		params.put("mobile", uername);
		params.put("verify", verify);
		params.put("password", password);
		
		return params;
	}
	
	public static boolean parseChangePassword(String result) {
		if(result == null) {
			message = AppState.getContext().getResources().getString(ResourceIds.getInstance().getRequestFailedStringId());
			return false;
		} 
			
		JSONTokener jsonParser = new JSONTokener(result); 
	    
		try { 
			JSONObject person = (JSONObject) jsonParser.nextValue();
			
			boolean success = Boolean.parseBoolean(person.getString("success").trim());
			// result is read before success is checked, so a reply with no result object goes to
			// the JSONException branch even when success is false.
			JSONObject resultObj = person.getJSONObject("result");
			if(!success) {
				message = resultObj.getString("error");
				return false;
			} else {
				message = resultObj.getString("info");
				return true;
			}	
		} catch (JSONException e) {		
			message = AppState.getContext().getResources().getString(ResourceIds.getInstance().getRequestFailedStringId());
			return false;
		} catch (ClassCastException e) {
			message = AppState.getContext().getResources().getString(ResourceIds.getInstance().getRequestFailedStringId());
			return false;
		}
	}
	
	public static String getMessage() {
		return message;
	}

}
