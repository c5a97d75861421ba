/*
 * Runs the course chat end to end against a stub server, with two users. A second XMPP user, lisi,
 * subscribes to the course's pubsub node and queues every payload that reaches him. The app,
 * logged in as zhangsan, follows the course and posts in the course chat. It then shows lisi's
 * reply, shows a later post as an unread row in the course-chat list, lists the whole history on
 * the detail screen and unfollows. Each test gets a fresh server, and tearDown releases only what
 * the test created.
 */
package com.neusoft.ruidao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dr.project.IM.IMService;
import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.contact.CourseMessageChatActivity;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.CourseMessageListActivity;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.stubserver.StubServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.pubsub.ItemPublishEvent;
import org.jivesoftware.smackx.pubsub.LeafNode;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.PubSubManager;
import org.jivesoftware.smackx.pubsub.SimplePayload;
import org.jivesoftware.smackx.pubsub.listener.ItemEventListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CourseMessageTest {

	/**
	 * Set inside the test rather than in setUp, so tearDown can release whatever the test got as
	 * far as creating.
	 */
	private StubServer server;
	private XMPPConnection lisi;
	private IMService service;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		// A test that fails before logging lisi in or starting the IM service leaves these null,
		// hence the checks.
		if (lisi != null)
			lisi.disconnect();
		if (service != null)
			service.onDestroy();
		server.stop();
	}

	/** lisi's own post on the course node, as his app would publish it. */
	private static void publish(LeafNode node, String json) throws Exception {
		// Escaping & before < matters: in the reverse order, the &lt; just produced would become
		// &amp;lt;. For example, a<b&c becomes a&lt;b&amp;c.
		String xml = "<message xmlns='pubsub:course:message'>" + json.replace("&", "&amp;").replace("<", "&lt;") + "</message>";
		// The item id is built from the clock in milliseconds.
		node.send(new PayloadItem<SimplePayload>("itemId-" + System.currentTimeMillis(),
				new SimplePayload("message", "pubsub:course:message", xml)));
	}

	/**
	 * Opens the detail screen for a course as a COURSE resource, forces its first frame and
	 * returns its study fragment once that fragment has dropped its loading layout.
	 */
	private static CourseDetailEvaluatingFragment courseDetail(String courseId) {
		Intent intent = new Intent(AppState.getContext(), CourseDetailActivity.class).putExtra("courseID", courseId)
				.putExtra("resourceTypeCode", "COURSE");
		// shown with its first frame at once, as a device draws it before the course arrives: the
		// pager's pages exist then
		ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, intent)
				.create().start().postCreate(null).resume();
		// mDecor is set and makeVisible is called through reflection, then doTraversal on the
		// decor's parent runs the layout and draw pass that resume alone does not run here.
		View decor = c.get().getWindow().getDecorView();
		ReflectionHelpers.setField(c.get(), "mDecor", decor);
		ReflectionHelpers.callInstanceMethod(c.get(), "makeVisible");
		ReflectionHelpers.callInstanceMethod(decor.getParent(), "doTraversal");
		CourseDetailActivity detail = c.visible().get();
		// A null loadingLayout is the sign that the follow status has arrived, so focusIcon and
		// focusManager are ready to use.
		AppRun.waitFor("the follow status", () -> detail.studyFragment.loadingLayout == null);
		return detail.studyFragment;
	}

	@Test
	public void followAskReceiveReplyListHistoryAndUnfollow() throws Exception {
		// lisi is user 10002; node "2002" carries the same id as the course the app opens.
		lisi = AppRun.xmppUser("10002", "123456");
		LeafNode node = (LeafNode) new PubSubManager(lisi, "pubsub.localhost").getNode("2002");
		node.subscribe("10002@localhost");
		// The listener adds items from the XMPP thread, and the test thread takes them with a
		// timed poll.
		BlockingQueue<String> lisiGot = new LinkedBlockingQueue<String>();
		node.addItemEventListener(new ItemEventListener<PayloadItem<?>>() {
			@Override
			public void handlePublishedItems(ItemPublishEvent<PayloadItem<?>> items) {
				for (PayloadItem<?> item : items.getItems())
					lisiGot.add(item.getPayload().toXML());
			}
		});
		AppRun.loginAs("zhangsan", "123456");
		// Kept in the field so tearDown can call onDestroy on it.
		service = AppRun.startIm();

		// follow the course from its detail screen
		CourseDetailEvaluatingFragment comments = courseDetail("2002");
		comments.focusIcon.performClick();
		// Following is checked by zhangsan's JID, 10001@localhost; the same 10001 is the sender id
		// expected in the question lisi receives.
		assertTrue(comments.focusManager.isFocused("10001@localhost"));

		// ask in the course chat; lisi, who follows the course too, gets it and replies
		Intent open = new Intent(AppState.getContext(), CourseMessageChatActivity.class)
				.putExtra("courseID", "2002").putExtra("title", "Java 基础");
		ActivityController<CourseMessageChatActivity> chat = Robolectric.buildActivity(CourseMessageChatActivity.class, open).setup();
		((EditText) chat.get().findViewById(R.id.im_chat_input)).setText("变量怎么声明？");
		chat.get().findViewById(R.id.im_chat_send_btn).performClick();
		// Returns null if nothing arrives within 10 seconds, which fails the test.
		String asked = lisiGot.poll(10, TimeUnit.SECONDS);
		assertTrue(asked, asked.contains("变量怎么声明？") && asked.contains("10001"));
		// A Reply addressed to 10001 (zhangsan), published by lisi on the node.
		publish(node, "{\"type\":\"Reply\",\"from_id\":\"10002\",\"from_name\":\"lisi\",\"to_id\":\"10001\","
				+ "\"to_name\":\"zhangsan\",\"body\":\"用类型加名字\"}");
		ListView shown = chat.get().findViewById(R.id.im_chat_window_chat_messages_list);
		// Two rows are expected, the question then the reply, so the reply sits at position 1.
		AppRun.waitFor("the reply in the chat", () -> shown.getCount() == 2);
		assertEquals("用类型加名字", ((CourseMessage) shown.getItemAtPosition(1)).content);

		// closed, a new post is an unread course chat in the list
		chat.pause().stop().destroy();
		// An Ask with empty to_id and to_name, meaning it is not addressed to anyone in
		// particular.
		publish(node, "{\"type\":\"Ask\",\"from_id\":\"10002\",\"from_name\":\"lisi\",\"to_id\":\"\","
				+ "\"to_name\":\"\",\"body\":\"还有问题吗？\"}");
		// The condition waits both for the chat entry to exist and for it to be marked unread.
		AppRun.waitFor("the unread course chat", () -> AppState.findChat("2002") != null
				&& !AppState.findChat("2002").read);
		CourseMessageListActivity list = Robolectric.buildActivity(CourseMessageListActivity.class).setup().get();
		ListView courses = list.findViewById(R.id.list);
		// The row index is taken from AppState's chat order, and getView builds that row directly,
		// without a layout pass.
		int at = AppState.getChats().indexOf(AppState.findChat("2002"));
		View row = courses.getAdapter().getView(at, null, courses);
		// The visible prompt view marks the chat as unread.
		assertEquals(View.VISIBLE, row.findViewById(R.id.prompt).getVisibility());
		assertEquals("Java 基础", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("还有问题吗？", ((TextView) row.findViewById(R.id.message)).getText().toString());

		// the course's comment list has the history; unfollow
		CourseDetailEvaluatingFragment again = courseDetail("2002");
		// Waits for at least the three posts made above; the asserts then expect them newest
		// first.
		AppRun.waitFor("the comments", () -> again.comments.size() >= 3);
		assertEquals("还有问题吗？", again.comments.get(0).body);
		assertEquals("用类型加名字", again.comments.get(1).body);
		assertEquals("变量怎么声明？", again.comments.get(2).body);
		// The same icon toggles the follow off again.
		again.focusIcon.performClick();
		assertFalse(again.focusManager.isFocused("10001@localhost"));
	}
}
