/*
 * Receiver that keeps the app list in step with package installs and removals. It pulls the
 * package name out of the intent data and calls the list activity to update that row.
 */
package com.neusoft.ruidao.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装或卸载后更新应用列表中对应项的状态
 */
class PackageReceiver extends BroadcastReceiver {
	final AppListActivity activity;

	PackageReceiver(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data URI is "package:<package name>".
		String packageName = intent.getData().getSchemeSpecificPart();
		// The action string is compared directly. Any action other than added or removed leaves
		// the list untouched.
		if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
			activity.markAppInstalled(packageName);
		} else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
			// A removed package sets its row back to idle rather than deleting the row.
			activity.markIdle(packageName);
		}
	}
}
