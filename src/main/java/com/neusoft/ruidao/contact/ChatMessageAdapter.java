/*
 * Feeds the activity's messages list into the chat list, one row per ChatItem. getView picks
 * between two row layouts and reuses a recycled row only when its holder has the same viewType.
 * bindView then fills the row and stores the item's position, sender string and status in the
 * holder. The long-click listener reads those back through getItemKey, getItemPosition and
 * getItemType, so the holder tag on each row's root view must stay in place.
 */
package com.neusoft.ruidao.contact;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.util.AppUtil;

/**
 * 聊天消息适配器
 * 
 */
class ChatMessageAdapter extends BaseAdapter {
	final IMChatWindowActivity activity;

	public ChatMessageAdapter(IMChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows whose content is empty use the self layout (type 1); all others use the receive
		// layout (type 2). For example, a recycled type 2 row offered for an empty-content item is
		// dropped, and a new type 1 row is inflated.
		if (((ChatItem) activity.messages.get(position)).getContent()
				.equalsIgnoreCase("")) {
			if ((convertView == null)
					|| (((ChatViewHolder) convertView.getTag()).viewType != 1))
				convertView = newSelfView();
		} else if ((convertView == null)
				|| (((ChatViewHolder) convertView.getTag()).viewType != 2)) {
			convertView = newOtherView();
		}

		bindView(convertView, position);
		return convertView;
	}

	private View newSelfView() {
		ChatViewHolder holder = new ChatViewHolder(this);
		View view = this.activity.getLayoutInflater().inflate(
				ResourceIds.getInstance().getImChatMsgRowLayoutId(), null);
		holder.titleView = (TextView) view
				.findViewById(ResourceIds.getInstance().getChatMessageNameId());
		// The title view is hidden in both layouts, though bindView still fills it.
		holder.titleView.setVisibility(View.GONE);
		holder.contentView = ((TextView) view
				.findViewById(ResourceIds.getInstance().getChatMessageTextId()));
		holder.timeView = ((TextView) view
				.findViewById(ResourceIds.getInstance().getChatMessageDateId()));
		// Only the self layout gets a status icon; newOtherView leaves it null, so bindView
		// touches it only for type 1.
		holder.statusView = ((ImageView) view
				.findViewById(ResourceIds.getInstance().getErrorPromptIconId()));
		holder.avatarView = ((ImageView) view
				.findViewById(ResourceIds.getInstance().getChatMessageUserIconId()));
		holder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.viewType = 1;
		// Kept so bindView can attach the long-click listener to the whole row.
		holder.rootView = view;
		view.setTag(holder);
		return view;
	}

	private View newOtherView() {
		ChatViewHolder holder = new ChatViewHolder(this);
		View view = this.activity
				.getLayoutInflater()
				.inflate(
						ResourceIds.getInstance().getImChatMsgRowReceiveLayoutId(),
						null);
		holder.titleView = (TextView) view
				.findViewById(ResourceIds.getInstance().getChatMessageNameReceiveId());
		holder.titleView.setVisibility(View.GONE);
		holder.contentView = ((TextView) view
				.findViewById(ResourceIds.getInstance().getChatMessageTextReceiveId()));
		holder.timeView = ((TextView) view
				.findViewById(ResourceIds.getInstance().getChatMessageDateReceiveId()));
		holder.avatarView = ((ImageView) view
				.findViewById(ResourceIds.getInstance()
						.getChatMessageUserIconReceiveId()));
		holder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.viewType = 2;
		holder.rootView = view;
		view.setTag(holder);
		return view;
	};

	private void bindView(View view, int position) {
		ChatViewHolder holder = (ChatViewHolder) view.getTag();
		ChatItem m = (ChatItem) activity.messages.get(position);

		String title = m.getContent();
		// Position, key and status are stored for the long-click lookups. The key is the same
		// sender string shown in the content view, so Copy and Resend act on the displayed text.
		holder.position = position;
		holder.key = m.getSender();
		holder.contentView.setText(m.getSender());
		holder.contentView.setTag(holder);
		holder.titleView.setText(title);
		holder.titleView.setTextColor(-1);
		holder.titleView.setError(null);

		// Runs on every bind, recycled rows included.
		this.activity.registerForContextMenu(holder.contentView);

		// A null time gives an empty label, which also clears text left over from a recycled row.
		if (m.getTime() != null) {
			String timeLabel = AppUtil
					.formatTimeLabel(
							m.getTime(),
							activity.getApplicationContext(),
							ResourceIds.getInstance()
									.getMonthLabelStringId(),
							ResourceIds.getInstance().getDayLabelStringId(),
							ResourceIds.getInstance().getTodayStringId(),
							ResourceIds.getInstance().getYesterdayStringId(),
							ResourceIds.getInstance()
									.getTheDayBeforeYesterdayStringId(),
							ResourceIds.getInstance().getLongAgoStringId(),
							ResourceIds.getInstance().getJustNowStringId());
			holder.timeView.setText(timeLabel);
		} else {
			holder.timeView.setText("");
		}
		// visible hides only the time label; the row itself is always shown.
		if (m.visible) {
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeView.setVisibility(View.GONE);
		}
		holder.status = m.status;

		if (holder.viewType == 2) {
			holder.contentView.setTextColor(Color.BLACK);
			holder.rootView.setOnLongClickListener(activity.longClickListener);
			// Receive rows show the current contact's picture; self rows below show the signed-in
			// user's picture.
			this.activity.imageOptions.displayImage(holder.avatarView,
					StoragePaths.getContactPicturePath(this.activity.contact));
		} else {
			ColorStateList babyBlueColor = this.activity.getResources()
					.getColorStateList(
							ResourceIds.getInstance().getBabyBlueColorId());
			holder.contentView.setTextColor(babyBlueColor);
			holder.rootView.setOnLongClickListener(activity.longClickListener);
			UserInfo2 userInfo = AppState.getUserInfo();

			this.activity.imageOptions.displayImage(holder.avatarView,
					StoragePaths.getUserPicturePath(userInfo));
			// Status 0 shows the error icon; any other value hides it, which also resets a
			// recycled row.
			if (m.status == 0) {
				holder.statusView.setVisibility(View.VISIBLE);
			} else
				holder.statusView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the status stored by bindView; the long-click listener treats 0 as isSelf, which
	 * adds the resend row.
	 */
	public int getItemType(View rootView) {
		ChatViewHolder holder = (ChatViewHolder) rootView.getTag();
		return holder.status;
	}

	public String getItemKey(View rootView) {
		ChatViewHolder holder = (ChatViewHolder) rootView.getTag();
		return holder.key;
	}

	public int getItemPosition(View rootView) {
		ChatViewHolder holder = (ChatViewHolder) rootView.getTag();
		return Integer.valueOf(holder.position);
	}
}
