/*
 * Unpacks a course .dat archive in the background and rebuilds the activity's editing state from
 * it, reversing what the pack task writes. unpackCourse extracts into a directory named after the
 * archive, turns the offsets in time.txt into per-page durations, and cuts audio.mp3 into one file
 * per page that has audio. It renames pages and audio files with timestamp prefixes and fills
 * coursePics, recordByKey and audioKeyByPic. It returns false if the archive is missing or fails
 * to unpack, if the MP3 cannot be read, or if a numbered page image is absent. onUnpackResult then
 * shows the page list or closes the activity.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.AsyncTask;
import android.view.View;

import com.pelvevik.media.archive.pack.ArchiveTools;
import com.neusoft.ruidao.makecourse.api.CoursePic;
import com.neusoft.ruidao.makecourse.api.RecordSegment;
import com.neusoft.ruidao.makecourse.audio.Mp3Cutter;
import com.neusoft.ruidao.makecourse.util.FileUtils;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.makecourse.util.ToastHelper;

import org.jaudiotagger.audio.mp3.MP3File;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

class CourseUnpackTask extends AsyncTask<String, Integer, Boolean> {
	
	final CourseMakeActivity activity;
	
	CourseUnpackTask(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return unpackCourse(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onUnpackResult(result);
	}
	
	protected Boolean unpackCourse(String... params) {
		String zipPath = params[0];
		// The path must contain ".dat": "a/b.dat" gives userDirPath "a/b/". Without ".dat",
		// lastIndexOf returns -1 and substring throws.
		activity.userDirPath = zipPath.substring(0, zipPath.lastIndexOf(".dat")) + File.separator;
		File dat = new File(zipPath);
		if (dat.exists()) {
			try {
				ArchiveTools.unpack(zipPath, activity.userDirPath);
			} catch (Exception e) {
				ToastHelper.showTextToast(activity, "Course File Unpack Error!!");
				return false;
			}
			File courseDirFile = new File(activity.userDirPath);
			// Only the number of .jpg files is used: pages are expected to be named 1.jpg through
			// n.jpg.
			String[] pics = courseDirFile.list(new JpgFilenameFilter(this));
			String timePath = activity.userDirPath + File.separator + "time.txt";
			String timeStr = FileUtils.readFile(timePath);
			String[] times = timeStr.split(",");
			String validTimeStr = "";
			String indexs = "";
			// Example: time.txt "0,-1,4000" gives validTimeStr "0,4000" and indexs "1,3", so pages
			// without audio are skipped while their page numbers are kept.
			for (int i = 0; i < times.length; i++) {
				if (!times[i].equals("-1")) {
					validTimeStr += times[i] + ",";
					indexs += (i + 1) + ",";
				}
			}
			// Needs at least one page with audio. If there is none, both strings are empty here
			// and substring throws.
			validTimeStr = validTimeStr.substring(0, validTimeStr.length() - 1);
			indexs = indexs.substring(0, indexs.length() - 1);
			times = validTimeStr.split(",");
			String[] index = indexs.split(",");
			String[] durations = new String[times.length];
			String b = times[0];
			// Each duration is the gap to the next offset. For "0,4000", the first duration is
			// 4000 and the last is left for the MP3 length below.
			for (int i = 1; i < times.length; i++) {
				durations[i - 1] = String.valueOf(Integer.parseInt(times[i]) - Integer.parseInt(b));
				b = times[i];
			}
			File mp3  = new File(activity.userDirPath + "audio" + ".mp3");
			try {
				MP3File song = new MP3File(new File(activity.userDirPath 
						+ "audio" + ".mp3"));
				// The track length is in seconds, so it is scaled to milliseconds. For a 6 s track
				// with the last offset 4000, the last duration is 2000. It is clamped below to at
				// least 200.
				durations[times.length - 1] = String.valueOf(song.getMP3AudioHeader().getTrackLength() * 1000 - Integer.parseInt(times[times.length - 1]));
				if (Integer.parseInt(durations[times.length - 1]) < 200) {
					durations[times.length - 1] = String.valueOf(200);
				}
			} catch (Exception e1) {
				return false;
			}
			int start = 0;
			for (int i = 0; i < durations.length; i++) {
				File mp3bak = new File(activity.userDirPath + index[i] + ".mp3");
				Mp3Cutter cutter = new Mp3Cutter(mp3);
				// end is inclusive and both branches compute start + duration - 1. Durations 4000
				// and 2000 give cuts [0,3999] and [4000,5999].
				int end = start == 0 ? (Integer.parseInt(durations[i]) - 1) : (Integer.parseInt(durations[i]) + start - 1);
				cutter.saveSegment(mp3bak, start, end);
				start = end + 1;
			}
			Map<Integer,RecordSegment> indexMap = new HashMap<Integer,RecordSegment>();
			for (int i = 0; i < durations.length; i++) {
				String filePath = activity.userDirPath + index[i] + ".mp3";
				// segments shorter than one second are dropped
				if (Integer.parseInt(durations[i]) < 1000) {
					new File(filePath).delete();
				} else {
					// Kept segments get a timestamp-prefixed name and are registered by that path
					// in recordByKey and by page number in indexMap.
					String newPath = activity.userDirPath + System.currentTimeMillis() + index[i] + ".mp3";
					File oldFile = new File(filePath);
					oldFile.renameTo(new File(newPath));
					RecordSegment segment = new RecordSegment(Integer.parseInt(index[i]), 
							newPath, Integer.parseInt(durations[i]));
					activity.recordByKey.put(newPath, segment);
					indexMap.put(Integer.parseInt(index[i]), segment);
				}
			}
			// Pages are renamed in page order. A missing numbered page fails the whole unpack,
			// even after audio files were already moved.
			for (int i = 0; i < pics.length; i++) {
				String path = activity.userDirPath + String.valueOf(i + 1) + ".jpg";
				if (!new File(path).exists()) {
					return false;
				}
				String newPicPath = activity.userDirPath + System.currentTimeMillis() + String.valueOf(i + 1) + ".jpg";
				File oldPicFile = new File(path);
				oldPicFile.renameTo(new File(newPicPath));
				CoursePic pic;
				if (indexMap.containsKey(i + 1)) {
					RecordSegment audio = indexMap.get(i + 1);
					// Formatting the duration as a date in UTC shows elapsed time without a zone
					// offset, for example 65000 gives "01:05".
					SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					pic = new CoursePic(newPicPath, audio, sdf.format(new Date(indexMap.get(i + 1).duration)));
					activity.audioKeyByPic.put(newPicPath, audio.path);
				}
				else {
					SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					pic = new CoursePic(newPicPath, sdf.format(new Date(0)));
				}
				activity.coursePics.add(pic);
			}
			// The mixed audio and time.txt are removed once per-page files exist; the pack task
			// rebuilds both.
			mp3.delete();
			new File(timePath).delete();
		} else {
			ToastHelper.showTextToast(activity, "Course File Not Found!!");
			return false;
		}
		return true;
	}
	
	/**
	 * Does nothing once the activity is destroyed. On failure it finishes the activity and shows
	 * an error naming the course. In both cases the loading layout is hidden and dropped.
	 */
	protected void onUnpackResult(Boolean result) {
		super.onPostExecute(result);
		if (activity.destroyed) {
			return;
		}
		if (result) {
			activity.thumbnailAdapter.setItems(activity.coursePics);
			activity.showPicList();
		} else {
			activity.finish();
			String errMsg = activity.getResources().getString(MakeCourseResourceIds.getInstance().getCourseFileErrorId(), activity.courseName);
			ToastHelper.showTextToast(activity, errMsg);
		}
		activity.loadingLayout.setVisibility(View.GONE);
		activity.loadingLayout.stopDots();
		activity.loadingLayout = null;
		activity.enterBrowseMode();
	}
}
