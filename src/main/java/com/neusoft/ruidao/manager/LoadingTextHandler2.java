/*
 * Receives DotsTask messages on the thread it was created on and copies the current dots into
 * dotsView; it does nothing once release has nulled the view.
 */
package com.neusoft.ruidao.manager;

import android.os.Handler;
import android.os.Message;

// 文字刷新
class LoadingTextHandler2 extends Handler {
	final LoadingView loading;

	LoadingTextHandler2(LoadingView loading) {
		super();
		this.loading = loading;
	}

	// 处理提示信息变化
	@Override
	public void handleMessage(Message msg) {
		if (loading.dotsView != null) {
			loading.dotsView.setText(loading.dots);
		}
	}
}
