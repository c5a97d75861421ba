/*
 * Copies a chosen image into userDirPath under a new name taken from the current milliseconds,
 * then runs it through the activity's photo processor on a background thread. On the UI thread it
 * places the result in coursePics according to activity.addPicTag: inserted before the selected
 * thumbnail, written over the selected picture's file, or inserted after it. tempPath is set in
 * doInBackground and read in onPostExecute, so the task instance carries the new file's path
 * between the two threads. On success it refreshes the browse image and thumbnails, sets
 * infoChanged and leaves add-pic mode; on failure it shows a toast.
 */
package com.neusoft.ruidao.makecourse.main;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.neusoft.ruidao.makecourse.api.CoursePic;
import com.neusoft.ruidao.makecourse.util.FileUtils;
import com.neusoft.ruidao.makecourse.util.ToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class AddPicTask.
 * 
 */
class AddPicTask extends AsyncTask<String, Integer, Boolean> {

	final CourseMakeActivity activity;
	/**
	 * Holds "" until doInBackground runs; onPostExecute relies on it naming the processed file.
	 */
	String tempPath = "";

	/**
	 * Instantiates a new adds the pic task.
	 * 
	 * @param base
	 */
	AddPicTask(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		String path = params[0];
		// The temp name comes from the current milliseconds, as userDirPath + "<millis>.jpg". The loop
		// retries until an unused name appears.
		tempPath = String.format(activity.userDirPath + "%d" + ".jpg",
				System.currentTimeMillis());
		while (new File(tempPath).exists()) {
			tempPath = String.format(activity.userDirPath + "%d" + ".jpg",
					System.currentTimeMillis());
		}
		// If the copy fails the task returns false before any processing; otherwise the result is
		// whatever processImage returns for the original path and tempPath.
		boolean result = FileUtils.copyFile(new File(path), new File(tempPath),
				false, true);
		if (!result) {
			return false;
		} else {
			return activity.photoProcessor.processImage(path, tempPath);
		}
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
			// Formatting Date(0) in UTC with "mm:ss" gives "00:00", so every picture added here
			// gets a zero time stamp.
			SimpleDateFormat stampFormat = new SimpleDateFormat("mm:ss");
			stampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			CoursePic pic = new CoursePic(tempPath, stampFormat.format(new Date(0)));
			// For "add_pic_before", inserting at the selected index pushes the old item down one
			// place. For example, with item 2 of 5 selected, the new picture goes to index 2 and
			// the counter reads "3/6".
			int currentItemIndex = activity.thumbnailAdapter.getSelectedPosition();
			// pics to be added in
			if (activity.addPicTag.equals("add_pic_before")) {
				activity.coursePics.add(currentItemIndex, pic);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(pic.path, options);
				// inJustDecodeBounds reads only the width and height without allocating pixels. A
				// landscape image (wider than tall) takes the four-argument loadImage call.
				if (options.outWidth > options.outHeight) {
					activity.smallImageLoader.loadImage(activity.browseImage,
							pic.path, false, true);
				} else {
					activity.smallImageLoader.loadImage(activity.browseImage, pic.path);
				}
				activity.currentPicPath = pic.path;
				activity.picListView.setSelection(currentItemIndex);
				activity.thumbnailAdapter.setItemsAndSelection(activity.coursePics, currentItemIndex);
				activity.picNumText.setText((currentItemIndex + 1) + "/"
						+ activity.coursePics.size());
			} else if (activity.addPicTag.equals("add_pic_current")) {
				// The list entry and its path stay the same and the list size does not change; the
				// old file is removed so the temp file can take over its name.
				CoursePic currentPic = activity.coursePics.get(currentItemIndex);
				new File(currentPic.path).delete();
				new File(tempPath).renameTo(new File(currentPic.path));
				pic.path = currentPic.path;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(pic.path, options);
				if (options.outWidth > options.outHeight) {
					activity.smallImageLoader.loadImage(activity.browseImage,
							pic.path, true, true);
				} else {
					activity.smallImageLoader.loadImage(activity.browseImage,
							pic.path, true);
				}
				activity.currentPicPath = pic.path;
				// No item is inserted here, so notifying the adapter is enough; the selection and
				// the counter stay as they were.
				activity.thumbnailAdapter.setAnimatePosition(currentItemIndex);
				activity.thumbnailAdapter.notifyDataSetChanged();
			} else if (activity.addPicTag.equals("add_pic_after")) {
				// The counter is one-based, so it shows index + 2. For example, with item 2 of 5
				// selected, the picture lands at index 3 and the counter reads "4/6".
				activity.coursePics.add(currentItemIndex + 1, pic);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(pic.path, options);
				if (options.outWidth > options.outHeight) {
					activity.smallImageLoader.loadImage(activity.browseImage,
							pic.path, false, true);
				} else {
					activity.smallImageLoader.loadImage(activity.browseImage, pic.path);
				}
				activity.currentPicPath = pic.path;
				activity.picListView.setSelection(currentItemIndex + 1);
				activity.thumbnailAdapter
						.setItemsAndSelection(activity.coursePics, currentItemIndex + 1);
				activity.picNumText.setText((currentItemIndex + 2) + "/"
						+ activity.coursePics.size());
			}
			// 媒体资源发生更改时重置状态
			activity.infoChanged = true;
			// Add-pic mode is left only after a successful run; a failure leaves the mode
			// unchanged.
			activity.exitAddPicMode();
		} else {
			ToastHelper.showTextToast(activity, "Add pic failed!");
		}
		// Runs for both outcomes, so the prompt is closed even when adding fails.
		activity.hidePromptWindows();
	}
}
