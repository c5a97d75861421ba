package com.neusoft.ruidao.manager;

import android.content.Context;
import android.content.Intent;

import com.dr.project.IM.pubsub.PubSubClient;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.util.LogUtil;


import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.EventElementType;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.SimplePayload;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Course messages over XMPP pubsub, one node per course. Built by the IM service once logged in
 * (getInstance is null before). Each item of a followed course that arrives is stored (the course
 * list of AppState, the course's own file), handed to the screen registered for that course, or
 * else notified; then "course_message" is broadcast.
 */
public class CourseNotifier {

	private static final String EVENT_NS = "http://jabber.org/protocol/pubsub#event";
	private static final String PAYLOAD_ELEMENT = "message";
	private static final String PAYLOAD_NS = "pubsub:course:message";

	private static CourseNotifier instance;

	private final Context context;
	private final PubSubClient client;
	private CourseMessageCallback chatListener;
	private String chatCourseId;

	public CourseNotifier(Context context, Connection connection, String domain) {
		this.context = context;
		ProviderManager.getInstance().addExtensionProvider(PAYLOAD_ELEMENT, PAYLOAD_NS,
				new PayloadProvider());
		client = new PubSubClient(connection, "pubsub." + domain);
		connection.addPacketListener(new ItemEventListener(),
				new PacketExtensionFilter("event", EVENT_NS));
		synchronized (CourseNotifier.class) {
			instance = this;
		}
	}

	public static synchronized CourseNotifier getInstance() {
		return instance;
	}

	/** The connection of this notifier is gone (a newer login may have made another one). */
	public static synchronized void release(CourseNotifier notifier) {
		if (instance == notifier)
			instance = null;
	}

	public PubSubClient getClient() {
		return client;
	}

	public synchronized void setChatListener(CourseMessageCallback listener, String courseId) {
		chatListener = listener;
		chatCourseId = courseId;
	}

	public synchronized void clearChatListener() {
		chatListener = null;
		chatCourseId = null;
	}

	public void cancelNotification(String courseId) {
		IMServiceManager.getInstance().cancelCourseNotification(courseId);
	}

	/** The text of a course message item (the keys CommunityLoadTask reads). */
	public static String buildMessageJson(String type, String fromId, String fromName,
			String toId, String toName, String content) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("from_id", fromId);
			json.put("from_name", fromName);
			json.put("to_id", toId);
			json.put("to_name", toName);
			json.put("body", content);
		} catch (JSONException e) {
			// put throws only for a null key
		}
		return json.toString();
	}

	/** An item published on the node of the course. */
	void onItem(String courseId, String itemId, String text) {
		CourseMessage message = new CourseMessage();
		try {
			JSONObject json = new JSONObject(text);
			message.type = json.getString("type");
			message.fromId = json.getString("from_id");
			message.fromName = json.getString("from_name");
			message.toId = json.getString("to_id");
			message.toName = json.getString("to_name");
			message.body = json.getString("body");
		} catch (JSONException e) {
			LogUtil.logError("Course message error : " + e.toString());
			return;
		}
		message.id = itemId;
		message.messageId = itemId;
		message.userId = message.fromId;
		message.userName = message.fromName;
		message.name = message.fromName;
		message.content = message.body;
		message.targetId = message.toId;
		message.targetName = message.toName;
		message.courseId = courseId;
		message.contactId = courseId;
		CourseMessage previous = AppState.findChat(courseId);
		message.title = previous != null ? previous.title : nodeTitle(courseId);
		message.courseTitle = message.title;
		message.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		message.createTime = message.time;
		message.publishedDate = message.time;
		message.outgoing = AppState.getUserInfo() != null
				&& message.fromId.equals(AppState.getUserInfo().userId);

		CourseMessageCallback listener;
		synchronized (this) {
			listener = courseId.equals(chatCourseId) ? chatListener : null;
		}
		save(message, listener != null);
		if (listener != null) {
			listener.onCourseMessage(message);
		} else if (AppState.isNotifyEnabled()) {
			IMServiceManager.getInstance().showCourseNotification(message);
		}
		context.sendBroadcast(new Intent("course_message"));
		IMServiceManager.sendUnreadCount(context);
	}

	/** The course title the node carries; the course id when it has none. */
	private String nodeTitle(String courseId) {
		try {
			String title = client.findNode(courseId).getTitle();
			if (title != null && title.length() > 0) {
				return title;
			}
		} catch (Exception e) {
			LogUtil.logError("Course node title error : " + e.toString());
		}
		return courseId;
	}

	/** Like SaveMessageTask: the course list of AppState, then the course's own list. */
	private void save(CourseMessage message, boolean read) {
		String path = StoragePaths.getCourseMessagePath(context, message.courseId);
		List<CourseMessage> history = (List<CourseMessage>) AppUtil.loadObject(path);
		if (history == null) {
			history = new ArrayList<CourseMessage>();
		}
		// the time shows above a message 3 minutes or more after the one before
		message.showTime = true;
		if (history.size() > 0) {
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				long diff = format.parse(message.time).getTime()
						- format.parse(history.get(history.size() - 1).time).getTime();
				message.showTime = diff / (60 * 1000) >= 3L;
			} catch (Exception e) {
			}
		}
		history.add(message);
		AppUtil.saveObject(history, path);
		AppState.addChat(message, read);
		AppUtil.saveObject(AppState.getChatList(), StoragePaths.getCourseMessageFilePath(context));
	}

	/** Item events of the nodes the user follows. */
	private class ItemEventListener implements PacketListener {
		@Override
		public void processPacket(Packet packet) {
			EventElement event = (EventElement) packet.getExtension("event", EVENT_NS);
			if (event == null || event.getEventType() != EventElementType.items) {
				return;
			}
			ItemsExtension items = (ItemsExtension) event.getEvent();
			for (PacketExtension item : items.getItems()) {
				if (item instanceof PayloadItem) {
					PayloadItem<?> payloadItem = (PayloadItem<?>) item;
					onItem(items.getNode(), payloadItem.getId(), payloadItem.getPayload().toXML());
				}
			}
		}
	}

	/**
	 * Reads the payload element of a received item: element "message" in namespace
	 * "pubsub:course:message", whose text is the message JSON. toXML gives the JSON itself.
	 */
	private static class PayloadProvider implements PacketExtensionProvider {
		@Override
		public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
			return new SimplePayload(parser.getName(), parser.getNamespace(), parser.nextText());
		}
	}
}
