/*
 * Caches the views of one chat row, plus the data the long-click menu needs, so recycled rows need
 * no new view lookups.
 */
package com.neusoft.ruidao.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 聊天消息持有者
 * 
 */
class ChatViewHolder {
	/** 适配器 */
	final ChatMessageAdapter adapter;
	/** 类型 */
	int viewType;
	/** 根 */
	View rootView;
	/** 标题 */
	TextView titleView;
	/** 内容 */
	TextView contentView;
	/** 时间 */
	TextView timeView;
	/** 头像 */
	ImageView avatarView;
	/** 状态 */
	ImageView statusView;
	/**
	 * Sender string of the bound item; it is shown in the content view and later copied or resent.
	 */
	String key;
	/** 状态 **/
	int status;
	/**
	 * Adapter position of the bound item, used by delete and resend.
	 */
	int position;

	/**
	 * 构造函数
	 */
	ChatViewHolder(ChatMessageAdapter adapter) {
		this.adapter = adapter;

		titleView = null;
		contentView = null;
		timeView = null;
		avatarView = null;
		statusView = null;
	}
}
