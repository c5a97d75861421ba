/*
 * Handles the password login. buildLoginParams and getAccessTokenUrl form the token request, and
 * login takes the reply. login parses it into a UserInfo2 through parseUser and, on success,
 * stores the user in AppState, starts syncing and caches the reply under a per-user key. Two
 * static fields shared across calls hold the outcome: errorMessage keeps the text for the last
 * failure, and currentUser keeps the last parsed user, or null.
 */
package com.neusoft.ruidao.api.user;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.filecache.BackgroundStringTask;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.Account;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.util.AppUtil;

public class LoginApi {

	/**
	 * Failure text read through getErrorMessage. Each login call resets it to the login-failed
	 * string before parsing.
	 */
	private static String errorMessage = "";
	/**
	 * Holds the last parsed user, or null after a failed login.
	 */
	private static UserInfo2 currentUser = null;
	
	public static UserInfo2 parseUser(String source){
		UserInfo2 user = new UserInfo2();
		JSONTokener jsonp = new JSONTokener(source);
		// 解析数据，最大的一个大括号
		JSONObject jo;
		try {
			jo = (JSONObject) jsonp.nextValue();
			boolean success = Boolean.parseBoolean(jo.getString("success").trim());
			// A rejected login takes its text from result.error and returns null. If result is
			// missing, the JSONException path also returns null and keeps the login-failed preset.
			if (!success) {
				JSONObject result = jo.getJSONObject("result");
				errorMessage =result.getString("error");
				return null;
			}else{
				user.userId= jo.getString("uid").trim();
				user.birthday=jo.getString("birthday").trim();
				user.expiresIn=jo.getInt("expires_in");
				user.beGoodAt = jo.getString("goodat").trim();
				user.levelAlias = jo.getString("level_alias").trim();
				user.name = jo.getString("display_name").trim();
				user.mobilePhone = jo.getString("mobile_phone").trim();//电话号码
				user.email = jo.getString("email").trim();//电子邮箱
				user.description = jo.getString("description").trim();//个性签名
				user.domain= jo.getString("domain").trim();//个人主页
				
				String gender = jo.getString("gender").trim();
				// An empty gender or points string leaves that field unset, rather than handing
				// Integer.parseInt an empty string.
				if (!gender.equals("")) {
					user.gender= Integer.parseInt(gender);
				}
				String points = jo.getString("points").trim();
				if (!points.equals("")) {
					user.points= Integer.parseInt(points);//我的积分
				}
				user.lastModify = jo.getString("last_modify").trim();
				user.refreshToken = jo.getString("refresh_token").trim();
				user.token = jo.getString("access_token").trim();
				user.major = jo.getString("major").trim();
				user.appEnforceUp = jo.getString("app_enforce_up").trim();
				user.appLastVersion = jo.getString("app_last_version").trim();
				user.appDownUrl = jo.getString("app_down_url").trim();
				
				// The first account is always a fixed public entry with an empty id, and
				// organisation accounts follow it.
				user.accounts.add(new Account("", "公开"));
				if (jo.has("org_ids") && jo.has("org_names")) {
					String ids = jo.getString("org_ids").trim();
					String names= jo.getString("org_names").trim();
					if (!ids.equals("") && !names.equals("")) {
						String[] idarray = ids.split(",");
						String[] namearray = names.split(",");
						// The two lists are paired by index up to the shorter one. For example,
						// ids "1,2,3" with names "A,B" add the accounts 1/A and 2/B.
						for (int i = 0; i < Math.min(idarray.length, namearray.length); i++) {
							user.accounts.add(new Account(idarray[i], namearray[i]));
						}
					}
				}
				// The version names are compared as floats: current 1.2 against latest 1.3 sets
				// hasNewVersion. If either value is not a number, the exception is only printed
				// and hasNewVersion keeps its prior value.
				try {
					//当前版本号小于最新版本号时标记有新版本
					float current = Float.parseFloat(AppUtil.getVersionName(AppState.getContext()));
					float newversion = Float.parseFloat(user.appLastVersion);
					if(current<newversion){
						user.hasNewVersion = true;
					}else{
						user.hasNewVersion = false;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return null;
		}
		return user;
	}
	
	public static RequestParams buildLoginParams(String username, String password) {
		RequestParams params = new RequestParams();
		params.put("client_id", "YOUR_CLIENT_ID");
		params.put("grant_type", "password");
		params.put("username", username);
		params.put("password", password);
		return params;
	}
	
	public static String getAccessTokenUrl() {
		return StoragePaths.getDasUrl() + "/oauth2/access_token";
	}
	
	public static String getErrorMessage() {
		return errorMessage;
	}
	
	public static boolean login(String source, String password) {
		//先设为登录失败的默认提示
		errorMessage = AppState.getContext().getString(ResourceIds.getInstance().getLoginFailedStringId());
		currentUser = parseUser(source);// 解析返回些参数
		
		if (currentUser == null) {
			return false;
		} else {
			// Syncing starts only after a successful parse.
			AppState.startSyncing();
			// The server reply carries no password, so the one the caller used is stored on the
			// user.
			currentUser.password = password;
			// Nor the login name: it is the one set on the user before the request (Login,
			// Loading) or kept from the earlier login (silent re-login).
			currentUser.userName = AppState.getUserInfo().userName;
			AppState.setUserInfo(currentUser);
			// replace binds to the literal only, so the directory keeps its slashes. A directory
			// "/d/cache" and a uid "42" give the key "/d/cache_oauth2_access_token_42".
			String token = StoragePaths.getCacheDocDir(AppState.getContext()) + "/oauth2/access_token".replace("/", "_");
			// 缓存key：缓存目录 + access_token路径 + 用户ID
			new BackgroundStringTask(currentUser).execute(new String[]{token + "_" + currentUser.userId});
			return true;
		}
	}

	/**
	 * Returns null before any login and after a failed one.
	 */
	public static UserInfo2 getCurrentUser() {
		return currentUser;
	}
}
