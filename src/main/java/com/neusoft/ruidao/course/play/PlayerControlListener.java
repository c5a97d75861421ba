/*
 * Maps the controller bar callbacks onto the fragment: play and pause toggle, opening the floating
 * comment window, and opening an empty question input with the controls locked until hideInput.
 */
package com.neusoft.ruidao.course.play;

import android.view.View;

import com.stats.agent.Analytics;

class PlayerControlListener implements ControllerBarCallback {
    final CoursePlayFragment owner;

    PlayerControlListener(CoursePlayFragment coursePlayFragment) {
        owner = coursePlayFragment;
    }

    @SuppressWarnings("static-access")
	@Override
    public void onNext() {
        if (owner.mediaPlayer.isPlaying()) {
            owner.mediaPlayer.pause();
            // 分析
    		Analytics.endEvent(owner.activity,
    				"course_play_time");
        } else {
            // Resuming goes through updateVolumeAndPlayback so focusState sets the volume, and the
            // player stays paused when focusState is NoFocusNoDuck.
            owner.updateVolumeAndPlayback();
        }
        owner.mediaController.showControls(3000);
    }

    @Override
    public void onPrevious() {
        if (owner.mediaPlayer.isPlaying()) {
            owner.mediaPlayer.pause();
        }
        owner.mediaController.showControls(3000);
        owner.showFloatingWindow();// 显示出画中画
    }

    @Override
    public void onReplay() {
        owner.mediaController.hideForwardButton();
        owner.inputEdit.setText("");
        owner.inputPanel.setVisibility(View.VISIBLE);
        try {
            owner.mediaPlayer.pause();
        } catch (Exception e) {
        }
        owner.mediaController.showControls(3000);
        owner.setControlsEnabled(false);
    }
}
