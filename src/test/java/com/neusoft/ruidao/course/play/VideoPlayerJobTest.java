/*
 * Drives the course video player screen end to end under Robolectric. A 1 KB stub file is written
 * at the fixed path the activity plays, the shadow media player reports it as ten seconds long,
 * and the surface callbacks are fired by hand so the player fragment can start. The test checks
 * the total-time label, toggles play and pause, recreates the activity to see playback start
 * again, then deletes the file and expects a toast while the activity finishes. The @After step
 * removes the file and its two parent folders so the next test starts without them.
 */
package com.neusoft.ruidao.course.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobTest {

	/** The one file CourseVideoPlayerActivity plays. */
	private final File video = new File("/mnt/sdcard/course/video720p.MP4");

	@After
	public void removeTheVideo() {
		// A directory is deleted only once it is empty, so the file goes first, then its folder,
		// then that folder's parent; each call just returns false if its target is already gone.
		video.delete();
		video.getParentFile().delete();
		video.getParentFile().getParentFile().delete();
	}

	/** What the system does once the player's surface exists. */
	private static MediaPlayer surfaceReady(Activity player) {
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.course_video_view_surfaceview);
		// Robolectric never creates a surface by itself, so every callback registered on the fake
		// holder is called with surfaceCreated, as the system would once the view is laid out.
		for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface.getHolder());
		// The fragment is looked up by the tag the activity adds it under, and its mediaPlayer
		// field is handed back for the caller to poll.
		CourseVideoFragment fragment = (CourseVideoFragment) ((CourseVideoPlayerActivity) player)
				.getSupportFragmentManager().findFragmentByTag("CourseVideoPlayerActivity");
		return fragment.mediaPlayer;
	}

	@Test
	public void theGivenVideoPlaysWithItsControllerAndAMissingOneIsReported() throws Exception {
		video.getParentFile().mkdirs();
		Files.write(video.toPath(), new byte[1024]);
		// Robolectric has no decoder: the file plays as 10 s by the clock
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ActivityController<CourseVideoPlayerActivity> controller = Robolectric
				.buildActivity(CourseVideoPlayerActivity.class).setup();
		MediaPlayer media = surfaceReady(controller.get());
		AppRun.waitFor("the video to play", media::isPlaying);
		// With the ten-second clip from the provider above, the total-time label is expected to
		// read 00:09.
		assertEquals("00:09", ((TextView) controller.get().findViewById(R.id.course_controller_bar_total_time))
				.getText().toString());
		View play = controller.get().findViewById(R.id.course_controller_bar_play_pause_btn);
		play.performClick();
		assertFalse(media.isPlaying());
		play.performClick();
		assertTrue(media.isPlaying());

		// restored by the system, it plays the same file again
		controller.recreate();
		// Recreation builds a new activity and fragment, so the surface callbacks are fired again
		// and the new MediaPlayer is polled; the earlier reference belongs to the destroyed
		// screen.
		MediaPlayer restored = surfaceReady(controller.get());
		AppRun.waitFor("the video to play again", restored::isPlaying);
		controller.pause().stop().destroy();

		// With the file removed, a fresh activity must report the not-found message and finish
		// instead of playing.
		video.delete();
		Activity missing = Robolectric.buildActivity(CourseVideoPlayerActivity.class).setup().get();
		surfaceReady(missing);
		AppRun.waitFor("the message", () -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(missing.isFinishing());
		assertEquals(missing.getString(R.string.course_file_not_found_error), ShadowToast.getTextOfLatestToast());
	}
}
