/*
 * Follows one incoming chat from a second XMPP connection, user 10002, into the logged-in app. The
 * test checks the conversation row and its unread prompt, the unread-count broadcast, the
 * notification that opens the chat window, and long-press deletion, which must also remove the
 * saved history file. row lays the list out at a fixed 480x800 pixels before searching, because a
 * ListView only has child views after layout, and then finds a row by its title text.
 */
package com.neusoft.ruidao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dr.project.IM.IMService;
import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.contact.IMChatWindowActivity;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.stubserver.StubServer;

import java.io.File;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

	private StubServer server;
	/**
	 * Both stay null until the test starts them, so tearDown only closes what exists.
	 */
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

	/** The row of the conversation titled so, laid out as the list shows it. */
	private static View row(ListView list, String title) {
		// Measuring and laying out on every call makes the children reflect the adapter's current
		// data, which matters when waiting for the row to appear or to go.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.title);
			if (title.equals(name.getText().toString()))
				return list.getChildAt(i);
		}
		// A null result means no row has that title; it is used both while waiting for the
		// conversation and to confirm its deletion.
		return null;
	}

	@Test
	public void messageToClosedChatIsListedNotifiedOpenedAndDeleted() throws Exception {
		lisi = AppRun.xmppUser("10002", "123456");
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		service = AppRun.startIm();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
		// Switching the pager to page 3 builds the conversation list; the wait ends once R.id.list
		// is in the view tree.
		AppRun.waitFor("the conversation list", () -> main.findViewById(R.id.list) != null);
		ListView list = main.findViewById(R.id.list);

		Message message = new Message("10001@localhost", Message.Type.chat);
		message.setBody("在吗？");
		lisi.sendPacket(message);
		AppRun.waitFor("the conversation", () -> row(list, "李四") != null);
		assertEquals(View.VISIBLE, row(list, "李四").findViewById(R.id.prompt).getVisibility());
		Intent unread = null;
		// The loop keeps the last im_unread_msg_changed broadcast, which carries the count after
		// the message arrived.
		for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (i.getAction().equals("im_unread_msg_changed"))
				unread = i;
		assertEquals(1, AppState.countContacts());
		// The broadcast total must equal the one listed contact plus the unread notice and chat
		// counts AppState reports at this point.
		assertEquals(1 + AppState.countUnreadNotices() + AppState.countUnreadChats(),
				unread.getIntExtra("im_tag_message_num", 0));

		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification is taken as the chat notification, and its saved intent
		// opens the chat window.
		Notification notification = Shadows.shadowOf(nm).getAllNotifications().get(0);
		Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
		IMChatWindowActivity window = Robolectric.buildActivity(IMChatWindowActivity.class, open).setup().get();
		ListView chat = window.findViewById(R.id.im_chat_window_chat_messages_list);
		AppRun.waitFor("the message in the chat", () -> chat.getCount() == 1);
		View bubble = chat.getAdapter().getView(0, null, chat);
		assertEquals("在吗？", ((TextView) bubble.findViewById(R.id.chatmessagetext_receive)).getText().toString());
		// After the chat window has shown the message, countContacts drops from 1 to 0.
		assertEquals(0, AppState.countContacts());

		// History is stored under the chat message path in a file named by the sender's JID.
		File history = new File(StoragePaths.getChatMessagePath(main), "10002@localhost");
		assertTrue(history.exists());
		row(list, "李四").performLongClick();
		ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
		// The delete popup is taken as the last view added to the window manager.
		DeletePopupView2 popup = (DeletePopupView2) wm.getViews().get(wm.getViews().size() - 1);
		((android.view.ViewGroup) popup.getChildAt(0)).getChildAt(0).performClick();
		assertFalse(history.exists());
		assertEquals(null, row(list, "李四"));
	}
}
