package com.neusoft.ruidao.makecourse.common;

import com.neusoft.ruidao.makecourse.main.CourseItem;
import com.neusoft.ruidao.makecourse.main.MediaItem;
import com.neusoft.ruidao.makecourse.upload.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps courseMap (taskId to item) and the items list in step, so a taskId maps to the very object
 * held in the list.
 */
public class CourseCache {
	private static Map courseMap = new HashMap();
	private static List items = new ArrayList();
	private static boolean dirty = false;

	/** 以名字索引的课程缓存 */
	private static LinkedHashMap coursesByName = new LinkedHashMap();
	
	/** 以ID索引的课程缓存 */
	private static Map entriesByKey = new HashMap();

	/**
	 * Looks up by the key putCourse stores under, cr.entity.taskId.
	 */
	public static ApiRequest getCourse(String id) {
		return (ApiRequest) coursesByName.get(id);
	}

	public static List applyChange(MediaItem item, int action) {
		return applyChange(item, null, action);
	}

	/**
	 * Returns the live items list, not a copy. Action 1 adds at the front and marks dirty, 2
	 * removes, 3 replaces in place, 31 copies only the title. Any other value changes nothing.
	 */
	public static synchronized List applyChange(MediaItem item, String oldUuid, int action) {
		switch (action) {
		case 1: // 新增，放在列表最前面
			courseMap.put(item.taskId, item);
			items.add(0, item);
			dirty = true;
			break;

		case 2: // 删除
			String key = oldUuid;
			// A non-null item's taskId wins over oldUuid.
			if (null != item) key = item.taskId;
			MediaItem it = (MediaItem) courseMap.get(key);
			if (null != it) items.remove(it);
			courseMap.remove(key);
			break;

		case 3: // 在原位置替换
			// The taskId must already be cached so the old position can be found and reused.
			MediaItem oldItem = (MediaItem) courseMap.get(item.taskId);
			int index = items.indexOf(oldItem);
			items.remove(index);
			courseMap.put(item.taskId, item);
			items.add(index, item);
			break;

		case 31: // 只更新标题
			oldItem = (MediaItem) courseMap.get(item.taskId);
			index = items.indexOf(oldItem);
			items.remove(index);
			oldItem.title = item.title;
			courseMap.put(item.taskId, oldItem);
			items.add(index, oldItem);
			break;

		default:
			break;
		}
		return items;
	}
	
	public static List applyChange(String oldUuid, int action) {
		return applyChange(null, oldUuid, action);
	}
	
	public static void putCourse(ApiRequest cr) {
		//保存一份到内存缓存
		coursesByName.put(cr.entity.taskId, cr);
	}
	
	public static void putEntry(String id, CourseItem entry) {
		entriesByKey.put(id, entry);
	}

	public static void removeEntry(String id) {
		entriesByKey.remove(id);
	}

	/**
	 * Adopts the caller's list itself. Existing courseMap entries are kept, and entries with the
	 * same taskId are overwritten.
	 */
	public static void setItems(List ref) {
		items = ref;
		for (MediaItem i : (List<MediaItem>)ref) {
			courseMap.put(i.taskId, i);
		}
	}

	public static boolean isDirty() {
		return dirty;
	}

	/**
	 * Clears the dirty flag and hands back the same live list.
	 */
	public static List takeChanges() {
		dirty = false;
		return items;
	}
	
	public static void removeCourse(String name) {
		coursesByName.remove(name);
	}

	/**
	 * 通过ID获取小节对象
	 */
	public static CourseItem getEntry(String entryId) {
		return (CourseItem) entriesByKey.get(entryId);
	}

	public static List getItems() {
		return items;
	}
}
