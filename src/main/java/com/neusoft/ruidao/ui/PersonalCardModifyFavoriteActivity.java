/*
 * Edits the card's interest tags. onCreate builds the views and requests the full tag list; that
 * request's callback is given this activity, and onLoadSuccess or onLoadFailed handles the
 * outcome. onLoadSuccess shows selectedFavorites in a grid and splits allFavorites into pages of
 * 21 tags. Each page is an AllFavoriteFragment in a ViewPager with a PromptLayout indicator, and
 * every page shares one handler. Confirm calls saveFavorites, which posts the selected labels
 * joined by commas. On success the selected values joined by "、" are returned as "data".
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.InterestApi;
import com.neusoft.ruidao.api.user.InterestApi2;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.manager.PromptLayout;
import com.neusoft.ruidao.model.LabelValue;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人名片修改爱好
 *
 */
public class PersonalCardModifyFavoriteActivity extends FragmentActivity {
	
	/** 顶部标题栏 **/
	private PersonalCardModifyTitle titleBar = null;
	
	/** 爱好标签 **/
	private GridView favoriteGrid = null;
	
	/** 爱好翻页 **/
	private ViewPager pager;
	
	/** 加载动画layout **/
	private LoadingLayout loadingLayout;
	
	private WindowManager windowManager = null;
	private FloatingWindowHelper loadingPopup = null;
	private HttpRequest httpRequest;
	private LoadingView loadingDialog;
	
	/**
	 * The grid adapter is built on the still-empty selectedFavorites list and gets the list again
	 * in onLoadSuccess.
	 */
	FavoriteListAdapter favoriteAdapter;
	
	/**
	 * 页面loading
	 * @param httpRequest
	 */
	private void startRequest(HttpRequest httpRequest) {
		loadingDialog.setHttpRequest(httpRequest);
		int popupMarginTop = getResources().getDimensionPixelSize(ResourceIds
				.getInstance().getWaitingViewYOffsetId());
		loadingPopup.show(windowManager, loadingDialog,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				0, -popupMarginTop);
		loadingPopup.show();
		loadingDialog.start();
	}
	
	/**
	 * 请求爱好标签列表
	 */
	private void loadFavorites(){
		// The list request is a new object that is not kept in a field, so onDestroy cannot cancel
		// it.
		new HttpRequest().get(InterestApi.getInterestUrl(),
				InterestApi.getParams(), new ModifyFavoriteCallback(this));
	}
	
	/** 加载页面时，已选爱好的标签的集合 */
	List selectedFavorites = new ArrayList();
	
	/** 所有爱好标签的集合 */
	List allFavorites = new ArrayList();
	
	/** 所有标签根据翻页后的集合 */
	List pageFragments = new ArrayList();
	
	/** 爱好翻页滑动的事件监听 */
	private ViewPager.OnPageChangeListener pageChangeListener = new FavoritePageChangeListener(this);
	
	/** 移除和点击的事件监听 */
	private View.OnClickListener itemClickListener = new FavoriteRemoveListener(this);
	
	/** 翻页页的数据处理的handler对象 */
	private Handler handler = new FavoriteAddHandler(this);
	
	PromptLayout promptLayout;
	
	/** 标题关闭点击事件监听 */
	private View.OnClickListener backListener = new FavoriteCloseListener(this);
	
	/** 标题确认点击事件监听 */
	private View.OnClickListener confirmListener = new FavoriteConfirmListener(this);
	
	boolean hasLoaded = false;	//爱好列表是否已经请求
	
	/**
	 * 初始化view
	 */
	private void initViews() {
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		// This full-screen loading animation runs until onLoadSuccess releases it.
		loadingLayout.startAnimation();
		windowManager = getWindowManager();
		loadingPopup = new FloatingWindowHelper();
		loadingDialog = new LoadingView(PersonalCardModifyFavoriteActivity.this,
				loadingPopup, 
				getResources().getString(ResourceIds.getInstance().getLoadingStringId()), 
				true, 
				false);
		titleBar = (PersonalCardModifyTitle) findViewById(R.id.title);
		titleBar.setBackArrow(backListener);
		titleBar.setTitle(getResources().getString(R.string.personal_favorite), backListener);
		titleBar.setBtn(confirmListener);
		favoriteGrid = (GridView) findViewById(R.id.my_favorite_gridview);
		favoriteAdapter = new FavoriteListAdapter(this, selectedFavorites, false, null, itemClickListener);
		favoriteGrid.setAdapter(favoriteAdapter);
		
		pager = (ViewPager) findViewById(R.id.favorite_pager);
		promptLayout = (PromptLayout) findViewById(R.id.prompt_layout);
	}
	
	/**
	 * 修改标签
	 */
	final void saveFavorites(){
		// The first save creates the request. Later saves cancel the pending post and reuse the
		// same object.
		if (httpRequest != null) {
			httpRequest.cancel();
		} else {
			httpRequest = new HttpRequest();
		}
		startRequest(httpRequest);
		
		// Joins the labels with commas and drops the trailing comma, so labels a, b and c give
		// "a,b,c". An empty selection leaves "", and the trim is skipped.
		String params = "";
		for (int i=0; i<selectedFavorites.size(); i++) {
			params += ((LabelValue) selectedFavorites.get(i)).label + ",";
		}
		if (!params.equals("")) {
			params = params.substring(0, params.length()-1);
		}
		
		httpRequest.post(InterestApi2.getInterestUrl(), 
				InterestApi2.buildInterestParams(params), 
				new ModifyFavoriteRequestCallback(this));
	}
	
	final void onLoadFailed(){
		ToastUtil.showResToast(PersonalCardModifyFavoriteActivity.this,
				R.string.get_favorite_list_failed);
		// A failed list load closes the screen, because there are no tags to edit.
		finish();
	}
	
	final void onLoadSuccess(){
		// The loading layout is released and cleared here, so onDestroy's null check skips it
		// afterwards.
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.release();
		loadingLayout = null;
		
		favoriteAdapter.setItems(selectedFavorites);
		
		int num = 21;	//每页显示的标签数
		
		// This is a ceiling division: 45 tags give 45 % 21 = 3 > 0, so 45 / 21 + 1 = 3 pages. 42
		// tags give exactly 2 pages, and 0 tags give 0 pages.
		int pages = allFavorites.size() % num > 0 ? allFavorites.size() / num + 1 : allFavorites.size() / num;
		
		for (int i=0;i<pages;i++) {
			// With 45 tags the pages cover [0,21), [21,42) and [42,45); only the last page is cut
			// short at the list size.
			pageFragments.add(AllFavoriteFragment.newInstance((i+1) * num > allFavorites.size() ? 
					allFavorites.subList(i * num, allFavorites.size()) : allFavorites.subList(i * num, (i+1) * num), handler));
		}
		
		promptLayout.setup(PersonalCardModifyFavoriteActivity.this, pages);
		FavoritePagerAdapter mFragmentAdapter = new FavoritePagerAdapter(this, getSupportFragmentManager(), pages);
		pager.setAdapter(mFragmentAdapter);
		// Keeps every page's fragment alive instead of only the pages next to the current one.
		pager.setOffscreenPageLimit(pages);
		pager.setOnPageChangeListener(pageChangeListener);
	}
	
	final void onModifySuccess() {
		dismissLoading();
		ToastUtil.showResToast(PersonalCardModifyFavoriteActivity.this,
				R.string.modify_success);
		// The display string joins values with "、" rather than labels with commas, so values x and
		// y give "x、y".
		String params = "";
		for (int i=0; i<selectedFavorites.size(); i++) {
			params += ((LabelValue) selectedFavorites.get(i)).value + "、";
		}
		if (!params.equals("")) {
			params = params.substring(0, params.length()-1);
		}
		setResult(RESULT_OK, new Intent().putExtra("data", params));
		finish();
	}
	
	/**
	 * A failed save keeps the screen open so the choice can be sent again.
	 */
	final void onModifyFailed(){
		dismissLoading();
		ToastUtil.showResToast(PersonalCardModifyFavoriteActivity.this,
				R.string.modify_failed);
	}
	
	
	final void dismissLoading(){
		loadingPopup.hide();
		loadingDialog.stopTimer();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragment state is restored: the tag pages (built with their lists) are made again
		// when the list is loaded again below.
		super.onCreate(null);
		setContentView(R.layout.personal_card_modify_favorite_layout);
		AppState.pushActivity(this);
		
		initViews();
		loadFavorites();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		
		// dismissLoading runs only when a save has set the request, since only saveFavorites shows
		// the popup.
		if (httpRequest != null) {
			httpRequest.cancel();
			httpRequest = null;
			dismissLoading();
		}
		titleBar.releaseViews();
		titleBar = null;
		if (loadingDialog != null) {
			loadingDialog.release();
			loadingDialog = null;
		}
		confirmListener = null;
		// Still set only if the tag list never finished loading.
		if (loadingLayout != null) {
			loadingLayout.release();
			loadingLayout = null;
		}
		
		favoriteGrid = null;
		favoriteAdapter = null;
		pageChangeListener = null;
		itemClickListener = null;
		handler = null;
		promptLayout = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.d.a.f.b("PersonalCardModifyFavoriteActivity");
		com.d.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.f.a("PersonalCardModifyFavoriteActivity");
		com.d.a.f.b(this);
	}
}
