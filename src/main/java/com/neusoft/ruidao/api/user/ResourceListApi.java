/*
 * Loads a paged list of one of three kinds from the mobile backend into a static list of
 * CourseEntity objects, with the server's total count. getListUrl must be called before
 * parseListResponse, because it records the list type that picks which JSON key supplies the
 * download count. The getters return what the last parse left.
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

public class ResourceListApi {
	private static List resources;
	private static int recordSum;
	private static int listType;

	public static int getRecordSum() {
		return recordSum;
	}

	public static RequestParams createListParams(String pageNO, String pageSize) {
		RequestParams params = new RequestParams();
		params.put("pageNO", pageNO);
		params.put("pageSize", pageSize);

		return params;
	}

	/**
	 * Type 0 maps to /resource/listhotdownload, 1 to /resource/latest and 3 to
	 * /resource/userorgsresources. Any other value gives an empty string but is still stored as
	 * listType.
	 */
	public static String getListUrl(int type) {
		String url = "";

		if (type == 0)
			url = StoragePaths.getMobileBackendUrl()
					+ "/resource/listhotdownload";
		else if (type == 1)
			url = StoragePaths.getMobileBackendUrl() + "/resource/latest";
		else if (type == 3)
			url = StoragePaths.getMobileBackendUrl()
					+ "/resource/userorgsresources";	

		listType = type;
		return url;
	}

	public static boolean parseListResponse(String response) {
		// The list is replaced first, so a failed parse leaves an empty or partly filled list
		// instead of the previous page.
		resources = new ArrayList();
		boolean result = false;

		if (response == null)
			return result;

		JSONTokener jsonParser = new JSONTokener(response);
		int records = 0;

		try {
			JSONObject content;

			content = (JSONObject) jsonParser.nextValue();
			boolean success = Boolean.parseBoolean(content.getString("success")
					.trim());
			if (!success)
				return result;

			// get resource's count
			recordSum = content.getJSONObject("result").getInt("recordSum");
			records = recordSum;
			if (records <= 0) {
				return true;
			}

			JSONArray resourceList = content.getJSONObject("result")
					.getJSONArray("resourceList");
			JSONObject resourceJson = null;
			for (int i = 0; i < resourceList.length(); i++) {
				resourceJson = (JSONObject) resourceList.opt(i);
				CourseEntity resource = new CourseEntity();

				resource.id = resourceJson.getString("id");
				resource.title = resourceJson.getString("title");

				if (resourceJson.has("categoryTitle"))
					resource.categoryTitle = resourceJson
							.getString("categoryTitle");

				resource.submitter = resourceJson.getString("submiter");
				resource.charge = resourceJson.getInt("charge");
				resource.typeTitle = resourceJson.getString("typeTitle");
				// For list types other than 0, 1 and 3, downloadCount keeps its default.
				if (listType == 0) {
					resource.downloadCount = resourceJson
							.getInt("downloadSum");
				} else if (listType == 1 || listType == 3) {
					resource.downloadCount = resourceJson
							.getInt("downloadCount");
				}

				resource.picturePath = StoragePaths.getRssBaseUrl()
						+ "/picture" + "/res" + "/" + resource.id;
				resource.lastModify = resourceJson.getString("lastModify");
				resource.resourceTypeCode = resourceJson
						.getString("resourceTypeCode");
				SimpleDateFormat before = new SimpleDateFormat(
						"MMM dd, yyyy HH:mm:ss a", Locale.ENGLISH);
				// The date becomes "yyyy-MM-dd". Every exception is caught below, so one bad date
				// or missing required key ends the loop and returns false, with the entries added
				// so far kept.
				resource.lastModify = new SimpleDateFormat("yyyy-MM-dd")
						.format(before.parse(resource.lastModify));
				
				if (resourceJson.has("orgName")) {
					resource.orgName = resourceJson
							.getString("orgName");
				}

				resources.add(resource);

			}

			result = true;
		} catch (Exception e) {
			result = false;
		}

		return result;

	}

	public static List getResources() {
		return resources;
	}
}
