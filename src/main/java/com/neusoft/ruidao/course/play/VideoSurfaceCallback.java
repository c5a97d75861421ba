/*
 * Each time the surface is created, it makes or reuses the owner's MediaPlayer, checks the video
 * file and loads it. It then connects the controller and starts preparing asynchronously, and the
 * owner's onPrepared continues from there.
 */
package com.neusoft.ruidao.course.play;

import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.SurfaceHolder;

import com.neusoft.ruidao.util.LogUtil;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;

import java.io.File;
import java.io.IOException;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
	final CourseVideoFragment owner;
	VideoSurfaceCallback(CourseVideoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        // Touches stay ignored until this new preparation finishes.
        owner.prepared = false;
		// A new player gets the owner as its prepared, completion and error listener; a reused one
		// is reset so that setDataSource can be called on it again.
		if (owner.mediaPlayer == null) {
			owner.mediaPlayer = new MediaPlayer();
			owner.mediaPlayer.setWakeMode(owner.activity.getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);
			owner.mediaPlayer.setDisplay(owner.surfaceHolder);
			owner.mediaPlayer.setOnPreparedListener(owner);
			owner.mediaPlayer.setOnCompletionListener(owner);
			owner.mediaPlayer.setOnErrorListener(owner);
		} else {
			owner.mediaPlayer.reset();
			owner.mediaPlayer.setDisplay(owner.surfaceHolder);
		}
		File isExist = new File(owner.videoPath);
		// A missing path or a directory leads to a toast and a closed activity, without going
		// through onError.
		if ((!isExist.exists()) || (!isExist.isFile())) {
			ToastUtil.showTextToast(owner.activity, owner.activity.getResources().getString(
					ResourceIds.getInstance().getCourseFileNotFoundStringId()));
			owner.activity.finish();
			return;
		}
		try {
			// Argument and IO failures go through onError, which frees the player and closes the
			// activity; an IllegalStateException is only printed, and setup goes on.
			owner.mediaPlayer.setDataSource(owner.videoPath);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			owner.onError(owner.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			owner.onError(owner.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		owner.controllerView.setMediaPlayer(owner.activity, owner.mediaPlayer);
		owner.controllerView.setListeners(owner.controllerCallback, owner.playbackControls);
		// The shown course name comes from the activity's "title" intent extra.
		owner.controllerView.setCourseName(owner.activity.getIntent().getStringExtra("title"));
		try {
			owner.mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			LogUtil.logError("IllegalStateException");
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
