/*
 * Shows Notice items in a list, with each row holding two alternative layouts. Friend requests
 * show the apply layout with sender name, remark and accept button, and every other type shows the
 * plain notice body. Row views are created once and their SystemMessageHolder is reused; bindView
 * then switches which layout is visible and rewires tags and listeners for the current notice.
 * Name taps open the sender's card, and accept taps go back to the activity through the listeners'
 * reference to it.
 */
package com.neusoft.ruidao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.manager.SystemMessageActivity;
import com.neusoft.ruidao.model.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * System message list
 */
public class SystemMessageAdapter extends BaseAdapter {

	private List messages = new ArrayList();
	private LayoutInflater inflater = null;

	/**
	 * This field is package-visible so the click listeners can start activities and call accept on
	 * the activity.
	 */
	SystemMessageActivity activity;

	public SystemMessageAdapter(SystemMessageActivity activity, List messages) {
		this.activity = activity;
		this.messages = messages;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Create a view item displaying the message
	 */
	private View newItemView(int position) {

		final SystemMessageHolder holder = new SystemMessageHolder(this);

		View rowView = inflater.inflate(ResourceIds.getInstance()
				.getSystemMessageItemLayoutId(), null);
		holder.timeView = (TextView) rowView.findViewById(ResourceIds
				.getInstance().getTimeId());
		holder.normalLayout = (LinearLayout) rowView.findViewById(ResourceIds
				.getInstance().getNotifyLayoutId());
		holder.bodyView = (TextView) rowView.findViewById(ResourceIds
				.getInstance().getNotifyContentId());
		holder.applyLayout = (RelativeLayout) rowView.findViewById(ResourceIds
				.getInstance().getApplyLayoutId());
		holder.nameView = (TextView) rowView.findViewById(ResourceIds
				.getInstance().getFromId());
		holder.remarkView = (TextView) rowView.findViewById(ResourceIds
				.getInstance().getContentId());
		holder.acceptButton = (TextView) rowView.findViewById(ResourceIds
				.getInstance().getAgreeBtnId());
		rowView.setTag(holder);

		return rowView;
	}

	/**
	 * Bind data from message specified by position to the item view
	 * 
	 * @param view
	 * @param position
	 */
	private void bindView(View view, int position) {
		SystemMessageHolder holder = (SystemMessageHolder) view.getTag();

		Notice notice = (Notice) messages.get(position);

		// notice.type must be non-null, and the type name must match exactly.
		if (notice.type.equals("FriendApplyRequest")) {
			holder.normalLayout.setVisibility(View.GONE);
			holder.applyLayout.setVisibility(View.VISIBLE);
			holder.nameView.setText(notice.name + " :");
			// These tags carry the user id and the notice id that the two listeners read on click.
			holder.nameView.setTag(notice.userId);
			holder.nameView.setOnClickListener(new PersonalCardClickListener(
					this));
			holder.remarkView.setText(notice.content);
			holder.acceptButton.setTag(notice.id);
			holder.acceptButton
					.setOnClickListener(new FriendApplyClickListener(this));
			// setClickable(false) must come after setOnClickListener, since setting a listener
			// makes a view clickable again. A handled request thus shows gray and ignores taps.
			if (notice.handled) {
				holder.acceptButton.setBackgroundColor(activity.getResources()
						.getColor(ResourceIds.getInstance().getGrayColorId()));
				holder.acceptButton.setClickable(false);
			} else {
				holder.acceptButton
						.setBackgroundColor(activity.getResources().getColor(
								ResourceIds.getInstance()
										.getBabyBlueColorId()));
				holder.acceptButton.setClickable(true);
			}
		} else {
			// Both layouts are set every time because a recycled row may have shown the other kind
			// of notice.
			holder.normalLayout.setVisibility(View.VISIBLE);
			holder.applyLayout.setVisibility(View.GONE);
			holder.bodyView.setText(notice.content);
		}
		holder.timeView.setText(notice.time);
	}

	/**
	 * Puts the new notice at the top of the list, so the list passed in must support adding.
	 */
	public void addMessage(Notice notice) {
		messages.add(0, notice);
		notifyDataSetChanged();
	}

	public void setMessages(List messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			rowView = newItemView(position);
		}

		bindView(rowView, position);

		return rowView;
	}

}
