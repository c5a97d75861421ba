package com.neusoft.ruidao.download;

import com.neusoft.ruidao.model.CourseEntity;

import java.io.Serializable;

/**
 * 下载任务
 */
public class DownloadTask implements Serializable, Comparable {
    public String title;
    //下载地址
    public String url;
    //请求方法
    public String queryParams;
    //附加在地址后的查询参数
    public String extraParams;
    //临时文件路径
    public String tempPath;
    //临时文件后缀
    public String tempSuffix;
    //所属课程
    public CourseEntity owner = null;
    //文件大小
    public int totalSize = 0;
    //1:下载中 2:暂停 3:已完成
    public int status = 2;
    public boolean cancelled = false;

    /**
     * @param title       key
     * @param url         下载地址
     * @param queryParams 请求方法
     * @param extraParams 附加在地址后的查询参数
     * @param tempPath    本地保存路径，会追加.tmp后缀
     * @param tempSuffix  临时后缀
     */
    public DownloadTask(String title, String url, String queryParams, String extraParams, String tempPath, String tempSuffix) {
        this.title = title;
        this.url = url;
        this.queryParams = queryParams;
        this.extraParams = extraParams;
        // tempPath always ends in ".tmp", e.g. "a.pdf" becomes "a.pdf.tmp". DownloadWorker strips
        // the last ".tmp" to get the final file name.
        this.tempPath = tempPath + ".tmp";
        this.tempSuffix = tempSuffix;
    }

    public DownloadTask(String title, String url, String queryParams, String extraParams, String tempPath, String tempSuffix, CourseEntity course) {
        this(title, url, queryParams, extraParams, tempPath, tempSuffix);
        this.owner = course;
    }

    /**
     * Every task compares equal to every other, so ordering by this comparison never distinguishes
     * tasks.
     */
    @Override
    public int compareTo(Object obj) {
        return 0;
    }
}
