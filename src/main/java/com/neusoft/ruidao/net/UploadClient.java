package com.neusoft.ruidao.net;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file as the raw request body, synchronously (call it off the UI thread), with the
 * logged-in user's Bearer token. Afterwards getResponseCode() holds the HTTP status and getResult()
 * the response text (null when the upload failed).
 */
public class UploadClient {

	private String result;
	private int responseCode;

	/**
	 * queryParams, when given, is appended as the query string. extraParams is not used (the only
	 * caller passes null for both).
	 */
	public void upload(String url, String method, String queryParams, String extraParams, String filePath,
			long fileLength) {
		result = null;
		responseCode = 0;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(queryParams != null ? url + "?" + queryParams : url).openConnection();
			conn.setRequestMethod(method);
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setFixedLengthStreamingMode((int) fileLength);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			String token = AppState.getUserInfo().token;
			if (token != null && !token.equals("")) {
				conn.setRequestProperty("Authorization", "Bearer " + token);
			}
			OutputStream out = conn.getOutputStream();
			InputStream file = new FileInputStream(filePath);
			byte[] buffer = new byte[4096];
			int len;
			try {
				while ((len = file.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				file.close();
			}
			out.close();
			responseCode = conn.getResponseCode();
			if (responseCode / 100 == 2) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				in.close();
				result = body.toString("UTF-8");
			}
		} catch (Exception e) {
			LogUtil.logError("UploadClient upload error : " + e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public String getResult() {
		return result;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
