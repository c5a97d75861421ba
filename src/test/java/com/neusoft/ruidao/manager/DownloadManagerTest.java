/*
 * Tests the download manager screen opened from the tools menu: resuming, opening finished items,
 * deleting in edit mode, and refusing to resume without Wi-Fi in Wi-Fi-only mode. Each test logs
 * in against the stub server and registers downloads through paused, which fetches a resource's
 * info with HttpRequest and stores a DownloadTask in AppState as if it had been paused before any
 * byte arrived. The list rows are read through the adapter, and a row's state is read with
 * DownloadListAdapter.getState: 2 for a paused row, 1 after a tap starts it, and 3 once it has
 * finished.
 */
package com.neusoft.ruidao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.adapter.DownloadListAdapter;
import com.neusoft.ruidao.api.user.ResourceInfoApi;
import com.neusoft.ruidao.course.play.CourseAudioPicturePlayerActivity;
import com.neusoft.ruidao.course.question.PaperActivity;
import com.neusoft.ruidao.download.DownloadTask;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.stubserver.StubServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private StubServer server;
	private Activity main;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		main = AppRun.loginAs("zhangsan", "123456");
		AppState.getDownloads().clear(); // left by earlier tests in this JVM
	}

	@After
	public void stop() {
		server.stop();
		AppState.setGuestMode(false); // the Wi-Fi-only setting lives on in this JVM
	}

	/** A download as the course screen leaves it when it was paused before any byte came. */
	private static CourseEntity paused(String id) {
		// A one-element array lets the anonymous callback hand its body back to this method, whose
		// locals must stay effectively final; the wait then polls until it is set.
		String[] reply = new String[1];
		new HttpRequest().get(ResourceInfoApi.getResourceInfoUrl(), ResourceInfoApi.createResourceInfoParams(id),
				new RequestCallback() {
					@Override
					public void onSuccess(Object body) {
						reply[0] = (String) body;
					}
				});
		AppRun.waitFor("the course info", () -> reply[0] != null);
		ResourceInfoApi.parseResourceInfoResponse(reply[0]);
		CourseEntity course = ResourceInfoApi.getResourceInfo();
		// Registers the download under the resource id, with the URL built from the resource base
		// path and the id, writing to the course's localPath.
		AppState.putDownload(new DownloadTask(id, StoragePaths.getRssBaseUrl() + "/resource/" + id, "GET", null,
				course.localPath, ".dat", course));
		return course;
	}

	private static ListView list(Activity manager) {
		return (ListView) manager.findViewById(R.id.download_manager_list);
	}

	private static View row(Activity manager, int position) {
		// Builds a fresh row view for the position from the adapter, so each call reflects the
		// current state.
		return list(manager).getAdapter().getView(position, null, list(manager));
	}

	private static int state(Activity manager, int position) {
		return ((DownloadListAdapter) list(manager).getAdapter()).getState(row(manager, position));
	}

	private static void tapAction(Activity manager, int position) {
		row(manager, position).findViewById(R.id.operation_icon).performClick();
	}

	@Test
	public void resumedDownloadsFinishAndOpenInThePlayerOrThePaperScreen() throws Exception {
		CourseEntity course = paused("2001");
		paused("3001");
		// Menu entry 2 opens the download manager, which must list both paused downloads.
		Activity manager = AppRun.toolsMenu(main, 2);
		assertEquals(2, list(manager).getAdapter().getCount());
		assertEquals(2, state(manager, 0));

		tapAction(manager, 0);
		assertEquals(1, state(manager, 0));
		AppRun.waitFor("the course downloaded", () -> state(manager, 0) == 3);
		assertTrue(new File(course.localPath).length() > 0);
		// Tapping a finished course opens the player with its local path and course id.
		tapAction(manager, 0);
		Intent player = Shadows.shadowOf(manager).getNextStartedActivity();
		assertEquals(CourseAudioPicturePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(course.localPath, player.getStringExtra("path"));
		assertEquals("2001", player.getStringExtra("courseID"));

		tapAction(manager, 1);
		AppRun.waitFor("the paper downloaded", () -> state(manager, 1) == 3);
		// A finished paper opens the paper screen with the paper id instead of the player.
		tapAction(manager, 1);
		Intent paper = Shadows.shadowOf(manager).getNextStartedActivity();
		assertEquals(PaperActivity.class.getName(), paper.getComponent().getClassName());
		assertEquals("3001", paper.getStringExtra("paperID"));
	}

	@Test
	public void editModeDeletesTheSelectedDownloadsWithTheirFiles() throws Exception {
		CourseEntity course = paused("2001");
		paused("3001");
		Activity manager = AppRun.toolsMenu(main, 2);
		tapAction(manager, 0);
		AppRun.waitFor("the course downloaded", () -> state(manager, 0) == 3);

		ListView list = list(manager);
		// A long click enters edit mode and shows the delete title button; the following item
		// click on row 1 adds the second download to the selection.
		list.getOnItemLongClickListener().onItemLongClick(list, row(manager, 0), 0, 0);
		assertEquals(View.VISIBLE, manager.findViewById(R.id.title_delete).getVisibility());
		list.getOnItemClickListener().onItemClick(list, row(manager, 1), 1, 1);
		manager.findViewById(R.id.title_delete).performClick();

		// Deleting both must empty the list, show the empty layout, clear the stored downloads and
		// remove the downloaded file.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, manager.findViewById(R.id.empty_layout).getVisibility());
		assertTrue(AppState.getDownloads().isEmpty());
		assertFalse(new File(course.localPath).exists());
	}

	@Test
	public void wifiOnlyDownloadsRefuseToResumeWithoutWifiAndThenPause() throws Exception {
		// Menu entry 1 opens the settings, where the toggle turns on Wi-Fi-only downloading, which
		// the @After method turns off again.
		Activity settings = AppRun.toolsMenu(main, 1);
		settings.findViewById(R.id.setting_wifi_toggle).performClick();
		CourseEntity course = paused("2001");
		Activity manager = AppRun.toolsMenu(main, 2);

		tapAction(manager, 0);
		String refusal = manager.getString(R.string.wifi_download);
		AppRun.waitFor("the refusal", () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal toast the row still shows state 1, and a second tap pauses it (state
		// 2) without writing any file or opening any screen.
		assertEquals(1, state(manager, 0));
		tapAction(manager, 0);
		assertEquals(2, state(manager, 0));
		assertFalse(new File(course.localPath).exists());
		assertNull(Shadows.shadowOf(manager).getNextStartedActivity());
	}
}
