/*
 * Broadcast receiver that routes app-wide IM and contact events to the communion fragment's
 * children. Each action either updates the tab badge, reloads or edits conversations in
 * messageFragment, or reloads friends in friendFragment. A child is used only when it is non-null.
 * FriendListView.onFriendRemoved sends the friend_delete action handled here.
 */
package com.neusoft.ruidao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.neusoft.ruidao.manager.AppState;

import java.util.Map;

class MessageReceiver extends BroadcastReceiver {
	
	final CommunionFragment fragment;
	
	MessageReceiver(final CommunionFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		// An intent without an action throws at equals. The badge count defaults to 0 when the
		// extra is missing, and the host activity must be a MainScreenActivity for the cast.
		if (action.equals("im_unread_msg_changed")) {
			((MainScreenActivity) fragment.getActivity()).setTabBadge(MainScreenActivity.TAB_FOURTH, intent.getIntExtra("im_tag_message_num", 0));
		} else if (action.equals("im_conversation_record_update")) {
			if (fragment.messageFragment != null) {
				// The conversation map is passed on only when AppState returns one.
				final Map messageList = AppState.getContactsById();
				if (messageList != null)
					fragment.messageFragment.updateConversations(messageList);
			}
		} else if (action.equals("system_message_update") ||
				action.equals("new_system_message") ||
				action.equals("course_message") ||
				action.equals("course_message_update")) {
			if (fragment.messageFragment != null) {
				fragment.messageFragment.reloadData();
			}
		} else if (action.equals("friend_update")) {
			if (fragment.friendFragment != null) {
				fragment.friendFragment.setFriends(AppState.getContactList());
			}
		} else if (action.equals("friend_delete")) {
			if (fragment.messageFragment != null) {
				String contactId = intent.getStringExtra("contactID");
				String jid = intent.getStringExtra("contactJID");
				fragment.messageFragment.removeConversation(contactId, jid);
			}
		} else if (action.equals("friend_removed")) {
			// The whole branch is guarded by messageFragment, so friends are reloaded only when
			// messageFragment also exists.
			if (fragment.messageFragment != null) {
				if (fragment.friendFragment != null) {
					fragment.friendFragment.setFriends(AppState.getContactList());
				}
				if (fragment.messageFragment != null) {
					fragment.messageFragment.updateConversations(AppState.getContactsById());
				}
			}
		} else if (action.equals("portrait_update")) {
			// Portrait changes only mark both views for refresh; FriendListView reloads its
			// contacts on its next onResume.
			if (fragment.friendFragment != null) {
				fragment.friendFragment.markNeedsRefresh();
			}
			
			if (fragment.messageFragment != null) {
				fragment.messageFragment.markPendingRefresh();
			}
		}
	}
}
