/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, offering string
 * reads, string writes and a full wipe. The preferences and one shared editor are opened once in
 * the constructor, and every write goes through that editor and is committed synchronously before
 * returning.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {
    private static String prefsName = "ic_config";
    public static String selectedImagesKey = "c_selected_images";
    private static ConfigStore instance = null;
    private static Object lock = new Object();
	
    private Context context = null;
    protected SharedPreferences preferences = null;
    protected SharedPreferences.Editor editor = null;
    
    private ConfigStore(Context context) {
	  this.context = context;
      preferences = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      editor = preferences.edit();
    }
    
	/**
	 * Double-checked locking on lock: the outer check skips synchronizing once built, the inner
	 * one stops two threads both constructing; the application context is kept so no Activity is
	 * held.
	 */
	public static ConfigStore getInstance(Context context) {
		if(instance == null) {
			synchronized (lock) {
				if(instance == null) {
					instance = new ConfigStore(context.getApplicationContext());
				}
			}
		}
		
		return instance;
	}
	
	public String getString(String key) {
		// Returns an empty string when the key is absent.
		return preferences.getString(key,  "");
	}
	
	public void clear() {
		editor.clear();
		editor.commit();
	}
	
	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}
}
