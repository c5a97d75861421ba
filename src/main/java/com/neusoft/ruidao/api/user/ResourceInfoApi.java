/*
 * Fetches one resource's details and merges them with local download state into a CourseEntity
 * that getResourceInfo returns. createResourceInfoParams must run before
 * parseResourceInfoResponse, because it records the id the parser uses for the local file paths
 * and the download lookup. A failed parse leaves the previous resourceInfo in place.
 */
package com.neusoft.ruidao.api.user;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.download.DownloadTask;

public class ResourceInfoApi {
	private static String resourceId;
	private static CourseEntity resourceInfo;

	public ResourceInfoApi() {

	}

	public static RequestParams createResourceInfoParams(String id) {
		RequestParams params = new RequestParams();
		params.put("resourceId", id);
		resourceId = id;

		return params;
	}

	public static String getResourceInfoUrl() {
		return StoragePaths.getMobileBackendUrl() + "/resource/resourceinfo";
	}

	public static CourseEntity getResourceInfo() {
		return resourceInfo;
	}

	public static boolean parseResourceInfoResponse(String response) {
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

			JSONObject resourceJson = content.getJSONObject("result");

			CourseEntity info = new CourseEntity();

			info.id = resourceJson.getString("id");
			info.title = resourceJson.getString("title");
			info.categoryTitle = resourceJson.getString("categoryTitle");
			info.submitter = resourceJson.getString("submiter");
			info.charge = resourceJson.getInt("charge");
			info.duration = resourceJson.getInt("courseLength");
			info.fileSize = resourceJson.getInt("fileSize");

			info.credit = resourceJson.getInt("credit");
			info.description = resourceJson.getString("description");
			info.praiseCount = resourceJson.getInt("favoriteCount");
			info.downloadCount = resourceJson.getInt("downloadCount");
			info.purchasedId = resourceJson.getString("purchasedId");
			info.status = resourceJson.getInt("status");
			info.typeTitle = resourceJson.getString("typeTitle");

			SimpleDateFormat before = new SimpleDateFormat(
					"MMM dd, yyyy HH:mm:ss a", Locale.ENGLISH);
			// The server's English date text in the form "MMM dd, yyyy HH:mm:ss a" is reduced to
			// "yyyy-MM-dd". An unparseable date throws ParseException and fails the whole parse.
			info.lastModify = new SimpleDateFormat("yyyy-MM-dd")
					.format(before.parse(resourceJson.getString("lastModify")));
			info.picturePath = StoragePaths.getRssBaseUrl()
					+ "/picture" + "/res" + "/" + info.id;
			info.resourceTypeCode = resourceJson
					.getString("resourceTypeCode");

			// score is optional and keeps its default when absent.
			if (resourceJson.has("score")) {
				info.score = resourceJson.getInt("score");
			}

			// The local file is the resource id with a ".dat" suffix inside the user's course
			// download folder, so AppState must hold a user with a userId.
			info.localPath = StoragePaths.getCourseDownloadDataPath(AppState
					.getUserInfo().userId, resourceId) + resourceId + ".dat";

			// rule holds a JSON object nested as a string, and an empty string skips it.
			String ruleInfo = resourceJson.getString("rule");
			if (!ruleInfo.equals("")) {
				// Keys are read in order and errors are swallowed. If "pass" is missing, for
				// example, answerRule and analyseRule are set and the later rule fields keep their
				// defaults.
				try {
					JSONObject rule = new JSONObject(ruleInfo);
					info.answerRule = rule.getString("repeat");
					info.analyseRule = rule.getString("review");
					info.passScore = rule.getInt("pass");
					info.enterRule = rule.getString("enter");
					info.startTime = rule.getString("startTime");
					info.overTime = rule.getString("overTime");
					info.replyRule = rule.getString("reply");
				} catch (Exception e) {

				}
			}

			// match against an already partially downloaded temporary file

			File tmpDownloadFile = new File(StoragePaths
					.getCourseDownloadDataPath(AppState.getUserInfo().userId,
							resourceId)
					+ resourceId + ".dat" + ".tmp");
			// The temporary file is the local path plus ".tmp". downloadedSize stays at its default
			// when that file is absent.
			if (tmpDownloadFile.exists()) {
				info.downloadedSize = tmpDownloadFile.length();
			}

			// An active download task's totalSize overrides the fileSize sent by the server.
			DownloadTask task = AppState.getDownload(resourceId);
			if (task != null) {
				info.fileSize = task.totalSize;
			}

			resourceInfo = info;
			return true;

		} catch (JSONException e) {
			result = false;
		} catch (ParseException e) {
			e.printStackTrace();
			result = false;
		} catch (ClassCastException e) {
			result = false;
		}

		return result;
	}
}
