/*
 * Lists papers (CourseRule items) with a score line, a start time and an analyse button, and
 * stripes the rows gray and white. A status string passed through refresh decides, for every row,
 * whether the analyse button shows. Until refresh is called the status is empty and the button
 * stays hidden. Each row's PaperHolder is tagged on both the row and the button, so
 * PaperAnalyseClickListener can find the bound paper.
 */
package com.neusoft.ruidao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.CourseRule;

import java.util.List;

/**
 * Homework list window
 */
public class PaperListAdapter extends BaseAdapter {

	private List papers;
	private LayoutInflater inflater = null;
	Activity activity;

	public PaperListAdapter(Activity activity, List papers) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.papers = papers;
		// The item height is read once here. Field initializers such as status run before this
		// constructor body, even though they are declared at the end of the class.
		itemHeight = activity
				.getResources()
				.getDimensionPixelSize(
						ResourceIds.getInstance()
								.getExamResultHistoryItemHeightId());

	}

	/**
	 * Create a view item displaying a paper
	 */
	private View newItemView(int position) {

		final PaperHolder holder = new PaperHolder(this);

		View rowView = inflater.inflate(ResourceIds.getInstance()
				.getExamHistoryListItemLayoutId(), null);
		holder.titleView = (TextView) rowView.findViewById(ResourceIds
				.getInstance().getResultScoreId());
		holder.analyseButton = (TextView) rowView.findViewById(ResourceIds
				.getInstance().getResultAnalyseId());
		holder.infoView = (TextView) rowView.findViewById(ResourceIds
				.getInstance().getResultTimeId());
		// The row is inflated without a parent, so its height is set here from the dimension read
		// in the constructor.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
		rowView.setLayoutParams(params);
		holder.itemView = rowView;
		rowView.setTag(holder);
		// The holder is tagged on the button too, because the click listener receives the button,
		// not the row.
		holder.analyseButton.setTag(holder);
		return rowView;
	}

	/**
	 * Bind data from paper specified by position to the item view
	 * 
	 * @param view
	 * @param position
	 */
	private void bindView(View view, int position) {
		PaperHolder holder = (PaperHolder) view.getTag();

		CourseRule paper = (CourseRule) papers.get(position);
		holder.paper = paper;
		// Fills the score string resource with the paper's maxAttempts value.
		holder.titleView.setText(activity.getString(ResourceIds.getInstance()
				.getExamResultScoreStringId(), paper.maxAttempts));

		holder.analyseButton.setOnClickListener(new PaperAnalyseClickListener(
				this));
		// 作业解析按钮是否可用
		if (status.equals("Always") || status.equals("Submited"))
			holder.analyseButton.setVisibility(View.VISIBLE);
		else
			holder.analyseButton.setVisibility(View.GONE);

		holder.infoView.setText(paper.startTime);
		// Even positions get the gray resource colour and odd ones white, so positions 0 and 1
		// differ.
		if (position % 2 == 0) {
			holder.itemView
					.setBackgroundColor(activity.getResources().getColor(
							ResourceIds.getInstance().getGrayColorId()));
		} else {
			holder.itemView.setBackgroundColor(android.graphics.Color.WHITE);
		}
	}

	public void refresh(List papers, String status) {
		this.papers = papers;
		this.status = status;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.papers.size();
	}

	@Override
	public Object getItem(int position) {
		return this.papers.get(position);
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

	private String status = "";
	private int itemHeight;
}
