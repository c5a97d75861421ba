package com.neusoft.ruidao.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers: object files, text and stream files, screen size, version, storage state and the
 * time labels of the message lists.
 */
public class AppUtil {

	/** Log switches read from assets/Log.txt. */
	private static Map<String, Boolean> cache = new HashMap<String, Boolean>();

	public static void setCache(Map<String, Boolean> map) {
		cache = map;
	}

	/** A level is on unless Log.txt turned its key off. */
	static boolean isLogEnabled(String key) {
		Boolean enabled = cache.get(key);
		return enabled == null || enabled.booleanValue();
	}

	/**
	 * Java-serializes obj to path, replacing the file. Errors are only logged.
	 */
	public static void saveObject(Object obj, String path) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(obj);
		} catch (Exception e) {
			LogUtil.logError("saveObject " + path + " : " + e.toString());
		} finally {
			close(out);
		}
	}

	/**
	 * Returns null when the file is missing or cannot be read back.
	 */
	public static Object loadObject(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			LogUtil.logError("loadObject " + path + " : " + e.toString());
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * {width in px, height in px, density}.
	 */
	public static float[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new float[] { dm.widthPixels, dm.heightPixels, dm.density };
	}

	/**
	 * Deletes a file, or a directory with everything below it.
	 */
	public static boolean deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}

	public static boolean isExternalStorageRemovable() {
		return Environment.isExternalStorageRemovable();
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Reads the whole stream as UTF-8 and joins its lines without line breaks, so a trailing
	 * newline does not end up in the last value.
	 */
	public static String readStreamToString(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}

	/**
	 * The whole file as UTF-8 text, or null when it cannot be read.
	 */
	public static String readFileToString(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.logError("readFileToString " + path + " : " + e.toString());
			return null;
		} finally {
			close(in);
		}
	}

	public static void writeStringToFile(String path, String text) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			LogUtil.logError("writeStringToFile " + path + " : " + e.toString());
		} finally {
			close(out);
		}
	}

	/**
	 * Copies the stream into path and closes it. An existing file is kept unless overwrite is set.
	 */
	public static void writeStreamToFile(InputStream in, String path, boolean overwrite) {
		File file = new File(path);
		OutputStream out = null;
		try {
			if (file.exists() && !overwrite) {
				return;
			}
			out = new FileOutputStream(file);
			copy(in, out);
		} catch (IOException e) {
			LogUtil.logError("writeStreamToFile " + path + " : " + e.toString());
		} finally {
			close(out);
			close(in);
		}
	}

	/**
	 * Copies src to dst. An existing dst (a file or an empty directory) is replaced only when
	 * overwrite is set; deleteSource removes src after a good copy. True on success.
	 */
	public static boolean copyFile(File src, File dst, Boolean deleteSource, Boolean overwrite) {
		if (dst.exists()) {
			if (!overwrite.booleanValue() || !dst.delete()) {
				return false;
			}
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			copy(in, out);
		} catch (IOException e) {
			LogUtil.logError("copyFile " + src + " : " + e.toString());
			return false;
		} finally {
			close(in);
			close(out);
		}
		if (deleteSource.booleanValue()) {
			src.delete();
		}
		return true;
	}

	/**
	 * Decodes the image no larger than width x height (keeping its ratio) and returns it as JPEG
	 * bytes.
	 */
	public static byte[] compressImage(String path, int height, int width) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return new byte[0];
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		bitmap.recycle();
		return out.toByteArray();
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Free bytes on the external storage.
	 */
	public static long getAvailableSize() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	/**
	 * Label of a message time: "just now" within a minute; today, yesterday and the day before
	 * yesterday with the time; other days of this year as month and day; older ones as "long ago".
	 * A null time gives "".
	 */
	public static String formatTimeLabel(Date time, Context context, int monthRes, int dayRes, int todayRes,
			int yesterdayRes, int dayBeforeRes, int longAgoRes, int justNowRes) {
		if (time == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		if (Math.abs(now.getTimeInMillis() - time.getTime()) < 60 * 1000L) {
			return context.getString(justNowRes);
		}
		Calendar then = Calendar.getInstance();
		then.setTime(time);
		String clock = String.format("%02d:%02d", then.get(Calendar.HOUR_OF_DAY), then.get(Calendar.MINUTE));
		Calendar day = (Calendar) now.clone();
		int[] labels = { todayRes, yesterdayRes, dayBeforeRes };
		for (int i = 0; i < labels.length; i++) {
			if (day.get(Calendar.YEAR) == then.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
				return context.getString(labels[i]) + " " + clock;
			}
			day.add(Calendar.DAY_OF_YEAR, -1);
		}
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return (then.get(Calendar.MONTH) + 1) + context.getString(monthRes)
					+ then.get(Calendar.DAY_OF_MONTH) + context.getString(dayRes);
		}
		return context.getString(longAgoRes);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
