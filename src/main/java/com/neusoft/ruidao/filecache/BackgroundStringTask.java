/*
 * Saves a string in the background: the first argument given to execute goes, with the target set
 * at construction, to AppUtil.saveObject, and the task returns null.
 */
package com.neusoft.ruidao.filecache;

import android.os.AsyncTask;
import com.neusoft.ruidao.util.AppUtil;

public class BackgroundStringTask extends AsyncTask<String, Integer, String> {

	private Object target;
	
	public BackgroundStringTask(Object target){
		this.target=target;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String content=params[0];
		AppUtil.saveObject(target, content);
		return null;
	}

}
