/*
 * Shows a conversation Map as a list through ContactListAdapter and lets a long press on a row
 * open a floating delete popup. The constructor builds the image loader before inflating the
 * layout, because the adapter is handed that loader. Long presses go through
 * MessageLongClickListener to showDeletePopup. The popup's delete button calls removeConversation,
 * which refreshes the adapter, deletes the chat file, broadcasts the new unread count and saves
 * the map on a background task. onResume and onPause start and stop page analytics and image work,
 * and onResume also starts RefreshContactsTask, which fills in contact names and reloads the list.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.data.analytics.Analytics;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.adapter.ContactListAdapter;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import org.jivesoftware.smack.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;


public class CommunionMessageView extends BaseLinearView {
	private ListView listView;
	/**
	 * Package-private so MessageLongClickListener and RefreshContactsTask can reach it; release
	 * sets it to null, which RefreshContactsTask checks before updating.
	 */
	ContactListAdapter messageAdapter;
	private ImageLoader imageLoader;
	private DeletePopupView2 deletePopup;
	// 联系人列表
	Map conversations = new HashMap();
	private Activity activity;

	/**
	 * Set by markPendingRefresh; the next onResume reloads the map from AppState.getContactsById
	 * and then clears the flag.
	 */
	private boolean pendingRefresh = false;

	private WindowManager windowManager = null;
	/**
	 * Shared with DeletePopupView2, which hides the popup through it on a back press or a touch
	 * released outside the popup.
	 */
	FloatingWindowHelper popupHelper = null;
	private OnLongClickListener longClickListener = new MessageLongClickListener(
			this);

	/**
	 * The target id and title are stored in the popup before it is shown, so the delete button
	 * acts on the pressed row; the waiting-view Y offset dimension is passed negated as the y
	 * argument.
	 */
	final void showDeletePopup(String id, String title) {
		deletePopup.setDeleteTarget(id, title);
		int offsetY = getResources().getDimensionPixelSize(
				ResourceIds.getInstance().getWaitingViewYOffsetId());
		popupHelper.show(windowManager, deletePopup,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0,
				-offsetY);
		popupHelper.show();
	}

	/**
	 * Images are decoded to a square of personal_card_image_size, with memory and disk caching
	 * both on, a cache size of 10 * 1024 * 1024 bytes (10 MB) and files kept in the user's
	 * contact_icon directory.
	 */
	private void initImageLoader() {
		int imageSize = (int) getResources().getDimension(
				R.dimen.personal_card_image_size);
		imageLoader = ImageLoader
				.with(activity)
				.setCacheDir(StoragePaths.getUserStoragePath(activity, "contact_icon",
						false)).setImageWidth(imageSize).setImageHeight(imageSize).setMemoryCacheEnabled(true)
				.setCacheSize(10 * 1024 * 1024).setDiskCacheEnabled(true)
				.setDefaultImage(ResourceIds.getInstance().getDefaultPersonalImageId());
	}

	/**
	 * Must run after initImageLoader, since the adapter receives imageLoader; the layout is
	 * inflated into this view itself, so findViewById can then find the list.
	 */
	private void initViews() {
		windowManager = activity.getWindowManager();
		popupHelper = new FloatingWindowHelper();
		deletePopup = new DeletePopupView2(this, activity);

		LayoutInflater _layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_layoutInflater.inflate(R.layout.communion_fragment_message_layout,
				this);
		listView = (ListView) findViewById(R.id.list);
		messageAdapter = new ContactListAdapter(activity, conversations,
				AppState.firstNotice(), AppState.firstChat(), imageLoader,
				longClickListener);
		listView.setAdapter(messageAdapter);
	}

	final void dismissPopup() {
		popupHelper.hide();
	}

	/**
	 * Drops references, then clears and closes the image loader. Any later call to onResume,
	 * onPause or the refresh methods meets null fields.
	 */
	protected void release() {
		activity = null;
		listView = null;
		messageAdapter = null;
		conversations = null;
		longClickListener = null;
		if (imageLoader != null) {
			imageLoader.clearCache();
			imageLoader.close();
			imageLoader = null;
		}
		windowManager = null;
		popupHelper = null;
		deletePopup = null;
	}

	@SuppressWarnings("unchecked")
	protected void removeConversation(String id, String title) {
		// AppState returns the updated map, which replaces the local one so that both the adapter
		// and the save task see the removal.
		conversations = AppState.removeContactById(id);
		messageAdapter.refresh(conversations, AppState.firstNotice(),
				AppState.firstChat());
		// The file name comes from the title up to its last '/', e.g. "a/b/c" gives "a/b", passed
		// through StringUtils.parseBareAddress.
		File courseGroupFile = new File(
				StoragePaths.getChatMessagePath(activity),
				StringUtils.parseBareAddress(parentPath(title)));
		courseGroupFile.delete();

		// 设置未读消息数
		int iCount = AppState.countContacts() + AppState.countUnreadNotices()
				+ AppState.countUnreadChats();
		// The unread total is the sum of contacts, unread notices and unread chats, sent as the
		// im_tag_message_num extra of an im_unread_msg_changed broadcast.
		Intent intent = new Intent("im_unread_msg_changed");
		intent.putExtra("im_tag_message_num", iCount);
		AppState.getContext().sendBroadcast(intent);
		// Persists the updated map off the UI thread.
		SaveConversationTask saveTask = new SaveConversationTask(this);
		saveTask.execute();
	}

	/**
	 * A path without '/' is returned unchanged, and a trailing slash is cut off, e.g. "a/" gives
	 * "a".
	 */
	private String parentPath(String path) { // 若为子路径，剥离出父路径
		return path.contains("/") ? path.substring(0, path.lastIndexOf("/"))
				: path;
	}

	public CommunionMessageView(Activity context, Map conversations) {
		super(context);
		activity = context;
		this.conversations = conversations;
		initImageLoader();
		initViews();
	}

	/**
	 * Replaces the map and hands it to the adapter together with AppState's first notice and first
	 * chat.
	 */
	public void updateConversations(Map conversations) {
		this.conversations = conversations;
		messageAdapter.refresh(this.conversations, AppState.firstNotice(),
				AppState.firstChat());
	}

	@Override
	protected void onResume() {
		Analytics.onPageStart("CommunionFragmentMessageView");
		imageLoader.setPauseWork(false);
		if (pendingRefresh) {
			updateConversations(AppState.getContactsById());
			pendingRefresh = false;
		}
		// Runs on every resume, after any pending reload has been applied.
		RefreshContactsTask refreshTask = new RefreshContactsTask(this);
		refreshTask.execute();
	}

	@Override
	protected void onPause() {
		Analytics.onPageEnd("CommunionFragmentMessageView");
		imageLoader.setPauseWork(true);
	}

	protected void markPendingRefresh() {
		pendingRefresh = true;
	}

	/**
	 * Redraws the rows from the adapter's current data without passing it a new map, unlike
	 * reloadData.
	 */
	public void refreshList() {
		messageAdapter.notifyDataSetChanged();
	}

	public void reloadData() {
		messageAdapter.refresh(conversations, AppState.firstNotice(),
				AppState.firstChat());
	}

}
