/*
 * File field for RequestParams; getFileName returns "nofilename" when fileName is null.
 */
package com.neusoft.ruidao.net;

import java.io.InputStream;

class StreamPart {
	public InputStream stream;
	public String fileName;
	public String contentType;

	public String getFileName() {
		return (this.fileName != null ? this.fileName : "nofilename");
	}
}
