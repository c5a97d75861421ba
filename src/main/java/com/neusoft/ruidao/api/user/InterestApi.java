/*
 * Parses the interest list reply into LabelValue pairs of id and title. Every interest is added to
 * allInterests, and those flagged userInterest are also added to selectedInterests. Both lists
 * come from the caller and are appended to rather than cleared, so entries from an earlier call
 * remain unless the caller clears them.
 */
package com.neusoft.ruidao.api.user;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.model.LabelValue;
import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.filecache.StoragePaths;

public class InterestApi {
	public static String getInterestUrl() {
		return StoragePaths.getMobileBackendUrl()+"/users/interest";
	}
	
	public static RequestParams getParams() {
		return null;
	}
	
	public static boolean parseInterests(String result, List selectedInterests, List allInterests) {
		if(result == null) {
			return false;
		} 
			
		JSONTokener jsonParser = new JSONTokener(result); 
	    
		try { 
			JSONObject person = (JSONObject) jsonParser.nextValue();
			
			boolean success = Boolean.parseBoolean(person.getString("success").trim());
			if(!success) {
				return false;
			} else {
				JSONArray interests = person.getJSONArray("result");
				
				for(int i = 0; i< interests.length(); ++i){ 
					JSONObject jsonObj = interests.getJSONObject(i);
					
					LabelValue interest = new LabelValue();
					interest.label = jsonObj.getString("id");
					interest.value = jsonObj.getString("title");
					
					allInterests.add(interest);
					
					// userInterest is required on each entry; a missing key throws and returns
					// false, leaving the lists partly filled.
					if(jsonObj.getBoolean("userInterest")) {
						// The same LabelValue object goes into both lists, so selected entries can
						// be matched to allInterests by reference.
						selectedInterests.add(interest);
					}
				}
				
				return true;
			}
		} catch (Exception e) {  
			return false;
		}
	}
}
