/*
 * Shows the course message list from AppState.getChats(), with images loaded by an ImageLoader
 * that caches on disk and in memory. It listens for the "course_message" broadcast through
 * UnreadReceiver. showMessages replaces the adapter's items and hides the empty layout. The loader
 * must exist before initViews builds the adapter, and its work is paused and resumed along with
 * the activity.
 */
package com.neusoft.ruidao.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.neusoft.ruidao.adapter.NewsListAdapter;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CourseMessageListActivity extends Activity {

	private LinearLayout emptyLayout;

	private ListView messageListView;

	NewsListAdapter messageAdapter;

	private List messages = new ArrayList();

	private ImageLoader imageLoader;

	private AdapterView.OnItemLongClickListener itemLongClickListener = new CourseMessageLongClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new CourseMessageClickListener(this);

	private BroadcastReceiver messageReceiver = new UnreadReceiver(this);

	/**
	 * Images are sized square to the personal card dimension and cached on disk under image_cache,
	 * up to 60 * 1024 * 1024 = 62,914,560 bytes. The default personal image shows while an image
	 * loads.
	 */
	private void initImageConfig() {
		int size = (int) getResources().getDimension(ResourceIds.getInstance().getPersonalCardImageSizeId());
		imageLoader = ImageLoader.with(this).setCacheDir(StoragePaths.getUserStoragePath(this, "image_cache", false)).setImageWidth(size)
				.setImageHeight(size).setDiskCacheEnabled(true).setCacheSize(60 * 1024 * 1024).setMemoryCacheEnabled(true)
				.setLoadingImage(ResourceIds.getInstance().getDefaultPersonalImageId());
	}

	/**
	 * Passes the list straight to the adapter; the empty layout is hidden even when msgs is empty.
	 */
	final void showMessages(List msgs) {
		emptyLayout.setVisibility(View.GONE);
		messageAdapter.setItems(msgs);
	}

	private void initViews() {
		emptyLayout = (LinearLayout) findViewById(ResourceIds.getInstance().getEmptyLayoutId());
		messageListView = (ListView) findViewById(ResourceIds.getInstance().getListId());
		messageListView.setOnItemClickListener(itemClickListener);
		messageListView.setOnItemLongClickListener(itemLongClickListener);
		messageAdapter = new NewsListAdapter(this, messages, imageLoader);
		messageListView.setAdapter(messageAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getInstance().getCourseMessageActivityLayoutId());
		AppState.pushActivity(this);
		// The shared chat list replaces the initial empty list before initViews hands it to the
		// adapter.
		messages = AppState.getChats();
		initImageConfig();
		// initImageConfig must run first because the adapter is built with imageLoader.
		initViews();
		IntentFilter filter = new IntentFilter();
		filter.addAction("course_message");
		registerReceiver(messageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		emptyLayout = null;
		messageListView = null;
		messageAdapter = null;
		messages = null;
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(messageReceiver);
		itemClickListener = null;
		itemLongClickListener = null;
		if (imageLoader != null) {
			// Pending cache writes are flushed before the cache is closed.
			imageLoader.flushCache();
			imageLoader.closeCache();
			imageLoader = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.d.a.f.b("CourseMessageListActivity");
		com.d.a.f.a(this);
		// Image work is paused here and resumed in onResume.
		imageLoader.setPauseWork(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.f.a("CourseMessageListActivity");
		com.d.a.f.b(this);
		imageLoader.setPauseWork(false);
	}
}
