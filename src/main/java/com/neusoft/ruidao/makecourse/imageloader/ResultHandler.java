/*
 * Carries a decoded bitmap from a pool thread to the thread whose Looper was current when the
 * handler was built. It tells ImageLoader the request has finished and then calls the request's
 * LoadCallback.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 结果的处理者
 * 
 */
class ResultHandler extends Handler {

	/**
	 * Weak references keep a queued message from holding the loader and the request in memory.
	 */
	private final WeakReference imageLoaderRef;
	private final WeakReference requestRef;

	public ResultHandler(ImageLoader imageloader, ImageRequest imagerequest) {
		imageLoaderRef = new WeakReference(imageloader);
		requestRef = new WeakReference(imagerequest);
	}

	@Override
	public void handleMessage(Message message) {
		//在handle期间,持有WeakReference的对象可能会被GC回收
		final ImageRequest request = (ImageRequest) requestRef.get();
		// If the request was collected, the result is dropped and onRequestFinished is not called.
		if (request == null) {
		} else {
			final ImageLoader imageLoader = (ImageLoader) imageLoaderRef.get();
			if (imageLoader != null) {
				//通知加载器请求已完成
				imageLoader.onRequestFinished(request);
			}
			//结果的处理在LoadCallback实现的地方是顺序执行的,所以在调用callback的地方不需要考虑线程同步的问题
			request.getCallback().onBitmapLoaded((Bitmap) message.obj,
					request.getPath());
		}
	}

}
