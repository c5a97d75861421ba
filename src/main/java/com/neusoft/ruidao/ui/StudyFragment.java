/*
 * Course screen showing two three-column grids, recommended courses and the user's own courses.
 * refresh reloads both: the recommend request goes through RecommendCallback, and own courses are
 * fetched page by page in loadCourses through MyCourseCallback, with loadMoreCourses asking for
 * the next page. The lists, courseCount, the loading flags and myCourseAdapter are package-visible
 * so callbacks, tasks and CourseChangeReceiver can change them and then call back into
 * showRecommend, refreshMyCourses or the load-more handlers. The receiver is registered in
 * onCreate and unregistered in onDestroy, and one ImageLoader, paused with the lifecycle, feeds
 * both adapters.
 */
package com.neusoft.ruidao.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.adapter.ThumbListAdapter;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.makecourse.util.ToastHelper;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.RecommendResourceApi;
import com.neusoft.ruidao.api.user.UserResourceListApi;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程Fragment界面
 */
public final class StudyFragment extends BaseFragment
{
	// UI
	LoadingLayout					loadingLayout;
	LoadingLayout					myCourseLoadingLayout;
	private LinearLayout			myCourseEmptyLayout;
	private GridView				recommendGridView;
	private GridView				myCourseGridView;
	private LinearLayout			loadMoreLayout;
	private TextView				myCourseCountText;
	private TextView				myCourseEmptyText;
	// Adapter
	private ThumbListAdapter		recommendAdapter;
	/**
	 * Package-visible so CourseChangeReceiver can push a changed course status straight into the
	 * grid.
	 */
	ThumbListAdapter				myCourseAdapter;
	// other
	private ImageLoader				imageLoader;
	/**
	 * Created lazily in loadCourses and reused for every own-course page; recommend requests build
	 * a fresh HttpRequest each time instead.
	 */
	private HttpRequest				httpClient;

	// 变量
	List							recommendCourses	= new ArrayList();
	/**
	 * The same list object is handed to myCourseAdapter and changed in place by
	 * CourseChangeReceiver, which inserts new courses at index 0.
	 */
	List							myCourses			= new ArrayList();
	/**
	 * One-based page last requested: loadCourses(1) resets it to 1, loadCourses(2) adds one, and
	 * onLoadMoreError takes one back.
	 */
	private int						pageIndex			= 1;
	/**
	 * Number shown in parentheses beside the own-course header; reset to 0 on refresh and raised
	 * by CourseChangeReceiver for each course it adds.
	 */
	int								courseCount			= 0;
	int								page;

	/**
	 * True while a next-page request is pending; cleared by onLoadMoreDone, onLoadMoreError and
	 * clearMyCourseCache.
	 */
	boolean							loadingMore			= false;
	/**
	 * Together with loadingRecommend this gates onResume: a request is resent only when none is
	 * pending, none has been shown and the list is empty.
	 */
	private boolean					recommendLoaded		= false;
	boolean							loadingRecommend	= false;

	// 监听器
	private AdapterView.OnItemClickListener		itemClickListener	= new CourseClickListener(this);
	/**
	 * The click listener serves both grids, but this long-press delete handler is set only on the
	 * own-course grid.
	 */
	private AdapterView.OnItemLongClickListener	itemLongClickListener	= new CourseLongClickListener(this);
	// 广播接收者
	private BroadcastReceiver		courseChangeReceiver	= new CourseChangeReceiver(this);

	/**
	 * 刷新课程界面
	 */
	final void refresh()
	{
		// Both requests go out at once, and loadCourses(1) resets paging and the count before
		// fetching page 1.
		requestRecommend();
		loadCourses(1);
	}

	/**
	 * 请求推荐数据
	 */
	private void requestRecommend()
	{
		// Raised before sending so onResume does not send a second request meanwhile;
		// showRecommend and deleteRecommendCache lower it.
		loadingRecommend = true;
		recommendLoaded = false;
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.get(RecommendResourceApi.getRecommendUrl(), RecommendResourceApi.createCourseParams(), new RecommendCallback(this));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return initViews(inflater, container);
	}

	@Override
	public void handleResult(final Object result)
	{
		// Any result object, whatever it holds, just triggers a full refresh.
		refresh();
	}

	/**
	 * 工厂
	 * 
	 * @return
	 */
	public static BaseFragment newInstance()
	{
		return new StudyFragment();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("course_to_study");
		intentFilter.addAction("course_video_complete");
		// The receiver is registered on the host activity, so onDestroy unregisters it there.
		getActivity().registerReceiver(courseChangeReceiver, intentFilter);

		// Built in onCreate, which runs before onCreateView, because initViews hands imageLoader
		// to both adapters.
		initImageLoader();
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader()
	{
		// Images are sized to a grid cell and center-cropped, cached under the user's image_cache
		// folder with a limit of 62914560 (60 × 1024 × 1024), and the default course icon is the
		// placeholder.
		imageLoader = ImageLoader.with(getActivity())
				.cacheDir(StoragePaths.getUserStoragePath(getActivity(), "image_cache", false))
				.width((int) getResources().getDimension(R.dimen.grid_view_course_item_width))
				.height((int) getResources().getDimension(R.dimen.grid_view_course_item_image_height))
				.centerCrop(true)
				.maxCacheSize(62914560)
				.memoryCache(true)
				.placeholder(ResourceIds.getInstance().getDefaultCourseIconId());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A request is resent here only when none is pending and nothing has been loaded or shown,
		// for example after an empty server result.
		if (!loadingRecommend)
		{
			if (recommendLoaded || recommendCourses.size() > 0)
			{
			}
			else
			{
				requestRecommend();
			}
		}
		com.d.a.f.a("StudyFragment");
		// Image loading resumes here and is paused again in onPause.
		imageLoader.setPaused(false);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		com.d.a.f.b("StudyFragment");
		imageLoader.setPaused(true);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		getActivity().unregisterReceiver(courseChangeReceiver);
		if (imageLoader != null)
		{
			// Pending image loads are cancelled before the loader is released and dropped.
			imageLoader.cancel();
			imageLoader.release();
			imageLoader = null;
		}
		// Dropping httpClient means a later loadCourses would build a new one.
		httpClient = null;
	}

	/**
	 * 加载下一页我的课程
	 */
	final void loadMoreCourses()
	{
		// The flag is raised and the footer shown before loadCourses(2) advances pageIndex and
		// requests the next page.
		loadingMore = true;
		loadMoreLayout.setVisibility(View.VISIBLE);
		loadCourses(2);
	}

	/**
	 * 推荐数据缓存列表加载完成
	 */
	final void showRecommend()
	{
		// recommendCourses has already been replaced by the callback, so the adapter just takes
		// the new list and both flags mark loading as finished.
		recommendAdapter.setItems(recommendCourses);
		hideLoading();
		loadingRecommend = false;
		recommendLoaded = true;
	}

	/**
	 * 刷新我的课程列表
	 */
	final void refreshMyCourses()
	{
		// The empty layout is always hidden here, and clearMyCourseCache shows it again
		// afterwards.
		myCourseAdapter.setItems(myCourses);
		// 变更计数
		myCourseEmptyLayout.setVisibility(View.GONE);
		// The label shows courseCount, not the list size, for example (5), and is hidden when the
		// list is empty.
		if (myCourses.size() == 0)
		{
			myCourseCountText.setVisibility(View.GONE);
		}
		else
		{
			myCourseCountText.setVisibility(View.VISIBLE);
			myCourseCountText.setText("(" + courseCount + ")");
		}
		hideLoading();
		// The own-course spinner is hidden and released the same way hideLoading treats the main
		// one.
		if (myCourseLoadingLayout != null)
		{
			myCourseLoadingLayout.setVisibility(View.GONE);
			myCourseLoadingLayout.release();
		}
	}

	/**
	 * 隐藏LoadingLayout
	 */
	private void hideLoading()
	{
		// The null check covers calls made before initViews has bound the layout.
		if (loadingLayout != null)
		{
			loadingLayout.setVisibility(View.GONE);
			loadingLayout.release();
		}
	}

	/**
	 * 加载本地推荐数据
	 */
	final void loadLocalRecommend()
	{
		// Reads the stored recommend list through LoadListTask; RecommendCallback uses this when
		// the request or parse step fails.
		LoadListTask task = new LoadListTask(this);
		task.execute();
	}

	/**
	 * 删除推荐数据前置处理
	 */
	final void deleteRecommendCache()
	{
		// The result of delete is not checked; loadingRecommend is lowered while recommendLoaded
		// stays false, so onResume asks again.
		new File(StoragePaths.getRecCoursePath(AppState.getContext())).delete();
		loadingRecommend = false;
	}

	/**
	 * 加载本地我的课程
	 */
	final void loadMyCourses()
	{
		FirstPageLoadTask task = new FirstPageLoadTask(this);
		task.execute();
	}

	/**
	 * 加载更多完毕
	 */
	final void onLoadMoreDone()
	{
		loadingMore = false;
		refreshMyCourses();
		loadMoreLayout.setVisibility(View.GONE);
	}

	/**
	 * 加载更多时发生错误
	 */
	final void onLoadMoreError()
	{
		loadingMore = false;
		loadMoreLayout.setVisibility(View.GONE);
		// Stepping back makes the next load-more ask for the same page: a failed page 3 leaves
		// pageIndex at 2, and loadCourses(2) requests 3 again.
		pageIndex--;
	}

	/**
	 * 清空本地我的课程的数据
	 */
	final void clearMyCourseCache()
	{
		// refreshMyCourses runs first because it hides the empty layout, which is then shown again
		// below.
		refreshMyCourses();
		loadingMore = false;
		loadMoreLayout.setVisibility(View.GONE);
		myCourseEmptyLayout.setVisibility(View.VISIBLE);
		new File(StoragePaths.getMyCoursePath(AppState.getContext())).delete();
	}

	/**
	 * 初始化UI
	 * 
	 * @param inflater
	 * @param container
	 * @return
	 */
	private View initViews(final LayoutInflater inflater, final ViewGroup container)
	{
		View rootView = inflater.inflate(R.layout.study_fragment_layout, container, false);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
		// Both spinners animate from creation until hideLoading or refreshMyCourses hides and
		// releases them.
		loadingLayout.startAnimation();
		myCourseLoadingLayout = (LoadingLayout) rootView.findViewById(R.id.my_course_loading_layout);
		myCourseLoadingLayout.startAnimation();

		myCourseEmptyLayout = (LinearLayout) rootView.findViewById(R.id.my_course_empty_layout);
		myCourseEmptyText = (TextView) rootView.findViewById(R.id.my_course_empty_text);
		myCourseEmptyText.setOnClickListener(new MainScreenClickListener(this));

		recommendGridView = (GridView) rootView.findViewById(R.id.recommendation_course_grid_view);
		recommendGridView.setNumColumns(3);
		recommendGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Each adapter wraps the fragment's own list object and the shared imageLoader; the int
		// argument is 1 here and 2 for the own-course grid.
		recommendAdapter = new ThumbListAdapter(getActivity(), recommendCourses, 1, imageLoader);
		recommendGridView.setAdapter(recommendAdapter);
		recommendGridView.setOnItemClickListener(itemClickListener);

		myCourseGridView = (GridView) rootView.findViewById(R.id.my_course_grid_view);
		myCourseGridView.setNumColumns(3);
		myCourseGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myCourseAdapter = new ThumbListAdapter(getActivity(), myCourses, 2, imageLoader);
		myCourseGridView.setAdapter(myCourseAdapter);
		// Long press and the paging scroll listener are added only to this grid.
		myCourseGridView.setOnItemClickListener(itemClickListener);
		myCourseGridView.setOnItemLongClickListener(itemLongClickListener);
		myCourseGridView.setOnScrollListener(new LoadMoreScrollListener(this));

		myCourseCountText = (TextView) rootView.findViewById(R.id.my_course_count);
		loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.load_more_layout);

		return rootView;
	}

	/**
	 * 删除课程
	 * 
	 * @param courseID
	 */
	void deleteCourse(final String courseID)
	{
		// The package where the detail screen downloads it: for "c1", its download path + "c1.dat".
		String pathToResource = StoragePaths.getCourseDownloadDataPath(AppState.getUserInfo().userId, courseID) + courseID + ".dat";
		File bin = new File(pathToResource);
		// A toast appears only when the file existed and was deleted; the download record is
		// removed from AppState either way.
		if (bin.delete())
		{
			ToastHelper.showResToast(getActivity(), R.string.course_deleted);
		}
		AppState.removeDownload(courseID);
	}

	/**
	 * 加载课程
	 * 
	 * @param action
	 *            ：1 刷新，2 加载更多
	 */
	private void loadCourses(final int action)
	{
		// Action 1 restarts from page 1 with a zero count, action 2 moves to the next page, and
		// any other value resends the current page.
		if (action == 1)
		{
			pageIndex = 1;
			courseCount = 0;
		}
		else if (action == 2)
		{
			pageIndex += 1;
		}
		if (httpClient == null)
		{
			httpClient = new HttpRequest();
		}
		// Each request asks for 21 items, so page 2 covers items 22 to 42; the action is passed on
		// to MyCourseCallback.
		httpClient.get(UserResourceListApi.getUserResourcesUrl(),
				UserResourceListApi.createUserResourcesParams(String.valueOf(pageIndex), String.valueOf(21)),
				new MyCourseCallback(this, action));
	}

	/**
	 * 确认删除
	 * 
	 * @param id
	 */
	void confirmDelete(final String id)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.course_deleted_or_not));
		builder.setTitle(getString(R.string.prompt));
		// Button roles are swapped: the positive button carries the cancel label, and the negative
		// one carries the confirm label together with the course id.
		builder.setPositiveButton(R.string.cancel, new DismissDialogListener3(this));
		builder.setNegativeButton(R.string.confirm, new DialogConfirmListener(this, id));
		builder.create().show();
	}
}
