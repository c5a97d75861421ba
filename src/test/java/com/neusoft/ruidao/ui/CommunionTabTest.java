/*
 * Drives the communion tab of the main screen, the fourth indicator page, at a fixed 360x640 dp
 * size against a stub server. open logs in, taps that indicator and waits until the fragment has
 * its message fragment, and badge reaches the view beside that indicator. post sends raw HTTP form
 * requests as another account, so the server records real requests while the app under test only
 * sees their effects. The tests cover a friend request arriving as a system entry, a chat in the
 * conversation list with long-press deletion, and opening and removing a friend from the friend
 * list.
 */
package com.neusoft.ruidao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dr.project.IM.IMService;
import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.IMServiceManager;
import com.neusoft.ruidao.manager.SystemMessageActivity;
import com.neusoft.ruidao.stubserver.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CommunionTabTest {

	private StubServer server;
	private MainScreenActivity main;
	private CommunionFragment communion;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
	}

	private void open(String name, String password) throws Exception {
		main = (MainScreenActivity) AppRun.loginAs(name, password);
		((ViewGroup) main.indicator.getChildAt(0)).getChildAt(3).performClick();
		// Index 3 of fragments matches the fourth indicator child clicked just before.
		communion = (CommunionFragment) main.fragments.get(3);
		// messageFragment is only set once the tab has been built; the wait keeps the tests from
		// reading null.
		AppRun.waitFor("the communion tab", () -> communion.messageFragment != null);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** A form POST to the back-end, as another user's phone would send it. */
	private String post(String path, String form, String token) throws Exception {
		// setDoOutput makes HttpURLConnection send a POST with the form as its body, to the server
		// base URL plus the path.
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		c.setDoOutput(true);
		// The Authorization header is added only when a token is given, so the token request
		// itself goes out without one.
		if (token != null) {
			c.setRequestProperty("Authorization", "Bearer " + token);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the input stream completes the request, and it throws IOException on an error
		// status, so a failed call fails the test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private View badge() {
		// The badge is child 1 inside the fourth indicator tab; this path depends on that layout
		// order.
		return ((ViewGroup) ((ViewGroup) main.indicator.getChildAt(0)).getChildAt(3)).getChildAt(1);
	}

	@Test
	public void friendRequestShowsAsSystemEntryAndTheAcceptedFriendIsGroupedByInitial() throws Exception {
		open("lisi", "123456");
		// A password grant for the other account returns JSON whose access_token authorizes the
		// friend request below.
		String token = new JSONObject(post("/ecdas/oauth2/access_token",
				"grant_type=password&username=wangwu&password=654321", null)).getString("access_token");
		post("/ec_mbackend/contacts/friendrequest", "userId=" + server.getUserId("lisi") + "&userMsg="
				+ URLEncoder.encode("我是王五", "UTF-8"), token);
		// the IM service hands the notice the server sent to the user's JID to the app
		List<String> notices = server.getSystemMessages(server.getUserId("lisi"));
		// Only the last notice is used, the most recent one the server stored for that user id.
		main.sendBroadcast(new Intent(IMService.SYSTEM_MESSAGE_ACTION).putExtra("body", notices.get(notices.size() - 1)));
		ListView messages = (ListView) communion.messageFragment.findViewById(R.id.list);
		AppRun.waitFor("the system entry", () -> messages.getAdapter().getCount() == 1);
		AppRun.waitFor("the badge", () -> badge().getVisibility() == View.VISIBLE);
		// The third wait needs one laid-out child so that getChildAt(0) exists, not only an
		// adapter entry.
		AppRun.waitFor("the row", () -> messages.getChildCount() == 1);
		assertEquals("我是王五", ((TextView) messages.getChildAt(0).findViewById(R.id.message)).getText().toString());

		messages.getChildAt(0).performClick();
		SystemMessageActivity notice = (SystemMessageActivity) AppRun.next(main);
		ListView requests = (ListView) notice.findViewById(R.id.list);
		AppRun.waitFor("the request row", () -> requests.getChildCount() == 1);
		requests.getChildAt(0).findViewById(R.id.agree_btn).performClick();
		// A list size of 2 means the accepted friend has joined the one contact the account
		// already had.
		AppRun.waitFor("the new friend", () -> AppState.getContactList().size() == 2);

		communion.friendTab.performClick();
		ListView friends = (ListView) communion.friendFragment.findViewById(R.id.contact_list_listview);
		AppRun.waitFor("both friends", () -> friends.getChildCount() == 2);
		// in section order, each under its own header
		assertEquals("王五", ((TextView) friends.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("张三", ((TextView) friends.getChildAt(1).findViewById(R.id.name)).getText().toString());
		TextView first = (TextView) friends.getChildAt(0).findViewById(R.id.section_text_view);
		TextView second = (TextView) friends.getChildAt(1).findViewById(R.id.section_text_view);
		assertEquals(View.VISIBLE, first.getVisibility());
		// Both rows show a header because their initials differ: W comes before Z.
		assertEquals("W", first.getText().toString());
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals("Z", second.getText().toString());
	}

	@Test
	public void conversationListFollowsReceivedChatsAndDeletesOnLongPress() throws Exception {
		open("zhangsan", "123456");
		// what the IM service does with a chat message from 李四
		Contact lisi = AppState.getContact(server.getUserId("lisi"));
		lisi.lastMessage = "明天见";
		// Passing the contact with a new lastMessage and the current time is what puts it into the
		// conversation list with its unread prompt.
		IMServiceManager.getInstance().updateContact(lisi, new Date(), true);
		ListView messages = (ListView) communion.messageFragment.findViewById(R.id.list);
		AppRun.waitFor("the conversation", () -> messages.getChildCount() == 1);
		assertEquals("李四", ((TextView) messages.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, messages.getChildAt(0).findViewById(R.id.prompt).getVisibility());
		AppRun.waitFor("the badge", () -> badge().getVisibility() == View.VISIBLE);

		messages.getChildAt(0).performLongClick();
		// shownWindow fetches the popup of that class that is currently shown; the first child of
		// its first child is the delete action.
		DeletePopupView2 delete = MainScreenTest.shownWindow(DeletePopupView2.class);
		((ViewGroup) delete.getChildAt(0)).getChildAt(0).performClick();
		AppRun.waitFor("no conversation", () -> messages.getAdapter().getCount() == 0);
		AppRun.waitFor("no badge", () -> badge().getVisibility() == View.GONE);
		// Deleting the conversation also empties the contacts-by-id map, not only the adapter.
		assertTrue(AppState.getContactsById().isEmpty());
	}

	@Test
	public void aFriendOpensHisCardAndIsRemovedOnLongPress() throws Exception {
		open("zhangsan", "123456");
		communion.friendTab.performClick();
		ListView friends = (ListView) communion.friendFragment.findViewById(R.id.contact_list_listview);
		AppRun.clickItem(friends, 0);
		// Tapping row 0 must open PersonalCardActivity with the friend's server user id in the
		// userID extra.
		Intent card = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(com.neusoft.ruidao.manager.PersonalCardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(server.getUserId("lisi"), card.getStringExtra("userID"));

		// The long-click listener is called directly on row 0, the only friend, to open the delete
		// popup.
		friends.getOnItemLongClickListener().onItemLongClick(friends, friends.getChildAt(0), 0, 0);
		DeletePopupView delete = MainScreenTest.shownWindow(DeletePopupView.class);
		((ViewGroup) delete.getChildAt(0)).getChildAt(0).performClick();
		AppRun.waitFor("the friend removed", () -> friends.getAdapter().getCount() == 0);
		assertTrue(AppState.getContactList().isEmpty());
		// The server must have recorded a FriendRemove notice as the first system message for the
		// removed user.
		assertTrue(server.getSystemMessages(server.getUserId("lisi")).get(0).contains("FriendRemove"));
	}
}
