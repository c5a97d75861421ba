/*
 * Loads bitmaps into ImageViews on a pool of three worker threads and hands each result to the
 * main thread. A request is looked up first in an in-memory LRU cache, then in a disk cache of
 * scaled, re-encoded copies, and only then in its source: an HTTP download, a local file or a
 * segment of the archive. A synchronized weak map records the key each view last asked for, so a
 * result that arrives after the view was given another key is dropped. The chained setters, or
 * their aliases at the end, are meant to be called before load. setPaused holds workers on a lock,
 * and close stops the pool and trims the disk cache on a separate thread.
 */
package com.neusoft.ruidao.net.image.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.pelvevik.media.archive.pack.ArchiveReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 异步图片加载器: 内存缓存 + 磁盘缓存. 图片来源: http(s) 地址, 本地文件路径,
 * 或 setArchive 设置的课程包 (key 为 "N.jpg,<courseId>").
 * 各界面用不同的构建方法名, 同名同义的方法在类尾互为别名.
 */
public class ImageLoader {

	/**
	 * Results are posted here because ImageViews may only be touched on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The concrete type is kept so that cancel can clear the pending queue directly.
	 */
	private final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
	// 每个 ImageView 当前要显示的 key, 旧请求的结果不再显示
	private final Map<ImageView, String> targets = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Workers wait on this lock while paused; setPaused and close notify it.
	 */
	private final Object pauseLock = new Object();

	/**
	 * Built lazily by getMemoryCache; setMemoryCacheSize sets it to null so the next use rebuilds
	 * it with the new size.
	 */
	private LruCache<String, Bitmap> memoryCache;
	private String diskCachePath;
	private int width;
	private int height;
	private boolean centerCrop;
	private boolean memoryCacheEnabled = true;
	private boolean diskCacheEnabled;
	/**
	 * A byte budget, compared in flushCache with the summed lengths of the cache files.
	 */
	private long diskCacheSize = 10 * 1024 * 1024;
	/**
	 * Counted in bytes, since sizeOf returns row bytes times height; with a 64 MB heap the default
	 * is 8 MB.
	 */
	private int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
	private int placeholder = -1;
	private boolean circle;
	private boolean fadeIn;
	private boolean autoRecycle;
	private Matrix matrix;
	private ArchiveReader archive;
	private boolean paused;
	private boolean closed;

	private ImageLoader() {
	}

	/**
	 * The context is not used; each call makes a separate loader with its own thread pool and
	 * caches.
	 */
	public static ImageLoader create(Context context) {
		return new ImageLoader();
	}

	public ImageLoader setDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	public ImageLoader setBitmapWidth(int width) {
		this.width = width;
		return this;
	}

	public ImageLoader setBitmapHeight(int height) {
		this.height = height;
		return this;
	}

	public ImageLoader setDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
		return this;
	}

	public ImageLoader setDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	public ImageLoader setMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
		return this;
	}

	/**
	 * With a 64 MB heap, asking for 100 MB gives 16 MB. Dropping the cache also discards every
	 * bitmap held so far.
	 */
	public ImageLoader setMemoryCacheSize(int size) {
		// 不超过堆的四分之一
		memoryCacheSize = (int) Math.min(size, Runtime.getRuntime().maxMemory() / 4);
		memoryCache = null;
		return this;
	}

	/** true: 裁成正好 width x height; false: 保持比例缩到 width x height 以内 */
	public ImageLoader centerCrop(boolean crop) {
		centerCrop = crop;
		return this;
	}

	/** 加载中 (及加载失败) 显示的图片资源, -1 表示不换掉 ImageView 现有的图 */
	public ImageLoader setPlaceholder(int resId) {
		placeholder = resId;
		return this;
	}

	public ImageLoader setCircle(boolean circle) {
		this.circle = circle;
		return this;
	}

	public ImageLoader setFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
		return this;
	}

	/** 被内存缓存淘汰的图片是否立即 recycle */
	public ImageLoader setAutoRecycle(boolean recycle) {
		autoRecycle = recycle;
		return this;
	}

	public ImageLoader setArchive(ArchiveReader archive) {
		this.archive = archive;
		return this;
	}

	/** 下次 load(..., useMatrix=true) 时对图片做的变换 (如旋转) */
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public void loadImage(ImageView imageView, String key) {
		load(imageView, key, false, false, false);
	}

	/** refresh: 不读缓存 (同一路径的文件已被替换) */
	public void loadImage(ImageView imageView, String key, boolean refresh) {
		load(imageView, key, refresh, false, false);
	}

	/** landscape: 目标宽高互换 (横图) */
	public void loadImage(ImageView imageView, String key, boolean refresh, boolean landscape) {
		load(imageView, key, refresh, landscape, false);
	}

	public void load(ImageView imageView, final String key, final boolean refresh, final boolean landscape, boolean useMatrix) {
		if (imageView == null || closed)
			return;
		// Landscape loads are decoded with width and height swapped, so they are cached under
		// their own key, e.g. "a.jpg#landscape".
		final String memoryKey = landscape ? key + "#landscape" : key;
		// The matrix is captured now, so a later setMatrix does not change a request that is
		// already queued.
		final Matrix transform = useMatrix ? matrix : null;
		// Removing the target also makes any load still running for this view discard its result.
		if (key == null || key.length() == 0) {
			targets.remove(imageView);
			if (placeholder != -1)
				imageView.setImageResource(placeholder);
			return;
		}
		// Refresh and transformed requests skip the memory cache; a transformed result is also
		// never stored in it.
		if (!refresh && transform == null && memoryCacheEnabled) {
			Bitmap cached = getMemoryCache().get(memoryKey);
			if (cached != null && !cached.isRecycled()) {
				// Clearing the target stops an earlier load for this view from overwriting the
				// cached image.
				targets.remove(imageView);
				imageView.setImageBitmap(cached);
				return;
			}
		}
		if (placeholder != -1)
			imageView.setImageResource(placeholder);
		// The newest key wins: earlier tasks for the same view see a different key and stop.
		targets.put(imageView, memoryKey);
		// A weak reference keeps a queued task from holding the view, and its activity, alive.
		final WeakReference<ImageView> ref = new WeakReference<ImageView>(imageView);
		executor.execute(new Runnable() {
			public void run() {
				// The wait comes before the target check, so a request replaced during the pause
				// is skipped without loading.
				waitWhilePaused();
				ImageView view = ref.get();
				// Checked before the costly decode so that stale or closed work ends early.
				if (closed || view == null || !memoryKey.equals(targets.get(view)))
					return;
				Bitmap bitmap = null;
				try {
					// Throwable is caught so that an OutOfMemoryError only leaves the placeholder
					// in place.
					bitmap = loadBitmap(key, refresh, landscape);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// A transformed copy is not cached, because memoryKey does not include the matrix.
				if (bitmap != null && transform != null)
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform, true);
				else if (bitmap != null && memoryCacheEnabled)
					getMemoryCache().put(memoryKey, bitmap);
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					public void run() {
						ImageView view = ref.get();
						// Checked again on the main thread, because the view may have been given a
						// new key while the load ran.
						if (closed || view == null || !memoryKey.equals(targets.get(view)))
							return;
						targets.remove(view);
						// On failure the target is still cleared, but the placeholder stays.
						if (result == null)
							return;
						view.setImageBitmap(result);
						if (fadeIn) {
							AlphaAnimation animation = new AlphaAnimation(0f, 1f);
							animation.setDuration(200);
							view.startAnimation(animation);
						}
					}
				});
			}
		});
	}

	/**
	 * Synchronized because both the UI thread and the workers call it. The size is at least 1,
	 * because LruCache rejects a maximum of zero.
	 */
	private synchronized LruCache<String, Bitmap> getMemoryCache() {
		if (memoryCache == null) {
			memoryCache = new LruCache<String, Bitmap>(Math.max(memoryCacheSize, 1)) {
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}

				protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
					// Only evictions recycle; a bitmap replaced by a put under the same key is
					// left alone.
					if (evicted && autoRecycle)
						oldValue.recycle();
				}
			};
		}
		return memoryCache;
	}

	private void waitWhilePaused() {
		synchronized (pauseLock) {
			// The loop also ends once closed is set, so close can release workers that are
			// waiting.
			while (paused && !closed) {
				try {
					pauseLock.wait();
				} catch (InterruptedException e) {
					// shutdownNow interrupts waiting workers; the task then goes on and finds
					// closed set.
					return;
				}
			}
		}
	}

	/** 后台线程: 磁盘缓存, 否则从课程包 / 网络 / 文件读取并按目标大小解码 */
	private Bitmap loadBitmap(String key, boolean refresh, boolean landscape) throws Exception {
		// The target box is swapped for landscape, e.g. 200x100 becomes 100x200.
		int w = landscape ? height : width;
		int h = landscape ? width : height;
		boolean remote = key.startsWith("http://") || key.startsWith("https://");
		// The archive is read only for keys that are neither URLs, absolute paths nor file URIs.
		boolean fromArchive = archive != null && !remote && !key.startsWith("/") && !key.startsWith("file://");
		String path = key.startsWith("file://") ? key.substring(7) : key;
		File diskFile = null;
		// 课程包本身就在磁盘上, 不再另存
		if (diskCacheEnabled && diskCachePath != null && !fromArchive) {
			// A local file's modification time is part of the name, so a replaced file misses the
			// old entry; remote keys carry no version.
			String version = remote ? "" : "_" + new File(path).lastModified();
			// The name combines the key's hash, the key's length and the target size, e.g.
			// "<hash>_e_200x100" for a 14-character key at 200x100.
			diskFile = new File(diskCachePath, Integer.toHexString(key.hashCode()) + "_"
					+ Integer.toHexString(key.length()) + "_" + w + "x" + h + version);
			if (!refresh && diskFile.exists()) {
				// The stored copy is already scaled, so it is decoded without bounds.
				Bitmap bitmap = decode(null, diskFile.getPath(), 0, 0);
				if (bitmap != null) {
					// Touching the file marks it as recently used for flushCache.
					diskFile.setLastModified(System.currentTimeMillis());
					// The circle crop is applied after caching, so the disk keeps the square
					// image.
					return circle ? toCircle(bitmap) : bitmap;
				}
			}
		}
		Bitmap bitmap;
		if (fromArchive) {
			// The part after the last comma is dropped: "3.jpg,course42" reads the segment
			// "3.jpg".
			int comma = key.lastIndexOf(',');
			bitmap = decode(archive.getSegment(comma < 0 ? key : key.substring(0, comma)).readBytes(), null, w, h);
		} else if (remote) {
			// download returns null for any status other than 200; decode then returns null as
			// well.
			bitmap = decode(download(key), null, w, h);
		} else {
			bitmap = decode(null, path, w, h);
		}
		if (bitmap == null)
			return null;
		if (diskFile != null) {
			diskFile.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(diskFile);
			try {
				// PNG keeps transparency; opaque images are stored as JPEG at quality 90.
				bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		}
		return circle ? toCircle(bitmap) : bitmap;
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	/** 按 reqWidth x reqHeight 采样解码 (0 表示不限), 再裁剪或等比缩小 */
	private Bitmap decode(byte[] data, String path, int reqWidth, int reqHeight) {
		if (data == null && path == null)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (data != null)
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
		else
			BitmapFactory.decodeFile(path, options);
		// A 4000x3000 source with a 500x400 target gets a sample size of 4 and decodes to
		// 1000x750.
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
				: BitmapFactory.decodeFile(path, options);
		if (bitmap == null || reqWidth <= 0 || reqHeight <= 0)
			return bitmap;
		// extractThumbnail scales the bitmap and crops its center to exactly the target size.
		if (centerCrop)
			return ThumbnailUtils.extractThumbnail(bitmap, reqWidth, reqHeight);
		// For 1000x750 into 500x400, the scale is min(0.5, 0.533) = 0.5, giving 500x375.
		float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
		// Images already inside the box are never enlarged.
		if (scale >= 1f)
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/** data[offset, offset+length) 按 reqWidth x reqHeight 采样解码 */
	public static Bitmap decodeBitmap(byte[] data, int offset, int length, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, offset, length, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, offset, length, options);
	}

	/**
	 * Returns the largest power of two that keeps both sides at or above the requested size; a
	 * size of 0 or less in either dimension means 1.
	 */
	static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		int sample = 1;
		if (reqWidth <= 0 || reqHeight <= 0)
			return sample;
		while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight)
			sample *= 2;
		return sample;
	}

	private static Bitmap toCircle(Bitmap source) {
		// The shader is shifted by half of the excess on each axis, so the circle is cut from the
		// centered square.
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix offset = new Matrix();
		offset.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		shader.setLocalMatrix(offset);
		paint.setShader(shader);
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}

	/** 暂停/恢复后台加载 (列表滑动或界面不可见时) */
	public void setPaused(boolean paused) {
		synchronized (pauseLock) {
			this.paused = paused;
			if (!paused)
				pauseLock.notifyAll();
		}
	}

	/** 丢弃还在排队的加载 */
	public void cancel() {
		// Tasks that are already running keep going, but with the targets cleared they drop their
		// results.
		executor.getQueue().clear();
		targets.clear();
	}

	/** 清空内存缓存 */
	public void clearCache() {
		if (memoryCache != null)
			memoryCache.evictAll();
	}

	/** 磁盘缓存超出大小时删去最久未用的文件 */
	public void flushCache() {
		if (!diskCacheEnabled || diskCachePath == null)
			return;
		File[] files = new File(diskCachePath).listFiles();
		// listFiles returns null when the directory does not exist.
		if (files == null)
			return;
		// Sorted newest first. Once the running total passes the budget, that file and every older
		// one are deleted: with 10 MB and files of 6, 3 and 4 MB, the 4 MB file goes.
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
			}
		});
		long total = 0;
		for (File file : files) {
			total += file.length();
			if (total > diskCacheSize)
				file.delete();
		}
	}

	/** 结束: 停止后台线程, 整理磁盘缓存, 释放内存缓存 */
	public void close() {
		// closed is set first, so results still in flight are dropped and later loads return at
		// once; nothing sets it back.
		closed = true;
		synchronized (pauseLock) {
			pauseLock.notifyAll();
		}
		cancel();
		executor.shutdownNow();
		// The disk trim runs on its own thread to keep file I/O off the caller's thread.
		new Thread() {
			public void run() {
				flushCache();
			}
		}.start();
		clearCache();
	}

	// ---- 各调用处使用的别名 ----

	public static ImageLoader with(Context context) { return create(context); }
	public static ImageLoader from(Context context) { return create(context); }

	public ImageLoader setCacheDir(String path) { return setDiskCachePath(path); }
	public ImageLoader cacheDir(String path) { return setDiskCachePath(path); }
	public ImageLoader cachePath(String path) { return setDiskCachePath(path); }

	public ImageLoader setImageWidth(int width) { return setBitmapWidth(width); }
	public ImageLoader setTargetWidth(int width) { return setBitmapWidth(width); }
	public ImageLoader setWidth(int width) { return setBitmapWidth(width); }
	public ImageLoader setMaxWidth(int width) { return setBitmapWidth(width); }
	public ImageLoader width(int width) { return setBitmapWidth(width); }
	public ImageLoader maxWidth(int width) { return setBitmapWidth(width); }
	public ImageLoader imageWidth(int width) { return setBitmapWidth(width); }

	public ImageLoader setImageHeight(int height) { return setBitmapHeight(height); }
	public ImageLoader setTargetHeight(int height) { return setBitmapHeight(height); }
	public ImageLoader setHeight(int height) { return setBitmapHeight(height); }
	public ImageLoader setMaxHeight(int height) { return setBitmapHeight(height); }
	public ImageLoader height(int height) { return setBitmapHeight(height); }
	public ImageLoader maxHeight(int height) { return setBitmapHeight(height); }
	public ImageLoader imageHeight(int height) { return setBitmapHeight(height); }

	/**
	 * These, and setIndexEnabled and setCompressEnabled below, only switch the disk cache on or
	 * off.
	 */
	public ImageLoader setCacheEnabled(boolean enabled) { return setDiskCacheEnabled(enabled); }
	public ImageLoader setCacheOnDisk(boolean enabled) { return setDiskCacheEnabled(enabled); }
	public ImageLoader useDiskCache(boolean enabled) { return setDiskCacheEnabled(enabled); }
	/** 建立 (磁盘缓存) 索引 */
	public ImageLoader setIndexEnabled(boolean enabled) { return setDiskCacheEnabled(enabled); }
	/** 缩放后的图片压缩存入磁盘缓存 */
	public ImageLoader setCompressEnabled(boolean enabled) { return setDiskCacheEnabled(enabled); }

	public ImageLoader setCacheSize(int size) { return setDiskCacheSize(size); }
	public ImageLoader setMaxDiskCacheSize(int size) { return setDiskCacheSize(size); }
	public ImageLoader diskCacheSize(int size) { return setDiskCacheSize(size); }
	public ImageLoader maxCacheSize(int size) { return setDiskCacheSize(size); }
	public ImageLoader cacheSize(int size) { return setDiskCacheSize(size); }

	public ImageLoader setCacheInMemory(boolean enabled) { return setMemoryCacheEnabled(enabled); }
	public ImageLoader cacheInMemory(boolean enabled) { return setMemoryCacheEnabled(enabled); }
	public ImageLoader memoryCache(boolean enabled) { return setMemoryCacheEnabled(enabled); }
	public ImageLoader useMemoryCache(boolean enabled) { return setMemoryCacheEnabled(enabled); }

	/**
	 * Inverts its argument: keeping the ratio means no center crop.
	 */
	public ImageLoader setKeepRatio(boolean keep) { return centerCrop(!keep); }
	public ImageLoader fadeIn(boolean fadeIn) { return setFadeIn(fadeIn); }

	public ImageLoader placeholder(int resId) { return setPlaceholder(resId); }
	public ImageLoader setLoadingImage(int resId) { return setPlaceholder(resId); }
	public ImageLoader loadingImage(int resId) { return setPlaceholder(resId); }
	public ImageLoader setDefaultImage(int resId) { return setPlaceholder(resId); }
	public ImageLoader defaultImage(int resId) { return setPlaceholder(resId); }

	public void display(ImageView imageView, String key) { loadImage(imageView, key); }
	public void displayImage(ImageView imageView, String key) { loadImage(imageView, key); }
	public void displayImage(ImageView imageView, String key, boolean refresh) { loadImage(imageView, key, refresh); }
	/**
	 * The landscape flag is passed through as given; the name alone does not swap the sides.
	 */
	public void loadWideImage(ImageView imageView, String key, boolean refresh, boolean landscape) { loadImage(imageView, key, refresh, landscape); }
	public void loadLandscapeImage(ImageView imageView, String key, boolean refresh, boolean landscape) { loadImage(imageView, key, refresh, landscape); }

	public void setPauseWork(boolean paused) { setPaused(paused); }
	public void cancelAll() { cancel(); }
	public void clear() { clearCache(); }
	public void flush() { flushCache(); }
	/**
	 * Each of these ends the loader for good through close.
	 */
	public void closeCache() { close(); }
	public void release() { close(); }
	public void destroy() { close(); }
}
