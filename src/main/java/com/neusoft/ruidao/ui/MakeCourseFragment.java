/*
 * Shows the user's locally made courses in a list. Camera and gallery buttons make new ones, a tap
 * plays a course, and a long press opens an edit/delete popup. Course data lives in courseList and
 * stays in step with CourseCache: each change calls CourseCache.applyChange and takes the returned
 * list as courseList. Changes that are saved start SaveCoursesTask, which copies courseList when
 * it is constructed. Uploads reach TaskManager through UploadCourseTask, and MakeCourseHandler
 * feeds their outcomes back into the status methods; onCreate must build imageLoader before
 * onCreateView hands it to the adapter.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.makecourse.main.CourseMakeActivity;
import com.neusoft.ruidao.makecourse.common.CourseCache;
import com.neusoft.ruidao.makecourse.common.FloatingWindow;
import com.neusoft.ruidao.makecourse.upload.ApiRequest;
import com.neusoft.ruidao.makecourse.upload.TaskManager;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.filecache.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MakeCourseFragment extends BaseFragment {
	// 课件列表的操作弹框视图
	com.neusoft.ruidao.makecourse.main.EditPopupView operationPopup;

	// 正在被操作的课件数据
	com.neusoft.ruidao.makecourse.main.MediaItem selectedCourse;

	// 职责：负责课件列表项中网络图片的异步载入
	private ImageLoader imageLoader;

	// 接收课件上传状态等消息的Handler，传给课件列表的Adapter使用
	Handler handler = new MakeCourseHandler(this);

	// 课件列表以及它的Adapter
	private ListView courseListView;
	/**
	 * Package-visible, like courseList, selectedCourse, loadingLayout and emptyLayout, so the
	 * listener and task classes in this package read and write these fields directly.
	 */
	com.neusoft.ruidao.makecourse.main.MediaListAdapter courseAdapter;

	// 记录课件列表项的操作模式
	private int adapterMode;

	// 当前课件列表页面的所有非组件项视图和组件
	LoadingLayout loadingLayout = null;
	LinearLayout emptyLayout = null;
	private ImageView cameraButton, galleryButton;

	// 当前课件列表数据
	List courseList = new ArrayList();

	// 弹出操作弹框所用的WindowManager
	private WindowManager windowManager = null;

	/**
	 * Positions and shows operationPopup through windowManager. Both are created in createView and
	 * cleared in onDestroy.
	 */
	private FloatingWindow popupHelper = null;

	/**
	 * 初始化图片异步加载函数
	 */
	private void initImageLoader() {
		// Images are capped at the row image dimensions and a memory cache of 60 * 1024 * 1024
		// bytes, with the disk cache under the user's "image_cache" folder.
		imageLoader = ImageLoader.create(getActivity())
				// 图片存放的根路径
				.setDiskCachePath(StoragePaths.getUserStoragePath(getActivity(),
						"image_cache", false))
				// 固定图片大小
				.setMaxWidth((int) getResources().getDimension(
						R.dimen.course_list_item2_image_width))
				.setMaxHeight((int) getResources().getDimension(
						R.dimen.course_list_item2_image_height))
				// 是否压缩图片
				.setCompressEnabled(true).setMemoryCacheSize(60 * 1024 * 1024)
				.setAutoRecycle(false)
				// 设置正在加载时图片的Id
				.setLoadingImage(MakeCourseResourceIds.getInstance()
						.getDefaultCourseImageId());
	}

	/**
	 * 删除一个项目中组件时，弹框被删除点击事件的处理函数
	 */
	final void deleteCourse() {
		// courseList is reassigned from applyChange before SaveCoursesTask is built. That task
		// copies courseList at construction and would otherwise save a list still holding the
		// deleted course.
		courseList = CourseCache.applyChange(this.selectedCourse, 2);
		if (courseList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
		this.courseAdapter.setItems(courseList);
		// 删除对应的缓存文件
		new File(this.selectedCourse.filePath).delete();
		// Both the course file and its image at imageUrl are removed. File.delete returns false
		// rather than throwing when a path is missing, and neither result is checked.
		new File(this.selectedCourse.imageUrl).delete();
		// 重新保存缓存文件
		new SaveCoursesTask(
				this).execute();
		// 影藏组件操作面板
		this.operationPopup.setVisibility(View.GONE);
	}

	/**
	 * 修改已经正常制作完毕的课件时响应弹框修改点击事件的处理函数
	 */
	final void editCourse() {
		Intent courseMakeIntent = new Intent(getActivity(), CourseMakeActivity.class);
		courseMakeIntent.putExtra("userID", AppState.getUserInfo().userId);
		courseMakeIntent.putExtra("isEdit", true);
        // The selected MediaItem itself goes into the intent under "entity", alongside "isEdit"
        // true and the edit mode constant.
        courseMakeIntent.putExtra("entity",this.selectedCourse);
		courseMakeIntent.putExtra("mode", CourseMakeActivity.TOOLS_MODE_EDIT);
		startActivity(courseMakeIntent);
		// 影藏组件操作面板
		this.operationPopup.setVisibility(View.GONE);
	}

	/**
	 * 初始化所有非组件项视图和组件
	 */
	private View createView(LayoutInflater inflater, ViewGroup container) {
		// Layout and view ids come from MakeCourseResourceIds rather than R.
		View courseMakeMainView = inflater.inflate(MakeCourseResourceIds
				.getInstance().getCourseListLayout2Id(), container, false);
		this.loadingLayout = (LoadingLayout) courseMakeMainView
				.findViewById(MakeCourseResourceIds.getInstance()
						.getLoadingLayoutId());
		this.emptyLayout = (LinearLayout) courseMakeMainView
				.findViewById(MakeCourseResourceIds.getInstance()
						.getEmptyLayoutId());
		windowManager = getActivity().getWindowManager();
		// popupHelper must exist before operationPopup, because the popup view is constructed with
		// it.
		this.popupHelper = new FloatingWindow();
		// 初始化弹框视图
		this.operationPopup = new com.neusoft.ruidao.makecourse.main.EditPopupView(getActivity(),
				this.popupHelper);
		// 删除按钮
		this.operationPopup.setDelListener(new DeleteCourseListener(this));
		// 编辑按钮
		this.operationPopup.setEditListener(new EditCourseListener(this));
		// 拍照按钮
		this.cameraButton = (ImageView) courseMakeMainView
				.findViewById(MakeCourseResourceIds.getInstance()
						.getCourseListLayout2EnterCameraIconId());
		this.cameraButton
				.setOnClickListener(new CameraCaptureListener(this));
		// 图库按钮
		this.galleryButton = (ImageView) courseMakeMainView
				.findViewById(MakeCourseResourceIds.getInstance()
						.getCourseListLayout2EnterPicIconId());
		this.galleryButton
				.setOnClickListener(new GalleryPickListener(this));
		// 查找课件列表并绑上监听事件
		this.courseListView = (ListView) courseMakeMainView
				.findViewById(MakeCourseResourceIds.getInstance()
						.getCourseList2Id());
		// The adapter gets the same courseList object, the imageLoader built in onCreate and the
		// handler for upload messages. It also gets adapterMode, which is never assigned here and
		// so stays 0.
		this.courseAdapter = new com.neusoft.ruidao.makecourse.main.MediaListAdapter(this,
				this.courseList, this.imageLoader, this.handler,
				this.adapterMode);
		// 课件列表选中背景和事件绑定相关初始化
		this.courseListView.setAdapter(this.courseAdapter);
		// A transparent ColorDrawable removes the list's default selection highlight.
		this.courseListView.setSelector(new ColorDrawable(0));
		// itemClickListener and itemLongClickListener are set by field initialisers, so they
		// already exist when createView runs.
		this.courseListView.setOnItemClickListener(this.itemClickListener);
		this.courseListView.setOnItemLongClickListener(this.itemLongClickListener);
		return courseMakeMainView;
	}

	/**
	 * 弹出课件编辑点击事件的弹框
	 * 
	 * 职责：该函数负责弹出用于编辑选中的课件的展示视图，显示课件的修改、删除功能
	 */
	void showPopup(int offsetY) {
        // offsetY comes from CourseItemLongClickListener and becomes the popup's y, with
        // horizontal centring. These are set before showView attaches the popup to the window at
        // wrap-content size.
        this.popupHelper.setY(offsetY);
      this.popupHelper.setGravity(Gravity.CENTER_HORIZONTAL);
      this.popupHelper.showView(
            this.windowManager,
            this.operationPopup,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        0x00000200);
      this.popupHelper.show();
	}

    /**
     * 课件列表项中点击事件的监听响应函数：点击事件主要用于播放课件
     */
    private AdapterView.OnItemClickListener itemClickListener = new CourseItemClickListener(this);

    /**
     * 课件列表项中长点击事件的监听函数：长点击事件主要用于弹出编辑课件的相关操作视图
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new CourseItemLongClickListener(this);

    /**
     * 上传课件的函数
     *
     * 职责：该函数在课件切换为上传状态时调用，用于把上传请求交给TaskManager
     */
    private void uploadCourse(com.neusoft.ruidao.makecourse.main.MediaItem entity) {
        // The request carries entity.copy() rather than the list item, and POSTs to the server's
        // "/ecrss/resource" path with the user's token.
        ApiRequest request = new ApiRequest(
                entity.copy(),
                StoragePaths.getServerUrl() + "/ecrss/resource",
                "POST",
                AppState.getUserInfo().token);
        // UploadCourseTask adds the request to TaskManager off the UI thread.
        new UploadCourseTask(
                this).execute(request);
    }

    /**
     * 更新项目的函数
     *
     * 职责：用于更新缓存中对应的项目信息，并且保存到本地文件
     */
    void refreshCourse(com.neusoft.ruidao.makecourse.main.MediaItem item) {
        // Updates and saves the cache but does not hand the new list to courseAdapter.
        this.courseList = CourseCache.applyChange(item, 3);
        new SaveCoursesTask(
                this).execute();
    }

    /**
     * 更新缓存中对应的项目信息，不刷新界面也不保存到本地文件
     */
    void filterCourses(com.neusoft.ruidao.makecourse.main.MediaItem item) {
        // Makes the same cache update as refreshCourse without saving; courseList still takes the
        // returned list.
        this.courseList = CourseCache.applyChange(item, 3);
    }

    /**
     * 针对停止上传或上传失败项目修改其状态
     *
     * 职责：该函数主要是在一个项目上传失败，或者停止上传之后将其项目状态重置为未完成状态
     */
    void resetCourseStatus(com.neusoft.ruidao.makecourse.main.MediaItem item) {
        item.status = 0;
        item.downloadedSize = item.downloadedSize;
        // Reassigned before SaveCoursesTask is built, so the saved copy has status 0.
        this.courseList = CourseCache.applyChange(item, 3);
        this.courseAdapter.setItems(courseList);
        new SaveCoursesTask(
                this).execute();
        // The taskId entry leaves CourseCache after the save task starts; the item itself stays in
        // the list.
        CourseCache.removeCourse(item.taskId);
    }

    /**
     * 针对上传成功的项目，修改其状态
     *
     * 职责：该函数主要是在一个项目上传成功之后调用
     */
    void completeCourseStatus(com.neusoft.ruidao.makecourse.main.MediaItem entity) {
        // Status 1 is the one value LoadCoursesTask keeps on reload, so a completed course stays
        // completed across restarts.
        entity.status = 1;
        this.courseList = CourseCache.applyChange(entity, 3);
        this.courseAdapter.setItems(this.courseList);
        new SaveCoursesTask(
                this).execute();
        // As in resetCourseStatus, the taskId entry is removed after the list update and save.
        CourseCache.removeCourse(entity.taskId);
    }

	/**
	 * 创建课件列表Fragment的实例
	 */
	public static BaseFragment newInstance() {
		MakeCourseFragment fragment = new MakeCourseFragment();
		return fragment;
	}

	/**
	 * 从本地文件中加载课件列表
	 * 
	 * 职责：该函数针对界面首次加载，到本地文件中读取上次缓存的课件列表数据，
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View courseMakeView = createView(inflater, container);
		// The view is built first, so the load task's onPostExecute finds loadingLayout,
		// emptyLayout and courseAdapter set.
		new LoadCoursesTask(this).execute();
		
		return courseMakeView;
	}

	/**
	 * 修改课件的状态
	 * 
	 * 职责：该函数针对一个课件进行状态的修改。通过上传或者停止上传，来动态修改其对应的状态标志
	 */
	public void toggleUpload(com.neusoft.ruidao.makecourse.main.MediaItem item) {
		// Only statuses 0 and 2 switch. 0 becomes 2 and starts an upload, and 2 becomes 0 and
		// removes its TaskManager task. Any other status, such as 1, stays as is but still passes
		// through applyChange and the adapter.
		if (item.status == 0) {
			item.status = 2;
			uploadCourse(item);
		} else if (item.status == 2) {
			item.status = 0;
			postToServer(item.taskId);
		}
		// This path passes change code 31, not the 3 used by the other status methods, and starts
		// no SaveCoursesTask.
		this.courseList = CourseCache.applyChange(item, 31);
		this.courseAdapter.setItems(courseList);
	}

	@Override
	public void handleResult(Object result) {

	}

	// 创建时初始化图片异步加载函数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so the adapter receives a built imageLoader.
		initImageLoader();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.d.a.f.a("MakeCourseFragment");
		// When CourseCache holds pending changes, its list replaces courseList. This only hides
		// the empty view for a non-empty list and does not show it for an empty one.
		if (CourseCache.isDirty()) {
			this.courseList = CourseCache.takeChanges();
			if (this.courseList.size() > 0) {
				this.emptyLayout.setVisibility(View.GONE);
			}
			this.courseAdapter.setItems(this.courseList);
		}
		// Image loading resumes here and is paused again in onPause.
		imageLoader.setPauseWork(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.d.a.f.b("MakeCourseFragment");
		imageLoader.setPauseWork(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Views, the adapter, the window manager and the listeners are released so the destroyed
		// fragment no longer references them.
		this.loadingLayout = null;
		this.emptyLayout = null;
		this.courseListView = null;
		this.courseAdapter = null;
		// The image loader's cache is cleared and the loader closed before its reference is
		// dropped.
		if (this.imageLoader != null) {
			this.imageLoader.clearCache();
			this.imageLoader.close();
			this.imageLoader = null;
		}
		this.windowManager = null;
		this.popupHelper = null;
		this.itemLongClickListener = null;
		this.itemClickListener = null;
		this.operationPopup = null;
	}

	/**
	 * 停止上传：从TaskManager中移除对应的上传任务
	 * 
	 * :param taskId:上传任务的Id
	 */
	private void postToServer(String taskId) {
		// Stops an upload only by removing the task with this id from TaskManager; the caller sets
		// the item's status.
		TaskManager.getInstance().removeTask(taskId);
	}
}
