/*
 * Holds a list row's child views, the entry last bound to it and the DownloadItem tied to its
 * progress view, so AppListAdapter can rebind recycled rows and detach their old task.
 */
package com.neusoft.ruidao.manager;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.download.DownloadItem;
import com.neusoft.ruidao.model.AppInfo;

class AppListViewHolder {
	RelativeLayout container;
	TextView nameView;
	ImageView iconView;
	AppInfo app;
	FrameLayout progressContainer;
	CircleProgress progressView;
	// 该行当前的下载者
	DownloadItem task;
	TextView actionView;

	final AppListAdapter adapter;

	AppListViewHolder(AppListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
