package com.neusoft.ruidao.makecourse.upload;

import com.neusoft.ruidao.makecourse.common.CourseCache;
import com.neusoft.ruidao.makecourse.main.CourseItem;

/**
 * 进度更新器
 * 
 *
 */
class ProgressUpdater implements Runnable {
    /**
     * Set once in the constructor; run() reaches the request through it to store course progress
     * and send status.
     */
    final FileUploader	handler;	// 处理handler
    private final CourseItem     item;	    // 课件信息
    private final long		position;   // 位置
    private final long		total;		// 总量
    private final double	scale;		// 比例

    /**
     * 构造函数
     */
    ProgressUpdater(FileUploader fileUpload, CourseItem course, long pos, long tal, double scal) {
        this.handler	= fileUpload;
        this.item	    = course;
        this.position	= pos;
        this.total		= tal;
        this.scale		= scal;
    }

    @Override
    public void run() {
        // With no item or bar the whole update is skipped, so course progress and the cache stay
        // unchanged.
        if (item != null && item.progressBar != null) {
            // -1 marks a bar not yet set up, so start runs only on the first update. Its
            // second value is total scaled, e.g. 1000 * 0.5 = 500.
            if (item.progressBar.getMaxProgress() == -1) {
                // 首次调用，设置进度信息
                item.progressBar.start(position, (long) (total * scale));
            }
            // 本文件的进度
            item.progressBar.setMainProgress(position);
            // 课件的进度
            handler.task.entity.downloadedSize = position;
            // 保存进度到缓存
            CourseCache.putEntry(item.id, item);
            // 发送进度信息（状态码 18）
            handler.sendStatusWithArg(18, (int) position);
        }
    }
}
