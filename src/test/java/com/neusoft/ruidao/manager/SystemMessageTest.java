/*
 * Runs two end-to-end tests of friend system messages against a stub back-end that is started
 * fresh before each test and stopped after it. A second XMPP connection acts as the other user:
 * its packet collector records what the app sends, and its sendPacket feeds chats to the app's IM
 * service. The first test follows a friend request from the notification through
 * SystemMessageActivity to acceptance, and checks both the app's contacts and the other user's
 * friend list on the server. The second opens a chat window, has the peer remove the friendship,
 * then checks that the contact, its conversation and any further sending are gone.
 */
package com.neusoft.ruidao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dr.project.IM.IMService;
import com.neusoft.ruidao.contact.IMChatWindowActivity;
import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.stubserver.StubServer;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

	/**
	 * Created in setUp and stopped last in tearDown, after the peer connection and IM service that
	 * talk to it have been closed.
	 */
	private StubServer server;
	/**
	 * The peer and service stay null until a test assigns them, so tearDown only disconnects or
	 * destroys what was actually started.
	 */
	private XMPPConnection peer;
	private IMService service;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		if (peer != null)
			peer.disconnect();
		if (service != null)
			service.onDestroy();
		server.stop();
	}

	@Test
	public void friendRequestIsShownAndAcceptedOnBothSides() throws Exception {
		peer = AppRun.xmppUser("10003", "654321");
		// The collector is created before the app logs in, so it catches every normal-type message
		// addressed to user 10003 from then on; nextResult later reads the acceptance from it.
		PacketCollector wangwuInbox = peer.createPacketCollector(new MessageTypeFilter(Message.Type.normal));
		AppRun.loginAs("zhangsan", "123456");
		service = AppRun.startIm();
		// The request goes through the stub server as the other account and targets userId 10001,
		// which is the logged-in account (the second test addresses it as 10001@localhost).
		AppRun.callAs(server, "wangwu", "654321", "contacts/friendrequest", "userId", "10001", "userMsg", "一起学习吧");

		NotificationManager nm = (NotificationManager) AppState.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		AppRun.waitFor("the notification", () -> Shadows.shadowOf(nm).getNotification(SystemMessageManager.notificationId) != null);
		Notification notification = Shadows.shadowOf(nm).getNotification(SystemMessageManager.notificationId);
		// The activity is built from the intent saved in the notification's PendingIntent, so the
		// screen opens the same way a tap on the notification would open it.
		Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
		SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class, open).setup().get();
		ListView list = screen.findViewById(R.id.list);
		AppRun.waitFor("the request in the list", () -> list.getCount() >= 1);
		View row = list.getAdapter().getView(0, null, list);
		// The sender cell shows the display name followed by " :", and the content cell shows the
		// request text unchanged.
		assertEquals("王五 :", ((TextView) row.findViewById(R.id.from)).getText().toString());
		assertEquals("一起学习吧", ((TextView) row.findViewById(R.id.content)).getText().toString());

		// Agreeing must add contact 10003 locally and also send the peer a normal message whose
		// JSON body has type FriendApplyResponseAccept; nextResult waits up to 10000 ms for that
		// message.
		row.findViewById(R.id.agree_btn).performClick();
		AppRun.waitFor("the new friend", () -> AppState.getContact("10003") != null);
		Message accepted = (Message) wangwuInbox.nextResult(10000);
		assertEquals("FriendApplyResponseAccept", new JSONObject(accepted.getBody()).getString("type"));
		String friends = AppRun.callAs(server, "wangwu", "654321", "contacts/listdetails");
		// The server's friend list text is passed as the assertion message, so a failure prints
		// what the server returned.
		assertTrue(friends, friends.contains("\"10001\""));
	}

	@Test
	public void removalDropsTheFriendAndTheConversationAndChatIsRefused() throws Exception {
		peer = AppRun.xmppUser("10002", "123456");
		// Only chat-type messages are collected, because that is the type a send from the chat
		// window would produce.
		PacketCollector lisiInbox = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		AppRun.loginAs("zhangsan", "123456");
		service = AppRun.startIm();
		Message hello = new Message("10001@localhost", Message.Type.chat);
		hello.setBody("你好");
		peer.sendPacket(hello);
		// The incoming chat creates a conversation keyed by the sender id 10002; the chat window
		// is then opened on that contact's Uri.
		AppRun.waitFor("the conversation", () -> AppState.getContactsById().containsKey("10002"));
		Intent intent = new Intent(AppState.getContext(), IMChatWindowActivity.class);
		intent.putExtra("title", "李四");
		intent.setData(AppState.getContact("10002").getUri());
		IMChatWindowActivity window = Robolectric.buildActivity(IMChatWindowActivity.class, intent).setup().get();

		AppRun.callAs(server, "lisi", "123456", "contacts/remove", "userId", "10001");
		// The removal is made on the server as the other account, and the app must drop contact
		// 10002 and broadcast friend_removed with contactID 10002.
		AppRun.waitFor("the removal", () -> AppState.getContact("10002") == null);
		assertFalse(AppState.getContactsById().containsKey("10002"));
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> i.getAction().equals("friend_removed") && "10002".equals(i.getStringExtra("contactID"))));

		EditText input = window.findViewById(R.id.im_chat_input);
		input.setText("还在吗");
		window.findViewById(R.id.im_chat_send_btn).performClick();
		AppRun.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		// The send is refused with the not_friend_any_more toast; nextResult(1000) returning null
		// shows that no chat reached the peer within one second.
		assertEquals(window.getString(R.string.not_friend_any_more), ShadowToast.getTextOfLatestToast());
		assertNull(lisiInbox.nextResult(1000));
	}
}
