/*
 * Holds the views of one contact group row, plus the id and jid that bindView writes into it.
 */
package com.neusoft.ruidao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactGroupHolder {

	ImageView avatar;
	TextView nameView;
	String contactId;
	String contactType;
	final ContactGroupAdapter adapter;

	ContactGroupHolder(ContactGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
