/*
 * Sends a paged request for bulletins and turns the JSON reply into ContactInfo objects kept in
 * static fields. The caller posts buildListParams to getListUrl(), passes the reply text to
 * parseBulletinList, and then reads getBulletins() and getRecordCount(). Each parse replaces the
 * shared list, so the getters always reflect the most recent call.
 */
package com.neusoft.ruidao.api.user;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.ContactInfo;
import com.neusoft.ruidao.net.RequestParams;

public class BulletinApi {
	private static List bulletins;
	private static int recordCount;
	
	public static String getListUrl() {
		return StoragePaths.getMobileBackendUrl()+"/bulletin/list";
	}
	
	public static RequestParams buildListParams(String page, String pageSize) {
		RequestParams params = new RequestParams();
		params.put("pageNO", page);
		params.put("pageSize", pageSize);
		return params;
	}
	
	public static boolean parseBulletinList(String result) {
		// The list is replaced before any check, so after a null or failed reply getBulletins()
		// returns an empty list instead of the previous page.
		bulletins = new ArrayList();
		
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
				// recordCount is assigned only on a successful reply; when it is zero or less the
				// method returns true with the list left empty.
				recordCount = person.getJSONObject("result").getInt("recordSum");
				
				if(recordCount<=0) {
					return true;
				} else {
					JSONArray users = person.getJSONObject("result").getJSONArray("bulletinList");
				    
				    for(int i = 0; i< users.length(); ++i){ 
				    	JSONObject jsonObj = (JSONObject)users.opt(i);
				    	ContactInfo contact = new ContactInfo();
				    	
				    	// ContactInfo fields carry bulletin data here: name holds the id, phone
				    	// the title, email the url and address the creation time.
				    	contact.name = jsonObj.getString("id");
				    	contact.phone = jsonObj.getString("title");
				    	contact.email = jsonObj.getString("url");
				    	contact.address = jsonObj.getString("createTime");
				    	
				    	SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a", Locale.ENGLISH); 
				    	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd"); 						
						// Reformats the server date, so "Mar 05, 2014 10:20:00 AM" becomes
						// "2014-03-05". A date that cannot be parsed throws, the method returns
						// false, and the items added before it stay in the list.
						contact.address = sdf2.format(sdf.parse(contact.address));
				    	
				    	bulletins.add(contact);
				    }
				    
				    return true;
				}
			}
		} catch (Exception e) {  
			return false;
		}
	}
	
	public static List getBulletins() {
		return bulletins;
	}

	public static int getRecordCount() {
		return recordCount;
	}

}
