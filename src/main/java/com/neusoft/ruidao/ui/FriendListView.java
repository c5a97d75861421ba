/*
 * Contact list screen. It inflates the friend layout, binds the contacts to a ContactGroupAdapter
 * with a cached avatar loader, and owns the popups. A long press opens DeletePopupView, whose
 * removal request reuses the httpRequest field and the waiting dialog; both popups are shown
 * through one FloatingWindowHelper. After a confirmed removal, the contact is dropped from
 * AppState and the list is rebuilt from AppState. A friend_delete broadcast then lets
 * MessageReceiver remove the conversation. releaseResources nulls the view's references and must
 * be the last call.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.contact.widget.ContactListView;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.filecache.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendListView extends BaseLinearView {

	Activity activity;
	private ImageView addFriendButton;
	private ContactListView listView;
	com.neusoft.ruidao.adapter.ContactGroupAdapter adapter;
	List friends = new ArrayList<>();
	List searchResults;
	/**
	 * Single request object reused for removal calls. DeletePopupView.removeFriend creates it
	 * lazily, and releaseResources cancels it.
	 */
	com.neusoft.ruidao.net.HttpRequest httpRequest;
	
	/**
	 * Set by markNeedsRefresh. onResume then reloads the contacts once from AppState and clears
	 * it.
	 */
	private boolean needsRefresh = false;
	
	private ImageLoader imageOptions;
	private LoadingView loadingDialog;
	
	private WindowManager windowManager = null;
	FloatingWindowHelper popupController = null;
	private DeletePopupView deletePopup;
	
	private AdapterView.OnItemClickListener itemClickListener = new FriendItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new FriendItemLongClickListener(this);
	
	/**
	 * Hands the request to the loading view, places the view through the popup controller shifted
	 * up by waiting_view_y_offset pixels, then starts it.
	 */
	final void showRequestDialog(final HttpRequest request) {
		loadingDialog.setHttpRequest(request);
		int yOffset = getResources().getDimensionPixelSize(R.dimen.waiting_view_y_offset);
		popupController.show(windowManager, loadingDialog, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, -yOffset);
		popupController.show();
		loadingDialog.start();
	}
	
	/**
	 * AppState is updated first so that setFriends reloads a list without this contact. The
	 * friend_delete broadcast then carries the id and label for MessageReceiver. Finally the
	 * popups close and the waiting timer stops.
	 */
	final void onFriendRemoved(final String userId, final String userJid) {
		ToastUtil.showResToast(activity, R.string.remove_success);
		
		AppState.removeContact(userId);
		setFriends(AppState.getContactList());
		
		Intent intent = new Intent();
		intent.setAction("friend_delete");
		intent.putExtra("contactID", userId);
		intent.putExtra("contactJID", userJid);
		activity.sendBroadcast(intent);
		
		dismissAllPopups();
	}

	/**
	 * The contact must be set before showing, because DeleteClickListener reads it from the popup
	 * when the icon is tapped.
	 */
	final void showDeletePopup(String userId, String userJid) {
		deletePopup.setContact(userId, userJid);
		int yOffset = getResources().getDimensionPixelSize(ResourceIds.getInstance().getWaitingViewYOffsetId());
		popupController.show(windowManager, deletePopup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, -yOffset);
		popupController.show();
	}
	
	private void initImageOptions() {
		int imageSize = getResources().getDimensionPixelSize(R.dimen.personal_card_image_size);
		// Avatars are capped at personal_card_image_size on each side. They are cached on disk
		// under contact_icon in user storage and in a 10 MiB memory cache (1024 * 1024 * 10
		// bytes).
		imageOptions = ImageLoader.create(activity)
				.setDiskCachePath(StoragePaths.getUserStoragePath(activity, "contact_icon", false))
				.setMaxHeight(imageSize)
				.setMaxWidth(imageSize)
				.setMemoryCacheEnabled(true)
				.setMemoryCacheSize(1024 * 1024 * 10)
				.setDiskCacheEnabled(true)
				.setDefaultImage(ResourceIds.getInstance().getDefaultPersonalImageId());
	}
	
	private void initViews() {
		// The adapter created below takes imageOptions, so the constructor must run
		// initImageOptions before this method.
		windowManager = activity.getWindowManager();
		popupController = new FloatingWindowHelper();
		deletePopup = new DeletePopupView(this, activity);
		loadingDialog = new LoadingView(activity, popupController, getResources().getString(R.string.sending_request), true, false);
		
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.communion_fragment_friend_layout, this);
        
        addFriendButton = (ImageView) findViewById(R.id.add_friend);
        addFriendButton.setOnClickListener(new AddFriendClickListener(this));
        
        searchResults = new ArrayList<>();
        adapter = new com.neusoft.ruidao.adapter.ContactGroupAdapter(activity, R.layout.communion_fragment_friend_list_item,
        		friends, imageOptions);
        listView = (ContactListView) findViewById(R.id.contact_list_listview);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        
        // Fast scroll is off for an empty list and on otherwise; setFriends repeats the same check
        // after every reload.
        if (friends.size() == 0)
        	listView.setFastScrollEnabled(false);
        else
        	listView.setFastScrollEnabled(true);
	}
	
	final void onRemoveFailed() {
		dismissAllPopups();
		
		ToastUtil.showResToast(activity, R.string.remove_failed);
	}
	
	final void hideDeletePopup() {
		popupController.hide();
	}

	final void dismissAllPopups() {
		popupController.hide();
		
		loadingDialog.stopTimer();
	}

	/**
	 * contactList is handed to the adapter as is. A null list fails at friends.size() in
	 * initViews.
	 */
	public FriendListView(final Activity activity, List contactList) {
		super(activity);
		
		this.activity = activity;
		friends = contactList;
		requestFocus();
		
		initImageOptions();
		initViews();
	}
	
	/**
	 * Cancels the pending request, releases the loading view and closes the image loader, then
	 * drops every reference. The other methods dereference these fields, so nothing else may run
	 * afterwards.
	 */
	protected void releaseResources() {
		if (httpRequest != null) {
			httpRequest.cancel();
			httpRequest = null;
		}
		
		if (loadingDialog != null) {
			loadingDialog.release();
			loadingDialog = null;
		}
		
		activity = null;
		addFriendButton = null;
		listView = null;
		adapter = null;
		friends = null;
		searchResults = null;
		itemClickListener = null;
		itemLongClickListener = null;
		
		if (imageOptions != null) {
			imageOptions.clearCache();
			imageOptions.close();
			imageOptions = null;
		}
		
		windowManager = null;
		popupController = null;
		deletePopup = null;
	}
	
	/**
	 * Replaces the list, pushes it into the adapter and requests a layout. A null list throws at
	 * size().
	 */
	public void setFriends(final List contacts) {
		friends = contacts;
		adapter.setItems(friends);
		if (friends.size() == 0)
        	listView.setFastScrollEnabled(false);
        else
        	listView.setFastScrollEnabled(true);
		
		requestLayout();
	}
	
	@Override
	protected void onResume() {
		com.d.a.f.a("CommunionFragmentFriendView");
		imageOptions.setPauseWork(false);
		
		if (needsRefresh) {
			setFriends(AppState.getContactList());
			needsRefresh = false;
		}
	}
	
	@Override
	protected void onPause() {
		com.d.a.f.b("CommunionFragmentFriendView");
		// Pauses avatar loading while the view is paused; onResume turns it back on.
		imageOptions.setPauseWork(true);
	}
	
	protected void markNeedsRefresh() {
		needsRefresh = true;
	}

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}
}
