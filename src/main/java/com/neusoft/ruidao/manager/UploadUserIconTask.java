/*
 * Uploads an avatar file by POST in the background, then reads the server's JSON reply on the UI
 * thread. execute takes the URL first and the file path second. The path is kept in iconPath
 * because SaveUserIconTask, started on success, copies that file. The uploader is kept so
 * onPostExecute can read its result and status.
 */
package com.neusoft.ruidao.manager;

import android.os.AsyncTask;

import com.neusoft.ruidao.net.UploadClient;
import com.neusoft.ruidao.filecache.StoragePaths;

import java.io.File;

import org.json.JSONObject;
import org.json.JSONTokener;

class UploadUserIconTask extends AsyncTask<String, Void, String>
{
    final PersonalCardActivity activity;
    String iconPath = "";
    UploadClient uploader = null;

    UploadUserIconTask(PersonalCardActivity paramPersonalCardActivity)
    {
        this.activity = paramPersonalCardActivity;
    }

    protected String uploadIcon(String[] paramArrayOfString)
    {
        this.iconPath = paramArrayOfString[1];
        this.uploader = new UploadClient();
        File localFile = new File(this.iconPath);
        long l = localFile.length();
        this.uploader.upload(paramArrayOfString[0], "POST", null, null, this.iconPath, l);
        // This empty string is ignored; onPostExecute reads the outcome from uploader instead.
        return "";
    }

    protected void onUploadResult(String paramString)
    {
        String str = this.uploader.getResult();
        int i = this.uploader.getResponseCode();
        if (i == 401)
        {
            this.activity.hideLoadingPopup();
            AppState.relogin();
        }
        else if (str == null)
        {
            this.activity.onUploadIconFailed("Upload User Icon result is null");
        }
        else
        {
            JSONTokener localJSONTokener = new JSONTokener(str);
            try
            {
                JSONObject localJSONObject1 = (JSONObject)localJSONTokener.nextValue();
                // success is read as a string and trimmed, so " true " counts as true; any value
                // other than "true", in any case, is a failure.
                if (!Boolean.parseBoolean(localJSONObject1.getString("success").trim()))
                {
                    this.activity.onUploadIconFailed("Upload User Icon Failed");
                }
                else
                {
                    JSONObject localJSONObject2 = localJSONObject1.getJSONObject("result");
                    // Stores the server's Last-Modified value on the profile, so SaveUserIconTask
                    // can copy it into the contact or user record.
                    this.activity.userInfo.iconModified = localJSONObject2.getString("Last-Modified");
                    SaveUserIconTask localSaveUserIconTask = new SaveUserIconTask(this);
                    String[] arrayOfString = new String[1];
                    arrayOfString[0] = StoragePaths.getUserPicturePath(this.activity.userInfo);
                    localSaveUserIconTask.execute(arrayOfString);
                }
            }
            catch (Exception localException)
            {
                // A reply that is not a JSON object, or one missing a key, throws and is reported
                // with the exception text.
                this.activity.onUploadIconFailed("Upload User Icon Exception:" + localException.toString());
            }
        }
    }

    @Override
    protected String doInBackground(String... paramArrayOfString)
    {
        return uploadIcon(paramArrayOfString);
    }

    @Override
    protected void onPostExecute(String paramString)
    {
        onUploadResult(paramString);
    }
}
