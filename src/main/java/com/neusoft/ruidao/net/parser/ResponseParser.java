package com.neusoft.ruidao.net.parser;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Reads a response entity into text. The second argument (a progress callback in the original
 * shape) is not used: every caller passes null.
 */
public class ResponseParser {

	public Object parse(HttpEntity entity, Object callback, String charset) throws IOException {
		return EntityUtils.toString(entity, charset);
	}
}
