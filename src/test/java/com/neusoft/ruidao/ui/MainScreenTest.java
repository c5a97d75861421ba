/*
 * Checks the main screen reached after login, against a stub server started fresh for each test.
 * The tests cover tabs that load only when first shown (tabEnabled) and switch by tap or swipe.
 * They also cover the tools menu popup and its four screens, the unread badge driven by a
 * broadcast, and the back key. The back key closes the search row, then warns, then exits, with
 * System.exit caught by a temporary security manager. A last test checks the update dialog raised
 * by a newer version in the login reply.
 */
package com.neusoft.ruidao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.DownloadManagerActivity;
import com.neusoft.ruidao.manager.PersonalCardActivity;
import com.neusoft.ruidao.manager.UpdateService;
import com.neusoft.ruidao.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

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
	public void tabsSwitchByTapAndSwipeAndLoadOnFirstShow() throws Exception {
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		ViewGroup tabs = (ViewGroup) main.indicator.getChildAt(0);
		assertEquals(4, tabs.getChildCount());
		// A tab's flag stays false until the tab is first shown and loaded.
		assertFalse(main.tabEnabled[2]);

		tabs.getChildAt(2).performClick();
		AppRun.waitFor("the discovery tab", () -> main.tabEnabled[2]);
		assertEquals(2, main.indicator.pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		// the current tab's label takes the theme's tab style
		int blue = main.getResources().getColor(R.color.babyblue);
		// Only the selected tab's label is expected in babyblue; the first tab's label must
		// differ.
		assertEquals(blue, ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0)).getCurrentTextColor());
		assertFalse(blue == ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getCurrentTextColor());
		DiscoveryFragment discovery = (DiscoveryFragment) main.fragments.get(2);
		AppRun.waitFor("the category grid", () -> discovery.loadingLayout.getVisibility() == View.GONE);

		// a swipe to the left moves on to the next tab
		View pager = main.indicator.pager;
		// A leftward drag of 80% of the pager width.
		AppRun.drag(pager, -pager.getWidth() * 0.8f, 0);
		// the host draws no frames: the pager's scroll runs to its end as drawing would, then a
		// layout pass shows the new page
		for (int i = 0; i < 20; i++) {
			// Each round advances the scroll one step, then the always-true wait lets the looper
			// run pending work.
			pager.computeScroll();
			AppRun.waitFor("the looper", () -> true);
		}
		pager.requestLayout();
		AppRun.waitFor("the communion tab", () -> main.tabEnabled[3]);
		assertEquals(3, main.indicator.pager.getCurrentItem());
		assertTrue(tabs.getChildAt(3).isSelected());
		assertTrue(main.tabEnabled[3]);
	}

	/** The popup window of this type that the app added to the window manager, or null. */
	static <T extends View> T shownWindow(Class<T> type) {
		for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	@Test
	public void toolsMenuOpensEachOfItsItems() throws Exception {
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		Class<?>[] screens = { PersonalCardActivity.class, SettingActivity.class,
				DownloadManagerActivity.class, AboutActivity.class };
		// The menu is reopened on each round because picking an item closes it; child i is
		// expected to start screens[i].
		for (int i = 0; i < screens.length; i++) {
			main.findViewById(R.id.title_right_btn).performClick();
			MainToolsMenu menu = shownWindow(MainToolsMenu.class);
			assertNotNull(menu);
			menu.getChildAt(i).performClick();
			AppRun.waitFor("the menu to close", () -> shownWindow(MainToolsMenu.class) == null);
			// peek leaves the intent in place so AppRun.next can still take it.
			Intent started = Shadows.shadowOf(main).peekNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (i == 0) {
				// Only the personal card is passed the user's id.
				assertEquals(server.getUserId("zhangsan"), started.getStringExtra("userID"));
			}
			assertNotNull(AppRun.next(main));
		}
	}

	@Test
	public void unreadBadgeFollowsTheUnreadBroadcast() throws Exception {
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		// The badge is child 1 of tab 3's view.
		View badge = ((ViewGroup) ((ViewGroup) main.indicator.getChildAt(0)).getChildAt(3)).getChildAt(1);
		assertEquals(View.GONE, badge.getVisibility());
		// A count of 2 must show the badge, and a count of 0 must hide it again.
		main.sendBroadcast(new Intent("im_unread_msg_changed").putExtra("im_tag_message_num", 2));
		AppRun.waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);
		main.sendBroadcast(new Intent("im_unread_msg_changed").putExtra("im_tag_message_num", 0));
		AppRun.waitFor("no badge", () -> badge.getVisibility() == View.GONE);
	}

	private static void back(MainScreenActivity main) {
		// Sends a full press, key down then key up.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@SuppressWarnings("removal")
	@Test
	public void backClosesTheSearchRowThenExitsOnASecondPress() throws Exception {
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		main.findViewById(R.id.title_right_btn2).performClick();
		assertEquals(View.VISIBLE, main.searchLayout.getVisibility());
		back(main);
		assertEquals(View.GONE, main.searchLayout.getVisibility());
		// The first press is spent closing the search row, so exit is not yet armed.
		assertFalse(main.exitPending);

		back(main);
		// The second press only arms the exit: it shows the quit_confirm toast and leaves the
		// activity running.
		AppRun.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.quit_confirm), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager before = System.getSecurityManager();
		final int[] exitStatus = { -1 };
		// The check for exit records the status and throws, so System.exit returns control to the
		// test instead of stopping the JVM. The empty permission check lets the test put the old
		// manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			back(main);
		} catch (SecurityException e) {
			// System.exit(0) reached
		} finally {
			System.setSecurityManager(before);
		}
		// The third press finishes the activity and calls exit with status 0.
		assertTrue(main.isFinishing());
		assertEquals(0, exitStatus[0]);
	}

	@Test
	public void newVersionInTheLoginReplyOffersTheUpdateService() throws Exception {
		server.releaseAppVersion("2.5", false);
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.waitFor("the dialog to close", () -> !dialog.isShowing());
		Intent service = Shadows.shadowOf(main).getNextStartedService();
		// Other services may be started first, so they are skipped until the update service is
		// reached.
		while (!service.getComponent().getClassName().equals(UpdateService.class.getName())) {
			service = Shadows.shadowOf(main).getNextStartedService();
		}
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// The file name carries the released version: JianXue_V plus 2.5 plus .apk.
		assertEquals("JianXue_V2.5.apk", service.getStringExtra("name"));
		assertEquals(server.getBaseUrl() + "/ecrss/app/ruidao.apk", service.getStringExtra("downloadUrl"));
	}
}
