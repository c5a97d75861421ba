package com.neusoft.ruidao.net;

import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Multipart body of RequestParams.toEntity() when file parts exist: text parts as UTF-8 text, file
 * parts as streams. isLast only marks the order RequestParams adds them in.
 */
class MultipartBuilder extends MultipartEntity {

	public void addPart(String key, String value) {
		addPart(key, new StringBody(value, ContentType.create("text/plain", Charset.forName("UTF-8"))));
	}

	public void addPart(String key, String fileName, InputStream in, String contentType, boolean isLast) {
		addPart(key, new InputStreamBody(in, ContentType.create(contentType), fileName));
	}

	public void addPart(String key, String fileName, InputStream in, boolean isLast) {
		addPart(key, fileName, in, "application/octet-stream", isLast);
	}
}
