/*
 * Loads recommended courses from the mobile backend. parseRecommendResponse turns each entry of
 * result.resourceList into a CourseEntity through parseRecommendResource and keeps them in a
 * static list, and it keeps the server's error text separately. getRecommendedResources and
 * getErrorMessage reflect only the last parse, so they must be read after it.
 */
package com.neusoft.ruidao.api.user;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.net.RequestParams;

public class RecommendResourceApi {
	private static ArrayList recommendedResources;
	private static String errorMessage = "";

	public RecommendResourceApi() {

	}

	public static RequestParams createCourseParams() {
		RequestParams params = new RequestParams();
		params.put("type", "course");
		params.put("grant_type", "password");

		return params;
	}

	public static String getRecommendUrl() {
		return StoragePaths.getMobileBackendUrl() + "/resource/recommendresources";
	}

	public static boolean parseRecommendResponse(String response) {
		// The list is replaced before the null check, so after any call the getter returns a fresh
		// list, which is empty when parsing fails early.
		recommendedResources = new ArrayList();
		boolean result = false;

		if (response == null)
			return result;

		JSONTokener jsonParser = new JSONTokener(response);
		try {
			JSONObject content = (JSONObject) jsonParser.nextValue();
			boolean success = Boolean.parseBoolean(content.getString("success")
					.trim());
			if (!success) {
				// errorMessage changes only here, so a later success leaves the old text in place.
				errorMessage = content.getJSONObject("result").getString(
						"error");
				return result;
			}

			// get resource's count
			int recordSum = content.getJSONObject("result").getInt("recordSum");
			// A recordSum of zero or less counts as success with an empty list, and resourceList
			// is not read.
			if (recordSum <= 0)
				return true;

			JSONArray resourceList = content.getJSONObject("result")
					.getJSONArray("resourceList");
			for (int i = 0; i < resourceList.length(); i++) {
				recommendedResources.add(parseRecommendResource(
						resourceList.getJSONObject(i), recordSum));
			}

			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		} catch (ClassCastException e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Copies id, title and status, gives every entity the same total recordSum, and builds the
	 * cover URL. For id "42", picturePath ends in "/picture/res/42".
	 */
	private static CourseEntity parseRecommendResource(JSONObject resourceJson,
			int recordSum) throws JSONException {
		CourseEntity resource = new CourseEntity();

		// record sum
		resource.recordSum = recordSum;
		// id
		resource.id = resourceJson.getString("id");
		// title
		resource.title = resourceJson.getString("title");

		resource.status = resourceJson.getInt("status");

		resource.picturePath = StoragePaths.getRssBaseUrl() + "/picture"
				+ "/res" + "/" + resource.id;

		return resource;
	}

	public static String getErrorMessage() {
		return errorMessage;
	}

	public static ArrayList getRecommendedResources() {
		return recommendedResources;
	}
}
