/*
 * Collects text and file form fields for an HTTP request and turns them into a body, a query
 * string or a log line. toEntity builds a multipart body when any file field exists and a
 * URL-encoded UTF-8 form otherwise; toEntity and toQueryString share toPairs for the text fields.
 */
package com.neusoft.ruidao.net;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class RequestParams {
	private static String CHARSET = HTTP.UTF_8;

	/**
	 * ConcurrentHashMap gives no iteration order, so the field order in every output can differ
	 * from insertion order.
	 */
	protected ConcurrentHashMap<String, String> textParams;
	protected ConcurrentHashMap<String, StreamPart> fileParams;

	public RequestParams() {
		initParams();
	}

	private void initParams() {
		this.textParams = new ConcurrentHashMap<String, String>();
		this.fileParams = new ConcurrentHashMap<String, StreamPart>();
	}

	public HttpEntity toEntity() {
		HttpEntity entity = null;
		if (!(this.fileParams.isEmpty())) {
			MultipartBuilder builder = new MultipartBuilder();
			
			for (Map.Entry entry : this.textParams.entrySet()) {
				builder.addPart((String)entry.getKey(), (String)entry.getValue());
			}
			
			int currentIndex = 0;
			// isLast is true only for the entry at the final iteration position; with three files,
			// currentIndex 2 matches lastIndex 2.
			int lastIndex = this.fileParams.entrySet().size() - 1;

			for (Map.Entry entry : this.fileParams.entrySet()) {
				StreamPart file = (StreamPart)entry.getValue();
				// Entries without a stream are skipped but still advance currentIndex.
				if (file.stream != null) {
					boolean isLast = currentIndex == lastIndex;
					if (file.contentType != null)
						builder.addPart((String)entry.getKey(), file.getFileName(), file.stream, file.contentType, isLast);
					else {
						builder.addPart((String)entry.getKey(), file.getFileName(), file.stream, isLast);
					}
				}
				currentIndex++;
			}
			entity = builder;
		} else {
			try {
				// On UnsupportedEncodingException the trace is printed and null is returned.
				entity = new UrlEncodedFormEntity(toPairs(), CHARSET);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	/**
	 * Null keys or values are dropped without notice; ConcurrentHashMap would throw on a null.
	 */
	public void put(String key, String value) {
		if ((key != null) && (value != null))	
			this.textParams.put(key, value);
	}

	protected List<BasicNameValuePair> toPairs() {
		List params = new LinkedList();
		for (ConcurrentHashMap.Entry entry : this.textParams.entrySet()) {
			params.add(new BasicNameValuePair((String)entry.getKey(), (String)entry.getValue()));
		}

		return params;
	}

	public String toQueryString() {
		return URLEncodedUtils.format(toPairs(), CHARSET);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (ConcurrentHashMap.Entry entry : this.textParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			result.append((String)entry.getKey());
			result.append("=");
			result.append((String)entry.getValue());
		}

		for (ConcurrentHashMap.Entry entry : this.fileParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			result.append((String)entry.getKey());
			result.append("=");
			result.append("FILE");
		}

		return result.toString();
	}
}
