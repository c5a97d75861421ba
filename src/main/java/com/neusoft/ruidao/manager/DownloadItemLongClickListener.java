/*
 * Turns a long press on a download row into edit mode with that row already selected.
 */
package com.neusoft.ruidao.manager;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import com.neusoft.ruidao.download.DownloadTask;

class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final DownloadManagerActivity activity;
    
    DownloadItemLongClickListener(final DownloadManagerActivity downloadManager) {
        this.activity = downloadManager;
    }
    
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Only the first long press acts; later ones in editMode 1 are consumed without touching
        // the selection.
        if (activity.editMode != 1) {
            activity.editMode = 1;
            activity.selectedTasks = new ArrayList<DownloadTask>();
            String key = activity.adapter.getKey(view);
            // A view whose key is not in downloadTasks gives null here, and the next line throws
            // NullPointerException.
            DownloadTask task = (DownloadTask) activity.downloadTasks.get(key);
            task.cancelled = true;
            activity.adapter.setItems(new ArrayList<DownloadTask>(activity.downloadTasks.values()), activity.editMode);
            activity.selectedTasks.add(task);
            activity.editButton.setVisibility(View.VISIBLE);
        }
        // Returning true consumes the press so no item click follows.
        return true;
    }
    
}
