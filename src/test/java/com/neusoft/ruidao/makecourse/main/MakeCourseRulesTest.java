/*
 * Checks the course maker's rules for ending recordings and for replacing pictures, reusing
 * GalleryCourseTest's helpers and CameraCourseTest.openCamera. Each test logs in, opens the make
 * screen over the stub server, and then either toggles the shared record/shutter button around
 * simulated speech, moves between pages, and quits or cancels through the alert dialog, or
 * replaces the current page's picture. The recorder is read through the activity's recorder field,
 * and a page's voice is looked up through audioKeyByPic and recordByKey.
 */
package com.neusoft.ruidao.makecourse.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.makecourse.api.MP3Recorder;
import com.neusoft.ruidao.stubserver.StubServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Devices.JpegCamera.class)
public class MakeCourseRulesTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		Devices.install();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theRecordingEndsWhenTheUserStopsAtOnceMovesOnOrQuits() throws Exception {
		Devices.takePictures(Color.RED, Color.BLUE);
		CourseMakeActivity make = GalleryCourseTest.openGallery(AppRun.loginAs("lisi", "123456"), 0, 1);
		View record = make.findViewById(R.id.make_course_main_bottom_tool_camera_btn);

		// off right after on: the recording ends (the encoder thread does not turn it back on)
		record.performClick();
		// Held in a local so that the wait checks this recorder instance rather than whatever the
		// field holds later.
		MP3Recorder first = make.recorder;
		record.performClick();
		AppRun.waitFor("the recording to end", () -> !first.isStarted());
		assertTrue(make.coursePics.get(0).hasAudio);

		// another page while recording: the voice is saved to page 1, then page 2 shows
		record.performClick();
		Devices.speak(1000);
		GalleryCourseTest.click(make.picListView, 1);
		AppRun.waitFor("page 2", () -> make.thumbnailAdapter.getSelectedPosition() == 1);
		assertFalse(make.recorder.isStarted());
		// The page's picture path gives the audio key, and the key gives the record; 1000 ms of
		// speech must leave at least 900 ms saved to page 1.
		assertTrue(make.recordByKey.get(make.audioKeyByPic.get(make.coursePics.get(0).path)).duration >= 900);

		// quitting while recording gives the microphone back
		record.performClick();
		MP3Recorder last = make.recorder;
		Devices.speak(300);
		GalleryCourseTest.back(make);
		// The negative button of the quit dialog confirms leaving; after idling, the activity must
		// be finishing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(make.isFinishing());
		// The recorder is released only once destroy runs, so the test calls it explicitly before
		// waiting.
		new Instrumentation().callActivityOnDestroy(make);
		AppRun.waitFor("the microphone released", () -> !last.isStarted());
	}

	@Test
	public void backInTheCameraEndsTheVoiceAndCancelGoesOnShooting() throws Exception {
		CourseMakeActivity make = CameraCourseTest.openCamera(AppRun.loginAs("lisi", "123456"));
		// In camera mode the same button is the shutter and also starts page 1's voice.
		View shutter = make.findViewById(R.id.make_course_main_bottom_tool_camera_btn);
		shutter.performClick();
		Devices.speak(1000);
		GalleryCourseTest.back(make);
		AppRun.waitFor("the voice of page 1", () -> make.coursePics.get(0).hasAudio);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		// Here the positive button is the dialog's Cancel, so the activity stays and keeps
		// shooting.
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Cancel
		ShadowLooper.idleMainLooper();
		assertFalse(quit.isShowing());
		assertFalse(make.isFinishing());
		shutter.performClick();
		AppRun.waitFor("page 2", () -> make.coursePics.size() == 2);
		// The second shot adds page 2 and its voice file, which must be recording and must have
		// data after 1000 ms of speech.
		File voice2 = new File(make.audioKeyByPic.get(make.coursePics.get(1).path));
		Devices.speak(1000);
		assertTrue(make.recorder.isRecording());
		assertTrue(voice2.length() > 0);
	}

	@Test
	public void aReplacedPictureShowsOnItsPage() throws Exception {
		Devices.takePictures(Color.RED, Color.GREEN);
		Activity main = AppRun.loginAs("lisi", "123456");
		CourseMakeActivity make = GalleryCourseTest.openGallery(main, 0);
		String page = make.coursePics.get(0).path;
		make.findViewById(R.id.make_course_pic_gallery_btn).performClick();
		// Replacing the current page must keep its file path and page count and write the newly
		// picked green picture into that same file.
		make.findViewById(R.id.make_course_pic_add_current).performClick();
		GalleryCourseTest.pick(make, 1);
		AppRun.waitFor("the replaced picture", () -> make.editState.equals("pic_browse"));
		assertEquals(1, make.coursePics.size());
		assertEquals(page, make.currentPicPath);
		Bitmap file = BitmapFactory.decodeFile(page);
		assertTrue(Color.green(file.getPixel(10, 10)) > 200);
		ImageView shown = make.findViewById(R.id.preview_image);
		// The preview is reloaded asynchronously, so the wait passes only once a bitmap whose
		// top-left area is green is shown.
		AppRun.waitFor("the picture shown", () -> shown.getDrawable() instanceof BitmapDrawable
				&& Color.green(((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10)) > 200);
	}
}
