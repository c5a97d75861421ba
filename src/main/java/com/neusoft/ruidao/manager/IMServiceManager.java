package com.neusoft.ruidao.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.dr.project.IM.IMService;
import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.contact.CourseMessageChatActivity;
import com.neusoft.ruidao.contact.IMChatWindowActivity;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.util.AppUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * App side of the IM service: the conversation list (AppState.getContactsById, saved as
 * "<user id>_conversation"), unread counts, the status-bar notifications of chats and course
 * messages, and the receiver of system notices. registerReceiver starts the IM service,
 * unregisterReceiver stops it.
 */
public class IMServiceManager {

	private static IMServiceManager instance;

	private Context context;
	/** Title of the course message notifications. */
	private final int courseMessageTitleId;
	private final int iconId;
	private Map contactMap;
	private BroadcastReceiver systemMessageReceiver;
	private Context receiverContext;
	/** Ids of the notifications posted, so that only these are cancelled. */
	private final Set<Integer> notificationIds = new HashSet<Integer>();

	public IMServiceManager(Context context, int courseMessageTitleId, int iconId) {
		this.context = context;
		this.courseMessageTitleId = courseMessageTitleId;
		this.iconId = iconId;
		instance = this;
	}

	/** Never null: without a manager built by the main screen, one with the default resources. */
	public static synchronized IMServiceManager getInstance() {
		if (instance == null) {
			new IMServiceManager(null, ResourceIds.getInstance().getCourseMessageStringId(),
					ResourceIds.getInstance().getAppIconDrawableId());
		}
		return instance;
	}

	public synchronized void setContactMap(HashMap contactMap) {
		this.contactMap = contactMap;
	}

	/** Listens for system notices and starts the IM service (which logs in). */
	public synchronized void registerReceiver(Context context) {
		if (this.context == null) {
			this.context = context;
		}
		if (systemMessageReceiver == null) {
			systemMessageReceiver = new SystemMessageManager();
			receiverContext = context;
			context.registerReceiver(systemMessageReceiver, new IntentFilter(
					IMService.SYSTEM_MESSAGE_ACTION));
		}
		context.startService(new Intent(context, IMService.class));
	}

	public synchronized void unregisterReceiver() {
		if (systemMessageReceiver != null) {
			receiverContext.unregisterReceiver(systemMessageReceiver);
			systemMessageReceiver = null;
			receiverContext.stopService(new Intent(receiverContext, IMService.class));
		}
	}

	/** Posts again the notifications of the conversations and courses with unread messages. */
	public synchronized void resetNotifications() {
		if (!AppState.isNotifyEnabled()) {
			return;
		}
		Iterator iter = getContactMap().values().iterator();
		while (iter.hasNext()) {
			Contact contact = (Contact) iter.next();
			if (contact.unreadCount > 0 && contact.lastMessage != null) {
				showChatNotification(contact);
			}
		}
		if (AppState.getChats() != null) {
			Iterator chats = AppState.getChats().iterator();
			while (chats.hasNext()) {
				CourseMessage chat = (CourseMessage) chats.next();
				if (!chat.read) {
					showCourseNotification(chat);
				}
			}
		}
	}

	public synchronized void cancelNotifications() {
		NotificationManager nm = notificationManager();
		if (nm != null) {
			for (Integer id : notificationIds) {
				nm.cancel(id);
			}
		}
		notificationIds.clear();
	}

	/** The conversation has been read: no unread messages, no notification. */
	public synchronized void markRead(Contact contact) {
		Contact entry = (Contact) getContactMap().get(contact.getId());
		if (entry == null) {
			return;
		}
		entry.unreadCount = 0;
		entry.recentCountInt = 0;
		cancel(entry.getJid().hashCode());
		saveAndBroadcast();
	}

	/**
	 * Puts or updates the conversation of the contact with its last message at the given time;
	 * unread (a received message no window shows) counts it and posts a notification.
	 */
	public synchronized void updateContact(Contact contact, Date time, boolean unread) {
		Map map = getContactMap();
		Contact entry = (Contact) map.get(contact.getId());
		if (entry == null) {
			entry = contact;
			map.put(contact.getId(), entry);
		}
		if (entry.dataName == null) {
			entry.dataName = contact.getDisplayName() != null ? contact.getDisplayName() : contact.getName();
		}
		entry.updateLastActive(time);
		entry.lastMessageTime = time;
		entry.lastMessage = contact.lastMessage;
		if (unread) {
			entry.unreadCount++;
			entry.recentCountInt = entry.unreadCount;
			if (AppState.isNotifyEnabled()) {
				showChatNotification(entry);
			}
		}
		saveAndBroadcast();
	}

	/** A course message nobody has on screen. */
	synchronized void showCourseNotification(CourseMessage message) {
		Context ctx = getContext();
		Intent intent = new Intent(ctx, CourseMessageChatActivity.class);
		intent.putExtra("courseID", message.courseId);
		intent.putExtra("title", message.title);
		notify(("course_message_" + message.courseId).hashCode(), ctx.getString(courseMessageTitleId),
				message.userName + ": " + message.content, intent);
	}

	synchronized void cancelCourseNotification(String courseId) {
		cancel(("course_message_" + courseId).hashCode());
	}

	private void showChatNotification(Contact contact) {
		Context ctx = getContext();
		Intent intent = new Intent(ctx, IMChatWindowActivity.class);
		intent.setData(contact.getUri());
		intent.putExtra("title", contact.dataName);
		notify(contact.getJid().hashCode(), contact.dataName, contact.lastMessage, intent);
	}

	private void notify(int id, String title, String text, Intent intent) {
		Context ctx = getContext();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(ctx, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setTicker(text);
		builder.setSmallIcon(iconId);
		builder.setContentIntent(pending);
		builder.setAutoCancel(true);
		Notification notification = builder.getNotification();
		notification.defaults |= Notification.DEFAULT_SOUND;
		notificationManager().notify(id, notification);
		notificationIds.add(id);
	}

	private void cancel(int id) {
		NotificationManager nm = notificationManager();
		if (nm != null) {
			nm.cancel(id);
		}
		notificationIds.remove(id);
	}

	private NotificationManager notificationManager() {
		Context ctx = getContext();
		return ctx == null ? null : (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Context getContext() {
		return context != null ? context : AppState.getContext();
	}

	private Map getContactMap() {
		if (contactMap == null) {
			contactMap = AppState.getContactsById();
			if (contactMap == null) {
				contactMap = new HashMap();
				AppState.setContactsById(contactMap);
			}
		}
		return contactMap;
	}

	/** Saves the conversations and tells the conversation list and the tab badge. */
	private void saveAndBroadcast() {
		Context ctx = getContext();
		AppUtil.saveObject(getContactMap(), StoragePaths.getChatMessagePath(ctx)
				+ AppState.getUserInfo().userId + "_" + "conversation");
		ctx.sendBroadcast(new Intent("im_conversation_record_update"));
		sendUnreadCount(ctx);
	}

	/** The unread total of the Communion tab: conversations, system notices, course messages. */
	static void sendUnreadCount(Context ctx) {
		int total = AppState.countContacts() + AppState.countUnreadNotices()
				+ AppState.countUnreadChats();
		Intent intent = new Intent("im_unread_msg_changed");
		intent.putExtra("im_tag_message_num", total);
		ctx.sendBroadcast(intent);
	}
}
