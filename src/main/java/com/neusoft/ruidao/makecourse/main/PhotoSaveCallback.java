/*
 * Receives the captured image bytes, writes them to activity.photoPath, copies that file to
 * photoPath + "_copy", and has the photo processor write a 90-degree rotated image from the copy
 * back to photoPath. It then appends a time-stamped CoursePic, moves the list and thumbnails to it
 * and updates the counter. It re-enables the camera button and restarts the preview, and it does
 * the same on FileNotFoundException or IOException, where no picture is added. The stream is
 * closed in finally.
 */
package com.neusoft.ruidao.makecourse.main;

import android.hardware.Camera;

import com.neusoft.ruidao.makecourse.api.CoursePic;
import com.neusoft.ruidao.makecourse.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class PhotoSaveCallback.
 * 
 */
class PhotoSaveCallback implements Camera.PictureCallback {

    final CourseMakeActivity activity;

    /**
     * Instantiates a new photo save callback.
     * 
     * @param base
     */
    PhotoSaveCallback(final CourseMakeActivity base) {
        this.activity = base;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.hardware.Camera.PictureCallback#onPictureTaken(byte[],
     * android.hardware.Camera)
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(activity.photoPath);
            fos.write(data);
            FileUtils.copyFile(
                    new File(activity.photoPath), new File(activity.photoPath
                            + "_copy"), true, true);
            // The copy gives the processor a separate source file, since its output goes to
            // photoPath itself.
            activity.photoProcessor.processImageWithRotation(activity.photoPath + "_copy",
                    activity.photoPath, 90);
            // The first picture is stamped 00:00; later ones get the current recordElapsed, e.g.
            // 65000 ms formats as "01:05".
            int newestPicTime = 0;
            if (activity.coursePics.size() > 0) {
                newestPicTime = activity.recordElapsed;
            }
            // add pic
            CoursePic pic = new CoursePic(activity.photoPath,
                    String.format("%02d:%02d", newestPicTime / 60000,
                            (newestPicTime / 1000) % 60));
            activity.coursePics.add(pic);
            // The new picture is always last, so the list scrolls to size - 1 and the counter
            // reads size/size, for example "4/4".
            activity.picListView.setSelection(activity.coursePics.size() - 1);
            activity.thumbnailAdapter.setItems(activity.coursePics);
            activity.picNumText.setText(activity.coursePics.size() + "/" + activity.coursePics.size());
            activity.cameraButton.setEnabled(true);
            // taking the picture stopped the preview; the next photo needs it running
            activity.cameraPreview.startPreview();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            activity.cameraButton.setEnabled(true);
            activity.cameraPreview.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            activity.cameraButton.setEnabled(true);
            activity.cameraPreview.startPreview();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
