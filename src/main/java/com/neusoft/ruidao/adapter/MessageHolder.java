/*
 * Holds the views of one course message row, plus the message id and sender name recorded at bind
 * time.
 */
package com.neusoft.ruidao.adapter;

import android.widget.TextView;

class MessageHolder {

	TextView titleView;
	TextView subtitleView;
	TextView contentView;

	String messageId;
	String messageKey;

	final MessageAdapter adapter;

	 MessageHolder(MessageAdapter adapter) {
	 this.adapter = adapter;
	 }

}
