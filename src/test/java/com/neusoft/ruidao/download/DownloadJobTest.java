/*
 * Runs the download manager against the stub server. The task helper registers a DownloadItem for
 * a course in AppState, with a main-looper handler that records each message code, and builds a
 * DownloadTask that fetches /resource/<id> into the user's download folder. The listener records
 * results and errors as strings. The tests cover resuming from a half-written temp file, the
 * status AppState keeps, error reporting, a repeated start, and a download after the user's tokens
 * have expired.
 */
package com.neusoft.ruidao.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.CircleProgress;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

	private StubServer server;
	private Activity screen;
	/**
	 * Codes are kept in arrival order, so indexOf(11) marks where the end was signalled and
	 * anything after it can be checked.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private final List<String> reported = new ArrayList<String>();

	private final DownloadListener listener = new DownloadListener() {
		@Override
		public void onResult(Object title) {
			reported.add("result " + title);
		}

		@Override
		public void onError(int code, String message) {
			reported.add("error " + code);
		}
	};

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		screen = AppRun.loginAs("zhangsan", "123456");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The task and the row binding as the course detail screen makes them. */
	private DownloadTask task(String id) {
		// The item is stored under the same id the task carries, the id that stopTask and
		// getDownload are later called with.
		AppState.putDownloadTask(id, new DownloadItem(screen, id, 12, new CircleProgress(screen),
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						codes.add(msg.what);
					}
				}));
		String path = StoragePaths.getCourseDownloadDataPath(AppState.getUserInfo().userId, id) + id + ".dat";
		return new DownloadTask(id, StoragePaths.getRssBaseUrl() + "/resource/" + id, "GET", null, path, ".dat",
				new CourseEntity());
	}

	@Test
	public void aPausedCourseResumesToTheServersFileAndIsThenKnownAsDownloaded() throws Exception {
		byte[] served = Files.readAllBytes(server.getResourceFile("2001").toPath());
		DownloadTask task = task("2001");
		// Half of the server's bytes are written to tempPath to stand for what an earlier pause
		// left.
		File tmp = new File(task.tempPath);
		// what an earlier pause left behind
		Files.write(tmp.toPath(), Arrays.copyOf(served, served.length / 2));

		DownloadManager.getInstance().startTask(task, true, listener);
		// The download is stopped right after it starts, and AppState's status for it is then
		// expected to be 2.
		DownloadManager.getInstance().stopTask("2001");
		assertEquals(2, AppState.getDownload("2001").status);

		DownloadManager.getInstance().startTask(task, true, listener);
		AppRun.waitFor("the download's end", () -> codes.contains(11));
		// Dropping the last four characters of tempPath gives the finished file, the ".tmp" suffix
		// the second test removes with replace; for example ".../2001.dat.tmp" becomes
		// ".../2001.dat".
		File dat = new File(task.tempPath.substring(0, task.tempPath.length() - 4));
		assertArrayEquals(served, Files.readAllBytes(dat.toPath()));
		assertEquals(3, AppState.getDownload("2001").status);
		// Once code 11 has arrived, no code 14 may follow it.
		assertFalse("no \"downloading\" after the end", codes.subList(codes.indexOf(11), codes.size()).contains(14));

		codes.clear();
		reported.clear();
		// Starting an already finished course must report only a result carrying its id, with no
		// error.
		DownloadManager.getInstance().startTask(task, true, listener);
		AppRun.waitFor("the second start", () -> codes.contains(11));
		assertEquals(Arrays.asList("result 2001"), reported);
	}

	@Test
	public void aFailedDownloadIsAnErrorAndAnExpiredTokenIsRenewedOnTheWay() throws Exception {
		DownloadManager.getInstance().startTask(task("9999"), true, listener);
		AppRun.waitFor("the failure", () -> codes.contains(12));
		assertEquals(Arrays.asList("error 404"), reported);

		// After the server expires the user's tokens, the download of 2002 is still expected to
		// complete with the served bytes.
		server.expireTokens(AppState.getUserInfo().userId);
		DownloadTask task = task("2002");
		DownloadManager.getInstance().startTask(task, true, listener);
		AppRun.waitFor("the download after a new login", () -> codes.contains(11));
		assertArrayEquals(Files.readAllBytes(server.getResourceFile("2002").toPath()),
				Files.readAllBytes(new File(task.tempPath.replace(".tmp", "")).toPath()));
	}
}
