/*
 * Feeds a list of Contact items to a list view, with each row showing an avatar, a name and a
 * section header. The header appears only on rows where the ContactSectionIndexer reports a
 * section. getView reuses or builds a row, then bindView fills it and records the contact's id and
 * jid in the row's holder, which getContactId and getContactLabel later read back from a row. The
 * indexer is built from the same list, so setItems rebuilds it before notifying the view.
 */
package com.neusoft.ruidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.contact.widget.SectionNameProvider;
import com.neusoft.ruidao.download.ContactSectionIndexer;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupAdapter extends BaseAdapter {
	private List items = new ArrayList();
	private int layoutResId;

	private Context context;

	private ContactSectionIndexer sectionIndex = null;

	private ImageLoader imageLoader;

	public ContactGroupAdapter(Context context, int layoutResourceId,
			List items, ImageLoader imageLoader) {

		layoutResId = layoutResourceId;
		this.context = context;

		this.items = items;
		this.imageLoader = imageLoader;

		setSectionIndex(new ContactSectionIndexer(items));
	}

	private void bindSectionHeader(View view, SectionNameProvider data,
			int position) {
		TextView sectionView = findSectionTitle(view);

		// The header is shown only when the indexer marks this position. Otherwise it is set to
		// GONE, so a recycled row doesn't keep the title from its earlier position.
		if (sectionIndex.hasSection(position)) {
			sectionView.setText(sectionIndex.getSectionLabel(data
					.getSectionName()));
			sectionView.setVisibility(View.VISIBLE);
		} else {
			sectionView.setVisibility(View.GONE);
		}
	}

	private ViewGroup newItemView() {

		final ContactGroupHolder holder = new ContactGroupHolder(this);

		// Rows are the inflated layout wrapped in a new LinearLayout; getView relies on this when
		// it casts a recycled row back to LinearLayout.
		LinearLayout layout = new LinearLayout(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutResId, layout, true);

		holder.avatar = (ImageView) layout.findViewById(ResourceIds
				.getInstance().getPortraitId());
		holder.nameView = (TextView) layout.findViewById(ResourceIds
				.getInstance().getNameId());

		layout.setTag(holder);

		return layout;
	}

	/**
	 * The title view is looked up on each bind rather than cached in the holder.
	 */
	private TextView findSectionTitle(View view) {
		return (TextView) view.findViewById(ResourceIds.getInstance()
				.getSectionTextViewId());
	}

	public ContactSectionIndexer getSectionIndex() {
		return sectionIndex;
	}

	public String getContactId(View view) {
		ContactGroupHolder holder = (ContactGroupHolder) view.getTag();
		return holder.contactId;
	}
	public void setItems(List items){
		this.items=items;
		setSectionIndex(new ContactSectionIndexer(items));
		this.notifyDataSetChanged();
	}

	public String getContactLabel(View view) {
		ContactGroupHolder holder = (ContactGroupHolder) view.getTag();
		return holder.contactType;
	}

	public void setSectionIndex(ContactSectionIndexer sectionIndex) {
		this.sectionIndex = sectionIndex;
	}

	public void bindView(ViewGroup view, int position) {
		ContactGroupHolder holder = (ContactGroupHolder) view.getTag();

		// Each item must be a Contact; any other type fails the cast.
		Contact item = (Contact) items.get(position);

		bindSectionHeader(view, item, position);

		holder.contactId = item.getId();
		holder.contactType = item.getJid();

		holder.nameView.setText(item.name);

		// The avatar is handed to the ImageLoader together with the local picture path derived
		// from the contact.
		imageLoader.displayImage(holder.avatar,
				StoragePaths.getContactPicturePath(item));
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewGroup rowView = null;

		if (convertView == null) {
			rowView = newItemView();
		} else {
			rowView = (LinearLayout) convertView;
		}

		bindView(rowView, position);

		return rowView;
	}
}
