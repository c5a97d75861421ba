/*
 * Puts a loaded folder cover into the group grid's ImageView tagged with its path; a null bitmap
 * or no view tagged that way changes nothing.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

class GroupImageCallback implements LoadCallback {
	final ImageGroupAdapter adapter;
	GroupImageCallback(ImageGroupAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String path) {
		ImageView imageView = (ImageView)this.adapter.gridView.findViewWithTag(path);
		if(bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
