/*
 * Limits ImageLoader's memory cache by total bitmap size in kilobytes, not by entry count.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

//用LRU缓存存放Bitmap
class BitmapLruCache extends LruCache {

    final ImageLoader imageLoader;

    BitmapLruCache(ImageLoader imageloader, int i)
    {
        super(i);
        imageLoader = imageloader;
    }
    
    protected int bitmapSize(String key,Bitmap value){
    	// Row bytes times height, cut to whole KB. A 1000x800 RGB_565 bitmap has 2000-byte rows,
    	// so it counts as 1,600,000 / 1024 = 1562 KB.
    	return value.getRowBytes() * value.getHeight() / 1024;
    }

    //以Bitmap的大小(KB)为缓存对象大小
    @Override
    protected int sizeOf(Object obj, Object obj1)
    {
        return bitmapSize((String)obj,(android.graphics.Bitmap)obj1);
    }

}
