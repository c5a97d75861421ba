/*
 * Receives a decoded bitmap, null when decoding failed, together with its file path.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.graphics.Bitmap;

public interface LoadCallback {

	public void onBitmapLoaded(Bitmap bitmap, String path);
}
