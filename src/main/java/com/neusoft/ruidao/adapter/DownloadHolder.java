package com.neusoft.ruidao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.download.DownloadItem;
import com.neusoft.ruidao.manager.CircleProgress;
import com.neusoft.ruidao.model.CourseEntity;

/**
 * Row cache of the download manager list, kept as the row tag and the operation icon tag. key is
 * the course id, state the task status, tempSuffix ".dat" or ".apk".
 */
class DownloadHolder {
	final DownloadListAdapter owner;

	String key;
	int state;
	String tempSuffix;
	CourseEntity course;

	RelativeLayout deleteLayout;
	ImageView thumb;
	ImageView operationIcon;
	TextView titleView;
	TextView dateView;
	TextView authorView;
	TextView authorLabelView;
	TextView subjectView;
	TextView subjectLabelView;
	TextView downloadNumView;
	TextView downloadNumLabelView;
	TextView costView;
	TextView costLabelView;
	TextView lastModifyView;
	CircleProgress progress;
	/** The item last bound to this row; it drives progress. */
	DownloadItem item;

	View root;

	DownloadHolder(DownloadListAdapter owner) {
		this.owner = owner;
	}
}
