/*
 * Shows a ranking list whose source path comes from the "dataType" intent extra and whose heading
 * comes from the "title" extra. onCreate reads dataType, builds the views and an adapter over the
 * shared rankingList, then sends one GET request. RankingDataCallback receives this activity. From
 * there it can reach the package-private rankingList and rankingInfo fields and the
 * onRankingLoaded, showEmptyView and onRankingFailed methods.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d.a.f;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.adapter.RankingListAdapter;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.model.ScoreLevel;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.RankingApi;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryRankingListActivity extends Activity {
	private String dataType;
	LoadingLayout loadingLayout;
	private LinearLayout emptyLayout;
	private TextView titleView;
	private RankingListAdapter adapter;
	private ListView listView;
	/**
	 * Shared list that is handed to the adapter when it is built and again through setItems once
	 * loading finishes.
	 */
	List rankingList = new ArrayList();
	private TextView myInfoView;
	/**
	 * Stays null unless it is set from outside this class; onRankingLoaded fills the user's own
	 * ranking line only when it is non-null.
	 */
	ScoreLevel rankingInfo = null;

	/**
	 * 请求排行榜数据
	 */
	final void requestRankingList() {
		HttpRequest httpRequest = new HttpRequest();
		// The URL is built from dataType, so dataType must already be read from the intent;
		// onCreate does that before calling this.
		httpRequest.get(RankingApi.buildRankUrl(dataType),
				RankingApi.getParams(), new RankingDataCallback(this));
	}

	/**
	 * 初始化成员变量
	 */
	private void initViews() {
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		loadingLayout.startAnimation();
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getIntent().getStringExtra("title"));
		listView = (ListView) findViewById(R.id.list);
		// The adapter is created before any data arrives, so it starts with whatever rankingList
		// holds at this point.
		adapter = new RankingListAdapter(this, rankingList, dataType);
		listView.setAdapter(adapter);
		myInfoView = (TextView) findViewById(R.id.my_info);
	}

	/**
	 * 加载失败时不做处理
	 */
	final void onRankingFailed() {
	}

	/**
	 * 数据加载完毕，保存并显示数据
	 */
	final void onRankingLoaded() {
		try {
			loadingLayout.setVisibility(View.GONE);
			loadingLayout.release();
			adapter.setItems(rankingList);
			if (rankingInfo != null) {
				// Only the "/users/listlearnerranking" path selects the scholar template; every
				// other dataType uses the submitter template. Both receive count first and level
				// second as format arguments.
				if (dataType.equals("/users/listlearnerranking")) {
					myInfoView.setText(getString(R.string.my_ranking_list_scholar,
							rankingInfo.count, rankingInfo.level));
				} else {
					myInfoView.setText(getString(R.string.my_ranking_list_submitter,
							rankingInfo.count, rankingInfo.level));
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 显示空提示视图
	 */
	final void showEmptyView() {
		// onDestroy nulls these fields, so a callback arriving after destroy returns here instead
		// of touching the views.
		if (loadingLayout == null || emptyLayout == null) {
			return;
		}
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.release();
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_ranking_list_layout);
		AppState.pushActivity(this);
		// Must run before initViews and requestRankingList, because both the adapter and the
		// request URL take dataType.
		dataType = getIntent().getStringExtra("dataType");
		initViews();
		requestRankingList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		loadingLayout = null;
		emptyLayout = null;
		adapter = null;
		listView = null;
		myInfoView = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		f.b("DiscoveryRankingListActivity");
		f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		f.a("DiscoveryRankingListActivity");
		f.b(this);
	}
}
