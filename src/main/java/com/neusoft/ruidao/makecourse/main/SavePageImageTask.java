/*
 * Saves the current page in the background and refreshes the browse view afterwards. stylePicture
 * writes the rendered frame to a temporary file and swaps it in for the page file. onStyleResult
 * leaves edit mode and, on success, reloads the image and selects the page in the thumbnail list.
 * filePath and pageIndex are set in the background step and read by the callback.
 */
package com.neusoft.ruidao.makecourse.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;

import com.neusoft.ruidao.makecourse.util.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders the current page view into a bitmap, runs it through the photoProcessor and writes the result
 * over the page file. params are the file path and the page index as a decimal string.
 */
class SavePageImageTask extends AsyncTask<String, Integer, Boolean> {
	
	final CourseMakeActivity activity;
	
	/**
	 * These keep their defaults until stylePicture has run.
	 */
	String filePath = "";
	int pageIndex = -1;
	
	SavePageImageTask(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return stylePicture(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onStyleResult(result);
	}
	
	protected Boolean stylePicture(String... params) {
		filePath = params[0];
		// params[1] must be a decimal integer; otherwise parseInt throws out of the task.
		pageIndex = Integer.parseInt(params[1]);
		File jpgFile = new File(filePath);
		Boolean result = true;
		if (jpgFile.exists() && jpgFile.isFile()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			Bitmap.Config config = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = null;
			FileOutputStream fos = null;
			// The temporary file sits in the course directory under a timestamped name, so the
			// page file is replaced only after compression and flush have finished.
			String tmpPath = activity.userDirPath + System.currentTimeMillis() + "_style_tmp" + ".jpg";
			try {
				// Sized to the frame's measured size. An unmeasured frame gives zero, and then
				// createBitmap throws, which is reported as failure.
				bitmap = Bitmap.createBitmap(activity.previewFrame.getMeasuredWidth(),
						activity.previewFrame.getMeasuredHeight(), config);
				Canvas cv = new Canvas(bitmap);
				activity.previewFrame.draw(cv);
				Bitmap newbitmap = activity.photoProcessor.rotateBitmap(0,bitmap);
				BitmapFactory.Options opts1 = new BitmapFactory.Options();
				opts1.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opts1);
				fos = new FileOutputStream(new File(tmpPath));
				newbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				// Deletes first, then renames the temporary file into the original path.
				jpgFile.delete();
				File tmpFile = new File(tmpPath);
				tmpFile.renameTo(jpgFile);
			} catch (Exception e) {
				result = false;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			result = false;
			ToastHelper.showTextToast(activity, "Source Pic Not Found!");
		}
		return result;
	}
	
	protected void onStyleResult(Boolean result) {
		super.onPostExecute(result);
		activity.hidePromptWindows();
		activity.enterBrowseMode();
		if (result) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			// Images wider than tall go through loadWideImage; others go through loadImage.
			if (opts.outWidth > opts.outHeight) {
				activity.smallImageLoader.loadWideImage(activity.browseImage, filePath, true, true);
			} else {
				activity.smallImageLoader.loadImage(activity.browseImage, filePath, true);
			}
			activity.currentPicPath = filePath;
			activity.thumbnailAdapter.setSelectedPosition(pageIndex);
			activity.thumbnailAdapter.notifyDataSetChanged();
		}
		// Runs whether or not the save succeeded.
		activity.exitEditMode();
	}
	
}
