/*
 * Tests one-to-one chat in IMChatWindowActivity over XMPP, with the friend played by a second
 * account connected through Smack that collects what the app sends and replies. Each test logs in,
 * starts IMService through AppRun, opens the window for the friend and waits for its chatSession
 * before typing. History is checked by closing the window and opening a new one for the same
 * friend.
 */
package com.neusoft.ruidao.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dr.project.IM.IMService;
import com.dr.project.IM.service.IMServiceStub;

import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.stubserver.StubServer;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private StubServer server;
	private XMPPConnection lisi;
	private IMService service;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		if (lisi != null)
			lisi.disconnect();
		if (service != null)
			service.onDestroy();
		server.stop();
	}

	/** The chat window as ContactClickListener opens it for the friend. */
	private ActivityController<IMChatWindowActivity> openChat(String id) {
		// The contact must already be in AppState from the login; otherwise friend is null and the
		// next line throws.
		Contact friend = AppState.getContact(id);
		Intent intent = new Intent(AppState.getContext(), IMChatWindowActivity.class);
		intent.putExtra("title", friend.dataName);
		intent.setData(friend.getUri());
		return Robolectric.buildActivity(IMChatWindowActivity.class, intent).setup();
	}

	@Test
	public void chatWithFriendSendsReceivesAndKeepsHistory() throws Exception {
		lisi = AppRun.xmppUser("10002", "123456");
		// Created before anything is sent, so no chat message to the friend is missed.
		PacketCollector inbox = lisi.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		AppRun.loginAs("zhangsan", "123456");
		service = AppRun.startIm();
		ActivityController<IMChatWindowActivity> chat = openChat("10002");
		IMChatWindowActivity window = chat.get();
		AppRun.waitFor("the chat session", () -> window.chatSession != null);

		window.inputEdit.setText("你好，李四");
		window.findViewById(R.id.im_chat_send_btn).performClick();
		// Waits up to ten seconds for the message; the sender is the logged-in account's bare JID
		// once the resource is cut off.
		Message got = (Message) inbox.nextResult(10000);
		assertEquals("你好，李四", got.getBody());
		assertEquals("10001@localhost", got.getFrom().split("/")[0]);

		Message reply = new Message("10001@localhost", Message.Type.chat);
		reply.setBody("收到");
		lisi.sendPacket(reply);
		// The list holds both directions, sent then received.
		AppRun.waitFor("the reply in the window", () -> window.messages.size() == 2);
		assertEquals("收到", window.messages.get(1).getSender());

		// The first window is fully torn down, so the new one can only get both messages from
		// stored history, which loads asynchronously.
		chat.pause().stop().destroy();
		IMChatWindowActivity again = openChat("10002").get();
		AppRun.waitFor("the history", () -> again.messages.size() == 2);
		assertEquals("你好，李四", again.messages.get(0).getSender());
		assertEquals("收到", again.messages.get(1).getSender());
	}

	/** Long-presses the row of the item as the list shows it; returns the menu it pops up. */
	private static ChatMenuView longPress(IMChatWindowActivity window, int position) {
		// Robolectric lays nothing out by itself, so the list is measured and laid out at 480 by
		// 800 to create its rows; the row index is the position less the first visible one, and
		// the pop-up menu is the last view added to the window manager.
		ListView list = window.findViewById(R.id.im_chat_window_chat_messages_list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		ShadowWindowManagerImpl wm = Shadow.extract(window.getWindowManager());
		return (ChatMenuView) wm.getViews().get(wm.getViews().size() - 1);
	}

	@Test
	public void failedMessageIsResentAndMessagesAreDeletedAndCopied() throws Exception {
		lisi = AppRun.xmppUser("10002", "123456");
		PacketCollector inbox = lisi.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		AppRun.loginAs("zhangsan", "123456");
		service = AppRun.startIm();
		IMChatWindowActivity window = openChat("10002").get();
		AppRun.waitFor("the chat session", () -> window.chatSession != null);

		// the connection drops: the message is kept as failed, with the error mark
		((IMServiceStub) window.serviceProxy.getService()).disconnect();
		// getService() turns null once the disconnect reaches the proxy; any exception fails the
		// wait.
		AppRun.waitFor("the closed connection", () -> {
			try {
				return window.serviceProxy.getService() == null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		window.inputEdit.setText("第一条");
		window.findViewById(R.id.im_chat_send_btn).performClick();
		// Status 0 is the failed state, which the row built by the adapter marks with the error
		// icon.
		assertEquals(0, window.messages.get(0).status);
		View row = window.adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.error_prompt_icon).getVisibility());

		// started again, the service logs in; resend from the failed message's menu
		service.onStartCommand(null, 0, 2);
		// Restarting the service logs it in again; the wait ends when the proxy reaches a service
		// again.
		AppRun.waitFor("the new login", () -> {
			try {
				return window.serviceProxy.getService() != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		ChatMenuView menu = longPress(window, 0);
		// On a failed message the menu shows deleteButton, and pressing it resends: the friend
		// gets the text, and the one entry turns to status 1.
		assertEquals(View.VISIBLE, menu.deleteButton.getVisibility());
		menu.deleteButton.performClick();
		assertEquals("第一条", ((Message) inbox.nextResult(10000)).getBody());
		assertEquals(1, window.messages.size());
		assertEquals(1, window.messages.get(0).status);

		window.inputEdit.setText("第二条");
		window.findViewById(R.id.im_chat_send_btn).performClick();
		longPress(window, 1).copyButton.performClick();
		ClipboardManager clipboard = (ClipboardManager) window.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("第二条", clipboard.getText().toString());

		// forwardButton on the first row removes it from the list, and a newly opened window shows
		// the same single message, so the removal reached the stored history.
		longPress(window, 0).forwardButton.performClick();
		assertEquals(1, window.messages.size());
		assertEquals("第二条", window.messages.get(0).getSender());
		IMChatWindowActivity again = openChat("10002").get();
		AppRun.waitFor("the history", () -> again.messages.size() == 1);
		assertEquals("第二条", again.messages.get(0).getSender());
	}
}
