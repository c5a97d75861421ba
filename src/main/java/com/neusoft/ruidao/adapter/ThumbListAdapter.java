/*
 * Shows CourseEntity items as fixed-size grid cells with a thumbnail, title and status badge.
 * getView inflates a cell with its ThumbHolder tag only when none is recycled and rebinds it on
 * every call. The mode given at construction picks the title colour and whether the badge is set
 * at all.
 */
package com.neusoft.ruidao.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ThumbListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private List items = new ArrayList();

	private ImageLoader imageLoader;

	private Activity activity;

	/**
	 * 1 gives baby blue titles and leaves the badge alone; 2 gives black titles and shows the
	 * badge only for items with status 2. Only these two values set a colour list.
	 */
	private int mode;

	public ThumbListAdapter(Activity activity, List items, int mode, ImageLoader imageLoader) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.items = items;
		this.mode = mode;
		this.imageLoader = imageLoader;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Reads the holder that bindView last filled, so it gives the course id of the item currently
	 * bound to this row. The view must come from this adapter.
	 */
	public String getCourseId(View itemLayout) {
		return ((ThumbHolder) itemLayout.getTag()).courseId;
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
		ThumbHolder holder = new ThumbHolder(this);

		View itemLayout = inflater.inflate(ResourceIds.getInstance().getGridCourseItemLayoutId(), null);

		holder.thumb = (ImageView) itemLayout.findViewById(ResourceIds.getInstance().getCourseImageId());
		holder.badge = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getCourseImageStatusId());
		holder.title = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getCourseTextId());

		// Width and height both come from dimension resources, since inflating without a parent
		// discards the layout's own size.
		int width = activity.getResources().getDimensionPixelSize(ResourceIds.getInstance().getGridCourseItemWidthId());
		int height = activity.getResources().getDimensionPixelSize(ResourceIds.getInstance().getGridCourseItemHeightId());
		itemLayout.setLayoutParams(new AbsListView.LayoutParams(width, height));

		itemLayout.setTag(holder);

		return itemLayout;
	}

	private void bindView(View convertView, int position) {
		ThumbHolder holder = (ThumbHolder) convertView.getTag();
		CourseEntity info = (CourseEntity) items.get(position);

		holder.courseId = info.id;
		holder.title.setText(info.title);
		ColorStateList colorStateList = null;
		// In mode 1 the badge visibility is never set here, so it stays as the layout or an
		// earlier bind left it.
		if (mode == 1) {
			colorStateList = activity.getResources().getColorStateList(ResourceIds.getInstance().getBabyBlueColorId());
		} else if (mode == 2) {
			colorStateList = activity.getResources().getColorStateList(ResourceIds.getInstance().getBlackColorId());

			// Status 2 sets the badge background and shows it; any other status hides it with
			// GONE, so a recycled cell does not show the previous item's badge.
			if (info.status == 2) {
				holder.badge.setBackgroundResource(ResourceIds.getInstance().getStatusDoneDrawableId());
				holder.badge.setVisibility(View.VISIBLE);
			} else
				holder.badge.setVisibility(View.GONE);
		}
		// Applies the colour list chosen above to the title; it stays null unless mode is 1 or 2.
		holder.title.setTextColor(colorStateList);

		// Null or empty image URLs are skipped. The thumb is then cleared so a recycled row does
		// not keep the previous item's image.
		if (info.picturePath != null && !info.picturePath.equals(""))
			imageLoader.displayImage(holder.thumb, info.picturePath);
		else
			holder.thumb.setImageDrawable(null);
	}
}
