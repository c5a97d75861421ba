/*
 * Reads two bundled asset files in the background and then starts login from the Loading screen.
 * Log.txt holds comma-separated key=boolean flags, which are passed to AppUtil.setCache.
 * Config.txt holds semicolon-separated key=value settings; these can trigger clearing of named
 * download caches when update_cache_file_version is greater than the saved version. onConfigRead
 * runs on the main thread whatever readConfig returned, and it either logs in automatically with
 * the decrypted saved credentials or opens the login form.
 */
package com.neusoft.ruidao;

import android.os.AsyncTask;

import com.neusoft.ruidao.crypto.AesCipher;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class ConfigLoadTask extends AsyncTask {
	final Loading loading;

	ConfigLoadTask(final Loading loading) {
		super();
		this.loading = loading;
	}

	protected Boolean readConfig(Void... params) {
		// 读取日志配置文件
		String str = null;
		try {
			str = AppUtil.readStreamToString(loading.getAssets().open(
					"Log.txt"));
		} catch (IOException e) {
			e.printStackTrace();
			str = "";
		}
		// A missing Log.txt leaves str empty, so no flags are set. Any value other than "true", in
		// any letter case, parses to false.
		if (str != null && !str.equals("")) {
			String[] strs = str.split(",");// 按逗号分成数组
			Map<String, Boolean> map = new HashMap<String, Boolean>();
			for (int i = 0; i < strs.length; i++) {
				String[] singleKeyValue = strs[i].split("=");
				map.put(singleKeyValue[0], Boolean
						.parseBoolean(singleKeyValue[1]));
			}
			AppUtil.setCache(map);
		}
		// 读取配置文件
		try {
			str = AppUtil.readStreamToString(loading.getAssets()
					.open("Config.txt"));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (str != null && !str.equals("")) {
			try {
				String[] strs = str.split(";");// 按分号分成数组
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < strs.length; i++) {
					String[] singleKeyValue = strs[i].split("=");// 每个key-value再按等号分开
					map.put(singleKeyValue[0], singleKeyValue[1]);
				}
				// 是否需要更新缓存
				if (Boolean.parseBoolean(map.get("update_cache_file"))) {
					// 当前版本号
					int version_code_cfg = Integer.parseInt(map
							.get("update_cache_file_version"));
					// 缓存的版本号
					Integer cacheVersionCode = (Integer) AppUtil
							.loadObject(StoragePaths
									.getVersionCodePath(loading));
					// Example: config version 5 against a saved 4 clears every comma-separated
					// name listed in update_cache_file_name. When no version has been saved yet,
					// every listed cache is cleared as well.
					if (cacheVersionCode == null
							|| version_code_cfg > cacheVersionCode) {
						// 清空缓存
						String[] fileNameList = map.get(
								"update_cache_file_name").split(",");
						for (int i = 0; i < fileNameList.length; i++) {
							CacheManager.clearDownloadCache(fileNameList[i]); // 清除指定文件缓存
						}
					}
				}
			} catch (Exception e) {
				return false;
			}
			// 保存版本号
			try {
				// This is reached only when parsing succeeded. It stores the app's own version
				// code, not the config value, at the path compared above.
				AppUtil.saveObject(AppUtil.getVersionCode(loading),
						StoragePaths.getVersionCodePath(loading));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return false;
		}

	}

	protected void onConfigRead(Boolean result) {
		if (!result) {
			LogUtil.logError("Read Config Failed!!");
		}
		String id = AesCipher.decrypt(loading.userInfoPrefs.getString(
				"userName", null));
		String psw = AesCipher.decrypt(loading.userInfoPrefs.getString(
				"userPassword", null));
		Boolean isAutoLogin = loading.settingsPrefs.getBoolean(
				"auto_login", true);
		// auto_login defaults to true, so stored non-empty credentials log in automatically unless
		// the setting was turned off.
		if (id != null && psw != null && !id.equals("") && !psw.equals("")
				&& isAutoLogin) {
			loading.login(id, psw);
		} else {
			loading.userName = id;
			loading.goToLogin(id);
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		return readConfig((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onConfigRead((Boolean) result);
	}
}
