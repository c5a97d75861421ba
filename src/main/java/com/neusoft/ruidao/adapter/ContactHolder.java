/*
 * Caches the views of one ContactListAdapter row together with the Contact bound to it;
 * ContactClickListener reads that contact from the row's tag to open its chat.
 */
package com.neusoft.ruidao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dr.project.IM.service.Contact;

class ContactHolder {

	LinearLayout container;
	ImageView avatar;
	TextView nameView;

	ImageView unreadBadge;
	TextView lastMessageView;
	TextView timeView;

	View itemView;

	Contact contact;
	final ContactListAdapter adapter;

	ContactHolder(ContactListAdapter adapter) {
		this.adapter = adapter;
	}
}
