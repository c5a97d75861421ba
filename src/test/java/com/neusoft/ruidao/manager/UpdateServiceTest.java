/*
 * Checks the in-app update path end to end. The stub server offers version 9.9, the settings item
 * shows a dialog, and confirming it starts UpdateService with the package file name. The service
 * is then created and started by hand so its progress notification can be inspected. The test ends
 * when the installer activity receives a file that is byte-identical to the server's package and
 * no notifications remain.
 */
package com.neusoft.ruidao.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theOfferedVersionIsDownloadedWithAProgressNotificationAndInstalled() throws Exception {
		server.releaseAppVersion("9.9", false);
		Activity main = AppRun.loginAs("wangwu", "654321");
		Activity settings = AppRun.toolsMenu(main, 1);
		settings.findViewById(R.id.setting_update).performClick();
		// Idling the main looper runs whatever the dialog's positive button posted, so the service
		// start is recorded before the started services are read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent start = Shadows.shadowOf(settings).getNextStartedService();
		// The app may start other services first; the loop skips them and relies on
		// UpdateService's intent being among those recorded.
		while (!start.getComponent().getClassName().equals(UpdateService.class.getName()))
			start = Shadows.shadowOf(settings).getNextStartedService();
		assertEquals("JianXue_V9.9.apk", start.getStringExtra("name"));

		// started as the system starts it (the controller's own start would also run the looper);
		// killed on the way, it is not started again without its intent
		assertEquals(Service.START_NOT_STICKY,
				Robolectric.buildService(UpdateService.class, start).create().get().onStartCommand(start, 0, 1));
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = Shadows.shadowOf(manager);
		// Looks up the notification posted under id 147258 and requires it to carry a custom
		// contentView.
		Notification progress = notifications.getNotification(147258);
		assertNotNull(progress.contentView);

		AppRun.waitFor("the installer", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.peekNextStartedActivity() != null);
		Intent installer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer's data path must hold exactly the bytes of the server's ruidao.apk, which
		// proves the download was complete.
		assertArrayEquals(Files.readAllBytes(server.getAppPackage("ruidao.apk").toPath()),
				Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
		// A size of zero means the progress notification was removed by the time the installer was
		// started.
		assertEquals(0, notifications.size());
	}
}
