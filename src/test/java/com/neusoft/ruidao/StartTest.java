/*
 * Drives the app with Robolectric from its launcher through the account jobs: login checks,
 * encrypted stored credentials, automatic and offline login on later starts, registration,
 * password recovery, an expired token and logout. Each test gets a fresh StubServer and fetches
 * every screen that a launch or click opens with AppRun.next. Replies come back asynchronously, so
 * toastAfter and settle wait for a toast or for idle request threads before asserting. Logins
 * share state through AppState and the "userinfo" preferences, which is why a later launch in the
 * same test sees an earlier login.
 */
package com.neusoft.ruidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.neusoft.ruidao.crypto.AesCipher;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.stubserver.StubServer;
import com.neusoft.ruidao.ui.MainScreenActivity;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The start and account jobs, from the launcher, against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Started anew before each test; one test stops it midway to force an offline start.
	 */
	private StubServer server;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Resets the recorded toasts so an earlier one is not returned, runs the action, then waits,
	 * since the toast may only follow a server reply.
	 */
	private static String toastAfter(Runnable action) {
		ShadowToast.reset();
		action.run();
		AppRun.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast().toString();
	}

	@Test
	public void firstStartLogsInStoresCredentialsAndLoadsContacts() throws Exception {
		Activity login = AppRun.next(AppRun.launch());
		assertTrue(login instanceof Login);
		assertEquals("", ((EditText) login.findViewById(R.id.login_username_edittext)).getText().toString());
		// With both fields empty, the click is refused with need_user_info.
		assertEquals(login.getString(R.string.need_user_info),
				toastAfter(() -> login.findViewById(R.id.login_button).performClick()));

		type(login, R.id.login_username_edittext, "zhangsan");
		type(login, R.id.login_pw_edittext, "wrong");
		assertEquals("用户名或密码错误", toastAfter(() -> login.findViewById(R.id.login_button).performClick()));
		assertFalse(login.isFinishing());

		Activity main = logIn(login, "zhangsan", "123456");
		SharedPreferences prefs = main.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// The stored values are ciphertext: the plain password is absent, yet AesCipher.decrypt
		// returns both fields.
		assertFalse(prefs.getString("userPassword", "").contains("123456"));
		assertEquals("zhangsan", AesCipher.decrypt(prefs.getString("userName", null)));
		assertEquals("123456", AesCipher.decrypt(prefs.getString("userPassword", null)));
		// Login also loads the contacts into AppState, so the other account is found by its server
		// id.
		assertNotNull(AppState.getContact(server.getUserId("lisi")));
	}

	@Test
	public void nextStartLogsInByItselfOrOfflineWithTheCachedUser() throws Exception {
		AppRun.loginAs("zhangsan", "123456");
		String firstToken = AppState.getUserInfo().token;

		Activity main = AppRun.next(AppRun.launch());
		assertTrue(main instanceof MainScreenActivity);
		// A new token shows the second launch logged in again rather than reusing the session, and
		// the password is held decrypted in memory.
		assertFalse(firstToken.equals(AppState.getUserInfo().token));
		assertEquals("123456", AppState.getUserInfo().password);

		// With the server down, the launch still reaches the main screen, taking the user and
		// contacts from what the earlier login cached.
		server.stop();
		main = AppRun.next(AppRun.launch());
		assertTrue(main instanceof MainScreenActivity);
		assertEquals(server.getUserId("zhangsan"), AppState.getUserInfo().userId);
		assertEquals("zhangsan", AppState.getUserInfo().userName);
		assertNotNull(AppState.getContact(server.getUserId("lisi")));
	}

	/** Types the account on the login screen and returns the main screen it opens. */
	private static Activity logIn(Activity login, String name, String password) throws Exception {
		type(login, R.id.login_username_edittext, name);
		type(login, R.id.login_pw_edittext, password);
		login.findViewById(R.id.login_button).performClick();
		Activity main = AppRun.next(login);
		// The class name is the failure message, so the report names the wrong screen.
		assertTrue(main.getClass().getName(), main instanceof MainScreenActivity);
		return main;
	}

	@Test
	public void registerFromLoginThenTheAccountLogsIn() throws Exception {
		Activity login = AppRun.next(AppRun.launch());
		login.findViewById(R.id.login_register_text).performClick();
		Activity register = AppRun.next(login);
		assertTrue(register instanceof RegisterActivity);

		type(register, R.id.register_username_edittext, "zhaoliu");
		type(register, R.id.register_pw_edittext, "abc");
		type(register, R.id.register_phonenum_edittext, "13900000009");
		assertEquals(register.getString(R.string.pw_length_error),
				toastAfter(() -> register.findViewById(R.id.register_confirm).performClick()));

		// Asking for a code disables its button; the code itself is read from the server for this
		// number.
		toastAfter(() -> register.findViewById(R.id.get_verify_code_btn).performClick());
		assertFalse(register.findViewById(R.id.get_verify_code_btn).isEnabled());
		type(register, R.id.register_pw_edittext, "abc123");
		type(register, R.id.register_input_verify_code_edittext, server.getVerifyCode("13900000009"));
		// Success finishes the register screen and leaves the same Login instance, where the new
		// account then logs in.
		assertEquals("注册成功", toastAfter(() -> register.findViewById(R.id.register_confirm).performClick()));
		assertTrue(register.isFinishing());

		logIn(login, "zhaoliu", "abc123");
	}

	@Test
	public void findPasswordFromLoginThenTheNewOneLogsIn() throws Exception {
		Activity login = AppRun.next(AppRun.launch());
		login.findViewById(R.id.login_find_pw_text).performClick();
		Activity find = AppRun.next(login);
		assertTrue(find instanceof FindBackPWActivity);

		// The number of the account whose password is reset; the checks at the end show that the
		// reset reached it.
		type(find, R.id.find_pw_phonenum_edittext, "13800000003");
		toastAfter(() -> find.findViewById(R.id.find_pw_get_verify_code_btn).performClick());
		assertFalse(find.findViewById(R.id.find_pw_get_verify_code_btn).isEnabled());
		type(find, R.id.find_pw_verify_code_edittext, server.getVerifyCode("13800000003"));
		type(find, R.id.find_pw_new_pw_edittext, "new123");
		toastAfter(() -> find.findViewById(R.id.find_pw_confirm).performClick());
		assertTrue(find.isFinishing());

		type(login, R.id.login_username_edittext, "wangwu");
		type(login, R.id.login_pw_edittext, "654321");
		// After the reset, the old password is refused and only the new one opens the main screen.
		assertEquals("用户名或密码错误", toastAfter(() -> login.findViewById(R.id.login_button).performClick()));
		logIn(login, "wangwu", "new123");
	}

	/** Waits until every request sent has come back and its callback has run. */
	private static void settle() {
		// Idle only when no AsyncTask runs or waits and the main looper is idle, since results
		// reach their callbacks on the main thread.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		AppRun.waitFor("the requests sent", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
				&& Shadows.shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Opens the main screen's tools menu and clicks the item with the given text. */
	private static void menu(Activity main, int item) {
		// The menu pops up in its own window outside the activity's views, so every window root is
		// searched for the item's text, and the click goes to the matched view's parent.
		main.findViewById(R.id.title_right_btn).performClick();
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			ArrayList<View> found = new ArrayList<View>();
			root.findViewsWithText(found, main.getString(item), View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				((View) found.get(0).getParent()).performClick();
				return;
			}
		}
		throw new AssertionError("no menu item " + main.getString(item));
	}

	@Test
	public void expiredTokenSendsToLoginAndAutoLoginStaysOff() throws Exception {
		Activity main = AppRun.loginAs("zhangsan", "123456");
		// Lets the login's requests finish first, so only requests made after the expiry meet it.
		settle();
		server.expireTokens(server.getUserId("zhangsan"));
		menu(main, R.string.about);
		Activity about = AppRun.next(main);

		// The screen after About is Login, started with the relogin extra and with the name filled
		// in.
		Activity relogin = AppRun.next(about);
		assertTrue(relogin instanceof Login);
		assertTrue(relogin.getIntent().getBooleanExtra("relogin", false));
		assertEquals("zhangsan", ((EditText) relogin.findViewById(R.id.login_username_edittext)).getText().toString());
		logIn(relogin, "zhangsan", "123456");

		// After such a relogin, the next launch stops at Login instead of logging in by itself,
		// keeping only the name.
		Activity next = AppRun.next(AppRun.launch());
		assertTrue(next instanceof Login);
		assertEquals("zhangsan", ((EditText) next.findViewById(R.id.login_username_edittext)).getText().toString());
	}

	@Test
	public void logoutEndsTheSessionAndStartsAgainAtLoading() throws Exception {
		Activity main = AppRun.loginAs("zhangsan", "123456");
		menu(main, R.string.setting);
		Activity setting = AppRun.next(main);
		setting.findViewById(R.id.setting_logout).performClick();
		assertTrue(setting.isFinishing());
		try {
			// the main screen comes back to the front and ends the process: the exit is stopped
			// here, and the shutdown hook the app left runs as the JVM would run it
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {}

				@Override
				public void checkExit(int status) {
					// System.exit becomes an exception the test catches; every other permission
					// check passes.
					throw new SecurityException("exit " + status);
				}
			});
			try {
				new Instrumentation().callActivityOnResume(main);
				fail("the main screen exits");
			} catch (SecurityException e) {
			} finally {
				System.setSecurityManager(null);
			}
			assertTrue(main.isFinishing());
			// The JDK keeps shutdown hooks in a private static map keyed by thread; reflection
			// finds the app's hook there.
			Field hooks = Class.forName("java.lang.ApplicationShutdownHooks").getDeclaredField("hooks");
			hooks.setAccessible(true);
			// Keys are copied first because removeShutdownHook changes the map, and each matching
			// hook is removed before it runs here so the JVM does not run it again at exit.
			for (Thread hook : new ArrayList<Thread>(((Map<Thread, Thread>) hooks.get(null)).keySet())) {
				if (hook.getClass().getName().endsWith(".ReloginThread")) {
					Runtime.getRuntime().removeShutdownHook(hook);
					hook.run();
				}
			}
			// Once the hook has run, syncing has stopped, and the main screen goes on to Loading
			// and then to Login with the name kept.
			assertFalse(AppState.isSyncing());
			Activity loading = AppRun.next(main);
			assertTrue(loading instanceof Loading);
			Activity login = AppRun.next(loading);
			assertTrue(login instanceof Login);
			assertEquals("zhangsan", ((EditText) login.findViewById(R.id.login_username_edittext)).getText().toString());
		} finally {
			// a new process starts online
			AppState.setOffline(false);
		}
	}
}
