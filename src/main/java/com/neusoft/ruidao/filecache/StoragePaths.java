/*
 * Builds local file paths and server URLs for the app. Local paths sit under three roots: per-user
 * folders in the app's internal cache dir, keyed by an explicit userId or by the current user from
 * AppState.getUserInfo(); per-user folders under APP_DIR on external storage; and the app-wide
 * APP_DIR folder. Directory getters call mkdirs before returning, so the folder exists even when
 * only a file path inside it is returned. URLs join a host from getServiceUrl, getDefaultServerUrl
 * or getServerUrl with a fixed context path.
 */
package com.neusoft.ruidao.filecache;

import android.content.Context;
import android.os.Environment;

import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.util.AppUtil;

import java.io.File;
import java.net.URLEncoder;

public class StoragePaths {
	
	// 保存文件根目录
    public static final String APP_DIR = ".Neusoft" + File.separator + "RuiDao";
	private static String basePath;

	/**
	 * The one setting that moves every server URL: when the system property "ruidao.server" is set
	 * (e.g. "http://127.0.0.1:8080"), it replaces each fixed host below, so "/ecdas", "/ec_mbackend"
	 * and "/ecrss" are all asked of that base. Unset, the fixed hosts stay.
	 */
	private static String getServerOverride() {
		return System.getProperty("ruidao.server");
	}

	/**
	 * Returns the host only, with no context path; getCourseMobileUrl appends its own path to it.
	 */
	public static String getServerUrl() {
		if (getServerOverride() != null)
			return getServerOverride();
		if("80".equals(""))
			return "http://xue.neuedu.cn";
		else
			return "http://xue.neuedu.cn:80";
	}
	
	/**
	 * Gives <cacheDir>/<current userId>/Config/versionCode; only the Config folder is created,
	 * never the file.
	 */
	public static String getVersionCodePath(Context context){
		String tmpPath = getUserCacheDir(context) + "Config" + File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "versionCode";
	}
	
	/**
	 * Directory of one downloaded course, on the storage and under the given user:
	 * <storage>/.Neusoft/RuiDao/<userId>/courseDownload/<courseId>/. The downloader saves
	 * <dir><courseId>.dat there, players read that file and a paper unpacks into <dir><courseId>.
	 */
	public static String getCourseDownloadDataPath(String userId, String courseId){
		String tmpPath = Environment.getExternalStorageDirectory().getPath() + File.separator + APP_DIR
				+ File.separator + userId + File.separator + "courseDownload" + File.separator + courseId
				+ File.separator;
		new File(tmpPath).mkdirs();
		return tmpPath;
	}

	/**
	 * Unlike the two-String overload, this one uses internal cache storage and returns a file
	 * path: userId "u1" gives <cacheDir>/u1/courseDownload/course_download_data.
	 */
	public static String getCourseDownloadDataPath(Context context, String userId){
		String tmpPath = createUserCacheDir(context, userId) + "courseDownload" + File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "course_download_data";
	}

	/**
	 * Nests two ids, current user first: AppState user "5" and userId "9" give
	 * <root>/.Neusoft/RuiDao/5/9, with no trailing separator and no mkdirs. External storage is
	 * used when isSdcard is true, when it is mounted, or when it is not removable; only otherwise
	 * is the internal cache dir used.
	 */
	public static String getUserStoragePath(Context context, String userId,
			boolean isSdcard) {
		String folderName = null;
		if (isSdcard || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				|| !AppUtil.isExternalStorageRemovable()) {
			folderName = Environment.getExternalStorageDirectory().getPath();
		} else {
			folderName = context.getCacheDir().getPath();
		}
		
		return folderName + File.separator + APP_DIR
				+ File.separator + AppState.getUserInfo().userId
				+ File.separator + userId;
	}

	/**
	 * Builds a URL, not a file path. The name travels in the '#' fragment, and contact.name goes
	 * to URLEncoder.encode with no null check, unlike getPicturePath.
	 */
	public static String getContactPicturePath(Contact contact) {
		StringBuilder contactPicPath = new StringBuilder();
		contactPicPath.append(getRssBaseUrl());
		contactPicPath.append("/picture");
		contactPicPath.append("/user");
		contactPicPath.append("/").append(contact.getId());
		contactPicPath.append("#").append(URLEncoder.encode(contact.name));
		return contactPicPath.toString();
	}

	public static String getUserPicturePath(UserInfo2 info)
	{
		StringBuilder contactPicPath = new StringBuilder();
		contactPicPath.append(getRssBaseUrl());
		contactPicPath.append("/picture");
		contactPicPath.append("/user");
		contactPicPath.append("/").append(info.userId);
		contactPicPath.append("#").append(URLEncoder.encode(info.name));
		return contactPicPath.toString();
	}

	/**
	 * The path must contain ".dat", since everything from its last occurrence is cut: "/x/c1.dat"
	 * gives "/x/c1_progress". Without it, lastIndexOf returns -1 and substring throws.
	 */
	public static String getProgressFilePath(String filePath) {
		filePath = filePath.substring(0, filePath.lastIndexOf(".dat"));
		return filePath + "_progress";
	}

	public static String getCoursePath(String filePath, String fileName) {
		String tmpPath = getExternalUserDir() + "course"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath;
	}

	public static String getTempImagePath(boolean buildNewFile) {
		String tempImagePathurl = Environment.getExternalStorageDirectory()
				.getPath()
				+ File.separator
				+ APP_DIR
				+ File.separator
				+ AppState.getUserInfo().userId
				+ File.separator
				+ "temp";
		File tmpFile = new File(tempImagePathurl);
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}
		if (buildNewFile) {
			tempImagePathurl += (File.separator + System.currentTimeMillis() + ".jpg");
			tempImagePathurl = "file://" + tempImagePathurl;
		}
		else
		{
			tempImagePathurl += (File.separator + "temp.jpg");
			tempImagePathurl = "file://" + tempImagePathurl;
		}
		return tempImagePathurl;
	}

	public static String getCourseMobileUrl() {
		StringBuilder tmpPath = new StringBuilder();
		tmpPath.append(getServerUrl());
		tmpPath.append("/ec_mbrowse/lrbrowse/coursemobile");
		return tmpPath.toString();
	}

	/**
	 * getRecCoursePath, getMyCoursePath and getCourseDetailPath share the current user's course
	 * folder and differ only in file name.
	 */
	public static String getRecCoursePath(Context context){
		String tmpPath = getUserCacheDir(context) + "course"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "rec_course";
	}
	
	public static String getMyCoursePath(Context context){
		String tmpPath = getUserCacheDir(context) + "course"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "my_course";
	}
	
	/**
	 * The folder and the file are both named friend: <cacheDir>/<userId>/friend/friend.
	 */
	public static String getFriendPath(Context context){
		String tmpPath = getUserCacheDir(context) + "friend"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "friend";
	}
	
	/**
	 * Returns the folder itself with a trailing separator, so callers append their own file names.
	 */
	public static String getChatMessagePath(Context context){
		String tmpPath = getUserCacheDir(context) + "chatMessage"
				+ File.separator;
		File tmpFile = new File(tmpPath);
		tmpFile.mkdirs();
		return tmpPath;
	}
	
	public static String getDiscoveryPath(Context context){
		String tmpPath = getUserCacheDir(context) + "discovery"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "discovery";
	}
	
	/**
	 * Same cacheDoc folder as getCacheDocDir, but under the given userId; the two agree only when
	 * userId equals AppState's current user.
	 */
	public static String getCacheDocPath(Context context, String userId){
		String tmpPath = createUserCacheDir(context, userId)
				+ "cacheDoc" + File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath;
	}

	/**
	 * courseId "c7" gives <cacheDir>/<userId>/course/course_detail_c7; courseId is appended as-is.
	 */
	public static String getCourseDetailPath(Context context, String courseId){
		String tmpPath = getUserCacheDir(context) + "course"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "course_detail_" + courseId;
	}

	/**
	 * The message folder also holds system_message and the per-course course_message_<courseId>
	 * files.
	 */
	public static String getCourseMessageFilePath(Context context){
		String tmpPath = getUserCacheDir(context) + "message"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "course_message";
	}

	public static String getCacheDocDir(Context context) {
		String tmpPath = getUserCacheDir(context) + "cacheDoc" + File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath;
	}

	/**
	 * tmp true gives one fixed name per paper, such as paper_answer_42.tmp for paperId "42". tmp
	 * false appends the current millis with no separator, such as paper_answer_421234, so each
	 * call names a new file.
	 */
	public static String getPaperAnswerPath(Context context, String paperId, boolean tmp){
		String tmpPath = getUserCacheDir(context) + "paper_answer"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		if(tmp) {
			return tmpPath + "paper_answer_" + paperId + ".tmp";
		} else {
			return tmpPath + "paper_answer_" + paperId + System.currentTimeMillis();
		}
	}

	/**
	 * Shares the paper_answer folder; the his_ prefix keeps these files apart from
	 * getPaperAnswerPath's.
	 */
	public static String getHisPaperAnswerPath(Context context, String paperId){
		String tmpPath = getUserCacheDir(context) + "paper_answer"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "his_paper_answer_" + paperId;
	}

	public static String getSystemMessagePath(Context context){
		String tmpPath = getUserCacheDir(context) + "message"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "system_message";
	}
	
	public static String getContactPath(Context context){
		String tmpPath = getUserCacheDir(context) + "contact"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath;
	}

	/**
	 * Keyed by the given userId, not the current user; the folder and the file share the name
	 * make_course_list.
	 */
	public static String getMakeCourseListPath(Context context, String userId){
		String tmpPath = createUserCacheDir(context, userId) + "make_course_list"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "make_course_list";
	}

	public static String getCourseMessagePath(Context context, String courseId) {
		String tmpPath = getUserCacheDir(context) + "message"
				+ File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath + "course_message_" + courseId;
	}

	/**
	 * userId "7" and name "a b" give <rss base>/picture/user/7#a+b, because the single-argument
	 * URLEncoder.encode turns spaces into '+'.
	 */
	public static String getPicturePath(String userId, String name) {
		// a missing name is encoded as empty
		String encodedName = name == null ? "" : name;
		StringBuilder contactPicPath = new StringBuilder();
		contactPicPath.append(getRssBaseUrl());
		contactPicPath.append("/picture");
		contactPicPath.append("/user");
		contactPicPath.append("/").append(userId);
		contactPicPath.append("#").append(URLEncoder.encode(encodedName));
		return contactPicPath.toString();
	}

	public static String getMobileBackendUrl() {
		return getServiceUrl("/ec_mbackend") + "/ec_mbackend";
	}

	/**
	 * Goes through getDefaultServerUrl, the plain HTTP host, not the HTTPS hosts of getServiceUrl,
	 * so picture URLs built on it share that base.
	 */
	public static String getRssBaseUrl() {
		return getDefaultServerUrl() + "/ecrss";
	}

	public static String getDasUrl() {
		return getServiceUrl("/ecdas") + "/ecdas";
	}

	/**
	 * The override is returned as-is, whatever the type. Otherwise type must match "/ecdas" or
	 * "/ec_mbackend" exactly, leading slash included, to get its own HTTPS host.
	 */
	private static String getServiceUrl(String type) {
		String url = null;
		if (getServerOverride() != null)
			return getServerOverride();
		if(type.equals("/ecdas")) {
			if("443".equals(""))
				url = "https://yun.neuedu.cn";
			else
				url = "https://yun.neuedu.cn:443";
		}
		else if(type.equals("/ec_mbackend")){
			if("8443".equals(""))
				url = "https://xue.neuedu.cn";
			else
				url = "https://xue.neuedu.cn:8443";
		} else {
			if("443".equals(""))
				url = "https://xue.neuedu.cn";
			else
				url = "https://xue.neuedu.cn:443";
		}
		return url;
	}

	private static String getDefaultServerUrl() {
		String url = null;
		if (getServerOverride() != null)
			return getServerOverride();
		if("80".equals(""))
			url = "http://xue.neuedu.cn";
		else
			url = "http://xue.neuedu.cn:80";

		return url;
	}

	/**
	 * Returns the file path <external user dir>/portrait/portrait.
	 */
	public static String getPortraitPath() {
		StringBuilder portraitPath = new StringBuilder();
		portraitPath.append(getExternalUserDir());
		portraitPath.append("portrait").append(File.separator);
		portraitPath.append("portrait");
		// mkdirs here takes only the parent, so the last "portrait" segment stays free for the
		// file.
		File f = new File(portraitPath.toString());
		f.getParentFile().mkdirs();
		return portraitPath.toString();
	}

	/**
	 * App-wide rather than per user: <ext>/.Neusoft/RuiDao/app/.
	 */
	public static String getAppPath() {
		String tmpPath = getExternalAppDir() + "app" + File.separator;
		File tmpDir = new File(tmpPath);
		tmpDir.mkdirs();
		return tmpPath;
	}

	/**
	 * The result ends in a separator so callers can append names directly; mkdirs runs only when
	 * the path is not already a directory.
	 */
	private static String createUserCacheDir(Context context, String userId) {
		String path = context.getCacheDir().getPath() + File.separator
				+ userId + File.separator;
		basePath = path;
		File dir = new File(path);
		boolean f = dir.isDirectory();
		if (!f) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * Same as createUserCacheDir but keyed by AppState.getUserInfo().userId, so a current user
	 * must be set before any getter that calls this.
	 */
	private static String getUserCacheDir(Context context) {
		String path = context.getCacheDir().getPath() + File.separator
				+ AppState.getUserInfo().userId + File.separator;
		basePath = path;
		File dir = new File(path);
		boolean f = dir.isDirectory();
		if (!f) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * Returns null when external storage is removable and not mounted; non-removable storage is
	 * used even when its state is not MEDIA_MOUNTED.
	 */
	private static String getExternalUserDir() {
		String dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				|| !AppUtil.isExternalStorageRemovable()) {
			dir = Environment.getExternalStorageDirectory().getPath()
					+ File.separator
                    + APP_DIR
					+ File.separator
					+ AppState.getUserInfo().userId + File.separator;
			File f = new File(dir);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		return dir;
	}

	/**
	 * Follows the same null rule as getExternalUserDir, but without the user id segment.
	 */
	private static String getExternalAppDir() {
		String dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				|| !AppUtil.isExternalStorageRemovable()) {
			dir = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + APP_DIR + File.separator;
			File f = new File(dir);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		return dir;
	}
	
}
