/*
 * Exercises the about screen, reached as entry 3 of the tools menu, with a stub server running and
 * an account logged in before each test. One test reads the site name and service phone the server
 * supplies and follows the agreement link. Another destroys the screen while replies are held, to
 * show a late answer raises nothing. The third follows the app-list link to launch, download and
 * install a partner app, then fetches its package again from the download manager. The shared
 * download list is cleared in setup so that row 0 belongs to this run.
 */
package com.neusoft.ruidao.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.adapter.DownloadListAdapter;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppListActivity;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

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
	}

	/**
	 * Reads a TextView's text by view id; it throws ClassCastException if the view is not a
	 * TextView and NullPointerException if the id is not found.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsTheServersSiteAndServicePhone() throws Exception {
		Activity about = AppRun.toolsMenu(main, 3);
		// loading_layout turning GONE marks the server's about data as applied, so the fields are
		// read only after that.
		AppRun.waitFor("the about data", () -> about.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		assertEquals("睿道学习", text(about, R.id.link1));
		assertTrue(text(about, R.id.client_phone).endsWith("400-000-0000"));
		about.findViewById(R.id.link2).performClick();
		Intent agreement = Shadows.shadowOf(about).getNextStartedActivity();
		// Tapping the agreement link must start an ACTION_VIEW intent aimed at the stub server's
		// agreement page.
		assertEquals(Intent.ACTION_VIEW, agreement.getAction());
		assertEquals("http://127.0.0.1/agreement", agreement.getDataString());
	}

	@Test
	public void leavingAboutBeforeTheServerAnswersIsQuiet() throws Exception {
		// holdReplies runs the lambda while the server withholds its answers, so the activity goes
		// through its whole lifecycle to destroy before any reply arrives.
		server.holdReplies(() -> Robolectric.buildActivity(AboutActivity.class).setup().pause().stop().destroy());
		long answered = System.currentTimeMillis() + 2000;
		// Nothing is asserted: the test passes if nothing throws during the two seconds waited
		// after destruction, while the held reply reaches the destroyed screen.
		AppRun.waitFor("the late reply", () -> System.currentTimeMillis() > answered);
	}

	@Test
	public void appListShowsInstalledPartnerAppsAndDownloadsOneFromTheServer() throws Exception {
		String partner = "com.neusoft.ruidao.partner";
		ShadowPackageManager packages = Shadows.shadowOf(main.getPackageManager());
		ComponentName launcher = new ComponentName(partner, partner + ".Main");
		// Registers a launcher activity for the partner package in the shadow package manager with
		// a fixed label. The filter with ACTION_MAIN and the app's own category is what the app
		// list is expected to match.
		ActivityInfo info = packages.addActivityIfNotPresent(launcher);
		info.nonLocalizedLabel = "睿道练习";
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory("com.neusoft.ruidao.app");
		packages.addIntentFilterForActivity(launcher, filter);

		Activity about = AppRun.toolsMenu(main, 3);
		AppRun.waitFor("the about data", () -> about.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		about.findViewById(R.id.link3).performClick();
		Activity apps = AppRun.next(about);
		assertEquals(AppListActivity.class, apps.getClass());
		ListView list = (ListView) apps.findViewById(R.id.list);
		// Exactly one row is expected, the partner registered above, and tapping it must launch
		// that component.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("睿道练习", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
		list.getOnItemClickListener().onItemClick(list, row, 0, 0);
		assertEquals(launcher, Shadows.shadowOf(apps).getNextStartedActivity().getComponent());

		// uninstalled: the row offers the download, and the downloaded package the install
		packages.deletePackage(partner);
		// The package is deleted and then the removal broadcast is sent with a package: Uri, as
		// the system would do, so the list can refresh that row.
		apps.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + partner)));
		AppRun.waitFor("the row to offer the download", () -> list.getAdapter().getView(0, null, list)
				.findViewById(R.id.operation_layout).getVisibility() == View.VISIBLE);
		// getView is called again on each check because the adapter builds a fresh row view from
		// its current state each time.
		list.getAdapter().getView(0, null, list).findViewById(R.id.operation_icon).performClick();
		AppRun.waitFor("the download", () -> list.getAdapter().getView(0, null, list)
				.findViewById(R.id.install_icon).getVisibility() == View.VISIBLE);
		// The download lands in the app directory as the package name plus ".apk", and it is
		// compared byte for byte with the server's copy.
		File apk = new File(StoragePaths.getAppPath() + partner + ".apk");
		assertArrayEquals(Files.readAllBytes(server.getAppPackage(partner).toPath()), Files.readAllBytes(apk.toPath()));
		list.getAdapter().getView(0, null, list).findViewById(R.id.install_icon).performClick();
		Intent installer = Shadows.shadowOf(apps).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(Uri.fromFile(apk), installer.getData());

		// the download manager lists the package: without its file it is paused, fetched again, opened
		apk.delete();
		Activity manager = AppRun.toolsMenu(main, 2);
		ListView downloads = (ListView) manager.findViewById(R.id.download_manager_list);
		// Row 0 is the partner package, since setup cleared older downloads. With its file
		// deleted, a tap must fetch it again; the wait ends when getState reports 3 for that row.
		downloads.getAdapter().getView(0, null, downloads).findViewById(R.id.operation_icon).performClick();
		AppRun.waitFor("the package again", () -> ((DownloadListAdapter) downloads.getAdapter())
				.getState(downloads.getAdapter().getView(0, null, downloads)) == 3);
		downloads.getAdapter().getView(0, null, downloads).findViewById(R.id.operation_icon).performClick();
		// The second tap must open the re-downloaded file, checked by the file Uri of the started
		// activity.
		assertEquals(Uri.fromFile(apk), Shadows.shadowOf(manager).getNextStartedActivity().getData());
	}
}
