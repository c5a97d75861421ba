/*
 * Shows course messages in a list, one row per CourseMessage, and reuses recycled rows through a
 * MessageHolder kept in each row's tag. bindView writes a heading and a full line from sender,
 * target and body, and sets the published date. It also stores the message id and sender name so
 * that getMessageId and getMessageKey can recover them from a row. Rows alternate text colours by
 * position.
 */
package com.neusoft.ruidao.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.CourseMessage;

import java.util.List;

/**
 * List of course messages
 */
public class MessageAdapter extends AbstractMessageAdapter {
	private List messages = null;
	private LayoutInflater inflater = null;
	private Activity activity;

	public MessageAdapter(Activity activity, List messages) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.messages = messages;
	}

	private View newItemView(int position) {

		MessageHolder holder = new MessageHolder(this);

		// The row is inflated without a parent, and the holder is tagged on it so that bindView
		// can find its views again.
		View rowView = inflater.inflate(ResourceIds.getInstance()
				.getCourseDetailMessageItemLayoutId(), null);

		holder.titleView = (TextView) rowView.findViewById(ResourceIds
				.getInstance().getNameId());
		holder.subtitleView = (TextView) rowView.findViewById(ResourceIds
				.getInstance().getContentId());
		// contentView is the view with the time id, and it receives the published date.
		holder.contentView = (TextView) rowView.findViewById(ResourceIds
				.getInstance().getTimeId());
		rowView.setTag(holder);

		return rowView;
	}

	private void bindView(View view, int position) {
		MessageHolder holder = (MessageHolder) view.getTag();

		CourseMessage item = (CourseMessage) messages.get(position);

		// item.type must be non-null. For example, sender S, reply target T and body x give "S@T :
		// x"; "Ask" messages leave out "@T".
		if(item.type.equals("Ask")){
			holder.titleView
					.setText(new StringBuilder(String.valueOf(item.fromName)).append(" : ").toString());
			holder.subtitleView
					.setText(new StringBuilder(String.valueOf(item.fromName)).append(" : ").append(item.body).toString());
		}
		else{
			holder.titleView
					.setText(new StringBuilder(String.valueOf(item.fromName)).append("@")
							.append(item.toName).append(" : ").toString());
			holder.subtitleView
					.setText(new StringBuilder(String.valueOf(item.fromName)).append("@")
							.append(item.toName).append(" : ")
							.append(item.body).toString());
		}
		holder.messageId = item.id;
		// The key is the sender's name, not an id.
		holder.messageKey = item.fromName;
		holder.contentView.setText(item.publishedDate);

		// Odd positions use the baby-blue colour list and even ones black, so position 3 is blue.
		// All three views are reset on every bind because recycled rows keep the colour of their
		// last position.
		ColorStateList colorList = null;
		if (position % 2 == 1) {
			colorList = activity.getResources().getColorStateList(
					ResourceIds.getInstance().getBabyBlueColorId());
		} else {
			colorList = activity.getResources().getColorStateList(
					ResourceIds.getInstance().getBlackColorId());
		}
		holder.titleView.setTextColor(colorList);
		holder.subtitleView.setTextColor(colorList);
		holder.contentView.setTextColor(colorList);
	}

	public String getMessageId(View view) {
		MessageHolder holder = (MessageHolder) view.getTag();
		return holder.messageId;
	}

	/**
	 * Replaces the list and redraws. The adapter keeps the list it is given, so later changes to
	 * that list show on the next redraw.
	 */
	public void setMessages(List messages) {
		this.messages = messages;
		this.notifyDataSetChanged();
	}

	public String getMessageKey(View view) {
		MessageHolder holder = (MessageHolder) view.getTag();
		return holder.messageKey;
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

		// Only new rows are inflated; a recycled row already carries its holder.
		if (convertView == null) {
			convertView = newItemView(position);
		}

		bindView(convertView, position);

		return convertView;
	}
}
