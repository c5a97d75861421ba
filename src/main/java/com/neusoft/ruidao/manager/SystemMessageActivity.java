/*
 * Lists system messages and handles replies to friend requests. Messages are loaded by a
 * background task in onCreate and shown through the adapter. Accepting a request posts the reply,
 * and refreshAfterResponse then marks the notice read, saves the messages, re-fetches the friend
 * list and broadcasts the update. A receiver for new system messages stays registered for the
 * activity's lifetime; while the screen is in front, notifications are disabled and all notices
 * are marked read.
 */
package com.neusoft.ruidao.manager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.neusoft.ruidao.adapter.SystemMessageAdapter;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.ContactDetailsApi;
import com.neusoft.ruidao.api.user.FriendResponseApi;

import java.util.ArrayList;
import java.util.List;

/*
 * 系统消息
 */
public class SystemMessageActivity extends Activity {
	// 空Layout
	LinearLayout emptyLayout;

	// 消息集合
	private List messages = new ArrayList();
	// 系统消息列表
	private ListView listView;
	// 系统消息Adpter
	SystemMessageAdapter adapter;

	// 请求
	private HttpRequest contactsRequest;
	private HttpRequest friendResponseRequest;

	// 等待图层
	private LoadingView loadingView;

	// 窗口管理者
	private WindowManager windowManager = null;
	// 浮动窗口Helper
	private FloatingWindowHelper floatingWindow = null;
	// 接受广播者
	private BroadcastReceiver receiver;

	/**
	 * The receiver is built in the constructor so it exists before onCreate registers it and
	 * onDestroy unregisters it.
	 */
	public SystemMessageActivity() {
		// 创建广播
		receiver = new SystemMessageReceiver(this);
	}

	private void initViews() {
		windowManager = getWindowManager();
		floatingWindow = new FloatingWindowHelper();
		loadingView = new LoadingView(this, floatingWindow, getResources().getString(ResourceIds.getInstance().getLoadingStringId()), false, false);

		emptyLayout = (LinearLayout) findViewById(ResourceIds.getInstance().getEmptyLayoutId());

		listView = (ListView) findViewById(ResourceIds.getInstance().getListId());
		// The adapter starts with the empty messages list; showMessages later hands it the loaded
		// data.
		adapter = new SystemMessageAdapter(this, messages);
		listView.setAdapter(adapter);
	}

	/**
	 * 显示loadding图层
	 * 
	 * @param httpRequest
	 */
	private void showRequestPopup(HttpRequest httpRequest) {
		loadingView.setHttpRequest(httpRequest);

		int y = getResources().getDimensionPixelSize(ResourceIds.getInstance().getWaitingViewYOffsetId());
		floatingWindow.show(windowManager, loadingView, -2, -2, 0, -y);
		floatingWindow.show();
		loadingView.start();
	}

	/**
	 * 对加好友请求的响应
	 * 
	 * @param fid
	 * @param agreed
	 */
	private void respondToFriendRequest(String fid, String agreed) {
		// One request object is reused, and a reply still pending is cancelled before the new one
		// is posted.
		if (friendResponseRequest == null) {
			friendResponseRequest = new HttpRequest();
		} else {
			friendResponseRequest.cancel();
		}

		showRequestPopup(friendResponseRequest);

		friendResponseRequest.post(FriendResponseApi.getFriendResponseUrl(), FriendResponseApi.createFriendResponseParams(fid, agreed), new FriendResponseCallback(this, fid));
	}

	/**
	 * 显示
	 * 
	 * @param data
	 */
	void showMessages(List data) {
		// The empty placeholder is hidden as soon as data arrives, whatever the list's size.
		emptyLayout.setVisibility(View.GONE);
		adapter.setMessages(data);
	}

	/**
	 * 获取好友列表
	 */
	private void requestFriendList() {
		// Created on first use and reused; the loading popup is bound to it while the fetch runs.
		if (contactsRequest == null) {
			contactsRequest = new HttpRequest();
		}
		showRequestPopup(contactsRequest);

		contactsRequest.get(ContactDetailsApi.getContactDetailsUrl(), ContactDetailsApi.getParams(), new FriendListCallback(this));
	}

	/**
	 * 刷新消息列表并重新获取好友列表
	 * 
	 * @param fid
	 */
	void refreshAfterResponse(String fid) {
		// The adapter is refreshed from AppState's notices rather than the local list, and the
		// messages are saved in the background before the friend list is fetched again.
		AppState.markNoticeRead(fid);
		adapter.setMessages(AppState.getNotices());
		new SaveSystemMessagesTask(this).execute(new Void[0]);
		requestFriendList();
	}

	/**
	 * 更新好友列表
	 * 
	 * @param data
	 */
	void updateFriendList(List data) {
		// Other screens learn of the new contacts through the "friend_update" broadcast, and the
		// loading popup opened by requestFriendList is closed here.
		AppState.setContacts(data);

		Intent intent = new Intent();
		intent.setAction("friend_update");
		sendBroadcast(intent);
		hideLoading();
	}

	/**
	 * 成功结果
	 */
	final void onResponseSuccess() {
		hideLoading();
	}

	/**
	 * 请求是失败
	 */
	final void onRequestFailed() {
		hideLoading();
		ToastUtil.showResToast(getApplicationContext(), ResourceIds.getInstance().getRequestFailedStringId());
	}

	final void hideLoading() {
		floatingWindow.hide();
		loadingView.stopTimer();
	}

	/**
	 * 通过
	 * 
	 * @param fid
	 */
	public void accept(String fid) {
		// Accepting sends the string "true" as the agreement value.
		respondToFriendRequest(fid, "true");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getInstance().getSystemMessageActivityLayoutId());

		AppState.pushActivity(this);

		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("new_system_message");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);

		initViews();

		new LoadSystemMessagesTask(this).execute(new Void[0]);
		// 取消信息
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the system-message notification whose id SystemMessageManager holds.
		nm.cancel(SystemMessageManager.notificationId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		AppState.popActivity(this);

		if (contactsRequest != null) {
			contactsRequest.cancel();
			contactsRequest = null;
		}
		if (friendResponseRequest != null) {
			friendResponseRequest.cancel();
			friendResponseRequest = null;
		}

		emptyLayout = null;
		listView = null;
		adapter = null;
		messages = null;

		if (loadingView != null) {
			loadingView.release();
			loadingView = null;
		}
		windowManager = null;
		floatingWindow = null;

		// 取消广播
		unregisterReceiver(receiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.d.a.f.b("SystemMessageActivity");
		com.d.a.f.a(this);
		// Notifications are turned back on once this screen leaves the foreground, reversing
		// onResume.
		AppState.setNotifyEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.f.a("SystemMessageActivity");
		com.d.a.f.b(this);
		// While this screen is visible, notifications are off and every notice is marked read.
		AppState.setNotifyEnabled(false);

		AppState.markAllNoticesRead();

		// The unread total is recomputed after marking notices read: for instance, 2 from
		// countContacts plus 3 unread chats broadcasts 5 under "im_tag_message_num".
		int unreadNum = AppState.countContacts() + AppState.countUnreadChats();
		Intent intent = new Intent("im_unread_msg_changed");
		intent.putExtra("im_tag_message_num", unreadNum);
		sendBroadcast(intent);

		Intent intent1 = new Intent();
		intent1.setAction("system_message_update");
		// A second broadcast tells listeners that the system message list changed.
		sendBroadcast(intent1);
	}

}
