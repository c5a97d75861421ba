/*
 * Loads one page of courses from the user resources endpoint. parseUserResourcesResponse reads the
 * total and hands each entry of result.resourceList to parseResource, collecting CourseEntity
 * objects in a static list. getResources and getRecordSum return what the last parse left.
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

public class UserResourceListApi {
	private static ArrayList resources;
	private static int recordSum;

	public UserResourceListApi() {

	}

	public static RequestParams createUserResourcesParams(String pageNO,
			String pageSize) {
		RequestParams params = new RequestParams();
		params.put("type", "course");
		params.put("pageNO", pageNO);
		params.put("pageSize", pageSize);

		return params;
	}

	public static String getUserResourcesUrl() {
		return StoragePaths.getMobileBackendUrl() + "/resource/userresources";
	}

	public static boolean parseUserResourcesResponse(String response) {
		// The list is replaced before the null check, so a failed parse leaves an empty or partly
		// filled list.
		resources = new ArrayList();
		boolean result = false;

		if (response == null)
			return result;

		JSONTokener jsonParser = new JSONTokener(response);
		try {
			JSONObject content = (JSONObject) jsonParser.nextValue();
			boolean success = Boolean.parseBoolean(content.getString("success")
					.trim());
			if (!success)
				return result;

			// get resource's count
			recordSum = content.getJSONObject("result").getInt("recordSum");
			if (recordSum <= 0)
				return true;

			JSONArray resourceList = content.getJSONObject("result")
					.getJSONArray("resourceList");
			for (int i = 0; i < resourceList.length(); i++) {
				resources.add(parseResource(resourceList.getJSONObject(i),
						recordSum));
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
	 * Copies id, title and status and gives each entity the server's total count. The cover URL is
	 * "/picture/res/" plus the id, appended to the RSS base URL.
	 */
	private static CourseEntity parseResource(JSONObject resourceJson,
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

	public static ArrayList getResources() {
		return resources;
	}

	public static int getRecordSum() {
		return recordSum;
	}
}
