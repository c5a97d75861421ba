package com.neusoft.ruidao.makecourse.api;

import android.widget.SeekBar;

/**
 * 透明度滑块：更新百分比与指示框位置，并通知透明度选择监听器
 */
class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AlphaSelectView alphaSelectView;

	AlphaSeekBarListener(AlphaSelectView view) {
		this.alphaSelectView = view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		alphaSelectView.percentText.setText(progress + "%");
		// 指示框随滑块移动，可移动宽度为 layoutLeft - buttonWidth
		int left = (alphaSelectView.layoutLeft - alphaSelectView.buttonWidth) * progress / seekBar.getMax();
		alphaSelectView.taskLayout.layout(left, 0, left + alphaSelectView.buttonWidth, alphaSelectView.buttonHeight);
		if (fromUser) {
			alphaSelectView.onAlphaSelectListener.onAlphaSelect(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
