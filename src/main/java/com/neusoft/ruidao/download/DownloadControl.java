package com.neusoft.ruidao.download;

/**
 * reportResult :   执行下载并上报结果
 * cancel       :   取消下载
 */
public interface DownloadControl {
    /**
     * In DownloadWorker, reportResult runs the download on the caller's thread, while cancel only
     * requests a stop.
     */
    public void reportResult();

    public void cancel();
}
