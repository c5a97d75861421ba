/*
 * Runs the chat screen for one course's pubsub node. onCreate reads the course id and title from
 * the intent, registers this activity as the CourseNotifier chat listener, looks up the node,
 * builds the views and loads history in a background task. Incoming messages arrive through
 * onCourseMessage and are passed to messageHandler. Outgoing text from the editor action or the
 * send button goes through sendCourseMessage, which publishes to the node and appends the message
 * to the shared messages list that backs messageAdapter. onDestroy undoes the registrations made
 * in onCreate.
 */
package com.neusoft.ruidao.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tracking.agent.Analytics;
import com.dr.project.IM.pubsub.ChatItem;
import com.dr.project.IM.pubsub.CourseNode;
import com.neusoft.ruidao.filecache.NetworkListener;
import com.neusoft.ruidao.filecache.NetworkMonitor;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.CourseMessageCallback;
import com.neusoft.ruidao.manager.CourseNotifier;
import com.neusoft.ruidao.manager.Title;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.util.LogUtil;

import org.jivesoftware.smackx.pubsub.SimplePayload;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseMessageChatActivity extends Activity implements
		TextView.OnEditorActionListener, CourseMessageCallback {

	private Title titleBar;
	private ListView messageList;
	/**
	 * The adapter is created with this activity, and the list view shows it once initViews
	 * attaches it.
	 */
	CourseMessageAdapter messageAdapter = new CourseMessageAdapter(this);
	EditText messageInput;
	private ImageView sendButton;
	/**
	 * Holds CourseMessage objects in display order; the last entry is used when deciding whether a
	 * new outgoing message shows its time.
	 */
	List messages = new ArrayList();
	private CourseNode courseNode = null;
	String courseId;
	private String courseTitle;

	private final int chatMode = 3;
	private Handler messageHandler = new MessageHandler(this);
	NetworkListener updateListener = new ConnectionListenerAdapter(this);
	ImageLoader imageLoader;

	/**
	 * The loader caches portraits under the user's contact_icon directory, sized square to the
	 * personal card image dimension, with a 10 MB disk cache.
	 */
	private void initImageLoader() {
		// 加载头像图片
		int portraitSize = getResources().getDimensionPixelSize(
				ResourceIds.getInstance().getPersonalCardImageSizeId());
		imageLoader = ImageLoader
				.with(this)
				.cacheDir(StoragePaths.getUserStoragePath(this,
						"contact_icon", false))
				.imageWidth(portraitSize)
				.imageHeight(portraitSize)
				.useMemoryCache(true)
				.diskCacheSize(10 * 1024 * 1024)
				.useDiskCache(true)
				.loadingImage(ResourceIds.getInstance()
						.getDefaultPersonalImageId());
	}

	private BroadcastReceiver portraitReceiver = new ChatReceiver(this);
	
	/**
	 * 发消息
	 * 
	 * @param content
	 *            消息内容
	 */
	void sendCourseMessage(String content) {
		// When AppState reports it is not syncing, only a network error toast appears; nothing is
		// published or added to the list.
		if (!AppState.isSyncing()) {
			ToastUtil.showResToast(this, ResourceIds.getInstance().getNetworkErrorStringId());
			return;
		}
		String json = CourseNotifier.buildMessageJson("Ask",
				AppState.getUserInfo().userId, AppState.getUserInfo().userName, "", "",
				content);
		SimplePayload pubSubMsg = new SimplePayload("message",
				"pubsub:course:message", json);
		ChatItem chatItem = new ChatItem("itemId-"
				+ System.currentTimeMillis(), pubSubMsg);
		// Any exception, including a null courseNode when the lookup in onCreate failed, is only
		// logged; because publish comes first, a failed send leaves the input text and the list
		// unchanged.
		try {
			courseNode.publish(chatItem);
			messageInput.setText("");

			CourseMessage message = new CourseMessage();
			message.messageId = "";
			// Times use minute precision, so the gap below is measured between minute-truncated
			// times.
			SimpleDateFormat curDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			message.time = curDateFormat.format(new Date());
			message.type = "Ask";
			message.userId = AppState.getUserInfo().userId;
			message.userName = AppState.getUserInfo().userName;
			message.targetId = "";
			message.targetName = "";
			message.content = content;
			message.courseId = courseId;
			message.courseTitle = courseTitle;
			message.outgoing = true;
			message.status = 0;
			// The time flag is computed only when the last listed message is from the same user.
			// For example, a previous message at 10:02 and a new one at 10:05 give diff 3, so the
			// time is shown; at 10:04 diff is 2, so it is hidden. Otherwise showTime keeps the
			// CourseMessage default.
			if (messages.size() > 0) {
				CourseMessage previousMessage = (CourseMessage) messages.get(messages.size() - 1);
				if (previousMessage != null) {
					if (previousMessage.userId.equals(AppState.getUserInfo().userId)) {
						Date nextMessageDate = curDateFormat
								.parse(message.time);
						Date previousMessageDate = curDateFormat
								.parse(previousMessage.time);
						long diff = (nextMessageDate.getTime() - previousMessageDate
								.getTime()) / (60 * 1000);
						// 如果相隔3分钟及以上，则显示时间
						if (diff >= 3L)
							message.showTime = true;
						else {
							message.showTime = false;
						}
					}
				}
			}
			messages.add(message);
			messageAdapter.notifyDataSetChanged();
			// Saving to storage and the course_message broadcast happen only when the node does
			// not report focus for the current user key.
			if (!courseNode.isFocused(AppState.getUserKey())) {
				SaveMessageTask saveMessageTask = new SaveMessageTask(this);
				saveMessageTask.execute(new CourseMessage[] { message });

				Intent intent = new Intent();
				intent.setAction("course_message");
				sendBroadcast(intent);

			}
		} catch (Exception ex) {
			LogUtil.logError("Send Course Message Error : " + ex.toString());
		}
	}

	private void initViews() {
		initTitle();
		messageList = (ListView) findViewById(ResourceIds.getInstance().getImChatMessagesListId());
		messageList.setAdapter(messageAdapter);
		messageInput = (EditText) findViewById(ResourceIds.getInstance().getImChatInputId());
		messageInput.setOnEditorActionListener(this);
		messageInput.requestFocus();
		sendButton = (ImageView) findViewById(ResourceIds.getInstance().getImChatSendBtnId());
		sendButton.setOnClickListener(new SendClickListener(this));
	}

	private void initTitle() {
		titleBar = (Title) findViewById(ResourceIds.getInstance().getImChatWindowTitleViewId());
		titleBar.setTitle(courseTitle);
	}

	@Override
	public void onCourseMessage(CourseMessage paramCourseMessage) {
		Message localMessage = new Message();
		localMessage.obj = paramCourseMessage;
		messageHandler.sendMessage(localMessage);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppState.pushActivity(this);
		this.courseId = getIntent().getStringExtra("courseID");
		this.courseTitle = getIntent().getStringExtra("title");
		NetworkMonitor.addListener(this.updateListener);

		int orieatation = getResources().getConfiguration().orientation;
		// The soft input mode is changed only when the configuration orientation value is 2.
		if (orieatation == 2)
			getWindow().setSoftInputMode(32);
		if (CourseNotifier.getInstance() != null) {
			CourseNotifier.getInstance().setChatListener(this, courseId);
			CourseNotifier.getInstance().cancelNotification(this.courseId);
		}

		// A failed lookup is logged and leaves courseNode null, so later sends fail inside their
		// own try block.
		try {
			this.courseNode = CourseNotifier.getInstance().getClient()
					.findNode(this.courseId);
		} catch (Exception e) {
			LogUtil.logError("Find Course Node In Course Chat Error : "
					+ e.toString());
		}

		// The layout must be set before initViews, because findViewById needs the inflated views.
		setContentView(ResourceIds.getInstance().getImChatWindowLayoutId());
		initImageLoader();
		initViews();
		// History loads after the adapter is attached, so its results can go into the same list
		// the view shows.
		LoadHistoryTask loadHistotyTask = new LoadHistoryTask(this);
		loadHistotyTask.execute(new Void[0]);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("portrait_update");
		registerReceiver(portraitReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		// Each registration from onCreate is reversed here: the portrait receiver, the network
		// listener and the chat listener. The image cache is flushed before it is closed.
		unregisterReceiver(portraitReceiver);
		titleBar = null;
		messageList = null;

		messageInput = null;
		sendButton = null;
		NetworkMonitor.removeListener(updateListener);
		updateListener = null;
		if (imageLoader != null) {
			imageLoader.flushCache();
			imageLoader.closeCache();
			imageLoader = null;
		}

		if (CourseNotifier.getInstance() != null)
			CourseNotifier.getInstance().clearChatListener();
		this.courseNode = null;
		this.messageHandler = null;
	}

	@Override
	public boolean onEditorAction(TextView paramTextView, int paramInt,
			KeyEvent paramKeyEvent) {
		// Handles only editor action id 4 from the message field. Blank or whitespace-only text is
		// not consumed, and the method returns false.
		if ((paramTextView == messageInput) && (paramInt == 4)) {
			String str = messageInput.getText().toString();
			if (!str.trim().equals("")) {
				sendCourseMessage(str);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd("CousreMessageChatActivity");
		Analytics.onPause(this);
		// Image loading work is paused while the activity is in the background and resumed in
		// onResume.
		imageLoader.setPauseWork(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart("CousreMessageChatActivity");
		Analytics.onResume(this);
		imageLoader.setPauseWork(false);
	}

}
