package com.neusoft.ruidao;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.neusoft.ruidao.stubserver.StubServer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test host: the back-end replacement on a free port, and the app run as a user runs it, following
 * the activities it starts.
 */
public final class AppRun {

	private AppRun() {}

	/** Starts the back-end replacement and points the app's URL setting at it. */
	public static StubServer startServer() throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty("ruidao.server", server.getBaseUrl());
		return server;
	}

	/** Runs the main looper (and its delayed posts) while background threads work, until done. */
	public static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the activity to start another one, and builds that one with its intent. */
	public static Activity next(Activity from) throws Exception {
		waitFor("an activity started by " + from, () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the app at its launcher, as the manifest declares it. */
	public static Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(Loading.class, main).setup().get();
	}

	/** From a fresh start: the login screen, the typed account, the main screen it opens. */
	public static Activity loginAs(String name, String password) throws Exception {
		Activity login = next(launch());
		((EditText) login.findViewById(R.id.login_username_edittext)).setText(name);
		((EditText) login.findViewById(R.id.login_pw_edittext)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		Activity main = next(login);
		assertNotNull(main);
		return main;
	}

	/** The window the activity added last (a popup shown through its WindowManager). */
	public static View popup(Activity activity) {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		return views.get(views.size() - 1);
	}

	/** Opens the main screen's tools menu and taps its item (0 card, 1 setting, 2 download, 3 about). */
	public static Activity toolsMenu(Activity main, int item) throws Exception {
		main.findViewById(R.id.title_right_btn).performClick();
		((ViewGroup) popup(main)).getChildAt(item).performClick();
		return next(main);
	}
}
