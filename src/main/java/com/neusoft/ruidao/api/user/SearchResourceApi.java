/*
 * Runs a paged keyword search against the mobile backend and turns each hit into a CourseEntity
 * kept in a static list, together with the server's total hit count. Callers read getSearchResults
 * and getRecordSum after parseSearchResponse, and both reflect only the last parse.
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
import com.neusoft.ruidao.util.LogUtil;

public class SearchResourceApi {

	private static List searchResults;
	private static int recordSum;

	public SearchResourceApi() {

	}

	public static RequestParams createSearchParams(String keyword,
			String pageNO, String pageSize) {
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		params.put("pageNO", pageNO);
		params.put("pageSize", pageSize);

		return params;
	}

	public static String getSearchUrl() {
		return StoragePaths.getMobileBackendUrl() + "/resource/search";
	}

	public static boolean parseSearchResponse(String response) {
		// The list is reset before the null check, so after a call it never holds the previous
		// search's results. On failure it is empty or holds the entries parsed before the error.
		searchResults = new ArrayList();
		boolean result = false;

		if (response == null)
			return result;

		JSONTokener jsonParser = new JSONTokener(response);
		int records = 0;

		try {
			JSONObject content = (JSONObject) jsonParser.nextValue();
			boolean success = Boolean.parseBoolean(content.getString("success")
					.trim());
			if (!success)
				return result;

			// get resource's count
			recordSum = content.getJSONObject("result").getInt("recordSum");
			records = recordSum;
			// Zero or fewer hits is a success with an empty list.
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
				// Unlike ResourceListApi, this parser requires categoryTitle, so an entry without
				// it fails the whole search.
				resource.categoryTitle = resourceJson
						.getString("categoryTitle");
				resource.submitter = resourceJson.getString("submiter");
				resource.charge = resourceJson.getInt("charge");
				resource.typeTitle = resourceJson.getString("typeTitle");
				resource.downloadCount = resourceJson
						.getInt("downloadCount");
				resource.lastModify = resourceJson.getString("lastModify");
				resource.resourceTypeCode = resourceJson
						.getString("resourceTypeCode");
				resource.picturePath = StoragePaths.getRssBaseUrl()
						+ "/picture" + "/res" + "/" + resource.id;
				SimpleDateFormat before = new SimpleDateFormat(
						"MMM dd, yyyy HH:mm:ss a", Locale.ENGLISH);
				// The English form "MMM dd, yyyy HH:mm:ss a" becomes "yyyy-MM-dd". A bad date is
				// caught below, logged, and makes the result false.
				resource.lastModify = new SimpleDateFormat("yyyy-MM-dd")
						.format(before.parse(resource.lastModify));

				searchResults.add(resource);

			}

			result = true;
		} catch (Exception e) {
			LogUtil.logError("SearchRequestApi Exception e=" + e.toString());
			result = false;
		}

		return result;

	}

	public static int getRecordSum() {
		return recordSum;
	}

	public static List getSearchResults() {
		return searchResults;
	}

}
