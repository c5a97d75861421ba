/*
 * Loads image files into downsampled bitmaps on a three-thread pool and keeps them in an LRU
 * memory cache sized to a quarter of the heap. load answers from the cache at once. On a miss it
 * queues an ImageRequest and dispatches as many requests as there are idle threads, newest first.
 * Each BitmapLoadTask decodes and caches its bitmap. Its ResultHandler then calls
 * onRequestFinished, which removes the request from the queue and dispatches again until the queue
 * is empty. Only the static instance exists, because the constructor is private.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 图片异步加载器,提供从文件异步加载图片的功能
 */
public class ImageLoader{

	// 内存缓存
	private LruCache<String, Bitmap> memoryCache = null;
	// 线程池
	private ThreadPoolExecutor threadPool;

	private static ImageLoader instance = new ImageLoader();

	// 等待执行的请求
	private ArrayList pendingRequests;
	// 执行中的请求
	ArrayList loadingRequests;

	/**
	 * Set when a dispatch pass starts and cleared only when a finished request leaves the queue
	 * empty. While it is set, addRequest only queues and leaves dispatching to onRequestFinished.
	 */
	private boolean dispatching = false;
	
	private ImageLoader() {
		loadingRequests = new ArrayList();
		// 缓存大小为最大可用内存的1/4,单位KB
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Example: a 256 MB heap limit is 262,144 KB, which gives a 65,536 KB cache. The KB unit
		// matches BitmapLruCache.sizeOf.
		int cacheSize = maxMemory / 4;
		memoryCache = new BitmapLruCache(this,cacheSize);

		threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);

		pendingRequests = new ArrayList();
	}

	/**
	 * 计算 inSampleSize
	 * 
	 * @param options
	 * @param reqWidth 要求的宽度
	 * @param reqHeight 要求的高度
	 * @return inSampleSize
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// 图片的原始宽高
		final int picHeight = options.outHeight;
		final int picWidth = options.outWidth;

		int inSampleSize = 1;
		if (picHeight > reqHeight || picWidth > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) picHeight
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) picWidth
					/ (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

			// inSampleSize越高占用内存越少，图片质量也随着降低;
			// 增大inSampleSize直到像素数不超过要求面积的2倍
			float totalCount = picWidth * picHeight;
			float maxCount = reqWidth * reqHeight * 2;
			// Example: a 4000x3000 picture for a 1000x1000 request gives ratios 4 and 3, so 3 is
			// taken. 12,000,000 / 9 is about 1,333,333 pixels, under the 2,000,000 limit, so the
			// loop leaves it at 3.
			while (totalCount / (inSampleSize * inSampleSize) > maxCount) {
				inSampleSize++;
			}
		}

		return inSampleSize;
	}

	/**
	 * 在缓存中获取Bitmap
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 缓存中的Bitmap
	 */
	private Bitmap getCachedBitmap(String filePath) {
		synchronized (memoryCache) {
			Bitmap bitmap = memoryCache.get(filePath);
			if (bitmap != null) {
				// 将依然被使用的bitmap的生存周期放到最后
				memoryCache.remove(filePath);
				memoryCache.put(filePath, bitmap);
			}
			return bitmap;
		}
	}
	
	/**
	 * 将图片解压缩为指定尺寸的Bitmap
	 * @param filePath
	 * 		文件路径
	 * @param width
	 * 		要求的宽度
	 * @param height
	 * 		要求的高度
	 * @param highQuality
	 * 		控制本次请求解压缩得到的Bitmap的质量
	 * @return
	 * 		解压得到的Bitmap,失败时为null
	 */
	final Bitmap decodeBitmap(String filePath, int width, int height, boolean highQuality) {
		Bitmap bitmap = null;
		File file = new File(filePath);
		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 首先只是提取尺寸信息来计算缩放比例
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this call only fills outWidth and outHeight for
			// calculateInSampleSize.
			BitmapFactory.decodeFile(filePath, options);
			options.inSampleSize = calculateInSampleSize(options, width,
					height);
			// Example: a computed sample size of 3 becomes 3 + 1 + 2 = 6, and 1 becomes 3.
			// BitmapLoadTask always asks for this lower quality.
			if(!highQuality){
				//控制内存使用,图片质量也变糟糕
				options.inSampleSize += options.inSampleSize/2 + 2;
			}
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;

			// 将数据解压成Bitmap,若出现异常返回null
			FileInputStream inputs = null;
			try {
				inputs = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(inputs, null,
						options);
			} catch (Exception e) {
				// A missing file or any decode or I/O exception leaves the result null.
				e.printStackTrace();
			} finally {
				if (inputs != null) {
					try {
						inputs.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * 将新的请求添加到请求队列中
	 * 
	 * @param request
	 *            请求对象
	 */
	private void addRequest(ImageRequest request) {
		if (request != null && !TextUtils.isEmpty(request.getPath())) {
			synchronized (pendingRequests) {
				// 删除之前相同的请求,再将其放到队尾
				pendingRequests.remove(request);
				pendingRequests.add(request);
			}

			if (!dispatching) {
				dispatchRequests();
			}
		}
	}

	/**
	 * 将加载好的图片缓存到缓存中
	 * 
	 * @param filePath
	 *            文件路径
	 * @param bitmap
	 *            被缓存的图片
	 */
	final void cacheBitmap(String filePath, Bitmap bitmap) {
		// An existing entry for the path is kept, and null bitmaps are never stored.
		if (getCachedBitmap(filePath) == null && bitmap != null) {
			synchronized (memoryCache) {
				memoryCache.put(filePath, bitmap);
			}
		}
	}

	private void dispatchRequests() {
		dispatching = true;
		// Free slots are the idle core threads, 3 minus the active count. Nothing is submitted
		// while all three are busy.
		if (threadPool.getActiveCount() < threadPool.getCorePoolSize()) {
			int availableSlots = threadPool.getCorePoolSize()
					- threadPool.getActiveCount();
			synchronized (pendingRequests) {
				// With fewer pending requests than slots, all are submitted; otherwise only the
				// newest are. Example: 5 pending and 1 active thread give 2 slots, so indices 4
				// and 3 go out.
				if (pendingRequests.size() < availableSlots) {
					Iterator iterator = pendingRequests.iterator();
					while (iterator.hasNext()) {
						submitRequest((ImageRequest) iterator.next());
					}
				} else {
					for (int index = pendingRequests.size() - 1; index >= pendingRequests
							.size() - availableSlots; index--) {
						submitRequest((ImageRequest) pendingRequests.get(index));
					}
				}
			}
		}
	}

	/**
	 * 请求完成
	 * 
	 * @param request
	 *            已完成的请求
	 */
	final void onRequestFinished(ImageRequest request) {
		// Runs from ResultHandler on that handler's thread. Clearing dispatching on an empty queue
		// lets the next addRequest start a new pass.
		if (request != null && !TextUtils.isEmpty(request.getPath())) {
			synchronized (pendingRequests) {
				pendingRequests.remove(request);
				if (pendingRequests.size() > 0) {
					dispatchRequests();
				} else {
					dispatching = false;
				}
			}
		}
	}

	/**
	 * 将请求放入线程池
	 * 
	 * @param request
	 *            请求对象
	 */
	private void submitRequest(ImageRequest request) {
		if (!loadingRequests.contains(request)) {
			ResultHandler handler = new ResultHandler(this, request);
			threadPool.execute(new BitmapLoadTask(this, request, handler));
		}
	}

	/**
	 * 异步加载图片 该方法支持获取缓存中的Bitmap并能立即返回, 若缓存中没有则创建加载请求到队列中
	 * 
	 * @param filePath
	 *            文件路径
	 * @param size
	 *            控制图片的加载尺寸
	 * @param callback
	 *            图片加载后的回调,若图片已在缓存中则不会回调该方法
	 * @return
	 * 		缓存中的Bitmap,若缓存中没有返回null
	 */
	public Bitmap load(String filePath, Point size, LoadCallback callback) {
		// 首先在缓存中获取
		Bitmap bitmap = getCachedBitmap(filePath);
		// On a hit the callback is never called. On a miss, null is returned now and the callback
		// later gets the decoded bitmap or null.
		if (bitmap == null) {
			// 缓存没有命中则添加新的请求
			addRequest(new ImageRequest(filePath, size, callback));
		}

		return bitmap;
	}

}
