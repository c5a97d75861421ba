package com.neusoft.ruidao;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dr.project.IM.IMService;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.stubserver.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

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

	/**
	 * Starts the app at its launcher, as the manifest declares it. A start is a new process: the
	 * host keeps the app's statics, so the ones earlier tests filled are set back as a process
	 * begins with them (notices and message alerts on, downloads not Wi-Fi-only, no conversations,
	 * notices, course messages or downloads in memory).
	 */
	public static Activity launch() {
		AppState.setNotifyEnabled(true);
		AppState.setEnabled(true);
		AppState.setGuestMode(false);
		AppState.setContactsById(new HashMap());
		AppState.setNotices(new ArrayList());
		AppState.setChats(new ArrayList());
		AppState.setDownloads(new LinkedHashMap());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0).activityInfo.name;
		try {
			return Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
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

	/**
	 * The IM service the main screen started, built as the system would: created (it logs in to
	 * prosody) and its binder handed to the app's bindService calls. Waits for the login broadcast.
	 */
	public static IMService startIm() {
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		Intent started = app.getNextStartedService();
		assertNotNull("the app starts the IM service", started);
		IMService service = Robolectric.buildService(IMService.class, started).create().get();
		app.setComponentNameAndServiceForBindService(started.getComponent(), service.onBind(started));
		// as on a device: unbinding does not call onServiceDisconnected (only a dying service does)
		app.setUnbindServiceCallsOnServiceDisconnected(false);
		waitFor("the IM login", () -> app.getBroadcastIntents().stream().anyMatch(
				i -> Login.CONNECT_STATUS_ACTION.equals(i.getAction()) && i.getBooleanExtra("status", false)));
		return service;
	}

	/** Another user as a plain Smack client on the project's prosody (127.0.0.1:5222), logged in. */
	public static XMPPConnection xmppUser(String userId, String password) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login(userId, password, "peer");
		return connection;
	}

	/**
	 * Another user's call to the back-end replacement, as that user's app makes it: a login, then
	 * the call (e.g. "contacts/remove", "userId", "10001") with the token. Returns the reply text.
	 */
	public static String callAs(StubServer server, String name, String password, String op, String... params)
			throws Exception {
		String login = post(server.getBaseUrl() + "/ecdas/oauth2/access_token", null,
				"grant_type", "password", "username", name, "password", password);
		String token = new org.json.JSONObject(login).getString("access_token");
		return post(server.getBaseUrl() + "/ec_mbackend/" + op, token, params);
	}

	private static String post(String url, String token, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2)
			form.append(i == 0 ? "" : "&").append(params[i]).append('=')
					.append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		if (token != null)
			http.setRequestProperty("Authorization", "Bearer " + token);
		http.getOutputStream().write(form.toString().getBytes("UTF-8"));
		return new String(http.getInputStream().readAllBytes(), "UTF-8");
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

	/**
	 * Registered for Robolectric (src/test/resources/META-INF/services): before a test's application
	 * is set up, the process of the test before it ends as on a device, where its timers die with it.
	 * Earlier screens are never destroyed here, and a dots tick they post while Robolectric builds
	 * the next application lays out an old window with no application and fails that test. So the
	 * timers stop as Timer.cancel() stops them, and the messages they left are dropped.
	 */
	public static final class ProcessEnd implements TestEnvironmentLifecyclePlugin {
		@Override
		public void onSetupApplicationState() {
			try {
				Class<?> timerThread = Class.forName("java.util.TimerThread");
				Field queue = timerThread.getDeclaredField("queue");
				Field open = timerThread.getDeclaredField("newTasksMayBeScheduled");
				Method clear = queue.getType().getDeclaredMethod("clear");
				queue.setAccessible(true);
				open.setAccessible(true);
				clear.setAccessible(true);
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (!timerThread.isInstance(thread))
						continue;
					Object tasks = queue.get(thread);
					synchronized (tasks) {
						open.setBoolean(thread, false);
						clear.invoke(tasks);
						tasks.notify();
					}
					thread.join(2000);
				}
			} catch (ReflectiveOperationException | InterruptedException e) {
				throw new AssertionError(e);
			}
			ShadowPausedLooper.resetLoopers();
		}
	}
}
