/*
 * Shows ScoreLevel items as a numbered ranking in which the first three rows are highlighted.
 * getView inflates a row with its RankingHolder tag only when none is recycled and resets every
 * view on each call. The type passed at construction fixes which caption prefixes every score.
 */
package com.neusoft.ruidao.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.ScoreLevel;

import java.util.List;

public class RankingListAdapter extends BaseAdapter {

	private List items = null;

	private LayoutInflater inflater = null;

	/**
	 * Request path the list was loaded for; only the learner ranking path selects the score
	 * caption, any other value the download caption.
	 */
	private String type;

	private Activity activity;

	public RankingListAdapter(Activity activity, List items, String type) {
		this.activity = activity;
		this.items = items;
		this.type = type;

		inflater = LayoutInflater.from(activity);
	}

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
		RankingHolder holder = new RankingHolder(this);

		View itemLayout = inflater.inflate(ResourceIds.getInstance().getRankingListItemLayoutId(), null);

		holder.rankIcon = (ImageView) itemLayout.findViewById(ResourceIds.getInstance().getMedalId());
		holder.rankView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getRankingId());
		holder.nameView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getNameId());
		holder.scoreView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getPointsId());

		int height = activity.getResources().getDimensionPixelSize(ResourceIds.getInstance().getScholarRankingItemHeightId());
		itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));

		itemLayout.setTag(holder);

		return itemLayout;
	}

	private void bindView(View itemLayout, int position) {
		RankingHolder holder = (RankingHolder) itemLayout.getTag();

		ScoreLevel info = (ScoreLevel) items.get(position);

		// Positions 0 to 2 show the medal at the same index of STAR_RESOURCE_IDS, so that array
		// needs at least three entries; lower rows hide the icon with INVISIBLE, keeping its
		// space.
		if (position < 3) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankIcon.setImageResource(ScoreLevel.STAR_RESOURCE_IDS[position]);
		} else {
			holder.rankIcon.setVisibility(View.INVISIBLE);
		}

		// The rank shown is one-based: position 0 formats the string resource with "1".
		String label = activity.getString(ResourceIds.getInstance().getRankingListPositionStringId(), String.valueOf(position + 1));
		holder.rankView.setText(label);

		if (type.equals("/users/listlearnerranking")) {
			// The caption string is joined directly to the level, e.g. a level of 42 gives the
			// caption followed by 42 with no separator added.
			holder.scoreView.setText(activity.getResources().getString(ResourceIds.getInstance().getScoreStringId()) + String.valueOf(info.level));
		} else {
			holder.scoreView.setText(activity.getResources().getString(ResourceIds.getInstance().getDownloadStringId()) + String.valueOf(info.level));
		}
		holder.nameView.setText(info.label);

		// Top three rows take the orange colour list and the rest black; each branch resets all
		// three text views because rows are recycled.
		ColorStateList colorStateList = activity.getResources().getColorStateList(ResourceIds.getInstance().getOrangeColorId());
		if (position < 3) {
			holder.rankView.setTextColor(colorStateList);
			holder.nameView.setTextColor(colorStateList);
			holder.scoreView.setTextColor(colorStateList);
		} else {
			holder.rankView.setTextColor(Color.BLACK);
			holder.nameView.setTextColor(Color.BLACK);
			holder.scoreView.setTextColor(Color.BLACK);
		}
	}
}
