/*
 * Builds storage paths for a bidding id under appDirName. These are a fresh timestamped MakeCourse
 * directory on external storage, a course-list file in the internal cache, and a per-user
 * directory in either place. External storage is chosen when it is mounted or is not removable.
 */
package com.neusoft.ruidao.makecourse.util;

import android.content.Context;
import android.os.Environment;

import com.neusoft.ruidao.manager.AppState;

import java.io.File;

public class StoragePaths {
	public static final String appDirName = ".Acme"+File.separator+"RuiDao";
	public static String userDir = "";


	
	/**
	 * 保存新制作视频的位置。
	 * @return 目录路径，外部存储不可用时为 null
	 */
	public static String getMakeCourseDir(String biddingId) {
		String videoDir=null;
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)
				|| !FileUtils.isStorageRemovable()) {
			// The path has the form external root/appDirName/<biddingId>/MakeCourse/<millis>/ and
			// ends in a separator.
			videoDir = Environment.getExternalStorageDirectory().getPath()+
					File.separator+
					 appDirName 
					+ File.separator + biddingId + File.separator + "MakeCourse"  
					+ File.separator + System.currentTimeMillis() + File.separator;
			File f = new File(videoDir);
			// Only a leftover directory with the same name is removed. The new directory is not
			// created here.
			if (f.exists()) {
				FileUtils.deleteRecursively(f);
			}
		}
		return videoDir;
	}
	
	

	
	
	/**
	 * The course list file, always under the app's internal cache, in a directory created on demand.
	 */
	public static String getCacheCourseDir(Context context, String biddingID) {
		// For biddingID 42 the result is cacheDir/42/make_course_list/make_course_list. Its parent
		// directory is created; the file itself is not.
		String path = ensureCacheDir(context, biddingID)
				+ "make_course_list" + File.separator;
		new File(path).mkdirs();
		return path + "make_course_list";
	}

	public static String getCacheOrSdDir(Context context, String biddingID,
			boolean readonly) {
		String key = null;
		if (readonly) {
			// Read-only callers always get the internal cache, even when external storage is
			// available.
			key = context.getCacheDir().getPath();
		} else {
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)
					|| !FileUtils.isStorageRemovable()) {
				key = Environment.getExternalStorageDirectory().getPath();
			} else {
				key = context.getCacheDir().getPath();
			}
		}
		
		// getUserInfo() is dereferenced directly, so it must not return null. Unlike the other
		// paths, this one has no trailing separator.
		return key + File.separator + appDirName
				+ File.separator + AppState.getUserInfo().userId 
				+ File.separator + biddingID;
	}
	
	private static String ensureCacheDir(Context context, String biddingID) {
		String path = context.getCacheDir().getPath() + File.separator
				+ biddingID + File.separator;
		File f = new File(path);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
		return path;
	}

}
