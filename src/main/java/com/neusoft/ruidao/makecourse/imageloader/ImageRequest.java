/*
 * Bundles an image path, a target size Point and a LoadCallback into one request that exposes only
 * getters.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.graphics.Point;

public class ImageRequest {
	private String path = "";
	private Point size = null;
	private LoadCallback callback = null;
	
	public ImageRequest(String path, Point size, LoadCallback callback) {
		this.path = path;
		this.size = size;
		this.callback = callback;
	}

	public String getPath() {
		return path;
	}

	public Point getSize() {
		return size;
	}

	public LoadCallback getCallback() {
		return callback;
	}
	
	@Override
	public boolean equals(Object o) {
		 if (this == o)
	            return true;
	        if (o == null)
	            return false;
	        if (getClass() != o.getClass())
	            return false;
	        ImageRequest other = (ImageRequest) o;
	        // Equality rests on the path alone, so requests for the same path with different sizes
	        // or callbacks compare equal.
	        if (!path.equals(other.path))
	            return false;
	        
	        return true;
	}
	
	@Override
	public String toString() {
		return "ImageRequest [" + 
		       "mPath=" + path +
		       ", mSize=" + size;
	}
}
