/*
 * Lists the image folders found on external storage and opens the chosen folder's image list.
 * onCreate reads limitNum and type, binds the loading layout and grid, then starts an
 * ImageScanTask whose ScanResultListener hides the loading view and either calls showImages or
 * shows a failure message. Tapping a folder forwards its paths and the caller's userID, mode,
 * limitNum and type to ImageLoadListActivity and finishes this screen.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.util.AppUtil;

import java.util.ArrayList;

/**
 *
 * @ClassName: ImageLoaderActivity
 * @Description: 图片加载类
 *
 */
public class ImageLoaderActivity extends Activity implements AdapterView.OnItemClickListener {
	private ImageScanTask scanTask = null;
	/**
	 * Package-visible so ScanResultListener can switch it between loading and error states.
	 */
	ImageLoadingLayout loadingLayout = null;
	private GridView gridView = null;
	private ImageGroupAdapter adapter;
	private int limitNum = -1;
	private String type;
	
	private void initViews() {
		loadingLayout = (ImageLoadingLayout)findViewById(MakeCourseResourceIds.getInstance().getLoadingLayoutId());
		
		gridView = (GridView)findViewById(MakeCourseResourceIds.getInstance().getImageLoaderImageGroupGridViewId());
	}
	
	final void showImages(ArrayList groups) {
		// An empty or null result shows the no-images message; the adapter is installed either
		// way.
		if (groups == null ||  groups.size() == 0) {
			loadingLayout.showError(getString(MakeCourseResourceIds.getInstance().getNoImagesId()));
		}
		adapter = new ImageGroupAdapter(this, groups, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}
	
	private void startScan() {
		loadingLayout.showLoading(true);
		
		// Without mounted external storage the error is shown and no scan starts.
		if(!AppUtil.isExternalStorageMounted()) {
			loadingLayout.showError(getString(MakeCourseResourceIds.getInstance().getDonotHasSdcardId()));
			return;
		} else {
			// A new scan starts only when none exists or the previous one is no longer running, so
			// repeated calls do not stack parallel scans.
			if(scanTask == null || scanTask.getStatus() != AsyncTask.Status.RUNNING) {
				scanTask = new ImageScanTask(this, new ScanResultListener(this));
				AsyncTaskCompat.executeAsync(scanTask, new Void[0]);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MakeCourseResourceIds.getInstance().getLoadImageGroupLayoutId());
		limitNum = getIntent().getIntExtra("limitNum", -1);
		type = getIntent().getStringExtra("type");
		
		initViews();
		startScan();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ImageGroup group = adapter.getGroup(position);
		if(group != null) {
			ArrayList paths = group.getImagePaths();
			Intent intent = new Intent(this, ImageLoadListActivity.class);
			intent.putExtra("extra_title", group.getDirName());
			intent.putStringArrayListExtra("extra_images", paths);
			intent.putExtra("userID", getIntent().getStringExtra("userID"));
			intent.putExtra("limitNum", limitNum);
			intent.putExtra("type", type);
			intent.putExtra("mode", getIntent().getStringExtra("mode"));
			startActivity(intent);
			finish();
		}
	}
}
