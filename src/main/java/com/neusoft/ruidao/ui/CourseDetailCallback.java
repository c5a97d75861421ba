/*
 * Download listener for course details: a result is cast to a file path string and handed back to
 * the base class's onResult, while errors are logged and a 401 response triggers a new login.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.download.DownloadListener;
import com.neusoft.ruidao.util.LogUtil;

/**
 * 课程详情下载的回调.
 */
class CourseDetailCallback extends DownloadListener
{
    final CourseDetailLoadTask owner;

    CourseDetailCallback(CourseDetailLoadTask loadTask)
    {
        owner = loadTask;
    }

    public void onSuccess(String filePath)
    {
        super.onResult(filePath);

    }

    @Override
    public void onError(int responseNO, String strMsg)
    {
        LogUtil.logError("CourseDetail download responseNO=" + responseNO + " strMsg=" + strMsg);
        if (responseNO == 401)
        {
            AppState.relogin();
        }
    }

    @Override
    public void onResult(Object result)
    {
        onSuccess((String)result);

    }
}
