/*
 * Shows ContactInfo items as striped rows whose title is the phone and subtitle the address.
 * getView builds a row with its TitleHolder tag only when none is recycled and rebinds it on each
 * call; the holder keeps the email and phone for getId and getName.
 */
package com.neusoft.ruidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.ContactInfo;

import java.util.List;

public class TitleListAdapter extends AbstractMessageAdapter {

	private LayoutInflater inflater = null;

	private List items;

	private Context context;

	public TitleListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Returns the email of the contact last bound to this row, not a position or numeric id.
	 */
	public String getId(View itemView) {
		return ((TitleHolder) itemView.getTag()).key;
	}

	/**
	 * Returns the phone, the same text shown as the row title.
	 */
	public String getName(View itemView) {
		return ((TitleHolder) itemView.getTag()).name;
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
		TitleHolder holder = new TitleHolder(this);

		View itemLayout = inflater.inflate(ResourceIds.getInstance().getPropagandaListItemLayoutId(), null);
		holder.titleView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getTitleId());
		holder.subtitleView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getCreateTimeId());

		int height = context.getResources().getDimensionPixelSize(ResourceIds.getInstance().getPropagandaListItemHeightId());
		itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));

		holder.root = itemLayout;
		itemLayout.setTag(holder);

		return itemLayout;
	}

	private void bindView(View itemLayout, int position) {
		TitleHolder holder = (TitleHolder) itemLayout.getTag();
		ContactInfo info = (ContactInfo) items.get(position);

		// The email is the key and the phone the name, matching what getId and getName return.
		holder.key = info.email;
		holder.name = info.phone;
		holder.titleView.setText(info.phone);
		holder.subtitleView.setText(info.address);

		// Even positions use the white colour resource and odd ones gray, the reverse of
		// DetailListAdapter's stripes, e.g. position 0 white, 1 gray.
		if (position % 2 == 0)
			holder.root.setBackgroundColor(context.getResources().getColor(ResourceIds.getInstance().getWhiteColorId()));
		else
			holder.root.setBackgroundColor(context.getResources().getColor(ResourceIds.getInstance().getGrayColorId()));
	}
}
