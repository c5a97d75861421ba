/*
 * Parses the category tree reply into SectionData entries and inserts them into a list that the
 * caller supplies. Each top-level category becomes a section holding its id and title, and its
 * children become KeyValue items of id and title.
 */
package com.neusoft.ruidao.api.user;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.KeyValue;
import com.neusoft.ruidao.model.SectionData;
import com.neusoft.ruidao.net.RequestParams;

public class CategoryApi {
	private static List categories;
	
	public static String getCategoryUrl() {
		return StoragePaths.getMobileBackendUrl()+"/resource/listcategory";
	}
	
	public static RequestParams getParams() {
		return null;
	}
	
	public static boolean parseCategories(String result, List data) {
		// The caller's list is stored and changed in place; there is no getter, so results reach
		// the caller only through data.
		categories = data;
		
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
				JSONArray  categoryArray = person.getJSONArray("result");
				// Sections are inserted at index i+3, so data must already hold at least three
				// entries. With three entries, category 0 lands at index 3 and category 1 at index
				// 4. A shorter list throws IndexOutOfBoundsException, which is caught below and
				// returns false.
				for(int i = 0; i< categoryArray.length(); ++i){ 
			    	JSONObject jsonObj = (JSONObject)categoryArray.opt(i);
			    	SectionData section = new SectionData();
			    	
			    	section.title = jsonObj.getString("id");
			    	section.content = jsonObj.getString("title");
			    	
			    	// Every category must have a children array; a missing key throws, and
			    	// sections already inserted stay in data.
			    	JSONArray children = jsonObj.getJSONArray("children");
			    	for(int j=0; j< children.length(); ++j) {
			    		KeyValue keyValue = new KeyValue();
			    		JSONObject child = (JSONObject)(children.opt(j));
			    		
			    		keyValue.key = child.getString("id");
			    		keyValue.value = child.getString("title");
			    		
			    		section.items.add(keyValue);
			    	}
			    	
			    	// parsed categories go after the first three entries of the list
			    	categories.add(i+3, section);
			    }
			    		
			    return true;
			}
		} catch (Exception e) {  
			return false;
		}
	}
}
