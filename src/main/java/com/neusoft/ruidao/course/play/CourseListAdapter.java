/*
 * List adapter that shows each CourseMessage in items as a sender name followed by the message
 * text. getView reuses a recycled row when the list passes one and builds a new row with its
 * ItemViewHolder only when convertView is null. It then always rebinds the row for the current
 * position. The holder is stored as the row's tag, so binding needs no repeated findViewById
 * lookups. items must be non-null, since getCount calls size on it.
 */
package com.neusoft.ruidao.course.play;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.CourseMessage;

import java.util.List;

class CourseListAdapter extends BaseAdapter {
	final CoursePlayFragment host;
	/**
	 * Raw list. Each element is cast to CourseMessage when bound, so any other element type fails
	 * with a ClassCastException.
	 */
	private List items = null;
	private Activity activity = null;

	public CourseListAdapter(CoursePlayFragment host, Activity activity, List items) {
		super();
		this.host = host;
		this.activity = activity;
		this.items = items;
		
	}

	private View createItemView(int position) {
		ItemViewHolder holder = new ItemViewHolder(this);
		View view = LayoutInflater.from(activity).inflate(ResourceIds.getInstance().getCourseMessageItemLayoutId(), null);

		holder.titleView = (TextView) view.findViewById(ResourceIds.getInstance().getNameId());
		holder.contentView = (TextView) view.findViewById(ResourceIds.getInstance().getContentId());

		view.setTag(holder);

		return view;
	}

	private void bindItemView(View view, int position) {
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		CourseMessage message = (CourseMessage) items.get(position);
		// The name gets a colon and a space appended, e.g. name "admin" shows as "admin: ".
		holder.titleView.setText(message.name + ": ");
		holder.contentView.setText(message.content);
	}

	/**
	 * Swaps the list reference and notifies, so the list view asks again for the count and the
	 * rows.
	 */
	public void setItems(List list) {
		this.items = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createItemView(position);
		}
		bindItemView(convertView, position);
		return convertView;
	}
}
