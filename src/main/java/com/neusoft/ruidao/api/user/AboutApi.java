/*
 * Reads the app's about information from the mobile backend: getAboutUrl gives the endpoint,
 * parseAboutResponse stores the reply in three static fields, and the getters return them later.
 * Values from the last successful parse stay until another success replaces them. Before any
 * success, the getters return null.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.net.RequestParams;

public class AboutApi {
	private static String serviceTelephone;
	private static String[] siteNames;
	private static String[] siteUrls;

	public AboutApi() {
	}

	public static String getAboutUrl() {
		return StoragePaths.getMobileBackendUrl() + "/appinfo/about";
	}

	public static RequestParams createParams() {
		RequestParams params = null;
		return params;
	}

	/**
	 * Succeeds only when success reads "true" and result holds all four keys. The fields are set
	 * in order, so a missing agreementUrl leaves the telephone and site name updated but siteUrls
	 * unchanged.
	 */
	public static boolean parseAboutResponse(String response) {
		boolean result = false;

		if (response == null)
			return result;

		JSONTokener jsonParser = new JSONTokener(response);
		try {
			JSONObject content = (JSONObject) jsonParser.nextValue();
			boolean success = Boolean.parseBoolean(content.getString("success")
					.trim());
			if (!success) {
				return result;
			}

			// get result node
			JSONObject siteInfoObject = content
					.getJSONObject("result");

			// service telephone
			serviceTelephone = siteInfoObject.getString("serviceTelephone");
			siteNames = new String[] { siteInfoObject.getString("siteName") };
			// siteUrls[0] is the site URL and siteUrls[1] is the agreement URL.
			siteUrls = new String[] { siteInfoObject.getString("siteUrl"),
					siteInfoObject.getString("agreementUrl") };

			result = true;
		} catch (JSONException e) {
			result = false;
		} catch (ClassCastException e) {
			result = false;
		}

		return result;
	}

	public static String getServiceTelephone() {
		return serviceTelephone;
	}

	public static String[] getSiteNames() {
		return siteNames;
	}

	public static String[] getSiteUrls() {
		return siteUrls;
	}
}
