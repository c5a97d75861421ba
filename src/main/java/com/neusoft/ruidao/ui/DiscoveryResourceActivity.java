/*
 * Shows a paged list of resources for the category id in the "categoryID" extra, ten items per
 * page. loadData("refresh") restarts at page 1, and loadMore shows the footer, sets isLoading and
 * asks for the next page. ResourceDataCallback gets the activity and the mode, and can reach
 * resourceList, itemOffset, isLoading, loadCount and the completion methods. isLoading is set in
 * loadMore and cleared by onDataLoaded, showEmptyView and onLoadFailed. The image loader must
 * exist before initViews, because the adapter takes it.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.f;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.adapter.DetailListAdapter;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.CategoryResourceApi;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryResourceActivity extends Activity {
	private String categoryId = "";
	LoadingLayout loadingLayout;
	private LinearLayout emptyLayout;
	private TextView titleView;
	private RefreshListView listView;
	private View footerView;
	private String title = "";
	private ImageLoader imageLoader;
	DetailListAdapter resourceAdapter;
	List resourceList = new ArrayList();
	private HttpRequest httpRequest;
	/**
	 * One-based page number; it is raised before a load_more request and lowered again in
	 * onLoadFailed, so a failed page is requested again next time.
	 */
	private int page = 1;
	/**
	 * Reset to 0 on refresh; nothing else in this class changes it.
	 */
	int itemOffset = 0;
	boolean isLoading = false;
	// 实例化资源列表项点击监听器
	private AdapterView.OnItemClickListener itemClickListener = new ResourceItemClickListener(
			this);
	int loadCount;

	/**
	 * 初始化图片加载引擎
	 */
	private void initImageLoader() {
		// These list-item image dimensions become the target size given to the image loader.
		int width = (int) getResources().getDimension(R.dimen.course_list_item_image_width);
		int height = (int) getResources().getDimension(R.dimen.course_list_item_image_height);
		imageLoader = ImageLoader
				.with(this)
				.setCacheDir(StoragePaths.getUserStoragePath(this,
						"image_cache", false)).setImageWidth(width)
				.setImageHeight(height).setDiskCacheEnabled(true).setDiskCacheSize(62914560).setMemoryCacheEnabled(true)
				.setLoadingImage(ResourceIds.getInstance().getDefaultCourseImageDrawableId());
	}

	/**
	 * 加载数据
	 * 
	 * @param mode
	 *            刷新还是加载（刷新或加载）
	 */
	final void loadData(String mode) {
		// Trace: refresh gives page 1; two load_more calls give page 3; if the second fails,
		// onLoadFailed sets page back to 2, and the next load_more asks for 3 again. Any other
		// mode string leaves page unchanged and re-requests the current page.
		if (mode.equals("refresh")) {
			page = 1;
			itemOffset = 0;
		} else if (mode.equals("load_more")) {
			page++;
		}
		// One request object is created lazily and reused for every page, which lets onDestroy
		// cancel it.
		if (httpRequest == null) {
			httpRequest = new HttpRequest();
		}
		// The page size is fixed at 10 and sent as a string, like the page number.
		httpRequest.get(CategoryResourceApi.getResourcesUrl(), CategoryResourceApi
				.buildResourceParams(categoryId, String.valueOf(page),
						String.valueOf(10)), new ResourceDataCallback(this, mode));
	}

	/**
	 * 初始化成员变量
	 */
	private void initViews() {
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		loadingLayout.startAnimation();
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		footerView = View.inflate(this, R.layout.list_refresh_view_footer, null);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		// imageLoader must already be built here, which is why onCreate calls initImageLoader
		// before initViews.
		resourceAdapter = new DetailListAdapter(this, resourceList, imageLoader);
		listView = (RefreshListView) findViewById(R.id.list);
		listView.setAdapter(resourceAdapter);
		listView.setFooterView(footerView);
		listView.setOnScrollListener(new ResourceScrollListener(this));
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 点击重试按钮时重新加载数据
	 * 
	 * @param mode
	 *            刷新还是加载（刷新或加载）
	 */
	final void retryLoad(String mode) {
		if (loadingLayout != null) {
			// The retry listener carries the mode, so a retried request repeats either a refresh
			// or a load_more.
			loadingLayout.showRetry(new ResourceCategoryClickListener(this, mode));
		}
	}

	/**
	 * 显示空提示视图
	 */
	final void showEmptyView() {
		isLoading = false;
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.release();
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 数据加载完毕，保存并显示数据
	 */
	final void onDataLoaded() {
		isLoading = false;
		try {
			loadingLayout.setVisibility(View.GONE);
			loadingLayout.release();
			listView.hideFooter();
			emptyLayout.setVisibility(View.GONE);
			resourceAdapter.setItems(resourceList);
		} catch (Exception e) {
		}
	}

	/**
	 * 加载失败，隐藏底部视图并恢复页码
	 */
	final void onLoadFailed() {
		isLoading = false;
		if (listView != null) {
			listView.hideFooter();
		}
		// Undoes the increment made by loadData for load_more.
		page--;
	}

	/**
	 * 加载更多
	 */
	final void loadMore() {
		listView.showFooter();
		isLoading = true;
		loadData("load_more");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_resource_layout);
		AppState.pushActivity(this);
		categoryId = getIntent().getStringExtra("categoryID");
		title = getIntent().getStringExtra("title");
		initImageLoader();
		initViews();
		// With no category id, no request is sent and the empty view is shown at once.
		if(null == categoryId){
			loadingLayout.setVisibility(View.GONE);
			loadingLayout.release();
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			loadData("refresh");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		if (httpRequest != null) {
			// The shared request is cancelled before the view fields below are nulled.
			httpRequest.cancel();
		}
		titleView = null;
		loadingLayout = null;
		emptyLayout = null;
		listView = null;
		footerView = null;
		resourceAdapter = null;
		resourceList = null;
		if (imageLoader != null) {
			// The cache is flushed before it is closed, then the loader is dropped.
			imageLoader.flushCache();
			imageLoader.closeCache();
			imageLoader = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		f.b("DiscoveryResourceActivity");
		f.a(this);
		// Image work is paused while the screen is in the background and resumed in onResume.
		imageLoader.setPauseWork(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		f.a("DiscoveryResourceActivity");
		f.b(this);
		imageLoader.setPauseWork(false);
	}
}
