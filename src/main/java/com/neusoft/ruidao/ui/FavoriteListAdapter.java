/*
 * Feeds a list of LabelValue favorites to a grid in one of two modes fixed at construction. In
 * clickable mode each item's text posts its favorite to the given handler through
 * FavoriteItemClickListener. In the other mode each item gets a fixed size and a delete icon wired
 * to the given listener, and getFavoriteItem turns a clicked icon back into its favorite. Every
 * item view carries a FavoriteViewHolder as its tag, and binding refreshes it for each position.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.model.LabelValue;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private List items = new ArrayList();

	private Activity activity;

	/**
	 * Fixed for the adapter's life, so a recycled convertView always has the layout and holder
	 * fields this mode expects.
	 */
	private boolean isMyFavorite = false;

	/**
	 * Package-visible so FavoriteItemClickListener can post to it; only clickable mode uses it.
	 */
	Handler handler;

	private View.OnClickListener deleteListener;

	public FavoriteListAdapter(Activity activity,
			List items,
			boolean isMyFavorite,
			Handler handler,
			View.OnClickListener deleteListener) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		this.items = items;
		this.isMyFavorite = isMyFavorite;
		this.handler = handler;
		this.deleteListener = deleteListener;
	}

	private View createItemView(int position) {
		View item = null;
		FavoriteViewHolder holder = new FavoriteViewHolder(this);

		if (isMyFavorite) {
			item = inflater.inflate(R.layout.personal_card_modify_favorite_item, null);
			holder.nameText = (TextView) item.findViewById(R.id.item_text);
			// The holder is set as the text's tag so the click listener can find the item's
			// favorite.
			holder.nameText.setTag(holder);
			holder.nameText.setOnClickListener(new FavoriteItemClickListener(this));
		} else {
			item = inflater.inflate(R.layout.personal_card_modify_my_favorite_item, null);
			holder.nameText = (TextView) item.findViewById(R.id.item_text);
			holder.deleteIcon = (ImageView) item.findViewById(R.id.item_delete);
			holder.deleteIcon.setOnClickListener(deleteListener);
			// The delete icon's tag is also the holder, which getFavoriteItem reads.
			holder.deleteIcon.setTag(holder);

			// 计算Item的大小
			int width = activity.getResources().
					getDimensionPixelSize(R.dimen.personal_card_modify_my_favorite_item_width);
			int height = activity.getResources().
					getDimensionPixelSize(R.dimen.personal_card_modify_my_favorite_item_height);
			// The size comes from two dimension resources and is set as AbsListView.LayoutParams,
			// the type a grid uses for its children.
			item.setLayoutParams(new AbsListView.LayoutParams(width, height));
		}

		item.setTag(holder);

		return item;
	}

	private void bindItemView(View item, int position) {
		FavoriteViewHolder holder = (FavoriteViewHolder) item.getTag();

		// Binding sets both the holder's favorite and the shown text, so listeners that read the
		// holder see the item now at this position. The text shows the value, while the add
		// handler compares labels.
		LabelValue favorite = (LabelValue) items.get(position);
		holder.favorite = favorite;
		holder.nameText.setText(favorite.value);
	}

	/**
	 * Works for any view whose tag is a FavoriteViewHolder; here that is the delete icon.
	 */
	public LabelValue getFavoriteItem(View deleteIcon) {
		FavoriteViewHolder tag = (FavoriteViewHolder) deleteIcon.getTag();
		return tag.favorite;
	}

	/**
	 * Replaces the list reference and redraws, which also refreshes when the same list is passed
	 * again.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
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
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (convertView == null) {
			itemView = createItemView(position);
		}

		bindItemView(itemView, position);
		return itemView;
	}
}
