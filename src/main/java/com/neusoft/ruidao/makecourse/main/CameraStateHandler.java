/*
 * Applies the FocusMode messages CameraPreview posts to the activity's UI. Config sets up the zoom
 * seek bar, ToFocus hides the focus cross icon and Focused shows it again. Switch changes nothing.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 摄像机状态显示处理事件类
 */
class CameraStateHandler extends Handler {
	final CourseMakeActivity activity;

	CameraStateHandler(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a FocusMode or null; null matches no branch.
		FocusMode mode = (FocusMode) msg.obj;

		// 相机初始化，获取最大焦距，设置缩放范围
		if (mode == FocusMode.Config) {
			activity.maxZoom = activity.cameraPreview.getMaxZoom();
			activity.zoomSeekBar.hide();
			// Example: a max zoom of 30 gives a seek bar range of 0 to 29.
			activity.zoomSeekBar.setMax(activity.maxZoom - 1);
			activity.zoomSeekBar.setProgress(0);
			return;
		}
		// 切换相机过程中
		if (mode == FocusMode.Switch) {
			return;

			// 重新对焦
		} else if (mode == FocusMode.ToFocus) {
			activity.cameraCrossIcon.setVisibility(View.GONE);

			// 对焦结束
		} else if (mode == FocusMode.Focused) {
			activity.cameraCrossIcon.setVisibility(View.VISIBLE);
		}
	}

}
