package com.neusoft.ruidao.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private StubServer server;
	private XMPPConnection lisi;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		if (lisi != null)
			lisi.disconnect();
		server.stop();
	}

	/** The chat window as ContactClickListener opens it for the friend. */
	private ActivityController<IMChatWindowActivity> openChat(String id) {
		Contact friend = AppState.getContact(id);
		Intent intent = new Intent(AppState.getContext(), IMChatWindowActivity.class);
		intent.putExtra("title", friend.dataName);
		intent.setData(friend.getUri());
		return Robolectric.buildActivity(IMChatWindowActivity.class, intent).setup();
	}

	@Test
	public void chatWithFriendSendsReceivesAndKeepsHistory() throws Exception {
		lisi = AppRun.xmppUser("10002", "123456");
		PacketCollector inbox = lisi.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		AppRun.loginAs("zhangsan", "123456");
		AppRun.startIm();
		ActivityController<IMChatWindowActivity> chat = openChat("10002");
		IMChatWindowActivity window = chat.get();
		AppRun.waitFor("the chat session", () -> window.chatSession != null);

		window.inputEdit.setText("你好，李四");
		window.findViewById(R.id.im_chat_send_btn).performClick();
		Message got = (Message) inbox.nextResult(10000);
		assertEquals("你好，李四", got.getBody());
		assertEquals("10001@localhost", got.getFrom().split("/")[0]);

		Message reply = new Message("10001@localhost", Message.Type.chat);
		reply.setBody("收到");
		lisi.sendPacket(reply);
		AppRun.waitFor("the reply in the window", () -> window.messages.size() == 2);
		assertEquals("收到", window.messages.get(1).getSender());

		chat.pause().stop().destroy();
		IMChatWindowActivity again = openChat("10002").get();
		AppRun.waitFor("the history", () -> again.messages.size() == 2);
		assertEquals("你好，李四", again.messages.get(0).getSender());
		assertEquals("收到", again.messages.get(1).getSender());
	}
}
