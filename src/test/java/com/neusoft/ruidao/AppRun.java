package com.neusoft.ruidao;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.EditText;

import com.neusoft.ruidao.stubserver.StubServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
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

	/** Taps the row of the list that shows this adapter position, as a finger would. */
	public static void clickItem(AbsListView list, int position) {
		int at = position + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		if (at < list.getFirstVisiblePosition() || at > list.getLastVisiblePosition()) {
			list.setSelection(at);
		}
		waitFor("the row on screen", () -> at >= list.getFirstVisiblePosition() && at <= list.getLastVisiblePosition());
		View row = list.getChildAt(at - list.getFirstVisiblePosition());
		list.performItemClick(row, at, list.getItemIdAtPosition(at));
	}

	/** Drags a finger across the middle of the view by (dx, dy) pixels, quickly, and lifts it. */
	public static void drag(View view, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f - dx / 2;
		float y = view.getHeight() / 2f - dy / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x + dx * i / 10, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}
}
