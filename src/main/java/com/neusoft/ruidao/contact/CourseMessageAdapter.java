/*
 * Turns the course activity's CourseMessage list into chat rows. getView uses the self layout when
 * a message's userId matches the signed-in user's, ignoring case, and the receive layout
 * otherwise; it reuses a recycled row only when its holder has the same viewType. bindView then
 * fills the name, content, trimmed time and avatar. Other users' avatars come from their contact
 * entry, and the user's own avatar comes from the stored user info.
 */
package com.neusoft.ruidao.contact;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.model.UserInfo2;

class CourseMessageAdapter extends BaseAdapter {
	final CourseMessageChatActivity activity;

	CourseMessageAdapter(CourseMessageChatActivity activity) {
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
		// AppState.getUserInfo() must be non-null here. For example, for the signed-in user "A1",
		// a message from "a1" is drawn as a self row of type 1.
		if (((CourseMessage) this.activity.messages.get(position)).userId.equalsIgnoreCase(AppState.getUserInfo().userId)) {
			if ((convertView == null)
					|| (((CourseMessageViewHolder) convertView.getTag()).viewType != 1))
				convertView = newSelfView();
		} else if ((convertView == null)
				|| (((CourseMessageViewHolder) convertView.getTag()).viewType != 2)) {
			convertView = newOtherView();
		}

		bindView(convertView, position);
		return convertView;
	}

	private View newSelfView() {
		CourseMessageViewHolder holder = new CourseMessageViewHolder(this);
		View view = this.activity.getLayoutInflater().inflate(
				ResourceIds.getInstance().getImChatMsgRowLayoutId(), null);
		// Both layouts look up the user-name view by the same id.
		holder.titleView = (TextView) view.findViewById(ResourceIds.getInstance().getUserNameId());
		holder.nameView=(TextView) view.findViewById(ResourceIds.getInstance().getChatMessageNameId());
		holder.contentView = ((TextView) view
				.findViewById(ResourceIds.getInstance().getChatMessageTextId()));
		holder.timeView = ((TextView) view
				.findViewById(ResourceIds.getInstance().getChatMessageDateId()));
		holder.avatarView = ((ImageView) view
				.findViewById(ResourceIds.getInstance().getChatMessageUserIconId()));
		holder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.viewType = 1;
		view.setTag(holder);
		return view;
	}

	private View newOtherView() {
		CourseMessageViewHolder holder = new CourseMessageViewHolder(this);
		View view = this.activity.getLayoutInflater().inflate(
				ResourceIds.getInstance().getImChatMsgRowReceiveLayoutId(), null);
		holder.titleView = (TextView) view.findViewById(ResourceIds.getInstance().getUserNameId());
		holder.nameView=(TextView) view.findViewById(ResourceIds.getInstance().getChatMessageNameReceiveId());
		holder.contentView = ((TextView) view
				.findViewById(ResourceIds.getInstance().getChatMessageTextReceiveId()));
		holder.timeView = ((TextView) view
				.findViewById(ResourceIds.getInstance().getChatMessageDateReceiveId()));
		holder.avatarView = ((ImageView) view
				.findViewById(ResourceIds.getInstance().getChatMessageUserIconReceiveId()));
		holder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.viewType = 2;
		view.setTag(holder);
		return view;
	};

	private void bindView(View view, int position) {
		CourseMessageViewHolder holder = (CourseMessageViewHolder) view.getTag();
		CourseMessage m = (CourseMessage) activity.messages.get(position);

		String title = m.userName;
		// Shows the name with a trailing " :", so "x" becomes "x :".
		holder.titleView.setText(new StringBuilder(String.valueOf(title)).append(" :").toString());
		holder.contentView.setText(m.content);
		// The name view repeats the plain name in white (-1).
		holder.nameView.setText(title);
		holder.nameView.setTextColor(-1);
		holder.nameView.setError(null);

		// Runs on every bind, recycled rows included.
		this.activity.registerForContextMenu(holder.contentView);
		// Takes the first 16 characters, so m.time must hold at least 16; a 19-character time
		// string loses its last 3.
		holder.timeView.setText(m.time.subSequence(0, 16));
		// showTime only toggles the time label's visibility; the text is set either way.
		if (m.showTime)
			holder.timeView.setVisibility(View.VISIBLE);
		else {
			holder.timeView.setVisibility(View.GONE);
		}

		if (holder.viewType == 2) {
			// -16777216 is opaque black as an ARGB int.
			holder.contentView.setTextColor(-16777216);

			// A contact missing from AppState leaves iconName null, and the picture path is then
			// built from the userId with a null icon name.
			Contact contact = AppState.getContact(m.userId);
			String iconName = null;
			if (contact != null)
				iconName = contact.iconName;
			this.activity.imageLoader.displayImage(holder.avatarView,
					StoragePaths.getPicturePath(m.userId, iconName));
		} else {
			ColorStateList babyBlueColor = this.activity.getResources().getColorStateList(
					ResourceIds.getInstance().getBabyBlueColorId());
			// Self rows use the baby-blue color list and the signed-in user's picture.
			holder.contentView.setTextColor(babyBlueColor);
			UserInfo2 userInfo = AppState.getUserInfo();

			this.activity.imageLoader.displayImage(holder.avatarView,
					StoragePaths.getUserPicturePath(userInfo));

		}
	}
}
