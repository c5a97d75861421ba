/*
 * Shows a row of equally sized indicator icons and highlights one of them. setup must run first:
 * it stores the activity used to build the icons, sets the count, rebuilds the row and selects the
 * first icon. After that, setPromptIcon moves the highlight.
 */
package com.neusoft.ruidao.manager;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.neusoft.ruidao.filecache.ResourceIds;

import java.util.ArrayList;

/*
 * 提示布局效果
 */
public class PromptLayout extends LinearLayout {
	private Activity activity;
	// 图标个数
	private int promptCount = 0;
	// 图标集合
	private ArrayList promptIcons = new ArrayList();

	public PromptLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void refresh() {
		createPromptIcons();
		setPromptIcon(0);
	}

	/**
	 * 创建图标
	 */
	private void createPromptIcons() {
		this.removeAllViews();

		for (int i = 0; i < promptCount; i++) {

			ImageView image = new ImageView(activity);

			int size = activity.getResources().getDimensionPixelSize(ResourceIds.getInstance().getPersonalCardPromptIconSizeId());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Only icons after the first get the spacing margin, so the row has no leading gap.
			if (i == 0) {
				lp.leftMargin = 0;
			} else {
				lp.leftMargin = activity.getResources().getDimensionPixelSize(ResourceIds.getInstance().getPersonalCardPromptIconSpaceId());
			}
			lp.gravity = Gravity.CENTER;
			image.setLayoutParams(lp);

			promptIcons.add(image);
			this.addView(image);
		}
	}

	/**
	 * 设置图标的个数
	 * 
	 * @param a
	 * @param count
	 */
	public void setup(Activity a, int count) {
		activity = a;
		promptCount = count;

		// createPromptIcons appends to this list, so it is cleared here so that icons from an
		// earlier setup are not kept.
		promptIcons.clear();

		refresh();
	}

	/**
	 * 设置选中的图标
	 * 
	 * @param index
	 */
	public void setPromptIcon(int index) {
		// With count 3 and index 1, icons 0 and 2 get the normal drawable and icon 1 the selected
		// one; an empty row does nothing, while an index outside the row throws.
		if (promptIcons.size() > 0) {
			for (int i = 0; i < promptIcons.size(); i++) {
				if (i != index) {
					((ImageView) promptIcons.get(i)).setImageResource(ResourceIds.getInstance().getPromptNDrawableId());
				}
			}

			((ImageView) promptIcons.get(index)).setImageResource(ResourceIds.getInstance().getPromptSDrawableId());
		}
	}
}
