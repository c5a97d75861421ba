/*
 * Tests that an interrupted course upload resumes from the position the stub server stopped at. A
 * two-page detailed course is made and saved through GalleryCourseTest's helpers. The server is
 * told to cut the upload at 1000000 bytes, and a tap on the row starts it. Once the row is back to
 * status 0, the cut is lifted and a second tap finishes the upload under the same course id. The
 * uploaded bytes are then compared with the local file through the server's own endpoints, and a
 * freshly built main screen must list the course as uploaded.
 */
package com.neusoft.ruidao.makecourse.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.ListView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.stubserver.StubServer;
import com.neusoft.ruidao.ui.MainScreenActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp")
public class UploadCourseTest {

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

	/**
	 * Sends the logged-in user's token as a bearer header, so it must run after loginAs, and
	 * returns the whole response body.
	 */
	private static byte[] get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestProperty("Authorization", "Bearer " + AppState.getUserInfo().token);
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void anInterruptedUploadResumesWhereTheServerStopped() throws Exception {
		// two big detailed pages: a package of more than one 2 MiB chunk
		Devices.takeDetailedPictures(2);
		Activity main = AppRun.loginAs("zhangsan", "123456");
		CourseMakeActivity make = GalleryCourseTest.openGallery(main, 0, 1);
		GalleryCourseTest.recordVoice(make, 0, 1000);
		MediaItem saved = GalleryCourseTest.save(make, "细节", "两页");
		// 3 * 1024 * 1024 is 3145728 bytes, more than one 2 MiB (2097152-byte) chunk, so the
		// upload needs several chunks.
		assertTrue(saved.fileSize > 3 * 1024 * 1024);
		GalleryCourseTest.back(make);
		new Instrumentation().callActivityOnResume(main);
		ShadowLooper.idleMainLooper();

		// the network drops after the first megabyte: the row is back to "not uploaded"
		ListView list = main.findViewById(R.id.course_list2);
		// With the cut at 1000000 bytes the first attempt must fail partway; -1 below removes the
		// cut.
		server.cutUploadAt(1000000);
		list.getAdapter().getView(0, null, list).findViewById(R.id.course_list_item2_operation_icon).performClick();
		// Status 0 is what the row returns to after the failure, while the non-zero downloadedSize
		// shows progress was reported before the cut.
		AppRun.waitFor("the upload to fail", () -> ((MediaItem) list.getAdapter().getItem(0)).status == 0);
		MediaItem cut = (MediaItem) list.getAdapter().getItem(0);
		assertTrue(cut.downloadedSize > 0); // progress was shown

		// the network is back: a tap goes on from the server's position to the end
		server.cutUploadAt(-1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.course_list_item2_operation_icon).performClick();
		AppRun.waitFor("the upload", () -> ((MediaItem) list.getAdapter().getItem(0)).status == 1);
		MediaItem done = (MediaItem) list.getAdapter().getItem(0);
		assertEquals(cut.courseId, done.courseId);
		// The second upload keeps the course id of the failed one and records 1000000 as the
		// position it resumed from.
		assertEquals(1000000, done.position);

		// Asks the server for the first page of this user's courses, 21 per page; the new course
		// must come first with its title.
		JSONArray mine = new JSONObject(new String(get(server.getBaseUrl()
				+ "/ec_mbackend/resource/userresources?type=course&pageNO=1&pageSize=21"), StandardCharsets.UTF_8))
				.getJSONObject("result").getJSONArray("resourceList");
		assertEquals(done.courseId, mine.getJSONObject(0).getString("id"));
		assertEquals("细节", mine.getJSONObject(0).getString("title"));
		assertArrayEquals(Files.readAllBytes(Paths.get(done.filePath)),
				get(server.getBaseUrl() + "/ecrss/resource/" + done.courseId));

		// a new main screen reads the saved list: uploaded
		Activity again = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
		ListView relisted = again.findViewById(R.id.course_list2);
		AppRun.waitFor("the saved list", () -> relisted.getAdapter().getCount() == 1);
		assertEquals(1, ((MediaItem) relisted.getAdapter().getItem(0)).status);
	}
}
