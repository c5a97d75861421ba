/*
 * Loads the saved list of past paper answers for the host fragment's course off the UI thread,
 * using an empty list when nothing is cached. It then hands that list, with the requested mode, to
 * the history adapter on the UI thread.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

class CachedListLoadTask extends AsyncTask<String,Void,List>{
    final CourseDetailEvaluatingFragment host;
    String mode = "";


    CachedListLoadTask(CourseDetailEvaluatingFragment host) {
        this.host = host;
    }


    @Override
    protected List doInBackground(String... params) {
        // The mode is kept in a field because onPostExecute receives only the list.
        mode = params[0];
        List list = (List) AppUtil.loadObject(StoragePaths.getHisPaperAnswerPath(host.getActivity(), host.courseId));
        if(list == null){
            list = new ArrayList();
        }
        return list;
    }


    @Override
    protected void onPostExecute(List list) {
        super.onPostExecute(list);
        host.historyAdapter.refresh(list, mode);
    }
}
