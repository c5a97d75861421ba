/*
 * Shrinks the picture at the given path to the avatar size off the UI thread and writes the result
 * to a new temp image file. It then starts the activity's UploadUserIconTask with the upload URL
 * and that file. The source file, passed as the first execute argument, is deleted whether
 * compression succeeds or fails.
 */
package com.neusoft.ruidao.manager;

import android.os.AsyncTask;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.util.LogUtil;
import com.neusoft.ruidao.filecache.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class PreparePictureTask extends AsyncTask<String, Void, String>
{
    String picturePath;
    final PersonalCardActivity activity;

    PreparePictureTask(PersonalCardActivity paramPersonalCardActivity)
    {
        this.activity = paramPersonalCardActivity;
    }

    protected String preparePicture(String[] paramArrayOfString)
    {
        String str = StoragePaths.getTempImagePath(true);
        // Drops the first seven characters of the returned temp path and opens the rest as a plain
        // file path.
        this.picturePath = str.substring(7, str.length());
        float f = AppUtil.getScreenSize(this.activity)[2];
        FileOutputStream localFileOutputStream = null;
        try
        {
            localFileOutputStream = new FileOutputStream(this.picturePath);
            // f is element 2 of getScreenSize. With f = 1.5, avatarHeight 100 and avatarWidth 80,
            // the target is 150 by 120, with any fraction truncated by the int casts; height is
            // passed first.
            localFileOutputStream.write(AppUtil.compressImage(paramArrayOfString[0], (int)(this.activity.avatarHeight * f), (int)(f * this.activity.avatarWidth)));
        }
        catch (Exception localException)
        {
            LogUtil.logError("PersonalCard PreparePicture Error : " + localException.toString());
            new File(paramArrayOfString[0]).delete();
            // A failure returns null, so onPostExecute skips the upload; the finally block still
            // closes the stream.
            return null;
        }
        finally
        {
            if (localFileOutputStream != null)
            {
                try
                {
                    localFileOutputStream.close();
                }
                catch (IOException localIOException)
                {
                    LogUtil.logError("PreparePicture stream close error : " + localIOException.toString());
                }
            }
        }
        new File(paramArrayOfString[0]).delete();
        return this.picturePath;
    }

    protected void uploadPicture(String paramString)
    {
        if (paramString != null)
        {
            // The task comes from uploadTaskRef, and an AsyncTask can be executed only once, so
            // each preparation needs a new instance there.
            String str = StoragePaths.getRssBaseUrl() + "/picture";
            ((UploadUserIconTask)this.activity.uploadTaskRef.get()).execute(new String[] {
                str, paramString });
        }
    }

    @Override
    protected String doInBackground(String... paramArrayOfString)
    {
        return preparePicture(paramArrayOfString);
    }

    @Override
    protected void onPostExecute(String paramString)
    {
        uploadPicture(paramString);
    }
}
