/*
 * Lists DownloadTask entries as rows that show the owning course, a circular progress view and an
 * operation icon chosen by the task's status. Each bind ties a new DownloadItem to the row's
 * progress view, passing it the shared Handler, registers it in AppState under the course id and
 * keeps it in downloads. release ends the adapter's life: it unregisters and releases every item
 * and clears the fields, after which getCount and getView can no longer run.
 */
package com.neusoft.ruidao.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.CircleProgress;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.download.DownloadItem;
import com.neusoft.ruidao.download.DownloadTask;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private List items = null;

	private List downloads = new ArrayList();

	private ImageLoader imageLoader;

	private Handler handler;

	private Activity activity;

	private View.OnClickListener clickListener;

	/**
	 * Row mode: 0 wires clickListener to each operation icon, 1 removes it; setItems changes it
	 * together with the list.
	 */
	private int mode = 0;

	public DownloadListAdapter(Activity activity, List items, ImageLoader imageLoader, Handler handler) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.items = items;
		this.imageLoader = imageLoader;
		this.handler = handler;
	}

	/**
	 * Replaces the list and mode together and rebinds the visible rows, so their icons pick up the
	 * new mode's listener.
	 */
	public void setItems(List items, int mode) {
		this.items = items;
		this.mode = mode;
		notifyDataSetChanged();
	}

	/**
	 * Takes effect only at the next bind, since bindView is where the listener is attached to each
	 * icon.
	 */
	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public String getKey(View itemLayout) {
		return ((DownloadHolder) itemLayout.getTag()).key;
	}

	/**
	 * Status of the task last bound to this row; bindView maps 1, 2 and 3 to the pause, download
	 * and play icons.
	 */
	public int getState(View itemLayout) {
		return ((DownloadHolder) itemLayout.getTag()).state;
	}

	/**
	 * Returns the task's temp file suffix (".apk" or ".dat" drive layout).
	 */
	public String getTempSuffix(View itemLayout) {
		return ((DownloadHolder) itemLayout.getTag()).tempSuffix;
	}

	public CourseEntity getInfo(View itemLayout) {
		return ((DownloadHolder) itemLayout.getTag()).course;
	}

	/**
	 * Each DownloadItem is unregistered from AppState under its key and released, then removed
	 * through the iterator so the list is not modified behind the loop. The activity, inflater,
	 * items, listener and downloads are nulled, so no other method may be called afterwards.
	 */
	public void release() {
		activity = null;
		inflater = null;
		items = null;
		clickListener = null;

		for (Iterator it = downloads.iterator(); it.hasNext();) {
			DownloadItem item = (DownloadItem) it.next();
			AppState.removeDownloadTask(item.key);
			item.release();
			it.remove();
		}
		downloads = null;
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
		DownloadHolder holder = new DownloadHolder(this);

		View itemLayout = inflater.inflate(ResourceIds.getInstance().getDownloadManagerListItemLayoutId(), null);

		holder.deleteLayout = (RelativeLayout) itemLayout.findViewById(ResourceIds.getInstance().getDownloadManagerDeleteLayoutId());
		holder.thumb = (ImageView) itemLayout.findViewById(ResourceIds.getInstance().getCourseImageId());

		holder.titleView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getCourseTitleId());
		holder.dateView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getCourseTypeId());
		holder.authorView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getAuthorId());
		holder.authorLabelView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getAuthorLabelId());
		holder.subjectView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getSubjectId());
		holder.subjectLabelView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getSubjectLabelId());
		holder.downloadNumView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getDownloadNumId());
		holder.downloadNumLabelView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getDownloadNumLabelId());
		holder.costView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getCourseCostId());
		holder.costLabelView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getCourseCostLabelId());
		holder.lastModifyView = (TextView) itemLayout.findViewById(ResourceIds.getInstance().getLastModifyTimeId());

		holder.progress = (CircleProgress) itemLayout.findViewById(ResourceIds.getInstance().getCircleProgressId());
		holder.operationIcon = (ImageView) itemLayout.findViewById(ResourceIds.getInstance().getOperationIconId());

		int height = activity.getResources().getDimensionPixelSize(ResourceIds.getInstance().getCourseListItemLayoutHeightId());
		itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));

		holder.root = itemLayout;
		itemLayout.setTag(holder);

		// The icon carries the same holder as its row, so a click listener handed the icon view
		// can pass it straight to getKey, getState, getTempSuffix or getInfo.
		holder.operationIcon.setTag(holder);

		return itemLayout;
	}

	private void bindView(View convertView, int position) {
		DownloadHolder holder = (DownloadHolder) convertView.getTag();

		DownloadTask download = (DownloadTask) items.get(position);
		// The same task as download; its owner is the course whose fields fill the row and whose
		// id keys the holder and the AppState entry.
		CourseEntity info = ((DownloadTask) items.get(position)).owner;

		holder.course = info;
		holder.state = download.status;
		holder.key = info.id;
		holder.tempSuffix = download.tempSuffix;

		holder.titleView.setText(info.title);
		holder.dateView.setText(info.typeTitle);
		holder.authorView.setText(info.submitter);
		holder.subjectView.setText(info.categoryTitle);
		holder.downloadNumView.setText(String.valueOf(info.downloadCount));
		holder.costView.setText(String.valueOf(info.charge));
		holder.lastModifyView.setText(info.lastModify);

		// An .apk task hides the author, subject, download count, cost and modify-time views and
		// their labels, a .dat task shows them, and any other suffix leaves the visibility a
		// recycled row already had.
		if (holder.tempSuffix.equals(".apk")) {
			hideExtras(holder);
		} else if (holder.tempSuffix.equals(".dat")) {
			showExtras(holder);
		}

		// Even positions get the gray colour resource and odd ones white; both branches run
		// because recycled rows keep their background.
		if (position % 2 == 0)
			holder.root.setBackgroundColor(activity.getResources().getColor(ResourceIds.getInstance().getGrayColorId()));
		else
			holder.root.setBackgroundColor(Color.WHITE);

		imageLoader.displayImage(holder.thumb, info.picturePath);

		// Modes other than 0 and 1 leave whatever listener the recycled icon already had.
		if (mode == 0)
			holder.operationIcon.setOnClickListener(clickListener);
		else if (mode == 1) {
			holder.operationIcon.setOnClickListener(null);
		}

		// A cancelled task shows the delete layout; both branches run so a recycled row does not
		// keep it.
		if (download.cancelled) {
			holder.deleteLayout.setVisibility(View.VISIBLE);
		} else {
			holder.deleteLayout.setVisibility(View.GONE);
		}

		// Status 3 shows the play icon and a full circle, 100 of 100. Statuses 2 and 1 measure the
		// temp file on disk against the course fileSize, e.g. a 512-byte file of 2048 gives
		// setProgress(512, 2048), with a missing file counted as 0; they differ in icon and in
		// clearing or filling the sub-progress. Any other status leaves the icon and progress of
		// the previous bind.
		if (download.status == 3) {
			holder.operationIcon.setBackgroundResource(ResourceIds.getInstance().getPlayIconDrawableId());
			holder.progress.setProgress(100, 100);
			holder.progress.resetSubProgress();
		} else if (download.status == 2) {
			holder.operationIcon.setBackgroundResource(ResourceIds.getInstance().getDownloadIconDrawableId());
			File f = new File(download.tempPath);
			long local = f.exists() ? f.length() : 0;
			holder.progress.setProgress(local, (long) (info.fileSize * 1.0f));
			holder.progress.resetSubProgress();
		} else if (download.status == 1) {
			holder.operationIcon.setBackgroundResource(ResourceIds.getInstance().getPauseIconDrawableId());
			File f = new File(download.tempPath);
			long local = f.exists() ? f.length() : 0;
			holder.progress.setProgress(local, (long) (info.fileSize * 1.0f));
			holder.progress.fillSubProgress();
		}

		// A new item is created on every bind, including rebinds of the same row while scrolling,
		// so downloads grows until release. The item last bound to this progress view stops
		// driving it.
		if (holder.item != null) {
			holder.item.progressView = null;
		}
		// Registered under the course id, the same value getKey returns for this row.
		DownloadItem item = new DownloadItem(activity, info.id, download.url, holder.progress, handler);
		downloads.add(item);
		holder.item = item;
		AppState.putDownloadTask(info.id, item);
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the hidden views still take up their space in the row.
	 */
	private void hideExtras(DownloadHolder holder) {
		holder.authorView.setVisibility(View.INVISIBLE);
		holder.authorLabelView.setVisibility(View.INVISIBLE);
		holder.subjectView.setVisibility(View.INVISIBLE);
		holder.subjectLabelView.setVisibility(View.INVISIBLE);
		holder.downloadNumView.setVisibility(View.INVISIBLE);
		holder.downloadNumLabelView.setVisibility(View.INVISIBLE);
		holder.costView.setVisibility(View.INVISIBLE);
		holder.costLabelView.setVisibility(View.INVISIBLE);
		holder.lastModifyView.setVisibility(View.INVISIBLE);
	}

	private void showExtras(DownloadHolder holder) {
		holder.authorView.setVisibility(View.VISIBLE);
		holder.authorLabelView.setVisibility(View.VISIBLE);
		holder.subjectView.setVisibility(View.VISIBLE);
		holder.subjectLabelView.setVisibility(View.VISIBLE);
		holder.downloadNumView.setVisibility(View.VISIBLE);
		holder.downloadNumLabelView.setVisibility(View.VISIBLE);
		holder.costView.setVisibility(View.VISIBLE);
		holder.costLabelView.setVisibility(View.VISIBLE);
		holder.lastModifyView.setVisibility(View.VISIBLE);
	}

}
