/*
 * Keeps the gallery page in step with the controller's progress and seek events. Progress updates
 * are ignored while the user is seeking; otherwise advancePage decides whether the page changed.
 * When a seek ends, pageIndexForTime gives the page for the end position, which is selected if it
 * differs, and the controls are shown again with showControls(3000).
 */
package com.neusoft.ruidao.course.play;

class PlaybackSeekListener implements SeekListener {
    final CoursePlayFragment owner;

    PlaybackSeekListener(CoursePlayFragment coursePlayFragment) {
        owner = coursePlayFragment;
    }

    @Override
    public void onSeekStarted() {
        owner.mediaController.showControls(0);
    }

    @Override
    public void onProgressUpdate(int progress) {
        if (!owner.mediaController.isSeeking()) {
            // 播放进度改变时更新当前页
            if (owner.advancePage(progress)) {
                // In page mode a page change calls onNext, which pauses a playing player, so
                // playback stops at each new page.
                if (owner.playMode.equals("course_play_page_mode")) {
                    owner.controlListener.onNext();
                } else if(owner.playMode.equals("course_play_video_mode")) {
                }
                owner.gallery.setSelection(owner.currentPage, false);
            }
        }
    }

    @Override
    public void onSeekEnded(int seekPosition) {
        int page = owner.pageIndexForTime(seekPosition);
        if (page != owner.currentPage) {
            if (owner.playMode.equals("course_play_page_mode")) {
                if (owner.mediaPlayer.isPlaying()) {
                    owner.controlListener.onNext();
                }
            } else if(owner.playMode.equals("course_play_video_mode")) {
            }
            // Mark index of the seek end position
            owner.currentPage = page;
            owner.gallery.setSelection(owner.currentPage, false);
        }
        owner.mediaController.showControls(3000);
    }
}
