/*
 * Declares one callback that takes a boolean flag, a path and an extra object.
 */
package com.neusoft.ruidao.makecourse.imageloader;

public interface ResultCallback {
	void onResult(boolean add, String path, Object extendsInfo);
}
