/*
 * Searches courses for a keyword and shows the matches 10 per page in a list, with a loading view
 * and an empty-result message stacked in the same area. onCreate takes the keyword from the
 * launching intent and asks for page 1, and loadMore asks for each page after that. Results appear
 * through showResults or showEmptyView, and a failed page is rolled back with onLoadFailed. These
 * calls share the page counter, the results list and the loading flag, so a failed page must pass
 * through onLoadFailed to keep the counter on the last page that arrived.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.f;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.adapter.DetailListAdapter;
import com.neusoft.ruidao.api.user.SearchResourceApi;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索结果. Opened from the main screen's search row with the extra "searchString"; a new
 * query can be typed here. Pages of 10 load through the list footer.
 */
public class SearchResultActivity extends Activity {
	EditText searchEditText;
	String searchString = "";
	RefreshListView resultList;
	LoadingLayout loadingLayout;
	private LinearLayout emptyLayout;
	private View footerView;
	private ImageLoader imageLoader;
	DetailListAdapter resultAdapter;
	/**
	 * Holds every item loaded so far and is handed whole to the adapter; showEmptyView swaps in a
	 * new empty list.
	 */
	List results = new ArrayList();
	private HttpRequest httpRequest;
	/**
	 * Pages are 1-based, and each request asks for 10 items.
	 */
	private int page = 1;
	/** 服务器返回的结果总数 **/
	int itemOffset = 0;
	/** 列表最近的滚动状态 **/
	int searchFlag;
	/**
	 * True from loadMore until showResults, showEmptyView or onLoadFailed runs.
	 */
	boolean loading = false;

	/**
	 * 搜索
	 * 
	 * @param keyword
	 *            关键字
	 * @param mode
	 *            "refresh" 从第一页开始，"load_more" 加载下一页
	 */
	final void loadSearchResults(String keyword, String mode) {
		// "refresh" starts over at page 1 with a zero offset, and "load_more" advances one page;
		// any other mode keeps the current page.
		if (mode.equals("refresh")) {
			page = 1;
			itemOffset = 0;
		} else if (mode.equals("load_more")) {
			page++;
		}
		// One HttpRequest is created on first use and reused for every page; onDestroy cancels it
		// and drops it.
		if (httpRequest == null) {
			httpRequest = new HttpRequest();
		}
		// The page size is fixed at 10, so page n covers items 10(n-1)+1 to 10n; page 3 asks for
		// items 21 to 30.
		httpRequest.get(SearchResourceApi.getSearchUrl(), SearchResourceApi
				.createSearchParams(keyword, String.valueOf(page),
						String.valueOf(10)), new SearchResultCallback(this, mode));
	}

	/**
	 * 显示搜索结果
	 */
	final void showResults() {
		// 没有匹配的课程时显示空提示
		if (results.size() == 0) {
			// An empty list is sent to the empty view instead, and the clean-up below then runs
			// there.
			showEmptyView();
			return;
		}
		loading = false;
		// loadingLayout is nulled in onDestroy, so a result that arrives after the screen is gone
		// stops here without touching released views.
		if (loadingLayout == null) {
			return;
		}
		loadingLayout.setVisibility(View.GONE);
		// Hides the footer that loadMore showed.
		resultList.hideFooter();
		emptyLayout.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
		resultAdapter.setItems(results);
	}

	/**
	 * 显示空提示视图
	 */
	final void showEmptyView() {
		loading = false;
		if (loadingLayout == null) {
			return;
		}
		loadingLayout.setVisibility(View.GONE);
		// Drops the loaded items so the adapter behind the hidden list holds nothing.
		results = new ArrayList();
		resultAdapter.setItems(results);
		resultList.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载失败，隐藏底部视图并恢复页码
	 */
	final void onLoadFailed() {
		loading = false;
		if (resultList != null) {
			resultList.hideFooter();
		}
		// Undoes the increment from a load_more, so the next loadMore asks for the same page
		// again: if page 3 fails, the counter goes back to 2 and the retry requests 3.
		page--;
	}

	/**
	 * 加载更多
	 */
	final void loadMore() {
		// The footer is shown before the request goes out; showResults and onLoadFailed hide it.
		resultList.showFooter();
		loading = true;
		loadSearchResults(searchString, "load_more");
	}

	private void initImageLoader() {
		// The decode size follows the list item's image size in dimens, cut to whole pixels.
		int width = (int) getResources().getDimension(R.dimen.course_list_item_image_width);
		int height = (int) getResources().getDimension(R.dimen.course_list_item_image_height);
		// Disk cache of 62914560 bytes (60 MiB) under the user's "image_cache" directory, plus a
		// memory cache; the default course image shows while a picture loads.
		imageLoader = ImageLoader
				.with(this)
				.setCacheDir(StoragePaths.getUserStoragePath(this,
						"image_cache", false)).setImageWidth(width)
				.setImageHeight(height).setDiskCacheEnabled(true).setDiskCacheSize(62914560).setMemoryCacheEnabled(true)
				.setLoadingImage(ResourceIds.getInstance().getDefaultCourseImageDrawableId());
	}

	/**
	 * 搜索框在上，结果列表、读取提示和空提示叠在下面
	 */
	private View createContentView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(getResources().getColor(android.R.color.white));

		LinearLayout searchRow = new LinearLayout(this);
		searchRow.setOrientation(LinearLayout.HORIZONTAL);
		searchRow.setGravity(Gravity.CENTER_VERTICAL);
		searchRow.setBackgroundColor(getResources().getColor(R.color.babyblue));
		searchEditText = new EditText(this);
		searchEditText.setSingleLine(true);
		// searchString must already be set when this runs, because the box starts with that text.
		searchEditText.setText(searchString);
		// A width of 0 with weight 1 lets the box take all the width the icon leaves.
		searchRow.addView(searchEditText, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ImageView searchIcon = new ImageView(this);
		searchIcon.setImageResource(R.drawable.search_icon);
		searchIcon.setOnClickListener(new SearchSubmitListener(this));
		searchRow.addView(searchIcon, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(searchRow, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.title_layout_height)));

		// FrameLayout draws later children above earlier ones, so visibility alone decides whether
		// the list, the loading view or the empty view is seen; the empty view starts hidden.
		FrameLayout content = new FrameLayout(this);
		resultList = new RefreshListView(this);
		content.addView(resultList, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		loadingLayout = new LoadingLayout(this, null);
		content.addView(loadingLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyLayout = new LinearLayout(this);
		emptyLayout.setGravity(Gravity.CENTER);
		TextView emptyText = new TextView(this);
		emptyText.setText(R.string.search_empty);
		emptyLayout.addView(emptyText);
		emptyLayout.setVisibility(View.GONE);
		content.addView(emptyLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A height of 0 with weight 1 gives the content area everything below the search row.
		root.addView(content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	/**
	 * Needs createContentView and initImageLoader to have run first, because it uses resultList
	 * and loadingLayout and hands imageLoader to the adapter.
	 */
	private void initViews() {
		loadingLayout.startAnimation();
		footerView = View.inflate(this, R.layout.list_refresh_view_footer, null);
		// The adapter starts with the same results list, which is still empty at this point.
		resultAdapter = new DetailListAdapter(this, results, imageLoader);
		resultList.setAdapter(resultAdapter);
		resultList.setFooterView(footerView);
		resultList.setOnScrollListener(new SearchScrollListener(this));
		resultList.setOnItemClickListener(new CourseItemClickListener2(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra becomes "", so neither the search box nor the first request gets null.
		searchString = getIntent().getStringExtra("searchString");
		if (searchString == null) {
			searchString = "";
		}
		// Order matters here: the views first, then the image loader, then the adapter and
		// listeners, then the first page request.
		setContentView(createContentView());
		AppState.pushActivity(this);
		initImageLoader();
		initViews();
		loadSearchResults(searchString, "refresh");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		// Cancelling stops any outstanding request. Dropping it and loadingLayout makes later
		// outcome calls stop at their null checks.
		if (httpRequest != null) {
			httpRequest.cancel();
			httpRequest = null;
		}
		if (loadingLayout != null) {
			loadingLayout.release();
			loadingLayout = null;
		}
		searchEditText = null;
		emptyLayout = null;
		resultList = null;
		footerView = null;
		resultAdapter = null;
		// Pending cache writes are flushed before the cache is closed.
		if (imageLoader != null) {
			imageLoader.flushCache();
			imageLoader.closeCache();
			imageLoader = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		f.b("SearchResultActivity");
		f.a(this);
		// Image work pauses while the screen is in the background and resumes in onResume.
		imageLoader.setPauseWork(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		f.a("SearchResultActivity");
		f.b(this);
		imageLoader.setPauseWork(false);
	}
}
