/*
 * Shows the images of one folder as a selectable grid and keeps the selection in SearchHistory
 * across screens. onCreate reads the title, limitNum, type and extra_images from the Intent,
 * builds the SelectImageAdapter and then updates the confirm button. Each tap may reset the
 * selection when the limit is reached, toggles the tapped image, then saves the selection and
 * re-evaluates the confirm button; a back press wipes the stored selection.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

import java.util.ArrayList;

/**
 * @ClassName: ImageLoadListActivity
 * @Description: 图片加载展示类
 */
public class ImageLoadListActivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * 显示的gridview布局
	 */
	private GridView gridView = null;
	/**
	 * 当前相册的图片路径数组
	 */
	private ArrayList selectedImages = new ArrayList();
	/**
	 * 自定义SelectImageAdapter
	 */
	SelectImageAdapter adapter = null;
	/**
	 * 可选择图片的数量上限，-1表示不限制
	 */
	int limitNum = -1;
	/**
	 * 添加更多图片的控件
	 */
	private TextView addMoreView;
	/**
	 * 选择图片完毕跳转下个页面的控件
	 */
	private ImageView confirmView;
	/**
	 * 选择的类型
	 */
	String type;

	/**
	 * 设置图片适配器
	 */
	private void setupAdapter(ArrayList list) {
		adapter = new SelectImageAdapter(this, list, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	private void initViews() {
		gridView = (GridView) findViewById(MakeCourseResourceIds.getInstance()
				.getImagesGridViewId());
		addMoreView = (TextView) findViewById(MakeCourseResourceIds
				.getInstance().getEnterAlbumButtonId());
		/**
		 * 设置事件
		 */
		addMoreView.setOnClickListener(addMoreListener);

		confirmView = (ImageView) findViewById(MakeCourseResourceIds
				.getInstance().getEnterEditButtonId());
		confirmView.setOnClickListener(confirmListener);
	}

	private View.OnClickListener addMoreListener = new OnAddMoreClickListener(this);
	private View.OnClickListener confirmListener = new OnConfirmClickListener(this);

	/**
	 * 
	 * @Description: 保存选择的图片，并设置确认控件是否可用
	 */
	public void updateConfirmState() {
		if (adapter != null)
			SearchHistory.saveSearchHistory(this, adapter.getSelectedPaths());
		// The button is disabled only when both the stored history and the adapter's selection are
		// empty; when an adapter exists the history was just overwritten with its selection above.
		if (SearchHistory.isSearchHistoryEmpty(this)
				&& adapter.getSelectedPaths().size() == 0) {
			confirmView.setBackgroundResource(MakeCourseResourceIds
					.getInstance().getNextArrowPressedId());
			confirmView.setEnabled(false);
		} else {
			confirmView.setBackgroundResource(MakeCourseResourceIds
					.getInstance().getNextArrowNormalId());
			confirmView.setEnabled(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Clearing before leaving makes backing out discard any selection stored here or in
		// earlier folders.
		SearchHistory.clearSearchHistory(this);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MakeCourseResourceIds.getInstance()
				.getLoadImageListLayoutId());
		String title = getIntent().getStringExtra("extra_title");
		limitNum = getIntent().getIntExtra("limitNum", -1);
		type = getIntent().getStringExtra("type");
		if (!TextUtils.isEmpty(title))
			setTitle(title);
		initViews();
		// Without extra_images no adapter is built, so the grid stays empty.
		if (getIntent().hasExtra("extra_images")) {
			selectedImages = getIntent().getStringArrayListExtra("extra_images");
			setupAdapter(selectedImages);
		}
		updateConfirmState();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// With a limit of 3 and 3 images already chosen, the next tap first clears every selection
		// and the stored history before the tapped image is toggled; a limit of -1 skips this.
		if (limitNum != -1 && limitNum <= adapter.getSelectedPaths().size()) {
			adapter.clearSelection();
			SearchHistory.clearSearchHistory(this);
		}
		adapter.toggleSelection(view);
		updateConfirmState();
	}
}
