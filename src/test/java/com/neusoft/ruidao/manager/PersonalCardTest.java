/*
 * Tests the personal card: viewing and editing one's own profile, renaming, choosing an avatar,
 * and opening another user's card from the friend search. Edits go through child screens: edit
 * taps a row and returns the screen it started, and back waits for that screen to finish and
 * delivers its result code and intent to the card, as the platform would. type combines the two
 * for the screens with a single name field. cardFromServer builds a card from the user id alone,
 * so comparing it with the edited card shows each change reached the stub server.
 */
package com.neusoft.ruidao.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.contact.IMChatWindowActivity;
import com.neusoft.ruidao.crypto.AesCipher;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.stubserver.StubServer;
import com.neusoft.ruidao.ui.PersonalCardModifyFavoriteActivity;
import com.neusoft.ruidao.ui.PersonalCardModifyNameActivity;
import com.neusoft.ruidao.ui.SearchFriendActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalCardTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a row of the card, lets the edit screen act, and hands its result back to the card. */
	private static Activity edit(Activity card, int row) throws Exception {
		// Only opens the edit screen; the caller must finish it and then call back to deliver its
		// result to the card.
		card.findViewById(row).performClick();
		return AppRun.next(card);
	}

	private static void back(Activity card, Activity child) {
		AppRun.waitFor("the edit screen to close", child::isFinishing);
		// Passes the child's starting intent so Robolectric can match the result to the card's
		// pending request.
		Shadows.shadowOf(card).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
				Shadows.shadowOf(child).getResultIntent());
	}

	private static void type(Activity card, int row, String value) throws Exception {
		Activity screen = edit(card, row);
		((EditText) screen.findViewById(R.id.name_edittext)).setText(value);
		screen.findViewById(R.id.title_btn).performClick();
		back(card, screen);
	}

	/** The card as the app opens it by user id only: fetched from the server. */
	private Activity cardFromServer(String login) {
		Activity card = Robolectric.buildActivity(PersonalCardActivity.class,
				new Intent().putExtra("userID", server.getUserId(login))).setup().get();
		// The card starts with an empty name and fills it once the server replies, so a non-empty
		// name means the fetch has finished.
		AppRun.waitFor("the card from the server", () -> text(card, R.id.name).length() > 0);
		return card;
	}

	@Test
	public void ownCardShowsTheProfileAndEachEditReachesTheServer() throws Exception {
		Activity card = AppRun.toolsMenu(AppRun.loginAs("zhangsan", "123456"), 0);
		assertEquals("张三", text(card, R.id.name));
		assertEquals("男", text(card, R.id.gender));
		assertEquals("1990年05月01日", text(card, R.id.birthday));
		assertEquals("计算机科学", text(card, R.id.major));
		assertEquals("技术开发、职业素养", text(card, R.id.be_good_at));
		assertEquals("研发中心", text(card, R.id.organization));

		Activity gender = edit(card, R.id.gender_layout);
		gender.findViewById(R.id.gender_female_layout).performClick();
		back(card, gender);

		Activity birthday = edit(card, R.id.birthday_layout);
		// Decrementing the year and incrementing the day turns 1990年05月01日 into 1989年05月02日, as
		// asserted below.
		birthday.findViewById(R.id.year).findViewById(R.id.decrement).performClick();
		birthday.findViewById(R.id.day).findViewById(R.id.increment).performClick();
		birthday.findViewById(R.id.confirm_btn).performClick();
		back(card, birthday);

		type(card, R.id.major_layout, "数学");
		// An empty description must be accepted and stored as empty.
		type(card, R.id.description_layout, "");

		Activity interests = edit(card, R.id.be_good_at_layout);
		AppRun.waitFor("the interests", () -> interests.findViewById(R.id.all_favorite_gridview) != null);
		GridView all = (GridView) interests.findViewById(R.id.all_favorite_gridview);
		// The tapped items are looked up in freshly built grid rows; after both taps the interests
		// must end with 经营管理 appended to the two held before.
		all.getAdapter().getView(1, null, all).findViewById(R.id.item_text).performClick();
		all.getAdapter().getView(0, null, all).findViewById(R.id.item_text).performClick();
		ShadowLooper.idleMainLooper();
		interests.findViewById(R.id.title_btn).performClick();
		back(card, interests);

		for (Activity shown : new Activity[] { card, cardFromServer("zhangsan") }) {
			assertEquals("女", text(shown, R.id.gender));
			assertEquals("1989年05月02日", text(shown, R.id.birthday));
			assertEquals("数学", text(shown, R.id.major));
			assertEquals("", text(shown, R.id.description));
			assertEquals("技术开发、职业素养、经营管理", text(shown, R.id.be_good_at));
		}
	}

	@Test
	public void theInterestsScreenSurvivesARotation() throws Exception {
		AppRun.loginAs("zhangsan", "123456");
		ActivityController<PersonalCardModifyFavoriteActivity> screen = Robolectric
				.buildActivity(PersonalCardModifyFavoriteActivity.class).setup();
		AppRun.waitFor("the interests", () -> screen.get().findViewById(R.id.all_favorite_gridview) != null);
		// recreate simulates a configuration change; the grid must load again with all 6
		// interests.
		screen.recreate();
		AppRun.waitFor("the interests again", () -> screen.get().findViewById(R.id.all_favorite_gridview) != null);
		assertEquals(6, ((GridView) screen.get().findViewById(R.id.all_favorite_gridview)).getAdapter().getCount());
	}

	@Test
	public void renamingTheDisplayNameKeepsTheStoredLoginId() throws Exception {
		Activity card = AppRun.toolsMenu(AppRun.loginAs("zhangsan", "123456"), 0);
		// Renaming twice must change only the display name: the stored userName preference still
		// decrypts to the login id.
		type(card, R.id.name, "zhangsan");
		type(card, R.id.name, "张三丰");
		assertEquals("张三丰", text(card, R.id.name));
		assertEquals("张三丰", text(cardFromServer("zhangsan"), R.id.name));
		String stored = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.getString("userName", null);
		assertEquals("zhangsan", AesCipher.decrypt(stored));
	}

	@Test
	public void aNameLongerThanTheFieldOpensCutToIt() throws Exception {
		AppRun.loginAs("zhangsan", "123456");
		// Three characters repeated 12 times give 36, and the field must open with only the first
		// 32.
		String name = "张三丰".repeat(12);
		Activity screen = Robolectric.buildActivity(PersonalCardModifyNameActivity.class,
				new Intent().putExtra("userName", name)).setup().get();
		assertEquals(name.substring(0, 32), ((EditText) screen.findViewById(R.id.name_edittext)).getText().toString());
	}

	@Test
	public void avatarFromAPickedPictureIsCompressedUploadedAndShown() throws Exception {
		Activity card = AppRun.toolsMenu(AppRun.loginAs("zhangsan", "123456"), 0);
		card.findViewById(R.id.image).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.picture_select_local_btn).performClick();
		// the gallery's crop writes the picture where the card asked, then returns
		Intent pick = Shadows.shadowOf(card).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = new File(((Uri) pick.getParcelableExtra("output")).getPath());
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		long pickedSize = picked.length();
		Shadows.shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent());

		File portrait = new File(StoragePaths.getPortraitPath());
		AppRun.waitFor("the saved portrait", portrait::isFile);
		ImageView avatar = (ImageView) card.findViewById(R.id.image);
		// The shown bitmap's width must equal that of the saved portrait file, which shows the
		// portrait on screen is the saved one.
		AppRun.waitFor("the shown portrait", () -> ((BitmapDrawable) avatar.getDrawable()).getBitmap()
				.getWidth() == BitmapFactory.decodeFile(portrait.getPath()).getWidth());
		byte[] uploaded;
		try (InputStream in = new URL(server.getBaseUrl() + "/ecrss/picture/user/" + server.getUserId("zhangsan"))
				.openStream()) {
			uploaded = in.readAllBytes();
		}
		// The server must hold exactly the saved portrait's bytes, which must be fewer than the
		// picked file's, and the picked file must be deleted afterwards.
		assertArrayEquals(Files.readAllBytes(portrait.toPath()), uploaded);
		assertTrue(uploaded.length < pickedSize);
		assertFalse("the picked picture is consumed", picked.exists());
	}

	/** Another user's card, reached from the friend search. */
	private Activity searchCard(String account) throws Exception {
		// Logs in as zhangsan, searches for the account and returns the card that the search
		// opens.
		AppRun.loginAs("zhangsan", "123456");
		Activity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
		((EditText) search.findViewById(R.id.search_edittext)).setText(account);
		search.findViewById(R.id.search_icon).performClick();
		return AppRun.next(search);
	}

	@Test
	public void anotherUsersCardSendsAFriendRequestWithTheNote() throws Exception {
		Activity card = searchCard("wangwu");
		assertEquals("王五", text(card, R.id.name));
		assertEquals("加为好友", text(card, R.id.button));
		card.findViewById(R.id.button).performClick();
		// The add-friend button opens a popup input for a note; once submitted, the note must
		// appear in the other user's system messages on the server.
		SearchInputView note = (SearchInputView) AppRun.popup(card);
		((EditText) note.findViewById(R.id.edit_text)).setText("我是张三");
		note.findViewById(R.id.submit).performClick();
		AppRun.waitFor("the request sent", () -> !server.getSystemMessages(server.getUserId("wangwu")).isEmpty());
		assertTrue(server.getSystemMessages(server.getUserId("wangwu")).get(0).contains("我是张三"));
		AppRun.waitFor("the toast", () -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aContactsCardOpensTheChat() throws Exception {
		Activity card = searchCard("lisi");
		// For an existing contact the button sends a message instead: it opens the chat with the
		// contact's name as title and an xmpp address built from the user id and the server's
		// domain.
		assertEquals("发消息", text(card, R.id.button));
		card.findViewById(R.id.button).performClick();
		Intent chat = Shadows.shadowOf(card).getNextStartedActivity();
		assertEquals(IMChatWindowActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("李四", chat.getStringExtra("title"));
		assertEquals("xmpp:" + server.getUserId("lisi") + "@" + server.getXmppDomain(), chat.getDataString());
	}
}
