/*
 * Caches one selection row's views plus the path it currently shows, which toggleSelection reads.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.view.View;
import android.widget.CheckBox;

class SelectViewHolder {
	public ImageLoadImageView image;
	public CheckBox checkBox;
	public String path;
	public View container;
}
