package com.neusoft.ruidao.net;

import android.os.AsyncTask;

import com.neusoft.ruidao.manager.AppState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Sends one request at a time off the UI thread and calls back on the UI thread: onSuccess with the
 * response text for a 2xx reply, otherwise onFailure with the HTTP status (0 when no reply came).
 * GET puts the params in the query string, POST sends them as the form body. The logged-in user's
 * token goes along as "Authorization: Bearer". After cancel() no callback runs, and the object can
 * send again.
 */
public class HttpRequest {

	private static final int TIMEOUT = 15000;

	private RequestTask task;

	public void post(String url, RequestParams params, RequestCallback callback) {
		send("POST", url, params, callback);
	}

	public void get(String url, RequestParams params, RequestCallback callback) {
		send("GET", url, params, callback);
	}

	public void cancel() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	/**
	 * A client for synchronous use on a worker thread, with getHttpContext().
	 */
	public HttpClient getHttpClient() {
		return new DefaultHttpClient();
	}

	public HttpContext getHttpContext() {
		return new BasicHttpContext();
	}

	private void send(String method, String url, RequestParams params, RequestCallback callback) {
		cancel();
		task = new RequestTask(method, url, params, callback);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static class RequestTask extends AsyncTask<Void, Void, Void> {
		private final String method;
		private final String url;
		private final RequestParams params;
		private final RequestCallback callback;
		private int statusCode;
		private String text;
		private Throwable error;

		RequestTask(String method, String url, RequestParams params, RequestCallback callback) {
			this.method = method;
			this.url = url;
			this.params = params;
			this.callback = callback;
		}

		@Override
		protected Void doInBackground(Void... unused) {
			HttpURLConnection conn = null;
			try {
				String target = url;
				if (method.equals("GET") && params != null) {
					target += (url.indexOf('?') < 0 ? "?" : "&") + params.toQueryString();
				}
				conn = (HttpURLConnection) new URL(target).openConnection();
				conn.setRequestMethod(method);
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				String token = AppState.getUserInfo() != null ? AppState.getUserInfo().token : null;
				if (token != null && !token.equals("")) {
					conn.setRequestProperty("Authorization", "Bearer " + token);
				}
				if (method.equals("POST")) {
					conn.setDoOutput(true);
					HttpEntity entity = params != null ? params.toEntity() : null;
					if (entity != null && entity.getContentType() != null) {
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					}
					OutputStream out = conn.getOutputStream();
					if (entity != null) {
						entity.writeTo(out);
					}
					out.close();
				}
				statusCode = conn.getResponseCode();
				InputStream in = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
				text = in != null ? read(in) : "";
				if (statusCode / 100 != 2) {
					error = new IOException("HTTP " + statusCode);
				}
			} catch (IOException e) {
				error = e;
				text = e.toString();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if (error == null) {
				callback.onSuccess(text);
			} else {
				callback.onFailure(error, statusCode, text);
			}
		}

		private static String read(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		}
	}
}
