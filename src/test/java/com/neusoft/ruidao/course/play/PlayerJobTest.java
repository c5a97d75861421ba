/*
 * Plays a downloaded course in CourseAudioPicturePlayerActivity, where the shadowed MediaPlayer's
 * 4-second audio advances only as play() moves the main looper's clock. start() logs in and copies
 * the server's course file to the download path, and open() builds the activity with that path and
 * the course extras. Tests check that the gallery page follows the audio position and the
 * controls, and that leaving, finishing and a broken file lead to the expected progress file,
 * server record or message.
 */
package com.neusoft.ruidao.course.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.stubserver.StubServer;
import com.neusoft.ruidao.util.AppUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobTest {

	private StubServer server;
	private String path;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		// Logging in comes first because the download path depends on the user's id.
		AppRun.loginAs("zhangsan", "123456");
		// the downloaded course, where the course detail screen keeps it
		path = StoragePaths.getCourseDownloadDataPath(AppState.getUserInfo().userId, "2001") + "2001.dat";
		Files.copy(server.getResourceFile("2001").toPath(), new File(path).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// the course's audio.mp3 lasts 4 s; Robolectric has no decoder and plays it by the clock
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Opened as the course detail screen opens a downloaded course. */
	private ActivityController<CourseAudioPicturePlayerActivity> open() {
		Intent intent = new Intent().putExtra("path", path).putExtra("title", "Android 入门")
				.putExtra("courseID", "2001").putExtra("credit", 2);
		return Robolectric.buildActivity(CourseAudioPicturePlayerActivity.class, intent).setup();
	}

	private static void play(long millis) {
		// Moves the main looper's clock forward and runs every task that falls due, which is also
		// how the shadow player's position advances.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private static MediaPlayer playing(CourseAudioPicturePlayerActivity player) {
		CoursePlayFragment fragment = (CoursePlayFragment) player.getSupportFragmentManager()
				.findFragmentByTag("CourseAudioPicturePlayerActivity");
		// The player is created and started asynchronously, so the wait covers both before the
		// player is returned.
		AppRun.waitFor("the player to start", () -> fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying());
		return fragment.mediaPlayer;
	}

	private static int page(CourseAudioPicturePlayerActivity player) {
		return ((Gallery) player.findViewById(R.id.course_audio_picture_view_picture_gallery)).getSelectedItemPosition();
	}

	private static void back(CourseAudioPicturePlayerActivity player) {
		// Both key events are sent because an activity acts on back at the key-up of a key-down it
		// tracked.
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pagesFollowTheAudioTheControlsWorkAndLeavingKeepsThePlace() throws Exception {
		CourseAudioPicturePlayerActivity player = open().get();
		MediaPlayer media = playing(player);
		assertEquals(0, page(player));
		play(1600);
		// 1.6 s into the audio, the gallery is on its second page.
		assertEquals(1, page(player));

		View playButton = player.findViewById(R.id.course_controller_bar_play_pause_btn);
		playButton.performClick();
		assertFalse(media.isPlaying());
		play(2000);
		// While paused, two more seconds of clock leave the page unchanged.
		assertEquals(1, page(player));
		playButton.performClick();
		assertTrue(media.isPlaying());

		// the "ask" button pauses and opens the question input; its cancel goes back
		player.findViewById(R.id.course_controller_bar_help_btn).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.ask_layout).getVisibility());
		assertFalse(media.isPlaying());
		player.findViewById(R.id.cancel_btn).performClick();
		assertEquals(View.GONE, player.findViewById(R.id.ask_layout).getVisibility());
		playButton.performClick();

		// drag the seek bar to 90 %: the third page (from 3 s)
		SeekBar bar = (SeekBar) player.findViewById(R.id.seek_bar);
		SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// Progress 900 is 90 % of the bar, or 3.6 s of the 4 s audio, so page 2; the listener
		// calls around it imitate a user's drag.
		bar.setProgress(900);
		drag.onProgressChanged(bar, 900, true);
		drag.onStopTrackingTouch(bar);
		assertEquals(2, page(player));
		play(200);
		// a swipe to the left over the picture goes back (a third of the screen: 1.2 s)
		View picture = player.findViewById(R.id.course_audio_picture_view_mask_view);
		// The finger goes from two thirds of the width to one third; from 3.8 s, a 1.2 s step back
		// gives 2.6 s, the second page.
		float x = picture.getResources().getDisplayMetrics().widthPixels * 2 / 3f;
		picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x / 2, 100, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x / 2, 100, 0));
		assertEquals(1, page(player));
		play(200);

		playButton.performClick();
		// Paused first, so the position read here is the one saved on leaving.
		int position = media.getCurrentPosition();
		back(player);
		assertTrue(player.isFinishing());
		assertEquals(String.valueOf(position), AppUtil.readFileToString(StoragePaths.getProgressFilePath(path)).trim());
		String uid = AppState.getUserInfo().userId;
		AppRun.waitFor("the progress on the server", () -> server.getStudy(uid, "2001") != null);
		// The server record's first field is derived from the position; for example, 2800 ms would
		// give 280000 / 3712 = 75 in integer division.
		assertEquals(position * 100 / (4000 - 288) + "/1/0/null", server.getStudy(uid, "2001"));

		// opened again, it goes on from there
		CourseAudioPicturePlayerActivity again = open().get();
		// Reopened, playback resumes at or after the saved place, still on the second page.
		assertTrue(playing(again).getCurrentPosition() >= position);
		assertEquals(1, page(again));
	}

	@Test
	public void theEndShowsTheCreditAndReportsTheCourseDone() throws Exception {
		CourseAudioPicturePlayerActivity player = open().get();
		playing(player);
		// Half a second past the 4 s end, the result panel shows the 2 credits given in the
		// extras.
		play(4500);
		assertEquals(View.VISIBLE, player.findViewById(R.id.result_layout).getVisibility());
		assertEquals("恭喜你学完了本课程，获得2学分！", ((TextView) player.findViewById(R.id.result_text)).getText().toString());
		String uid = AppState.getUserInfo().userId;
		// Completion is reported to the server with 100 in the first field and announced by a
		// broadcast naming the course, and the progress file goes back to 0.
		AppRun.waitFor("the course done on the server", () -> "100/2/0/null".equals(server.getStudy(uid, "2001")));
		AppRun.waitFor("the completion broadcast", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().stream().anyMatch(i -> "course_video_complete".equals(i.getAction())
						&& "2001".equals(i.getStringExtra("courseID"))));
		assertEquals("0", AppUtil.readFileToString(StoragePaths.getProgressFilePath(path)).trim());

		player.findViewById(R.id.result_close).performClick();
		assertEquals(View.GONE, player.findViewById(R.id.result_layout).getVisibility());
	}

	@Test
	public void aRestoredPlayerPlaysAgainAndABrokenFileIsDroppedWithAMessage() throws Exception {
		ActivityController<CourseAudioPicturePlayerActivity> controller = open();
		playing(controller.get());
		// Recreating the activity restarts playback; a further 1.6 s reaches the second page, and
		// leaving saves more than 1.5 s.
		controller.recreate();
		playing(controller.get());
		play(1600);
		assertEquals(1, page(controller.get()));
		back(controller.get());
		assertTrue(controller.get().isFinishing());
		assertTrue(Integer.parseInt(AppUtil.readFileToString(StoragePaths.getProgressFilePath(path)).trim()) > 1500);

		// Three bytes are not a valid course file: opening it shows course_file_exception,
		// finishes the player and deletes the file.
		Files.write(new File(path).toPath(), new byte[] { 1, 2, 3 });
		CourseAudioPicturePlayerActivity player = open().get();
		AppRun.waitFor("the message", () -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(player.isFinishing());
		assertEquals(player.getString(R.string.course_file_exception), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(path).exists());
	}
}
