/*
 * Prepares photos and audio files in a course folder. processImage copies a picture to its target,
 * shrinks it against the screen size and rotates it by its EXIF orientation. It adds any one-shot
 * extra angle set through processImageWithRotation, then rewrites the result as JPEG.
 * renumberFiles renames each picture and its audio to match list order, attaching either a matched
 * segment or a new default one.
 */
package com.neusoft.ruidao.makecourse.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.neusoft.ruidao.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoProcessor {
    private Activity activity;
    /**
     * One-shot extra rotation in degrees, where -1 means none. processImage reads it and resets it
     * at the start, so it applies to a single call.
     */
    private int pendingRotation = -1;

    public PhotoProcessor(Activity activity) {
        this.activity = activity;
    }

    /**
     * EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees. Any other value, a missing tag
     * (read as 1) or a read failure gives 0.
     */
    private int readExifRotation(String photoPath) {
        int exifOrientation = 0;
        try {
            switch (new ExifInterface(photoPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                case 3:
                    exifOrientation = 180;
                    break;
                case 6:
                    exifOrientation = 90;
                    break;
                case 8:
                    exifOrientation = 270;
                    break;
            }
            return exifOrientation;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private Bitmap decodeBitmap(byte[] data) {
        // An empty array yields null without a decode attempt, and processImage treats null as
        // failure.
        if (data.length != 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    public Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degrees);
        // Rotates the whole bitmap with filtering enabled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The picture at list position i gets number i + 1. A picture whose path is a key in
     * archiveSegs gets the newSegs entry for that key's value, and its audio is renamed to
     * <n>.mp3. Any other picture gets a new segment at <n>.mp3, filled later from the bundled
     * default. Each picture's audio is appended to newSegments in list order.
     */
    public void renumberFiles(File caseFolder, List newSegments, List pics, Map archiveSegs, Map newSegs) {
        String caseFolderPath = caseFolder.getAbsolutePath() + File.separator;
        List<String> defaultAudioPaths = new ArrayList<String>();
        int i = 0;
        while (i < pics.size()) {
            CoursePic pic = (CoursePic) pics.get(i);
            if (archiveSegs.containsKey(pic.path)) {
                pic.setRecordSegment((RecordSegment) newSegs.get(archiveSegs.get(pic.path)));
                pic.getAudio().index = i + 1;
                String oldAudioPath = pic.getAudio().path;
                String newAudioName = pic.getAudio().index + ".mp3";
                // For example, the second picture's audio at 5.mp3 is renamed to 2.mp3; a path
                // that already matches is left alone.
                if (!oldAudioPath.equals(caseFolderPath + newAudioName)) {
                    new File(oldAudioPath).renameTo(new File(caseFolderPath + newAudioName));
                    pic.getAudio().path = caseFolderPath + newAudioName;
                }
            } else {
                defaultAudioPaths.add(caseFolderPath + (i + 1) + ".mp3");
                pic.attachSegment(new RecordSegment(i + 1, caseFolderPath + (i + 1) + ".mp3", 200), i + 1);
            }
            newSegments.add(pic.getAudio());
            String oldPicPath = pic.path;
            String newPicName = String.valueOf(i + 1) + ".jpg";
            if (!oldPicPath.equals(caseFolderPath + newPicName)) {
                // Pictures first move to a .tmp name, so no rename lands on a file another picture
                // still occupies, as when 1.jpg and 2.jpg trade places.
                new File(oldPicPath).renameTo(new File(caseFolderPath + newPicName + ".tmp"));
                pic.path = caseFolderPath + newPicName + ".tmp";
            }
            i++;
        }
        // The second pass strips .tmp once every picture has left its old name.
        for (Object item : pics) {
            CoursePic pic = (CoursePic) item;
            if (pic.path.endsWith(".tmp")) {
                String newPicPath = pic.path.substring(0, pic.path.length() - 4);
                new File(pic.path).renameTo(new File(newPicPath));
                pic.path = newPicPath;
            }
        }
        // Runs only after both rename passes, writing one copy of the bundled default.mp3 per
        // newly created segment.
        for (String audioPath : defaultAudioPaths) {
            AppUtil.writeStreamToFile(getClass().getResourceAsStream("/assets/default.mp3"), audioPath, true);
        }
    }

    public boolean processImage(String origin, String target) {
        // The rotation is read from the origin before anything is written.
        int rotation = readExifRotation(origin);
        int extraRotation = this.pendingRotation;
        // Resetting before any early return means a failure below cannot carry the extra angle
        // into the next call.
        this.pendingRotation = -1;
        if (!AppUtil.copyFile(new File(origin), new File(target), Boolean.valueOf(false), Boolean.valueOf(true))) {
            return false;
        }
        // The copy is read back and compressed against the screen size; if decoding gives nothing,
        // the call fails.
        byte[] imageData = AppUtil.compressImage(target, (int) AppUtil.getScreenSize(this.activity)[1], (int) AppUtil.getScreenSize(this.activity)[0]);
        Bitmap decoded = decodeBitmap(imageData);
        if (decoded == null) {
            return false;
        }
        Bitmap finalBitmap;
        if (extraRotation != -1) {
            // The angles add: an extra 90 on a photo with EXIF orientation 6 gives 180.
            finalBitmap = rotateBitmap(extraRotation + rotation, decoded);
        } else {
            finalBitmap = rotateBitmap(rotation, decoded);
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(target);
            // The rotated JPEG, at quality 100, overwrites the copy at target.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // A failing close still returns true.
        try {
            fos.close();
            return true;
        } catch (Exception e2) {
            return true;
        }
    }

    public boolean processImageWithRotation(String origin, String target, int degrees) {
        // Sets the one-shot extra angle, which processImage uses and clears.
        this.pendingRotation = degrees;
        return processImage(origin, target);
    }
}
