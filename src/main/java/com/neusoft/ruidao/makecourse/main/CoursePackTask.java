/*
 * Runs in the background to pack the activity's course directory into a single archive and reports
 * back to CourseMakeActivity on the UI thread. packCourse renumbers the page files and collects
 * audio segments, copies page 1 as a cover image, mixes the segments into audio.mp3, and writes
 * time.txt with each page's audio offset. It then packs the directory into a .dat file, fills a
 * MediaItem with course metadata and saves the updated cache list. Each failure returns null, and
 * onPackResult turns that into onSaveFailed. The task reads and writes activity fields such as
 * imageUrl and totalDuration directly.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.AsyncTask;

import com.pelvevik.media.archive.pack.ArchiveTools;
import com.neusoft.ruidao.makecourse.api.MP3Recorder;
import com.neusoft.ruidao.makecourse.api.RecordSegment;
import com.neusoft.ruidao.makecourse.common.CourseCache;
import com.neusoft.ruidao.makecourse.util.FileUtils;
import com.neusoft.ruidao.makecourse.util.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CoursePackTask extends AsyncTask<Void, Integer, MediaItem> {

	final CourseMakeActivity activity;
	
	/**
	 * Stays null until packing reaches the archive step; the same object is also the return value.
	 */
	MediaItem result = null;
	
	CoursePackTask(CourseMakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected MediaItem doInBackground(Void... params) {
		return packCourse(params);
	}

	@Override
	protected void onPostExecute(MediaItem result) {
		onPackResult(result);
	}
	
	protected MediaItem packCourse(Void... params) {
		boolean isEditMode = activity.mode.equals(CourseMakeActivity.TOOLS_MODE_EDIT);
		File courseDirFile = new File(activity.userDirPath);
		List<RecordSegment> segments = new ArrayList<RecordSegment>();
		// Fills segments. The offset loop below looks segments up by 1-based page number, so each
		// segment's index must match its page.
		activity.photoProcessor.renumberFiles(courseDirFile, segments, activity.coursePics, activity.audioKeyByPic, activity.recordByKey);
		// userDirPath ends with a separator, so dropping its last character places the cover copy
		// beside the directory. coursePics must not be empty, since page 1 is the cover.
		String newPagePath = activity.userDirPath.substring(0, activity.userDirPath.length() - 1) + System.currentTimeMillis() + activity.coursePics.size() + ".jpg";
		// An empty imageUrl means there is no earlier cover. Otherwise the old cover file is
		// removed before the new timestamped copy replaces it.
		if (!activity.imageUrl.equals("")) {
			File oldPageFile = new File(activity.imageUrl);
			oldPageFile.delete();
		}
		FileUtils.copyFile(new File(activity.coursePics.get(0).path), new File(newPagePath),
				false, true);
		activity.imageUrl = newPagePath;
		
		String newMP3File = activity.userDirPath + "audio" + ".mp3";
		MP3Recorder.mixSegments(segments, newMP3File);
		
		File newMP3 = new File(newMP3File);
		// If mixing produced no file, the task stops with null, so the activity shows the save
		// failure.
		if (!(newMP3.exists() && newMP3.isFile())) {
			return null;
		}
		
		// Keyed by page number, so a page without a segment maps to null.
		Map<Integer,RecordSegment> indexMap = new HashMap<>();
		for (RecordSegment seg : segments) {
			indexMap.put(seg.index, seg);
		}
		activity.totalDuration = 0;
		// start offset of each page's audio, -1 for pages without audio
		String timeStr = "";
		int time = 0;
		// Example: three pages, with segments on page 1 (4000) and page 3 (2500). This gives
		// timeStr "0,-1,4000," and totalDuration 6500, so offsets accumulate only over pages that
		// have audio.
		for (int i = 0; i < activity.coursePics.size(); i++) {
			if (indexMap.get(i+1) != null) {
				timeStr += time + ",";
				time += indexMap.get(i+1).duration;
				activity.totalDuration += indexMap.get(i+1).duration;
			} else {
				timeStr += "-1,";
			}
		}
		// Drops the trailing comma. coursePics was already indexed at 0 above, so at least one
		// entry exists here.
		timeStr = timeStr.substring(0,timeStr.length()-1);
		
		if (!FileUtils.writeFile(activity.userDirPath + "time.txt", timeStr)) {
			return null;
		}
		try {
			String packFilePath = activity.userDirPath.substring(0, activity.userDirPath.length() - 1) + ".dat";
			String packUpdatePath = activity.userDirPath.substring(0, activity.userDirPath.length() - 1) + ".dat" + ".update"; 
			// In edit mode the archive goes to a .update file first. The old .dat is replaced only
			// after packing returns, so an exception here leaves the previous archive in place.
			if (isEditMode) {
				ArchiveTools.packDirectory(activity.userDirPath, packUpdatePath);
			} else {
				ArchiveTools.packDirectory(activity.userDirPath, packFilePath);
			}
			
			result = new MediaItem();
			result.title = activity.courseName;
			result.description = activity.courseDesc;
			// Uses the selected account's username, or an empty string when there are no accounts.
			result.remark = activity.accounts.size() > 0 ? activity.accounts
					.get(activity.typeSelectedIndex).username : "";
			result.imageUrl = activity.imageUrl;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			result.caption = sdf.format(new Date());
			// sortOrder carries the summed audio duration of all pages.
			result.sortOrder = activity.totalDuration;
			
			if (isEditMode) {
				FileUtils.deleteRecursively(new File(packFilePath));
				File updateFile = new File(packUpdatePath);
				updateFile.renameTo(new File(packFilePath));
				result.filePath = packFilePath;
				File resultFile = new File(packFilePath);
				result.fileSize = resultFile.length();
				result.downloadedSize = 0;
				result.status = 0;
				result.courseId = activity.courseId;
				result.thumbPath = activity.thumbPath;
				// Passes the existing taskId with code 2 to the cache before a new taskId is
				// assigned below.
				CourseCache.applyChange(activity.taskId, 2);
			} else {
				result.filePath = packFilePath;
				File resultFile = new File(packFilePath);
				result.fileSize = resultFile.length();
			}
			// The task id is the string form of a hash over the name, the description and the
			// current time plus the file size.
			result.taskId = String.valueOf((activity.courseName + activity.courseDesc + String.valueOf(System.currentTimeMillis() + result.fileSize)).hashCode());
			// The list returned by applyChange for the new item is what gets saved to the user's
			// cache directory.
			FileUtils.saveObject(CourseCache.applyChange(result, 1), StoragePaths.getCacheCourseDir(activity, activity.userId));
		} catch (Exception e) {
			return null;
		}
		return result;
	}
	
	protected void onPackResult(MediaItem result) {
		// result is null on any failure path above, including exceptions caught during packing.
		super.onPostExecute(result);
		if (result == null) {
			activity.onSaveFailed();
		} else {
			activity.showCourseSaved(result);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
}
