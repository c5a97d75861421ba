/*
 * Full-screen host for a CoursePlayFragment that keeps the screen on and routes the back key
 * through the fragment's overlays. On first creation the fragment is built from the path, courseID
 * and credit extras plus the screen size. When the activity is recreated, the fragment already
 * restored under the same tag is reused, so a second one is not added. A blank or missing path
 * shows a toast and finishes without a fragment.
 */
package com.neusoft.ruidao.course.play;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.d.a.f;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;

public class CourseAudioPicturePlayerActivity extends FragmentActivity {
	private CoursePlayFragment playerFragment;
	/**
	 * Set by a back ACTION_DOWN so that only a matching ACTION_UP acts.
	 */
	private boolean backPending = false;

	@Override
	protected void onResume() {
		super.onResume();
        f.a("CourseAudioPicturePlayerActivity");
        f.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        f.b("CourseAudioPicturePlayerActivity");
        f.a(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the fragment reference once the activity is gone.
		playerFragment = null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Each back press closes one layer, in the order input, comments, list. Only when none of
		// them is showing is progress reported and the activity finished. Back events are consumed
		// while a fragment exists; with no fragment they take the default path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && playerFragment != null) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				backPending = true;
			} else if (event.getAction() == KeyEvent.ACTION_UP && backPending) {
				// hide input
				if (playerFragment.isInputShown()) {
					playerFragment.hideInput();
				} else {
					// hide comments
					if (playerFragment.isCommentShown()) {
						playerFragment.hideComments();
					} else {
						if (playerFragment.isListShown()) {
							playerFragment.hideList();
						} else {
							playerFragment.reportProgress();
							finish();
						}
					}
				}
				backPending = false;
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
    	// set screen keep on
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (getSupportFragmentManager()
				.findFragmentByTag("CourseAudioPicturePlayerActivity") == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			String mediaPath = getIntent().getStringExtra("path");
			if (mediaPath == null || mediaPath.trim().equals("")) {
				ToastUtil.showResToast(getApplicationContext(), ResourceIds.getInstance().getCourseFileNotFoundStringId());
				finish();
			} else {
				playerFragment = new CoursePlayFragment(mediaPath, screenWidth, screenHeight, getIntent()
						.getStringExtra("courseID"), getIntent().getIntExtra("credit", 0));
				transaction.add(android.R.id.content, playerFragment, "CourseAudioPicturePlayerActivity");
				transaction.commit();
			}
		} else {
			playerFragment = (CoursePlayFragment) getSupportFragmentManager().findFragmentByTag("CourseAudioPicturePlayerActivity");
		}
	}
}
