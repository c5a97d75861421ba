/*
 * Shows CourseEntity items as fixed-height list rows. getView inflates a row only when the list
 * offers no recycled view, then always rebinds it, so every value a row shows is rewritten on each
 * bind. The DetailHolder kept as the row's tag carries the looked-up views and the bound id and
 * resource type code, which getKey and getLabel read back from a clicked row.
 */
package com.neusoft.ruidao.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DetailListAdapter extends AbstractMessageAdapter {

	private LayoutInflater inflater = null;

	private List items = new ArrayList();

	private ImageLoader imageLoader;

	private Activity activity;

	public DetailListAdapter(Activity activity, List items, ImageLoader imageLoader) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.items = items;
		this.imageLoader = imageLoader;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list need another
	 * notifyDataSetChanged before they show.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Casts the tag to DetailHolder, so the view must be a row built by this adapter; it returns
	 * the resourceTypeCode of the item last bound to that row.
	 */
	public String getLabel(View itemLayout) {
		return ((DetailHolder) itemLayout.getTag()).label;
	}

	public String getKey(View itemLayout) {
		return ((DetailHolder) itemLayout.getTag()).key;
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
		DetailHolder holder = new DetailHolder(this);

		View itemLayout = inflater.inflate(ResourceIds.getInstance().getCourseListItemLayoutId(), null);

		holder.icon = (ImageView) itemLayout.findViewById(ResourceIds.getInstance().getCourseImageId());
		holder.titleView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getCourseTitleId());
		// Holder field names differ from the ids found: summaryView holds the author view and
		// shows submitter, dateView the course type view, authorView the subject view.
		holder.summaryView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getAuthorId());
		holder.dateView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getCourseTypeId());
		holder.authorView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getSubjectId());
		holder.countView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getDownloadNumId());
		holder.scoreView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getCourseCostId());
		holder.noteView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getLastModifyTimeId());

		// Inflating without a parent drops the layout's own root size, so the row height is set
		// here from a dimension resource and the width fills the list.
		int height = activity.getResources().getDimensionPixelSize(ResourceIds.getInstance().getCourseListItemLayoutHeightId());
		itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));

		holder.root = itemLayout;
		itemLayout.setTag(holder);

		return itemLayout;
	}

	private void bindView(View convertView, int position) {
		DetailHolder holder = (DetailHolder) convertView.getTag();
		CourseEntity info = (CourseEntity) items.get(position);

		holder.key = info.id;
		holder.label = info.resourceTypeCode;
		holder.titleView.setText(info.title);
		holder.summaryView.setText(info.submitter);
		holder.dateView.setText(info.typeTitle);
		holder.authorView.setText(info.categoryTitle);
		holder.countView.setText(String.valueOf(info.downloadCount));
		holder.scoreView.setText(String.valueOf(info.charge));
		holder.noteView.setText(info.lastModify);

		// Even positions get the gray colour resource and odd ones white, e.g. positions 0 and 2
		// gray, 1 white; both branches run because a recycled row keeps its old background.
		if (position % 2 == 0)
			holder.root.setBackgroundColor(activity.getResources().getColor(ResourceIds.getInstance().getGrayColorId()));
		else
			holder.root.setBackgroundColor(Color.WHITE);

		imageLoader.displayImage(holder.icon, info.picturePath);
	}
}
