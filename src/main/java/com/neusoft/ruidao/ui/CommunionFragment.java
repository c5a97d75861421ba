/*
 * Drives the communication screen. A loading layout animates until handleResult shows the message
 * page, and TabClickListener switches between the message and friend pages by calling the show
 * methods here. Both pages live inside contentLayout, one at a time, and currentPage tracks the
 * shown one so the fragment's onResume and onPause reach it. A broadcast receiver is registered on
 * the host activity in onCreate and unregistered in onDestroy, which also releases both pages.
 */
package com.neusoft.ruidao.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.LoadingLayout;

/**
 * Hosts two tabs, message and friend. Each tab's view is built on first use and then kept and
 * reused, so a view keeps its state across tab switches until onDestroy() releases it.
 */
public class CommunionFragment extends BaseFragment {
	private LoadingLayout loadingLayout;

	private LinearLayout contentLayout;

	TextView messageTab;

	TextView friendTab;

	CommunionMessageView messageFragment;

	FriendListView friendFragment;

	/**
	 * Tracks the selected tab. It starts as "message" to match the styling applied in
	 * createContentView, and TabClickListener compares and updates it.
	 */
	String currentTag = "message";

	/**
	 * Null until a page has been shown, so lifecycle forwarding does nothing before then.
	 */
	private BaseLinearView currentPage = null;

	/**
	 * Builds the message page once from AppState's contacts, swaps it into contentLayout,
	 * refreshes its list, then hides and releases the loading layout.
	 */
	void showMessageTab() {

		if (messageFragment == null) {
			messageFragment = new CommunionMessageView(getActivity(), AppState.
					getContactsById());
		}
		currentPage = messageFragment;
		// The page is resumed before it is attached to the container.
		currentPage.onResume();
		// Removing all views first keeps exactly one page in the container.
		contentLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		messageFragment.setLayoutParams(params);
		contentLayout.addView(messageFragment);
		messageFragment.refreshList();
		// This is the only place the loading layout is hidden, so it stays visible until the
		// message page has been shown once.
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.release();
	}

	/**
	 * The same swap for the friend page, built once from AppState's contact list; it refreshes
	 * through notifyDataChanged and leaves the loading layout untouched.
	 */
	void showFriendTab() {

		if (friendFragment == null) {
			friendFragment = new FriendListView(getActivity(), AppState.getContactList());
		}
		currentPage = friendFragment;
		currentPage.onResume();
		contentLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		friendFragment.setLayoutParams(params);
		contentLayout.addView(friendFragment);
		friendFragment.notifyDataChanged();
	}

	/**
	 * 消息标签点击事件处理监听器
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * 各种状态的消息提示接收广播
	 */
	private BroadcastReceiver unreadReceiver = new MessageReceiver(this);

	/**
	 * Inflates the layout, starts the loading animation, and tags each tab with the name
	 * TabClickListener compares, styling message as selected and friend as not. contentLayout
	 * stays empty until a show method fills it.
	 */
	private View createContentView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.communion_fragment_layout,
				container, false);

		loadingLayout = (LoadingLayout) view
				.findViewById(R.id.loading_layout);
		loadingLayout.startAnimation();

		messageTab = (TextView) view.findViewById(R.id.tab_message);
		// The tag must be a String equal to the names TabClickListener checks, since it casts and
		// compares it.
		messageTab.setTag("message");
		messageTab.setOnClickListener(tabClickListener);
		setTabSelected(messageTab);

		friendTab = (TextView) view.findViewById(R.id.tab_friend);
		friendTab.setTag("friend");
		friendTab.setOnClickListener(tabClickListener);
		setTabUnselected(friendTab);

		contentLayout = (LinearLayout) view.findViewById(R.id.communion_view);
		return view;
	}

	/**
	 * Unselected tabs use white text on babyblue; setTabSelected inverts this.
	 */
	void setTabUnselected(TextView tab) {
		tab.setTextColor(Color.WHITE);
		tab.setBackgroundColor(getResources().getColor(R.color.babyblue));
	}

	void setTabSelected(TextView tab) {
		tab.setTextColor(getResources().getColorStateList(R.color.babyblue));
		tab.setBackgroundColor(getResources().getColor(android.R.color.white));
	}

	public static BaseFragment newInstance() {
		BaseFragment fragment = new CommunionFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return createContentView(inflater, container);
	}

	@Override
	public void handleResult(Object msg) {
		// Any result, whatever its value, switches to the message page.
		showMessageTab();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver is registered on the host activity here and stays registered until
		// onDestroy, through view recreation and pauses.
		IntentFilter filter = new IntentFilter();
		filter.addAction("im_unread_msg_changed");
		filter.addAction("im_conversation_record_update");
		filter.addAction("system_message_update");
		filter.addAction("new_system_message");
		filter.addAction("course_message_update");
		filter.addAction("course_message");
		filter.addAction("friend_update");
		filter.addAction("friend_delete");
		filter.addAction("friend_removed");
		filter.addAction("portrait_update");
		getActivity().registerReceiver(unreadReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Guarded because currentPage stays null until handleResult or a tab click shows a page.
		if (currentPage != null) {
			currentPage.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (currentPage != null) {
			currentPage.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// must run exactly once per onCreate().
		getActivity().unregisterReceiver(unreadReceiver);
		messageTab = null;
		friendTab = null;
		contentLayout = null;
		// Each page is released through its own method, and only if it was ever built.
		if (messageFragment != null) {
			messageFragment.release();
			messageFragment = null;
		}

		if (friendFragment != null) {
			friendFragment.releaseResources();
			friendFragment = null;
		}
		currentPage = null;
	}
}
