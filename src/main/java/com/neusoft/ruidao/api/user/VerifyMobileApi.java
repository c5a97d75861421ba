/*
 * Requests verification of a mobile number on the DAS endpoint. It keeps the server's info or
 * error text, or a fixed fallback, in a static message read through getMessage().
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.net.RequestParams;

public class VerifyMobileApi {
	/**
	 * This initial text is what getMessage() returns before any parse has run.
	 */
	private static String message = "Request Error!";
	
	public static String getVerifyUrl() {
		return StoragePaths.getDasUrl()+"/m_verify";
	}
	
	public static RequestParams buildVerifyParams(String username) {
		RequestParams params = new RequestParams();
		params.put("mobile", username);
		// client_id is sent with the same fixed value on every request.
		params.put("client_id", "ddd-dsss");
		
		return params;
	}
	
	public static boolean parseVerifyResult(String result) {
		if(result == null) {
			message = "Request null!";
			return false;
		} 
			
		JSONTokener jsonParser = new JSONTokener(result); 
	    
		try { 
			JSONObject person = (JSONObject) jsonParser.nextValue();
			
			if(!Boolean.parseBoolean(person.getString("success").trim())) {
				// A reply missing result or error throws into the catch, which replaces the
				// message with the fixed exception text.
				message = person.getJSONObject("result").getString("error");
				return false;
			} else {
				message = person.getJSONObject("result").getString("info");
				return true;
			}
		} catch (Exception e) {
			message = "Request Exception!";
			return false;
		}
	}
	
	public static String getMessage() {
		return message;
	}
}
