/*
 * Hosts a CourseVideoFragment for a fixed file path and adds it under a tag only when no fragment
 * with that tag exists, so recreation reuses the restored one. startPosition is assigned only at
 * its declaration, so the fragment is handed 0.
 */
package com.neusoft.ruidao.course.play;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.d.a.f;

public class CourseVideoPlayerActivity extends FragmentActivity {
	private int startPosition = 0;
	
	@Override
	protected void onPause() {
		super.onPause();
		f.b("CourseVideoPlayerActivity");
		f.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		f.a("CourseVideoPlayerActivity");
		f.b(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getSupportFragmentManager().findFragmentByTag("CourseVideoPlayerActivity") == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction
					.add(android.R.id.content, new CourseVideoFragment("/mnt/sdcard/course/video720p.MP4",
							startPosition), "CourseVideoPlayerActivity");
			transaction.commit();
		}
	}
	
	
}
