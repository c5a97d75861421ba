/*
 * Fetches the user's contact details into a static list of Contact objects and keeps a copy on
 * disk that matches it. A good reply replaces the list and starts a ContactSaveTask to write it to
 * the friend path. A null, unsuccessful or unreadable reply falls back to the cached file through
 * loadCachedContacts. parseContactDetails returns true whenever it returns, so getContacts() is
 * the only way to tell what was loaded.
 */
package com.neusoft.ruidao.api.user;

import com.dr.project.IM.service.Contact;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.util.AppUtil;

public class ContactDetailsApi {
	private static List contacts;
	
	public static String getContactDetailsUrl() {
		return StoragePaths.getMobileBackendUrl()+"/contacts/listdetails";
	}
	
	public static RequestParams getParams() {
		return null;
	}
	
	public static boolean parseContactDetails(String result) {
		// The list is cleared first; if no cache file can be loaded, this empty list stays in
		// place.
		contacts = new ArrayList();
		
		if(result == null) {
			loadCachedContacts();
			return true;
		} 
			
		JSONTokener jsonParser = new JSONTokener(result);  
	    
		try { 
			JSONObject person = (JSONObject) jsonParser.nextValue();
			
			boolean success = Boolean.parseBoolean(person.getString("success").trim());
			if(!success) {
				loadCachedContacts();
				return true;
			} else {
				JSONArray info = person.getJSONArray("result");
				
				// An empty result still triggers a save, which overwrites the cache with an empty
				// list.
				if(info.length() == 0) {
					saveContacts();
					return true;
				} else {
					
					for (int i = 0; i < info.length(); ++i) {
						JSONObject userInfo = info.getJSONObject(i);
						
						Contact contact = new Contact(userInfo.getString("id"),userInfo.getString("id")+"@"+AppState.getUserInfo().domain);
						
						contact.setName(userInfo.getString("displayName"));
						contact.displayName = userInfo.getString("displayName");
						contact.gender = userInfo.getInt("gender");
						contact.email = userInfo.getString("email");
						contact.mobilePhone = userInfo.getString("mobilePhone");
						contact.lastModify = userInfo.getString("lastModify");
					    
						contacts.add(contact);
					}
					saveContacts();
				
					return true;
				}
			}
		} catch (Exception e) { 
			// Contacts parsed before the failure are dropped, so a partly filled list is not
			// returned.
			contacts = new ArrayList();
			loadCachedContacts();
			return true;
		}
	}
	
	public static List loadCachedContacts() {
		// Returns null when nothing could be loaded; contacts is replaced only when cached data
		// was found.
		List cachedData = (List)AppUtil.loadObject(StoragePaths.getFriendPath(AppState.getContext()));
		if(cachedData != null) {
			contacts = cachedData;
		}
		
		return cachedData;
	}
	
	public static List getContacts() {
		return contacts;
	}
	
	private static void saveContacts() {
		ContactSaveTask saveTask = new ContactSaveTask();
		
		// The write runs on a background thread; per AsyncTask rules, execute is to be called from
		// the UI thread.
		saveTask.execute(contacts);
	}
	
}
