/*
 * Shows CourseMessage items as rows with a thumbnail, title, summary, date and unread badge.
 * getView builds a row with its NewsHolder tag only when none is recycled and rebinds it on every
 * call; the holder keeps the message url and title so getUrl and getKey can read them back from a
 * clicked row.
 */
package com.neusoft.ruidao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private List items;

	private ImageLoader imageLoader;

	/**
	 * Row height in pixels, read once from a dimension resource in the constructor and reused for
	 * every new row.
	 */
	private int imageSize;

	public NewsListAdapter(Activity activity, List items, ImageLoader imageLoader) {
		this.items = items;
		inflater = LayoutInflater.from(activity);

		imageSize = activity.getResources().getDimensionPixelSize(ResourceIds.getInstance().getCommunionMessageItemHeightId());

		this.imageLoader = imageLoader;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Returns the url of the message last bound to this row; the view must be one this adapter
	 * built, or the cast fails.
	 */
	public String getUrl(View itemLayout) {
		return ((NewsHolder) itemLayout.getTag()).url;
	}

	public String getKey(View itemLayout) {
		return ((NewsHolder) itemLayout.getTag()).key;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View itemLayout, ViewGroup parent) {
		if (itemLayout == null)
			itemLayout = createView(position);
		bindView(itemLayout, position);

		return itemLayout;
	}

	private View createView(int position) {
		NewsHolder holder = new NewsHolder(this);

		// Inflated without a parent, so the row's size comes only from the layout params set
		// below.
		View itemLayout = inflater.inflate(ResourceIds.getInstance().getCourseMessageListItemLayoutId(), null);

		holder.thumb = (ImageView) itemLayout.findViewById(ResourceIds.getInstance().getImageId());
		holder.titleView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getTitleId());
		holder.badgeIcon = (ImageView) itemLayout.findViewById(ResourceIds.getInstance().getPromptId());
		holder.dateView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getTimeId());
		holder.summaryView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getMessageId());

		itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, imageSize));
		itemLayout.setTag(holder);

		return itemLayout;
	}

	private void bindView(View itemLayout, int position) {
		NewsHolder holder = (NewsHolder) itemLayout.getTag();

		CourseMessage info = (CourseMessage) items.get(position);

		holder.url = info.url;
		// The key is the message title, not an id, so two messages with the same title give the
		// same key.
		holder.key = info.title;
		holder.titleView.setText(info.title);
		holder.summaryView.setText(info.content);
		// Keeps only the first ten characters of createTime, e.g. a 19-character value shows
		// characters 0 to 9; a shorter string makes substring throw.
		holder.dateView.setText(info.createTime.substring(0, 10));
		// An unreadCount above zero shows the badge, while zero or a negative count hides it. Both
		// branches set visibility because views are recycled.
		if (info.unreadCount > 0)
			holder.badgeIcon.setVisibility(View.VISIBLE);
		else
			holder.badgeIcon.setVisibility(View.GONE);

		imageLoader.displayImage(holder.thumb, info.imageUrl);
	}
}
