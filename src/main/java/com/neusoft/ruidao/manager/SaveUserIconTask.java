/*
 * Runs after an avatar upload succeeds, records the new icon locally, and then copies the uploaded
 * file into the portrait path. Which record it updates depends on whether the open card belongs to
 * a contact known to AppState; if not, the signed-in user's record is updated. onPostExecute gives
 * PersonalCardActivity the path of the copy, or reports a failure message.
 */
package com.neusoft.ruidao.manager;

import android.os.AsyncTask;

import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.contact.widget.ContactListItem;
import com.neusoft.ruidao.filecache.BackgroundStringTask;
import com.neusoft.ruidao.filecache.StoragePaths;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class SaveUserIconTask extends AsyncTask<String, Void, String>
{
    final UploadUserIconTask uploadTask;

    SaveUserIconTask(UploadUserIconTask paramUploadUserIconTask)
    {
        this.uploadTask = paramUploadUserIconTask;
    }

    protected String saveIconAndSync(String[] paramArrayOfString)
    {
        String str = null;
        File localFile1 = new File(StoragePaths.getPortraitPath());
        // The contact branch needs both a non-null userId and a matching entry in AppState; if
        // either is missing, the own-profile branch runs.
        if ((this.uploadTask.activity.userId != null) && (AppState.getContact(this.uploadTask.activity.userId) != null))
        {
            // update the icon timestamp of the matching contact and persist the contact list
            List localList = AppState.getContactList();
            Iterator localIterator = localList.iterator();
            while (localIterator.hasNext())
            {
                ContactListItem localContactListItem = (ContactListItem)localIterator.next();
                // Every entry is cast to Contact. Only the first entry with a matching id is
                // updated, and the list is saved under the contact path plus the signed-in user's
                // id.
                if (((Contact)localContactListItem).getId().equals(this.uploadTask.activity.userId))
                {
                    ((Contact)localContactListItem).iconModified = this.uploadTask.activity.userInfo.iconModified;
                    AppState.setContacts(localList);
                    String str2 = StoragePaths.getContactPath(AppState.getContext()) + AppState.getUserInfo().userId;
                    AppUtil.saveObject(localList, str2);
                    break;
                }
            }
        }
        else
        {
            // The token fields are copied from the current user so the replacement below keeps the
            // session credentials.
            this.uploadTask.activity.userInfo.token = AppState.getUserInfo().token;
            this.uploadTask.activity.userInfo.refreshToken = AppState.getUserInfo().refreshToken;
            this.uploadTask.activity.userInfo.expiresIn = AppState.getUserInfo().expiresIn;
            this.uploadTask.activity.userInfo.tokenType = AppState.getUserInfo().tokenType;
            // The own card: the edited profile becomes the signed-in user, then is cached below.
            AppState.setUserInfo(this.uploadTask.activity.userInfo);
            // replace turns "/oauth2/access_token" into "_oauth2_access_token", so for user id 7
            // the cache key ends in "_oauth2_access_token_7".
            String str1 = StoragePaths.getCacheDocDir(AppState.getContext()) + "/oauth2/access_token".replace("/", "_");
            BackgroundStringTask localBackgroundStringTask = new BackgroundStringTask(this.uploadTask.activity.userInfo);
            localBackgroundStringTask.execute(str1 + "_" + this.uploadTask.activity.userInfo.userId);
        }
        File localFile2 = new File(this.uploadTask.iconPath);
        if (AppUtil.copyFile(localFile2, localFile1, true, true))
            str = localFile1.getAbsolutePath();
        return str;
    }

    protected void onIconSaved(String paramString)
    {
        if (paramString != null)
            this.uploadTask.activity.onIconSaved(paramString);
        else
            this.uploadTask.activity.onUploadIconFailed("Upload User Icon save icon failed");
    }

    @Override
    protected String doInBackground(String... paramArrayOfString)
    {
        return saveIconAndSync(paramArrayOfString);
    }

    @Override
    protected void onPostExecute(String paramString)
    {
        onIconSaved(paramString);
    }
}
