/*
 * Imports a list of picked images. onPreExecute shows a waiting prompt. doInBackground processes
 * each source into a new millisecond-named .jpg in userDirPath, records each output in copiedPaths
 * and stops at the first failure. On success onPostExecute appends every copied picture with a
 * "00:00" stamp, shows coursePics' first entry, refreshes the thumbnails, enters browse mode and
 * releases loadingLayout; on failure it shows a toast and finishes the activity. copiedPaths
 * carries the results from the background thread to the UI thread.
 */
package com.neusoft.ruidao.makecourse.main;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.neusoft.ruidao.makecourse.api.CoursePic;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.makecourse.util.ToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Class SelectPicsTask.
 * 
 */

class SelectPicsTask extends AsyncTask<ArrayList<String>, Integer, Boolean> {

	final CourseMakeActivity activity;
	List<String> copiedPaths = new ArrayList<String>();

	/**
	 * Instantiates a new select pics task.
	 * 
	 * @param base
	 */
	SelectPicsTask(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showWaitPrompt(
				MakeCourseResourceIds.getInstance().getHandlingPicId());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(ArrayList<String>... params) {
		List<String> srcPaths = params[0];
		// Starts true, so an empty source list returns true with nothing copied.
		boolean copyResult = true;
		for (String srcPath : srcPaths) {
			String dstPath = String.format(activity.userDirPath + "%d" + ".jpg",
					System.currentTimeMillis());
			while (new File(dstPath).exists()) {
				dstPath = String.format(activity.userDirPath + "%d" + ".jpg",
						System.currentTimeMillis());
			}
			// copy file into temp folder
			copyResult = activity.photoProcessor.processImage(srcPath, dstPath);
			// On failure, paths already in copiedPaths stay there, but the false result means
			// onPostExecute adds none of them.
			if (!copyResult) {
				break;
			} else {
				copiedPaths.add(dstPath);
			}
		}
		return copyResult;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			for (String copiedPath : copiedPaths) {
				activity.coursePics
						.add(new CoursePic(copiedPath, sdf.format(new Date(0))));
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Index 0 is the first picture in the whole list, which may predate this import. Only
			// its bounds are decoded, to choose the landscape or the plain loadImage call.
			BitmapFactory.decodeFile( activity.coursePics.get(0).path, options);
			if (options.outWidth > options.outHeight) {
				activity.smallImageLoader.loadImage(activity.browseImage,
						activity.coursePics.get(0).path, false, true);
			} else {
				activity.smallImageLoader.loadImage(activity.browseImage,
						activity.coursePics.get(0).path);
			}
			activity.currentPicPath = activity.coursePics.get(0).path;
			activity.thumbnailAdapter.setItems(activity.coursePics);
			activity.enterBrowseMode();
			// loadingLayout is released and nulled here, so later code must not use it without
			// creating a new one.
			activity.loadingLayout.setVisibility(View.GONE);
			activity.loadingLayout.stopDots();
			activity.loadingLayout = null;
		} else {
			ToastHelper.showTextToast(activity, "Select Pics Error!");
			// A failed import ends the activity right after the toast.
			activity.finish();
		}
		// Runs for both outcomes and closes the prompt opened in onPreExecute.
		activity.hidePromptWindows();
	}
}
