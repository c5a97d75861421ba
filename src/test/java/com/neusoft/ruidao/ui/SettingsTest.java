/*
 * Drives the settings screen reached through entry 1 of the tools menu on a logged-in main screen:
 * the three toggles and their saved values, password change, phone change with a texted code, and
 * feedback. Before each test a StubServer starts and zhangsan logs in. After each test, stop
 * resets the enabled and guest flags in AppState, because the toggle test ends in guest mode.
 * Helpers read shared preferences, type into fields, wait for a toast text, and count the
 * notifications after a friend request message.
 */
package com.neusoft.ruidao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.api.user.LoginApi;
import com.neusoft.ruidao.crypto.AesCipher;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.SystemMessageManager;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private StubServer server;
	private Activity main;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		// A field rather than a local because the toggle test replaces it with the main screen
		// reached after a relaunch.
		main = AppRun.loginAs("zhangsan", "123456");
	}

	@After
	public void stop() {
		server.stop();
		// AppState is set through static calls, so both flags are put back here to keep the toggle
		// test's guest mode out of later tests.
		AppState.setEnabled(true);
		AppState.setGuestMode(false);
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void toast(String text) {
		// The wait ends only when the latest toast equals text exactly, so an earlier toast with
		// other wording does not end it.
		AppRun.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private int friendRequestNotifications() {
		// A friend request in the JSON form put into the body extra, naming the sender by id and
		// name.
		String body = "{\"request_id\":\"9\",\"type\":\"FriendApplyRequest\",\"from_id\":\"10002\","
				+ "\"from_name\":\"李四\",\"create_time\":\"2014-03-12 18:30:00\",\"body\":\"hi\"}";
		// Sent as an explicit broadcast to SystemMessageManager, so only that receiver handles it.
		main.sendBroadcast(new Intent(main, SystemMessageManager.class).putExtra("body", body));
		AppRun.waitFor("the message handled", () -> true);
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The number of notifications posted: 0 while message alerts are off, 1 after one request
		// with alerts on.
		return Shadows.shadowOf(manager).size();
	}

	@Test
	public void togglesAreSavedShownAgainAndMessageAlertsStop() throws Exception {
		Activity settings = AppRun.toolsMenu(main, 1);
		settings.findViewById(R.id.setting_message_toggle).performClick();
		settings.findViewById(R.id.setting_bind_phone_toggle).performClick();
		settings.findViewById(R.id.setting_wifi_toggle).performClick();
		// The three clicks turn message alerts off, phone binding on and the wifi toggle on; the
		// settings preferences keep the first two under message_wran and bind_phone_num.
		assertFalse(prefs("settings").getBoolean("message_wran", true));
		assertTrue(prefs("settings").getBoolean("bind_phone_num", false));
		assertEquals(0, friendRequestNotifications());

		// a new start logs in by itself and applies the stored settings
		main = AppRun.next(AppRun.launch());
		assertEquals(0, friendRequestNotifications());
		assertTrue(AppState.isGuestMode());
		Activity again = AppRun.toolsMenu(main, 1);
		// Each toggle keeps its state as a Boolean tag, so the tags show what the screen read back
		// from the saved settings.
		assertEquals(false, again.findViewById(R.id.setting_message_toggle).getTag());
		assertEquals(true, again.findViewById(R.id.setting_bind_phone_toggle).getTag());
		assertEquals(true, again.findViewById(R.id.setting_wifi_toggle).getTag());
		again.findViewById(R.id.setting_message_toggle).performClick();
		// Turning alerts back on lets the same friend request post one notification.
		assertEquals(1, friendRequestNotifications());
	}

	@Test
	public void changePasswordChecksTheOldOneAndTheRulesAndTheNewOneLogsIn() throws Exception {
		Activity settings = AppRun.toolsMenu(main, 1);
		settings.findViewById(R.id.setting_modify_password).performClick();
		Activity screen = AppRun.next(settings);
		// 654321 is not the current password 123456, so the change must be refused with
		// new_pwd_error.
		type(screen, R.id.old_pwd_edittext, "654321");
		type(screen, R.id.new_pwd_edittext, "abc123");
		screen.findViewById(R.id.modify_confirm).performClick();
		toast(screen.getString(R.string.new_pwd_error));
		type(screen, R.id.old_pwd_edittext, "123456");
		// abc has three characters and is refused with pw_length_error.
		type(screen, R.id.new_pwd_edittext, "abc");
		screen.findViewById(R.id.modify_confirm).performClick();
		toast(screen.getString(R.string.pw_length_error));
		// abc 12 has six characters but contains a space, and is refused with pwd_format_invalid;
		// abc@12 below is accepted.
		type(screen, R.id.new_pwd_edittext, "abc 12");
		screen.findViewById(R.id.modify_confirm).performClick();
		toast(screen.getString(R.string.pwd_format_invalid));
		type(screen, R.id.new_pwd_edittext, "abc@12");
		screen.findViewById(R.id.modify_confirm).performClick();
		// The screen finishing marks the accepted change.
		AppRun.waitFor("the change", screen::isFinishing);
		// The stored password is kept in encrypted form through AesCipher under userPassword and
		// must decrypt to the new one.
		assertEquals("abc@12", AesCipher.decrypt(prefs("userinfo").getString("userPassword", null)));

		String[] reply = new String[1];
		// A separate login with the new password checks that the server took the change, not only
		// the local store.
		new HttpRequest().post(LoginApi.getAccessTokenUrl(), LoginApi.buildLoginParams("zhangsan", "abc@12"),
				new RequestCallback() {
					@Override
					public void onSuccess(Object body) {
						// The one-slot array lets the anonymous callback hand its reply back to
						// the test method.
						reply[0] = (String) body;
					}
				});
		AppRun.waitFor("the login with the new password", () -> reply[0] != null);
		assertTrue(LoginApi.login(reply[0], "abc@12"));
	}

	@Test
	public void changePhoneWithTheTextedCode() throws Exception {
		Activity settings = AppRun.toolsMenu(main, 1);
		settings.findViewById(R.id.setting_modify_phone).performClick();
		Activity screen = AppRun.next(settings);
		// The field starts out filled with the account's current number.
		assertEquals("13800000001", ((TextView) screen.findViewById(R.id.phone_num_edittext)).getText().toString());
		type(screen, R.id.phone_num_edittext, "13900000009");
		TextView getCode = (TextView) screen.findViewById(R.id.get_verify_code_btn);
		getCode.performClick();
		AppRun.waitFor("the code sent", () -> server.getVerifyCode("13900000009") != null);
		// After sending, the button must be disabled and its text must end in 秒后重发, meaning the
		// seconds left until a resend.
		AppRun.waitFor("the countdown", () -> !getCode.isEnabled() && getCode.getText().toString().endsWith("秒后重发"));
		// The code is read from the server's record of what it sent to the new number.
		type(screen, R.id.input_verify_code_edittext, server.getVerifyCode("13900000009"));
		screen.findViewById(R.id.modify_confirm).performClick();
		AppRun.waitFor("the change", screen::isFinishing);
		assertEquals("13900000009", AppState.getUserInfo().mobilePhone);
		// The new number resolves to zhangsan's user id on the server, so the existing account
		// changed and no new account was made.
		assertEquals(server.getUserId("zhangsan"), server.getUserId("13900000009"));
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndReachesTheServer() throws Exception {
		Activity settings = AppRun.toolsMenu(main, 1);
		settings.findViewById(R.id.setting_feedback).performClick();
		Activity screen = AppRun.next(settings);
		// Three spaces count as empty, so the blank input is refused with content_empty.
		type(screen, R.id.edit_text, "   ");
		screen.findViewById(R.id.btn).performClick();
		toast(screen.getString(R.string.content_empty));
		type(screen, R.id.edit_text, "课程很好");
		screen.findViewById(R.id.btn).performClick();
		AppRun.waitFor("the feedback sent", screen::isFinishing);
		// Exactly one feedback entry reaches the server, it holds the typed text, and the success
		// toast follows.
		assertEquals(1, server.getFeedback().size());
		assertTrue(server.getFeedback().get(0).contains("课程很好"));
		toast(screen.getString(R.string.feedback_success));
	}
}
