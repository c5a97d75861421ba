/*
 * Decodes one queued image on a pool thread and hands the bitmap back through a ResultHandler. It
 * first marks the request as in progress in the loader's loadingRequests. It then decodes at
 * reduced quality and posts the bitmap as the message object. Finally it clears the mark and
 * caches the bitmap.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Message;

import com.neusoft.ruidao.JXApplication;
import com.neusoft.ruidao.util.AppUtil;

//Bitmap加载任务
class BitmapLoadTask implements Runnable {

    final ImageLoader imageLoader;//调用类
    private final ImageRequest request;//加载请求，作为参数手动传入
    private final ResultHandler handler;//接收加载结果，作为参数手动传入

    BitmapLoadTask(ImageLoader imageloader, ImageRequest imagerequest, ResultHandler resulthandler)
    {
        imageLoader = imageloader;
        request = imagerequest;
        handler = resulthandler;
    }

    @Override
    public void run()
    {
    	
        imageLoader.loadingRequests.add(request);
        
		Point size = request.getSize();
		//如果尺寸不正确,使用屏幕尺寸
		if(size==null||size.x==0||size.y==0) {
			float[] screen = AppUtil.getScreenSize(JXApplication.getAppContext());
			size = new Point((int) screen[0], (int) screen[1]);
		}
		
		//解压Bitmap
        Bitmap bitmap = imageLoader.decodeBitmap(request.getPath(), size.x, size.y, false);
        //发送图片
        android.os.Message message = handler.obtainMessage();
        message.obj = bitmap;
        // The message goes out before the bitmap is cached, so the callback may run before the
        // cache holds it. A null from a failed decode is still sent, and cacheBitmap skips it.
        handler.sendMessage(message);
		//请求中删除当前请求
        imageLoader.loadingRequests.remove(request);
        //将其缓存
        imageLoader.cacheBitmap(request.getPath(), bitmap);
		
    }
}
