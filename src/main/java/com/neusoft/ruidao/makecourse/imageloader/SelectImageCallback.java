/*
 * Puts a loaded thumbnail into the selection grid's ImageView tagged with its path; a null bitmap
 * or no matching view changes nothing.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SelectImageCallback implements LoadCallback {
	final SelectImageAdapter adapter;
	SelectImageCallback(SelectImageAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String path) {
		ImageView imageView = (ImageView)adapter.gridView.findViewWithTag(path);
		if(bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
