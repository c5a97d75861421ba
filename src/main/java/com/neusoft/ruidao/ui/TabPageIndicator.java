/*
 * Draws one tab per page of a bound ViewPager in a horizontally scrolling row and keeps the
 * selected tab in step with the pager. setViewPager makes this view the pager's page-change
 * listener and builds the tabs. Pager events then drive setCurrentItem, which selects the tab and
 * centres it, and are passed on to any listener set through setOnPageChangeListener. onMeasure
 * recomputes the tab width cap before every measure pass.
 */
package com.neusoft.ruidao.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Row of tabs bound to a ViewPager: one TabView per page, the current page's tab selected, and a
 * badge that can be shown on any tab.
 */
public class TabPageIndicator extends HorizontalScrollView implements TabPageChangeListener {

	/**
	 * The scroll view's only child; its children are the tabs in page order, so a child index
	 * equals a page index.
	 */
	private final LinearLayout tabLayout;

	/**
	 * Set by setViewPager; setCurrentItem throws until then.
	 */
	ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	OnTabReselectedListener reselectedListener;

	/**
	 * Widest a tab may grow; -1 means no cap. Read by TabView and TabTextView.
	 */
	int maxTabWidth;
	private int selectedTabIndex;

	public TabPageIndicator(final Context context) {
		this(context, null);
	}

	public TabPageIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnTabReselectedListener(final OnTabReselectedListener listener) {
		reselectedListener = listener;
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an exact width, the row stretches to fill the viewport instead of wrapping its
		// tabs.
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);

		final int childCount = tabLayout.getChildCount();
		// Cap per tab: 40% of the width for three or more tabs, half for two, and none for one tab
		// or an unspecified width. At 1080 px, three tabs get 432 and two get 540. It is set
		// before super.onMeasure so the tabs measure against the new value.
		if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			maxTabWidth = -1;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Binds the pager and builds its tabs at once, so badges can be set right after.
	 */
	public void setViewPager(final ViewPager view) {
		// Binding the same pager again does nothing; a new pager loses whatever page-change
		// listener it had before.
		if (pager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// Rebuilds every tab from the adapter; a null title shows as empty text, and each tab gets
		// equal weight.
		tabLayout.removeAllViews();
		final PagerAdapter adapter = pager.getAdapter();
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				title = "";
			}
			final TabView tabView = new TabView(this, getContext());
			tabView.index = i;
			tabView.setFocusable(true);
			tabView.setText(title);
			tabView.setOnClickListener(new TabClickListener2(this));
			tabLayout.addView(tabView, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Keeps the selection inside the new page count; index 4 with 3 pages becomes 2.
		if (selectedTabIndex >= count) {
			selectedTabIndex = count - 1;
		}
		setCurrentItem(selectedTabIndex);
		requestLayout();
	}

	public void setCurrentItem(final int item) {
		if (pager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		// Moves the pager too, so a tab click and a swipe end in the same state.
		selectedTabIndex = item;
		pager.setCurrentItem(item);

		final int tabCount = tabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final boolean isSelected = (i == item);
			tabLayout.getChildAt(i).setSelected(isSelected);
			if (isSelected) {
				final TabView tabView = (TabView) tabLayout.getChildAt(i);
				// Before the first layout a tab is 0 wide and no scroll happens. Otherwise the row
				// scrolls to centre the tab: a tab at left 600 and 200 wide, in a row 1000 wide,
				// scrolls to 600 - 400 = 200.
				if (tabView.getWidth() > 0) {
					smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
				}
			}
		}
	}

	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the prompt icon on the tab at this index.
	 */
	public void showBadge(final int tab) {
		// An index outside the built tabs is ignored, so a badge needs setViewPager to have built
		// the tabs first.
		if (tab >= 0 && tab < tabLayout.getChildCount()) {
			((TabView) tabLayout.getChildAt(tab)).showPrompt();
		}
	}

	public void hideBadge(final int tab) {
		if (tab >= 0 && tab < tabLayout.getChildCount()) {
			((TabView) tabLayout.getChildAt(tab)).hidePrompt();
		}
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		// Events are passed on only when an outside listener has been set.
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(final int position) {
		// Selects the tab first, then tells the outside listener.
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
