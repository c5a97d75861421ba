/*
 * Receives system messages as broadcasts whose body extra holds a JSON object, copies its fields
 * into a Notice and acts by type. Friend requests and notifications are stored, counted, saved in
 * the background, optionally shown as a notification and announced by broadcast. An accepted
 * request refetches the friend list if the sender is unknown, and a removal drops the contact,
 * saves and broadcasts it. Other types are parsed and then ignored.
 */
package com.neusoft.ruidao.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.Notice;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.ContactDetailsApi;
import com.neusoft.ruidao.util.LogUtil;

/**
 * 系统通知消息管理器
 * 处理系统通知消息包括拉取好友列表
 */
public class SystemMessageManager extends BroadcastReceiver{

	/**
	 * String.hashCode is fixed by the language, so the id is the same on every run and each new
	 * notice replaces the one already shown.
	 */
	public static final int notificationId = "RuiDao_System_Notification_Description"
			.hashCode();
	/**
	 * Fetched on the first notification and reused after that.
	 */
	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Notice notice = new Notice();
		String body = intent.getStringExtra("body");
		// Any parse failure, including a missing key for getString or a body that is not a JSON
		// object, lands in the catch, and the message is dropped after logging.
		try {
			JSONTokener jsonParser = new JSONTokener(body);
			JSONObject jsonObjRsp = (JSONObject) jsonParser.nextValue();
			notice.id = jsonObjRsp.getString("request_id");
			notice.type = jsonObjRsp.getString("type");
			notice.userId = jsonObjRsp.getString("from_id");
			notice.name = jsonObjRsp.getString("from_name");
			notice.time = jsonObjRsp.getString("create_time");
			notice.content = jsonObjRsp.getString("body");
			if (notice.type.equals("FriendApplyRequest")
					|| notice.type.equals("Notification")) {
				AppState.addNotice(notice);
				// The counts are read after the notice is stored; e.g. counts of 2, 3 and 1
				// broadcast a total of 6.
				int totalMessage = AppState.countContacts()
						+ AppState.countUnreadNotices()
						+ AppState.countUnreadChats();
				Intent intentRefresh = new Intent(
						"im_unread_msg_changed");
				intentRefresh.putExtra("im_tag_message_num",
						totalMessage);
				AppState.getContext().sendBroadcast(intentRefresh);
				SaveSystemMessageTask systemMessageTask = new SaveSystemMessageTask(
						this);
				systemMessageTask.execute();
				if (AppState.isNotifyEnabled()) {
					showNotification(context, notice);
				}
				Intent friendIntent = new Intent();
				friendIntent.setAction("new_system_message");
				AppState.getContext().sendBroadcast(friendIntent);
			} else if (notice.type.equals("FriendApplyResponseAccept")) {
				Contact contact = AppState.getContact(notice.userId);
				// A friend list request is sent only when the sender is not yet a known contact.
				if (contact == null) {
					requestFriendList();
				}
			} else if (notice.type.equals("FriendRemove")) {
				AppState.removeContact(notice.userId);
				AppState.removeContactById(notice.userId);
				SaveConversationTask saveTask = new SaveConversationTask(this);
				saveTask.execute();
				
				Intent removeIntent = new Intent();
				removeIntent.setAction("friend_removed");
				removeIntent.putExtra("contactID", notice.userId);
				// The JID joins the user id and the account's domain, e.g. id 42 with domain d
				// gives 42@d.
				removeIntent.putExtra("contactJID", notice.userId + "@" + AppState.getUserInfo().domain);
				AppState.getContext().sendBroadcast(removeIntent);
			}
		} catch (Exception e) {
			LogUtil.logError("SystemMessage error : " + e.toString());
			return;
		}
	}

	private void requestFriendList() {
		HttpRequest request = new HttpRequest();
		request.get(ContactDetailsApi.getContactDetailsUrl(),
				ContactDetailsApi.getParams(), new SystemMessageManagerCallback(this));
	}

	/**
	 * Replaces the stored contacts and tells listeners through a friend_update broadcast.
	 */
	final void updateFriendList(List<Contact> contacts) {
		AppState.setContacts(contacts);
		Intent intent = new Intent();
		intent.setAction("friend_update");
		AppState.getContext().sendBroadcast(intent);
	}

	private void showNotification(Context context, Notice message) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(AppState.getContext());
		builder.setContentTitle(context.getString(AppState.pageSize));
		builder.setContentText(message.content);
		builder.setSmallIcon(ResourceIds.getInstance().getAppIconDrawableId());
		Intent intentMain = new Intent(context, SystemMessageActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, and tapping the
		// notification opens SystemMessageActivity and clears it.
		PendingIntent pIntentMain = PendingIntent.getActivity(context, 0,
				intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntentMain);
		builder.setAutoCancel(true);

		Notification notification = builder.getNotification();
		// The LED blinks blue one second on, one second off, with the default notification sound.
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 1000;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.sound = Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI
				.toString());
		notificationManager.notify(notificationId, notification);
	}

	final void onIdle() {
		return;
	}
}
