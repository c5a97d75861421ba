/*
 * Backs a list view of app entries taken from the values of a map, building each row from a layout
 * resource whose child views are kept in an AppListViewHolder stored as the row tag. getView
 * inflates a row only when no recycled view is given and then always rebinds it. Binding sets
 * which controls show from the entry's type, alternates row backgrounds, and creates a
 * DownloadItem tied to the row's progress view, registered in AppState under the entry title.
 * updateData swaps the entries and refreshes the list. release clears the entries and unregisters
 * and releases every DownloadItem the adapter created, so the adapter cannot show rows afterward.
 */
package com.neusoft.ruidao.manager;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.AppInfo;
import com.neusoft.ruidao.download.DownloadItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用列表适配器
 */
public class AppListAdapter extends BaseAdapter {
	// 引用Activity
	private Activity activity;
	// 应用列表
	private List items = null;
	// 构造View
	private LayoutInflater inflater = null;
	// 背景处理
	private Handler listHandler;
	// 按钮事件处理
	private View.OnClickListener clickListener;
	// item高度
	private int itemHeight;
	// 任务数组
	private List pendingTasks = new ArrayList();

	/**
	 * 构造函数
	 * 
	 * @param activity
	 * @param data
	 * @param handler
	 * @param click
	 */
	public AppListAdapter(Activity activity, Map data, Handler handler, View.OnClickListener click) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// Entries are copied in the iteration order of data.values(), so row order follows the
		// map's own ordering and a row position is an index into this list.
		items = new ArrayList();
		Iterator iter = data.values().iterator();
		while (iter.hasNext()) {
			items.add(iter.next());
		}
		// 背景处理handler
		this.listHandler = handler;
		// 按钮事件
		clickListener = click;
		// 获取item高度
		itemHeight = activity.getResources().getDimensionPixelSize(
				ResourceIds.getInstance().getAppListItemHeightId());

	}

	// 构造application的显示
	private View createView(int position) {
		AppListViewHolder holder = new AppListViewHolder(this);
		View view = inflater.inflate(ResourceIds.getInstance().getAppListItemLayoutId(), null);
		holder.container = (RelativeLayout) view.findViewById(ResourceIds.getInstance()
				.getItemLayoutId());
		holder.progressContainer = (FrameLayout) view.findViewById(ResourceIds.getInstance()
				.getOperationLayoutId());
		holder.nameView = (TextView) view.findViewById(ResourceIds.getInstance().getAppNameId());

		holder.iconView = (ImageView) view.findViewById(ResourceIds.getInstance()
				.getOperationIconId());
		holder.progressView = (CircleProgress) view.findViewById(ResourceIds.getInstance()
				.getCircleProgressId());

		holder.actionView = (TextView) view.findViewById(ResourceIds.getInstance()
				.getInstallIconId());

		// Inflating with a null parent drops any layout params from the layout root, so each row
		// gets explicit ones: full width and the height read in the constructor.
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				itemHeight));
		view.setTag(holder);

		return view;
	}

	// 绑定application
	private void bindView(View view, int position) {
		// The view must come from createView, because the holder is read back from its tag.
		AppListViewHolder holder = (AppListViewHolder) view.getTag();
		// 获取应用详情，设置名称
		AppInfo temp = (AppInfo) items.get(position);
		holder.app = temp;
		holder.nameView.setText(temp.subtitle);
		// Type 3 hides both controls. Type 2 shows only the action text, with the click listener
		// on it. Types 0 and 14 show the progress area with the icon as the clickable control. Any
		// other type leaves whatever visibility the recycled row had before.
		if (temp.type == 3) {
			// 隐藏进度和安装图标
			holder.progressContainer.setVisibility(View.GONE);
			holder.actionView.setVisibility(View.GONE);
		} else if (temp.type == 2) {
			// 显示安装图标
			holder.actionView.setVisibility(View.VISIBLE);
			holder.progressContainer.setVisibility(View.GONE);
			holder.actionView.setOnClickListener(clickListener);
		} else if (temp.type == 0) {
			// 显示进度条
			holder.progressContainer.setVisibility(View.VISIBLE);
			holder.actionView.setVisibility(View.GONE);
			holder.iconView.setOnClickListener(clickListener);
			holder.iconView.setBackgroundResource(ResourceIds.getInstance()
					.getDownloadIconDrawableId());

			// The entry's installTime and updateTime are passed as they stand as the view's two
			// progress values, and the secondary progress is reset; type 14 fills the secondary
			// progress instead.
			holder.progressView.setProgress(temp.installTime, temp.updateTime);
			holder.progressView.resetSubProgress();

		} else if (temp.type == 14) {
			holder.progressContainer.setVisibility(View.VISIBLE);
			holder.actionView.setVisibility(View.GONE);
			holder.iconView.setOnClickListener(clickListener);
			holder.iconView
					.setBackgroundResource(ResourceIds.getInstance().getPauseIconDrawableId());
			holder.progressView.fillSubProgress();
		}

		// Both clickable views carry the holder as their tag, so a click listener can pass either
		// one to getAppInfo and get this row's entry.
		holder.iconView.setTag(holder);
		holder.actionView.setTag(holder);
		// 每两个隔行换肤
		if (position % 2 == 0) {
			// Even positions are gray and odd ones white; for example rows 0 and 2 are gray and
			// row 1 is white.
			holder.container.setBackgroundResource(ResourceIds.getInstance().getGrayColorId());
		} else {
			holder.container.setBackgroundResource(ResourceIds.getInstance().getWhiteColorId());
		}
		// 该行之前的下载者不再刷新这一行
		if (holder.task != null) {
			holder.task.progressView = null;
		}
		// 保存下载者
		DownloadItem task = new DownloadItem(activity, temp.title, temp.type, holder.progressView,
				listHandler);
		holder.task = task;
		// Every task created here stays in pendingTasks, including ones whose rows were later
		// rebound, so the list grows by one per bind and release reaches all of them.
		pendingTasks.add(task);
		// Registering under the title replaces any earlier task stored for that title, so AppState
		// lookups reach the row bound most recently to that entry.
		AppState.putDownloadTask(temp.title, task);
	}

	/**
	 * 获取运用数据
	 * 
	 * @param v
	 * @return
	 */
	public AppInfo getAppInfo(View v) {
		// The view may be the row itself, its icon or its action text, since all of them are
		// tagged with the same holder.
		AppListViewHolder holder = (AppListViewHolder) v.getTag();
		return holder.app;
	}

	public void release() {
		activity = null;
		inflater = null;
		items = null;

		// Each task is dropped from AppState by title before it is released, and iter.remove
		// empties the list before the reference is cleared.
		Iterator iter = pendingTasks.iterator();
		DownloadItem task;
		while (iter.hasNext()) {
			task = (DownloadItem) iter.next();
			AppState.removeDownloadTask(task.title);
			task.release();
			iter.remove();
		}

		pendingTasks = null;
	}

	/**
	 * 更新数据
	 * 
	 * @param data
	 */
	public void updateData(Map data) {

		// A new list is built instead of clearing the old one. notifyDataSetChanged then makes the
		// list call getView again, which rebinds the visible rows and creates new DownloadItems
		// for them.
		items = new ArrayList();
		Iterator iter = data.values().iterator();
		while (iter.hasNext()) {
			items.add(iter.next());
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they change whenever updateData reorders the entries.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A null convertView means no recycled row is available, so one is inflated. Both branches
		// then bind in the same way.
		if (convertView == null) {
			view = createView(position);
			bindView(view, position);
		} else {
			view = convertView;
			bindView(view, position);
		}

		return view;
	}

}
