/*
 * Requests one page of resources in a category and parses the reply into CourseEntity objects,
 * kept in a static list next to the reported total. The caller builds the request with
 * buildResourceParams, posts it to getResourcesUrl(), hands the reply to parseResources, and then
 * reads getResources() and getTotal().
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
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.net.RequestParams;

public class CategoryResourceApi {
	private static List resources;
	
	private static int total;
	
	public static RequestParams buildResourceParams(String categoryId, String page, String pageSize) {
		RequestParams params = new RequestParams();
		params.put("categoryId", categoryId);
		params.put("pageNO", page);
		params.put("pageSize", pageSize);
		
		return params;
	}
	
	public static String getResourcesUrl() {
		return StoragePaths.getMobileBackendUrl()+"/resource/categoryresources";
	}
	
	public static boolean parseResources(String result) {
		// The list is reset before the null check, so a failed parse leaves an empty list instead
		// of the previous page.
		resources = new ArrayList();
		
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
				// total is assigned only on a successful reply, so after a failure getTotal()
				// still returns the value from the last successful parse.
				total = person.getJSONObject("result").getInt("recordSum");
				
				if(total<=0) {
					return true;
				} else {
					JSONArray  resourceArray = person.getJSONObject("result").getJSONArray("resourceList");
				    
				    for(int i = 0; i< resourceArray.length(); ++i){ 
				    	JSONObject jsonObj = (JSONObject)resourceArray.opt(i);
				    	CourseEntity course = new CourseEntity();
				    	
				    	course.id = jsonObj.getString("id");
				    	course.title = jsonObj.getString("title");
				    	course.categoryTitle = jsonObj.getString("categoryTitle");
				    	// The key read is "submiter" as written; changing the spelling changes
				    	// which reply field is read.
				    	course.submitter = jsonObj.getString("submiter");
				    	// charge and downloadCount are read with getInt, so a value that is not
				    	// numeric throws and the whole parse returns false.
				    	course.charge = jsonObj.getInt("charge");
				    	course.typeTitle = jsonObj.getString("typeTitle");
				    	course.downloadCount = jsonObj.getInt("downloadCount");
				    	course.lastModify = jsonObj.getString("lastModify");
				    	course.resourceTypeCode = jsonObj.getString("resourceTypeCode");
				    	
				    	SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a", Locale.ENGLISH); 
				    	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd"); 						
						// Converts the server date, so "Jan 02, 2014 09:15:00 AM" becomes
						// "2014-01-02"; a date that cannot be parsed ends the parse with false.
						course.lastModify = sdf2.format(sdf.parse(course.lastModify));
				    	
				    	// The picture URL is derived from the id: id 42 gives the RSS base URL
				    	// followed by /picture/res/42.
				    	course.picturePath = StoragePaths.getRssBaseUrl()+"/picture"+"/res"+"/"+course.id;
				    	
				    	resources.add(course);
				    }
				    
				    return true;
				}
			}
		} catch (Exception e) {  
			return false;
		}
	}
	
	public static List getResources() {
		return resources;
	}
	
	public static int getTotal() {
		return total;
	}
}
