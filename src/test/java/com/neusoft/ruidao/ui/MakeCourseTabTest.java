/*
 * Drives the course-making tab against a StubServer back-end. It saves one made course into the
 * user's course cache directory and logs in, then switches to the second tab and checks that the
 * course is listed. Tapping the course must start the player with its path and title. The camera
 * and gallery icons must start the make screen and the image-picker screen, each with its own mode
 * extra. The server is started before the test and stopped after it, and it supplies the user id
 * that picks the cache directory.
 */
package com.neusoft.ruidao.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.course.play.CourseAudioPicturePlayerActivity;
import com.neusoft.ruidao.makecourse.common.CourseCache;
import com.neusoft.ruidao.makecourse.imageloader.ImageLoaderActivity;
import com.neusoft.ruidao.makecourse.main.CourseMakeActivity;
import com.neusoft.ruidao.makecourse.main.MediaItem;
import com.neusoft.ruidao.makecourse.util.FileUtils;
import com.neusoft.ruidao.makecourse.util.StoragePaths;
import com.neusoft.ruidao.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MakeCourseTabTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		// Started before every test method so that loginAs and getUserId below have a back-end to
		// reach.
		server = AppRun.startServer();
	}

	@After
	public void stop() {
		// Pairs with start, so each test method leaves no running server behind.
		server.stop();
	}

	@Test
	public void madeCoursesAreListedAndPlayedAndCameraAndGalleryLeadIntoMakingOne() throws Exception {
		// a course made earlier, kept as the make screens keep it
		Application app = RuntimeEnvironment.getApplication();
		// The cache directory depends on the user id, so the id is fetched before login to save
		// the course where the tab's list is expected to find it.
		String userId = server.getUserId("zhangsan");
		File pack = new File(app.getCacheDir(), "made-course.dat");
		// Three arbitrary bytes: the file only has to exist, since the test follows its path into
		// the player intent, not its content.
		Files.write(pack.toPath(), new byte[] { 1, 2, 3 });
		MediaItem made = new MediaItem();
		made.title = "我的第一课";
		made.filePath = pack.getPath();
		made.taskId = "made-1";
		// The item is passed through CourseCache.applyChange with 1 and saved under the per-user
		// cache directory before login, so the tab's first load can list it.
		FileUtils.saveObject(CourseCache.applyChange(made, 1), StoragePaths.getCacheCourseDir(app, userId));

		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		((ViewGroup) main.indicator.getChildAt(0)).getChildAt(1).performClick();
		MakeCourseFragment make = (MakeCourseFragment) main.fragments.get(1);
		// Once the loading layout is gone the list load has ended; emptyLayout being gone as well
		// shows the list was not empty.
		AppRun.waitFor("the made courses", () -> make.loadingLayout.getVisibility() == View.GONE);
		assertEquals(View.GONE, make.emptyLayout.getVisibility());
		ListView list = (ListView) make.getView().findViewById(R.id.course_list2);
		assertEquals("我的第一课", ((MediaItem) list.getAdapter().getItem(0)).title);

		AppRun.clickItem(list, 0);
		// The player intent carries the clicked MediaItem's filePath as path and its title as
		// title.
		Intent player = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(CourseAudioPicturePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(pack.getPath(), player.getStringExtra("path"));
		assertEquals("我的第一课", player.getStringExtra("title"));

		make.getView().findViewById(R.id.course_list_layout2_enter_camera_icon).performClick();
		// getNextStartedActivity removes the intent it returns, so each click is checked against
		// the intent it started itself.
		Intent camera = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(CourseMakeActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals("course_create_from_camera", camera.getStringExtra("mode"));
		// The make screen receives the same user id that chose the cache directory above.
		assertEquals(userId, camera.getStringExtra("userID"));

		make.getView().findViewById(R.id.course_list_layout2_enter_pic_icon).performClick();
		// The gallery icon leads to the image picker rather than straight to the make screen, with
		// its own mode value.
		Intent gallery = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ImageLoaderActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals("course_create_from_gallery", gallery.getStringExtra("mode"));
	}
}
