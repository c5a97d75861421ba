/*
 * Drives the make-course camera flow with the device fakes from Devices installed: a camera
 * feature, one back camera, the JPEG camera shadow and a microphone tone that arrives in real
 * time. The test opens the camera from the main screen, takes two pictures with recorded voice,
 * pauses to review and play back, then saves the course with a name and description. It inspects
 * the saved package before uploading it. Finally the main list must show the uploaded course, and
 * tapping it must open the audio-picture player on the package path. Native graphics mode makes
 * Bitmap compress produce real JPEG data, which the package check reads.
 */
package com.neusoft.ruidao.makecourse.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.course.play.CourseAudioPicturePlayerActivity;
import com.neusoft.ruidao.stubserver.StubServer;
import com.pelvevik.media.archive.pack.ArchiveReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Devices.JpegCamera.class)
public class CameraCourseTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		// Devices.install is called in every test, so each one starts with an empty course cache
		// and a fresh camera list.
		Devices.install();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Opens the camera from the make-course tab; its preview surface comes up. */
	static CourseMakeActivity openCamera(Activity main) throws Exception {
		main.findViewById(R.id.course_list_layout2_enter_camera_icon).performClick();
		CourseMakeActivity make = (CourseMakeActivity) AppRun.next(main);
		// The main activity is paused by hand, as the system does when another screen covers it;
		// the callActivityOnResume near the end pairs with this.
		new Instrumentation().callActivityOnPause(main);
		ViewGroup surface = make.findViewById(R.id.make_course_main_camera_surface_view);
		// The preview SurfaceView is the container's first child. Its callbacks are fired so the
		// preview starts, since JpegCamera refuses a picture without a running preview.
		Devices.showSurface((SurfaceView) surface.getChildAt(0));
		return make;
	}

	@Test
	public void photosWithVoiceArePackedUploadedAndPlayed() throws Exception {
		Activity main = AppRun.loginAs("zhangsan", "123456");
		CourseMakeActivity make = openCamera(main);
		View shutter = make.findViewById(R.id.make_course_main_bottom_tool_camera_btn);
		View pause = make.findViewById(R.id.make_course_record_btn);
		View pictureList = make.findViewById(R.id.make_course_main_bottom_tool_pic_list_view_control_btn);

		// page 1 and its voice, with a pause; page 2 and its voice
		shutter.performClick();
		// speak waits in real time because the microphone only delivers samples at real speed.
		// Page 1's voice totals 2.5 s, 1500 ms plus 1000 ms after resuming, and the 1000 ms spoken
		// while paused does not count.
		Devices.speak(1500);
		pause.performClick();
		Devices.speak(1000);
		pause.performClick();
		Devices.speak(1000);
		shutter.performClick();
		Devices.speak(1000);
		// paused, the pages are looked at and page 1 is heard
		pause.performClick();
		pictureList.performClick();
		View loudspeaker = make.findViewById(R.id.make_course_main_loudspeaker_icon);
		assertTrue(loudspeaker.isShown());
		loudspeaker.performClick();
		ShadowLooper.idleMainLooper();
		// The player starts only after the main looper has run the loudspeaker click's posted
		// work.
		assertTrue(make.player.isPlaying());
		// back to the camera: the voice of page 2 goes on, and the clock counts recorded time
		pictureList.performClick();
		pause.performClick();
		Devices.speak(500);
		assertTrue(((TextView) make.findViewById(R.id.tool_make_course_camera_time)).getText().toString()
				.matches("00:0\\d"));
		// finished while paused: the voice of page 2 ends first
		pause.performClick();
		make.findViewById(R.id.make_course_save_btn).performClick();
		AppRun.waitFor("the course info", () -> make.findViewById(R.id.make_course_info_layout).isShown());
		((EditText) make.findViewById(R.id.make_course_course_info_name_edit_text)).setText("光合作用");
		((EditText) make.findViewById(R.id.make_course_course_info_description_edit_text)).setText("两页");
		make.findViewById(R.id.make_course_course_info_save_btn).performClick();
		View upload = make.findViewById(R.id.make_course_course_info_upload_btn);
		AppRun.waitFor("the saved course", upload::isShown);

		// the package: two JPEG pages; page 2 starts where the voice of page 1 ends (2.5 s spoken)
		MediaItem item = (MediaItem) upload.getTag();
		ArchiveReader dat = new ArchiveReader(item.filePath);
		dat.readHeader();
		// Three entries are expected in the package: the two pages and audio.mp3.
		assertEquals(3, dat.getEntryNames().length);
		// A JPEG begins with the byte 0xFF, so page 2 must hold real camera output.
		assertEquals((byte) 0xFF, dat.getSegment("2.jpg").readBytes()[0]);
		assertEquals(0, dat.getTimestamps()[0]);
		int page2 = dat.getTimestamps()[1];
		// Page 2 is expected near 2500 ms, and the window from 2400 to 3300 allows for timing
		// jitter from real-time recording.
		assertTrue("page 2 at " + page2, page2 >= 2400 && page2 <= 3300);
		long audio = dat.getSegment("audio.mp3").getLength();
		// At 32 kbps the audio is 4 bytes per millisecond, so for example 10000 ms of voice is
		// 40000 bytes; sortOrder is compared as that millisecond count.
		assertEquals(audio, item.sortOrder * 4L); // 32 kbps: the offsets run in step with the audio
		// At least one second of audio must follow the start of page 2, the voice recorded for it.
		assertTrue(audio / 4 - page2 >= 1000);
		dat.close();

		upload.performClick();
		AppRun.waitFor("the upload", () -> make.findViewById(R.id.course_upload_complete_view_layout).isShown());
		// GalleryCourseTest.back leaves the completed upload screen, after which the make activity
		// must be finishing.
		GalleryCourseTest.back(make);
		assertTrue(make.isFinishing());

		// the make-course tab lists it as uploaded; a tap plays it
		new Instrumentation().callActivityOnResume(main);
		ShadowLooper.idleMainLooper();
		ListView list = main.findViewById(R.id.course_list2);
		assertEquals(1, list.getAdapter().getCount());
		// Status 1 is the value the list is expected to hold for the uploaded course.
		assertEquals(1, ((MediaItem) list.getAdapter().getItem(0)).status);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity player = AppRun.next(main);
		assertTrue(player instanceof CourseAudioPicturePlayerActivity);
		assertEquals(item.filePath, player.getIntent().getStringExtra("path"));
		ShadowLooper.idleMainLooper();
		assertFalse(player.isFinishing());
	}
}
