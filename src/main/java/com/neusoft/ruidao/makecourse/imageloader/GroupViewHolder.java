/*
 * Caches one folder row's cover, name and count views so recycled rows skip findViewById.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.widget.TextView;

class GroupViewHolder {
	public ImageLoadImageView image;
	public TextView nameView;
	public TextView countView;
}
