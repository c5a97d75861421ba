/*
 * Plain holder describing an app for display and launching: texts, type, icon, launch Intent,
 * package name, version, and install and update times.
 */
package com.neusoft.ruidao.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppInfo {
	public String title = "";
	public String subtitle = "";
	public String description = "";
	public int type = 0;
	public Drawable icon;
	public Intent intent;
	
	public String packageName = "";
	public String version = "";
	public long installTime = 0l;
	public long updateTime = 0l;
}
