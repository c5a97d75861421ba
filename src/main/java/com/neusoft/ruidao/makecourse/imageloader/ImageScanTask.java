/*
 * Queries the MediaStore for JPEG and PNG images on external storage, ordered by date taken, and
 * groups their file paths by parent folder name into ImageGroup objects. The groups list is set as
 * the LoadTask result in the constructor, so onPostExecute hands that same filled list to the
 * ResultCallback. doInBackground returns true after a full pass and false when the query or the
 * iteration throws.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.crashlog.core.util.ErrorLogger;

import java.io.File;
import java.util.ArrayList;

public class ImageScanTask extends LoadTask {
    private Context context = null;
    private ArrayList groups = new ArrayList();
    
    public ImageScanTask(Context context, ResultCallback callback) {
    	this.context = context;
    	this.result = groups;
    	setCallback(callback);
    }
    
    protected  Boolean scanImages(Void... params) {
    	Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    	ContentResolver resolver = context.getContentResolver();
    	
    	StringBuilder whereSql = new StringBuilder();
    	whereSql.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
    	whereSql.append(" or ");
    	whereSql.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
    	
    	Cursor cursor = null;
    	try {
    		cursor = resolver.query(imageUri, 
    				                null, 
    				                whereSql.toString(), 
    				                new String[] {"image/jpeg", "image/png"}, 
    				                MediaStore.Images.Media.DATE_TAKEN);
    		while(cursor.moveToNext()) {
    			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    			
    			File imageFile = new File(path);
    			// A path with no parent directory uses the file's own name as its group name.
    			String dirName = imageFile.getParentFile() != null ? 
    					         imageFile.getParentFile().getName() : 
    					         imageFile.getName();
    			
    			ImageGroup group = new ImageGroup();
    			group.setDirName(dirName);
    			
    			// indexOf relies on ImageGroup.equals, which compares folder names only, so images
    			// under two different paths whose last folder has the same name, such as two
    			// Camera folders, land in one group.
    			int index = groups.indexOf(group);
    			if(index >= 0) {
    				((ImageGroup)groups.get(index)).addImagePath(path);
    			} else {
    				group.addImagePath(path);
    				groups.add(group);
    			}
    		}
    		
    		return true;
    	} catch(Exception e) {
			ErrorLogger.log(e);
    	} finally {
    		if(cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    	}
    	
    	return false;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
    	return scanImages((Void[])params);
    }
}
