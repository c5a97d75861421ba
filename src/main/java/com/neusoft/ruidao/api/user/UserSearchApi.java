/*
 * Looks up a user either by keyword search or by id and parses the reply into a UserInfo2. It then
 * updates the locally held contact and conversation records to the server's lastModify.
 * buildUserUrl must run first, because it sets the mode that buildUserParams reads to choose
 * between keyword and userId. After parseUserInfo, the getters report the parsed user, whether the
 * server lists them as a contact, and whether a local record was rewritten.
 */
package com.neusoft.ruidao.api.user;

import com.dr.project.IM.service.Contact;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.util.AppUtil;

public class UserSearchApi {
	private static UserInfo2 userInfo;
	
	/**
	 * These values are compared against the argument of buildUserUrl; anything other than
	 * searchMode selects the userinfo endpoint.
	 */
	public static String searchMode = "search";
	public static String userInfoMode = "userinfo";
	
	private static String mode;
	
	private static boolean inContacts;
	
	private static boolean changed;
	
	public static boolean isChanged() {
		return changed;
	}
	
	public static boolean isInContacts() {
		return inContacts;
	}
	
	public static UserInfo2 getUserInfo() {
		return userInfo;
	}
	
	public static String buildUserUrl(String value) {
		mode = value;
		if(mode.equals(searchMode)) {
			return StoragePaths.getMobileBackendUrl()+"/users/search";
		} else {
			return StoragePaths.getMobileBackendUrl()+"/users/userinfo";
		}
	}
	
	public static RequestParams buildUserParams(String value) {
		RequestParams params = new RequestParams();
		// mode is null until buildUserUrl has run, so calling this first throws a
		// NullPointerException.
		if(mode.equals(searchMode)) {
			params.put("keyword", value);
		} else {
			params.put("userId", value);
		}
		
		return params;
	}
	
	public static boolean parseUserInfo(String result) {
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
				// userInfo is replaced only on success, so after a failure getUserInfo still
				// returns the previous user.
				userInfo = new UserInfo2();
				
				JSONObject body = person.getJSONObject("result");
				
				userInfo.userId = body.getString("id");
				userInfo.name = body.getString("displayName");
				userInfo.gender = body.getInt("gender");
				userInfo.birthday = body.getString("birthday");
				if(!userInfo.birthday.equals("")) {
					// Keeps the first ten characters, so "1990-05-12 00:00:00" becomes
					// "1990-05-12". A non-empty value shorter than ten characters throws and the
					// parse returns false.
					userInfo.birthday = userInfo.birthday.trim().substring(0, 10);
				}
				// Optional fields are read only when present; otherwise the new UserInfo2 keeps
				// its default values.
				if(body.has("major")) {
					userInfo.major = body.getString("major");
				}
				if(body.has("goodat")) {
					userInfo.beGoodAt=body.getString("goodat");
				}
				if(body.has("description")) {
					userInfo.description=body.getString("description");
				}
				if(body.has("levelAlias")) {
					userInfo.levelAlias=body.getString("levelAlias");
				}
				if(body.has("points")) {
					userInfo.points = body.getInt("points");
				}
				inContacts = body.getBoolean("isContacts");
				userInfo.lastModify = body.getString("lastModify");
				
				// changed is reset here and set to true by either of the two updates below.
				changed = false;
				
				Contact info = AppState.getContact(userInfo.userId);
		    	// The contact list is rewritten only when a stored contact exists and its
		    	// lastModify differs from the server's.
		    	if(info!=null && !info.lastModify.equals(userInfo.lastModify)) {
		    		List contacts = AppState.getContactList();
		    		
		    		Iterator contactsIterator = contacts.iterator();
		    		
		    		while (contactsIterator.hasNext()) {
		    			Contact data = (Contact) contactsIterator.next();
		    			
		    			if(data.getId().equals(userInfo.userId)) {
		    				data.lastModify = userInfo.lastModify;
		    				
		    				AppState.setContacts(contacts);
		    				
		    				changed = true;
		    				
		    				// The list is saved under the contact path with the signed-in user's
		    				// id appended, for example the contact path followed by u1.
		    				AppUtil.saveObject(contacts, StoragePaths.getContactPath(AppState.getContext())+AppState.getUserInfo().userId);
		    				
		    				// The loop stops at the first matching id, so later duplicates in the
		    				// list are not updated.
		    				break;
		    			}
		    		}
		    	}
		    	
		    	// A second lookup updates the conversation record. AppState returns the map of
		    	// chat contacts, which is saved under the chat path followed by the user id and
		    	// "_conversation".
		    	Contact contact = AppState.getContactById(userInfo.userId);
		    	if(contact != null) {
			    	if(!contact.lastModify.equals(userInfo.lastModify)) {
			    		contact.lastModify = userInfo.lastModify;
			    		
			    		changed = true;
			    		
			    		Map chatContacts = AppState.putContact(contact);
			    		
			    		AppUtil.saveObject(chatContacts, StoragePaths.getChatMessagePath(AppState.getContext())+AppState.getUserInfo().userId+"_"+"conversation");
			    	}
		    	}
		    	
				
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
