/*
 * Item click listener of the download manager list. In edit mode it toggles a task's selection,
 * keeps the activity's selected set in step, and redraws the list.
 */
package com.neusoft.ruidao.manager;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import com.neusoft.ruidao.download.DownloadTask;

/**
 * 编辑模式下点击列表项：选中或取消选中该下载任务；不在编辑模式时不做处理（打开与暂停由操作图标负责）
 */
class SelectItemClickListener implements AdapterView.OnItemClickListener {

    final DownloadManagerActivity activity;

    SelectItemClickListener(final DownloadManagerActivity downloadManager) {
        this.activity = downloadManager;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (activity.editMode == 1) {
            // The tapped row view is mapped back to its task key through the adapter; the position
            // argument is not used.
            DownloadTask task = (DownloadTask) activity.downloadTasks.get(activity.adapter.getKey(view));
            // cancelled marks the row as selected for deletion.
            task.cancelled = !task.cancelled;
            // selectedTasks follows the flag, so tapping the same row twice removes the task
            // again.
            if (task.cancelled) {
                activity.selectedTasks.add(task);
            } else {
                activity.selectedTasks.remove(task);
            }
            // The adapter gets a fresh list of every task so the rows redraw with the new
            // selection state.
            activity.adapter.setItems(new ArrayList<DownloadTask>(activity.downloadTasks.values()), activity.editMode);
        }
    }
}
