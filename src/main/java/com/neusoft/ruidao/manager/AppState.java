/*
 * Static, process-wide store for the signed-in user, the activity stack, contacts, chats, notices
 * and course downloads, shared by all screens without creating instances. Chats, notices and
 * activities are added at index 0, so the newest comes first. Download entries are kept by title
 * in an insertion-ordered map that is saved through AppUtil to a path for each user after every
 * change, so setContext and setUserInfo must come before any download write. A second map holds
 * the DownloadItem currently tied to each title. clear nulls most of these collections but leaves
 * chats, activities and the flags unchanged.
 */
package com.neusoft.ruidao.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.Login;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.model.Notice;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.download.DownloadItem;
import com.neusoft.ruidao.download.DownloadTask;
import com.neusoft.ruidao.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppState {
	// 用户信息数据
	private static UserInfo2 userInfo = new UserInfo2();
	/**
	 * Used to start the login screen and to build the download storage path; it is null until
	 * setContext is called and again after clear.
	 */
	private static Context context;
	private static int badgeCount = 0;
	private static boolean syncing = false;
	private static boolean updating = false;
	private static boolean offline = false;
	private static List activities = new ArrayList();
	private static boolean finished = false;
	/**
	 * isNotifyEnabled requires both this flag and notifyEnabled.
	 */
	private static boolean enabled = true;
	// 通知状态
	private static boolean notifyEnabled = true;
	// 游客状态
	private static boolean guestMode = false;

	// contacts
	private static boolean contactsDirty = false;
	/**
	 * Contacts by id in list order, filled by setContacts. contactsDirty is set when this map
	 * changes and reset when getContactList is read.
	 */
	private static Map contacts = new LinkedHashMap();
	/**
	 * A separate map by id, changed only by putContact, removeContactById and setContactsById.
	 * countContacts sums over this map, not over contacts.
	 */
	private static Map contactsById = new HashMap();

	// notices
	private static List notices = new ArrayList();

	// chats
	private static List chats = new ArrayList();

	// downloads,(title , info)
	private static LinkedHashMap downloads = new LinkedHashMap();
	/**
	 * Maps each title to its DownloadItem. Unlike downloads, this map is never saved.
	 */
	private static HashMap downloadTasks = new HashMap();

	// 系统消息
	public static final int pageSize = ResourceIds.getInstance().getSystemMessageStringId();

	/**
	 * Counts one per chat whose read flag is false and does not add up unreadCount; for example,
	 * two unread conversations holding 3 and 5 messages give 2.
	 */
	public static int countUnreadChats() {
		int sum = 0;

		Iterator iter = chats.iterator();
		CourseMessage chat;
		while (iter.hasNext()) {
			chat = (CourseMessage) iter.next();
			if (!chat.read) {
				sum++;
			}
		}

		return sum;
	}

	public static CourseMessage firstChat() {
		if (chats == null || chats.size() <= 0) {
			return null;
		}

		return (CourseMessage) chats.get(0);
	}

	/**
	 * @return the downloads
	 */
	public static LinkedHashMap getDownloads() {
		return downloads;
	}

	/**
	 * 获取现有联系人信息
	 * 
	 * @return
	 */
	public static Contact getContact(String guid) {
		// Reads the list-ordered contacts, not contactsById, and returns null after clear or while
		// that map is empty.
		if (contacts == null || contacts.size() == 0) {
			return null;
		}

		return (Contact) contacts.get(guid);
	}

	/**
	 * @param chat
	 */
	public static List removeChat(CourseMessage chat) {
		// Removal matches by equals, and the returned list is the live one, so callers share later
		// changes to it.
		chats.remove(chat);
		return chats;
	}

	/**
	 * @param contact
	 */
	public static Map putContact(Contact contact) {
		// Only contactsById changes; the ordered contacts map and contactsDirty stay as they were.
		// A contact with an id already present replaces the earlier one.
		contactsById.put(contact.getId(), contact);
		return contactsById;
	}

	public static void clear() {
		context = null;
		userInfo = null;
		contacts = null;
		contactsById = null;
		notices = null;
		downloads = null;
		downloadTasks = null;
	}

	/**
	 * Activity push
	 * 
	 * @param act
	 */
	public static void pushActivity(Activity act) {
		// An activity pushed twice appears twice, and popActivity removes only its first
		// occurrence.
		activities.add(0, act);
	}

	public static void setContext(Context context) {
		com.neusoft.ruidao.manager.AppState.context = context;
	}

	/**
	 * @param chat
	 * @param read
	 */
	public static void addChat(CourseMessage chat, boolean read) {
		// 查询未读信息
		Iterator iter = chats.iterator();
		CourseMessage temp;
		// Keeps one chat per contactId at the head of the list, carrying over the unread count of
		// the chat it replaces. For example, an old chat with unreadCount 2 plus a new unread
		// message gives 3, and a read message resets the count to 0. With no earlier chat the
		// count starts at 1 if unread, otherwise 0.
		boolean sync = false;
		// 匹配未读信息
		while (iter.hasNext()) {
			temp = (CourseMessage) iter.next();
			if (temp.contactId.equals(chat.contactId)) {

				if (!read) {
					chat.unreadCount = temp.unreadCount + 1;
				} else {
					chat.unreadCount = 0;
				}
				// Only the first matching chat is removed, and the loop stops there.
				iter.remove();
				sync = true;
				break;
			}
		}

		if (!sync) {
			chat.unreadCount = read ? 0 : 1;
		}

		chat.read = read;
		// 添加信息
		chats.add(0, chat);

	}

	// 添加通知
	public static void addNotice(Notice notice) {
		notices.add(0, notice);
	}

	/**
	 * @param userInfo
	 *            the userInfo to set
	 */
	public static void setUserInfo(UserInfo2 userInfo) {
		AppState.userInfo = userInfo;
	}

	/**
	 * @param download
	 *            the download to add
	 */
	public static void putDownload(DownloadTask download) {
		// An existing title keeps its place in the map and takes the new object. The whole map is
		// then written to the user's download file.
		downloads.put(download.title, download);
		AppUtil.saveObject(downloads,
				StoragePaths.getCourseDownloadDataPath(context, userInfo.userId));
	}

	public static void putDownloadFirst(DownloadTask download, boolean sync) {
		// With sync the entry moves to the front. temp receives it first, putAll copies the rest
		// and overwrites that title in place with the old object, and the second put restores the
		// new object at the front. For example, A, B, C with download B becomes B, A, C. Without
		// sync this works like putDownload.
		if (sync) {
			LinkedHashMap temp = new LinkedHashMap();
			temp.put(download.title, download);
			temp.putAll(downloads);
			temp.put(download.title, download);
			// The map is cleared and refilled rather than replaced, so a map already returned by
			// getDownloads shows the new order.
			downloads.clear();
			downloads.putAll(temp);
		} else {
			downloads.put(download.title, download);
		}

		AppUtil.saveObject(downloads,
				StoragePaths.getCourseDownloadDataPath(context, userInfo.userId));
	}

	/**
	 * @param title
	 */
	public static void putDownloadTask(String title, DownloadItem task) {
		downloadTasks.put(title, task);
	}

	/**
	 * @param downloads
	 *            the downloads to set
	 */
	public static void setDownloads(LinkedHashMap downloads) {
		// A null argument is ignored; any other map is used directly as the new store.
		if (downloads == null) {
			return;
		}
		AppState.downloads = downloads;
	}

	public static void setContacts(List list) {
		// A null list leaves the existing contacts and the dirty flag unchanged.
		if (list == null) {
			return;
		}
		// 初始化集合
		contacts = new LinkedHashMap();
		// Contacts are added in list order. A later duplicate id replaces the earlier object but
		// keeps the first position.
		Contact temp;
		for (int i = 0; i < list.size(); i++) {
			temp = (Contact) list.get(i);
			contacts.put(temp.getId(), temp);
		}

		contactsDirty = true;
	}

	/**
	 * @param contactsById
	 *            the contactsById to set
	 */
	public static void setContactsById(Map contactsById) {
		if (contactsById == null) {
			return;
		}
		AppState.contactsById = contactsById;
	}

	/**
	 * @param updating
	 *            the updating to set
	 */
	public static void setUpdating(boolean updating) {
		AppState.updating = updating;
	}

	/**
	 * 设为同步状态
	 */
	public static void startSyncing() {
		// 设置状态
		syncing = true;
	}

	/**
	 * Activity pop
	 * 
	 * @param act
	 */
	public static void popActivity(Activity act) {
		activities.remove(act);
	}

	/**
	 * @param notices
	 *            the notices to set
	 */
	public static void setNotices(List notices) {
		if (notices == null) {
			return;
		}

		AppState.notices = notices;
	}

	public static void removeContact(String guid) {

		// A null or empty map returns without marking contacts dirty; otherwise the flag is set
		// even when the guid was absent.
		if (contacts == null || contacts.size() == 0) {
			return;
		}
		contacts.remove(guid);
		contactsDirty = true;
	}

	/**
	 * @param offline
	 *            the offline to set
	 */
	public static void setOffline(boolean offline) {
		AppState.offline = offline;
	}

	/**
	 * 停止同步
	 */
	public static void stopSyncing() {
		// 设置状态
		syncing = false;
	}

	public static boolean containsActivity(Activity act) {
		return activities.contains(act);
	}

	/**
	 * @param chatList
	 *            the chats to set
	 */
	public static void setChats(List chatList) {
		if (chatList == null) {
			return;
		}
		AppState.chats = chatList;
	}

	/**
	 * @param guid
	 */
	public static Contact getContactById(String guid) {
		return (Contact) contactsById.get(guid);
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public static void setEnabled(boolean enabled) {
		AppState.enabled = enabled;
	}

	public static boolean isSyncing() {
		return syncing;
	}

	/**
	 * @param guid
	 */
	public static Map removeContactById(String guid) {
		contactsById.remove(guid);
		return contactsById;
	}

	/**
	 * 通知和声音设置
	 * 
	 * @param notifyEnabled
	 *            the notifyEnabled to set
	 */
	public static void setNotifyEnabled(boolean notifyEnabled) {
		AppState.notifyEnabled = notifyEnabled;
	}

	public static boolean isUpdating() {
		return updating;
	}

	/**
	 * @param messageId
	 */
	public static void markNoticeRead(String messageId) {

		// Sets handled, not read, on the first notice with that id, so countUnreadNotices does not
		// change.
		Iterator iter = notices.iterator();
		Notice temp;
		while (iter.hasNext()) {
			temp = (Notice) iter.next();
			if (temp.id.equals(messageId)) {
				temp.handled = true;
				break;
			}
		}
	}

	public static void setGuestMode(boolean guestMode) {
		AppState.guestMode = guestMode;
	}

	public static boolean isOffline() {
		return offline;
	}

	/**
	 * @param contactId
	 */
	public static List markChatRead(String contactId) {

		// Only the first chat for the contact is marked read and has its count zeroed.
		Iterator iter = chats.iterator();
		CourseMessage temp;
		while (iter.hasNext()) {
			temp = (CourseMessage) iter.next();
			if (temp.contactId.equals(contactId)) {
				temp.read = true;
				temp.unreadCount = 0;
				break;
			}
		}
		return chats;
	}

	public static Context getContext() {
		return context;
	}

	public static CourseMessage findChat(String contactId) {

		Iterator iter = chats.iterator();
		CourseMessage temp;
		while (iter.hasNext()) {
			temp = (CourseMessage) iter.next();
			if (temp.contactId.equals(contactId)) {
				return temp;
			}
		}
		return null;
	}

	/**
	 * @param title
	 * @return
	 */
	public static DownloadTask getDownload(String title) {
		return (DownloadTask) downloads.get(title);
	}

	public static void finishAllActivities() {

		// Finishes every stacked activity but does not empty the list; entries leave it only
		// through popActivity.
		Iterator iter = activities.iterator();
		while (iter.hasNext()) {
			Activity activity = (Activity) iter.next();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	public static void relogin() {
		// Opens the login screen from the stored context, passing the relogin flag and the current
		// user name. NO_HISTORY keeps the login screen off the back stack once the user leaves it.
		// Both context and userInfo must be set.
		Intent intent = new Intent(getContext(), Login.class);
		intent.putExtra("relogin", true);
		intent.putExtra("userName", userInfo.userName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		getContext().startActivity(intent);
		// 停止同步数据
		stopSyncing();
	}

	/**
	 * @param title
	 */
	public static void removeDownload(String title) {
		// The smaller map is saved, and the DownloadItem for the title is dropped as well.
		downloads.remove(title);
		AppUtil.saveObject(downloads,
				StoragePaths.getCourseDownloadDataPath(context, userInfo.userId));
		removeDownloadTask(title);
	}

	/**
	 * @param title
	 * @return
	 */
	public static DownloadItem getDownloadTask(String title) {
		return (DownloadItem) downloadTasks.get(title);
	}

	/**
	 * 设置退出状态
	 */
	public static void markFinished() {
		AppState.finished = true;
	}

	/**
	 * @param title
	 */
	public static void removeDownloadTask(String title) {
		downloadTasks.remove(title);
	}

	/**
	 * 获取退出状态
	 * 
	 * @return
	 */
	public static boolean isFinished() {
		return finished;
	}

	public static UserInfo2 getUserInfo() {
		return userInfo;
	}

	public static String getUserKey() {
		StringBuilder userKey = new StringBuilder();
		// Joins userId and domain with an at sign; for example, id 42 and domain abc give 42@abc.
		userKey.append(userInfo.userId).append("@").append(userInfo.domain);
		return userKey.toString();
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isNotifyEnabled() {
		return enabled && notifyEnabled;
	}

	public static boolean isGuestMode() {
		return guestMode;
	}

	public static List getContactList() {
		// Reading resets the dirty flag. The returned list is a new one, so changes to it do not
		// reach the map, though the Contact objects are shared.
		contactsDirty = false;

		return new ArrayList(contacts.values());
	}

	public static Map getContactsById() {
		return contactsById;
	}

	public static int countContacts() {
		// Adds up unreadCount over contactsById, so it counts messages rather than contacts; for
		// example, two contacts with 1 and 4 unread give 5.
		if (contactsById == null || contactsById.size() == 0) {
			return 0;
		}

		Iterator iter = contactsById.values().iterator();
		Contact con;
		int count = 0;
		while (iter.hasNext()) {
			con = (Contact) iter.next();
			count += con.unreadCount;
		}

		return count;
	}

	public static List getNotices() {
		return notices;
	}

	/**
	 * Returns the same live list as getNotices.
	 */
	public static List getNoticeList() {
		return notices;
	}

	public static int countUnreadNotices() {
		int sum = 0;

		Iterator iter = notices.iterator();
		Notice notice;
		while (iter.hasNext()) {
			notice = (Notice) iter.next();
			// Counts by the read flag, which markAllNoticesRead sets and markNoticeRead does not
			// touch.
			if (!notice.read) {
				sum++;
			}
		}

		return sum;
	}

	public static List markAllNoticesRead() {

		Iterator iter = notices.iterator();
		Notice notice;
		while (iter.hasNext()) {
			notice = (Notice) iter.next();
			notice.read = true;
		}

		return notices;
	}

	public static Notice firstNotice() {
		if (notices == null || notices.size() <= 0) {
			return null;
		}

		return (Notice) notices.get(0);
	}

	public static List getChats() {
		return chats;
	}

	public static List getChatList() {
		return chats;
	}

}
