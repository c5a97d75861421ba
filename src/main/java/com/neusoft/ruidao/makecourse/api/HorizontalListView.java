/*
 * Lays out adapter items side by side and scrolls them horizontally, keeping only the children
 * that overlap the padded width. onDownEvent, onFlingEvent and onScrolledBy only change nextX, the
 * Scroller or the pressed state; onLayout then turns currentX minus nextX into a shift dx,
 * recycles the children that leave, asks the adapter for those that come in, and places them all.
 * While a fling runs or a correction is due, onLayout posts a LayoutRequestRunnable, so scrolling
 * moves forward one layout pass at a time. The dataChanged flag makes the next pass rebuild every
 * child.
 */
package com.neusoft.ruidao.makecourse.api;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.neusoft.ruidao.StyleableAttrs;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向列表（图片缩略图条）。只创建可见的子View，移出屏幕的子View回收给adapter复用。
 * 拖动与惯性滑动由GestureDetector（HorizontalListViewGestureListener）驱动，每次滚动都在onLayout中完成。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	/** 数据已变化，下次布局时重新从adapter生成子View */
	boolean dataChanged = false;
	/** 数据不足的通知已发出 */
	boolean lowDataNotified = false;
	/** 按下时列表仍在滑动，本次点击无效 */
	boolean clicksBlocked = false;
	/** 第一个子View在adapter中的位置 */
	int firstVisibleIndex = 0;
	/** 待滚动到的位置 */
	int nextX = 0;
	ListAdapter adapter;
	View.OnClickListener clickListener;
	GestureDetector gestureDetector;

	/** 当前滚动位置 */
	private int currentX = 0;
	/** 最大滚动位置，最后一项出现前未知 */
	private int maxX = Integer.MAX_VALUE;
	/** 第一个子View相对左内边距的偏移（≤0） */
	private int displayOffset = 0;
	/** 待显示的位置，-1表示没有 */
	private int pendingSelection = -1;
	/**
	 * Saved by onMeasure for measureChild, so children added during onLayout get a height spec
	 * from the last parent measure.
	 */
	private int heightMeasureSpec;
	/**
	 * Gap in pixels between children; it enters every position step, the displayOffset updates and
	 * maxX.
	 */
	private int dividerWidth = 0;
	private Drawable divider;
	private boolean touchScrolling = false;
	private View pressedChild;
	private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
	private final Scroller scroller;
	/**
	 * Views taken out of layout, or used only for measuring, are handed back to the adapter as
	 * convertView.
	 */
	private final Queue<View> recycledViews = new LinkedList<View>();
	private final DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);
	/**
	 * Reused by getChildIndexAt instead of allocating a Rect on every touch.
	 */
	private final Rect hitRect = new Rect();

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
		setOnTouchListener(new HorizontalListViewTouchListener(this));
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, MakeCourseResourceIds.getInstance().getHorizontalListViewStyleable());
			divider = a.getDrawable(StyleableAttrs.HorizontalListView_android_divider);
			dividerWidth = a.getDimensionPixelSize(StyleableAttrs.HorizontalListView_dividerWidth, 0);
			// Without an explicit dividerWidth, the drawable's intrinsic width is used; an
			// intrinsic width of -1 (no size) becomes 0.
			if (dividerWidth == 0 && divider != null) {
				dividerWidth = divider.getIntrinsicWidth() > 0 ? divider.getIntrinsicWidth() : 0;
			}
			a.recycle();
		}
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Cached views came from the old adapter and must not reach the new one as convertView.
		recycledViews.clear();
		resetLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * 把第position项滚动到可见区域内
	 */
	@Override
	public void setSelection(int position) {
		// Only recorded here; onLayout works out the scroll target once there is a child to
		// measure.
		pendingSelection = position;
		requestLayout();
	}

	/**
	 * 回到初始状态：无子View，滚动位置为0
	 */
	void resetLayout() {
		firstVisibleIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		// Stopping the scroller keeps a fling over the old data from moving the new list.
		scroller.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * 取消子View的按下状态
	 */
	void clearPressedState() {
		if (pressedChild != null) {
			pressedChild.setPressed(false);
			refreshDrawableState();
			pressedChild = null;
		}
	}

	/**
	 * @return 坐标所在的子View序号，-1表示没有
	 */
	int getChildIndexAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(hitRect);
			if (hitRect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	boolean onDownEvent(MotionEvent e) {
		// 惯性滑动中按下只停止滑动，不算点击
		clicksBlocked = !scroller.isFinished();
		scroller.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		clearPressedState();
		// Only a tap on a list at rest gets pressed feedback; dispatchTouchEvent clears it again
		// on up or cancel.
		if (!clicksBlocked) {
			int index = getChildIndexAt((int) e.getX(), (int) e.getY());
			if (index >= 0) {
				pressedChild = getChildAt(index);
				pressedChild.setPressed(true);
				refreshDrawableState();
			}
		}
		return true;
	}

	boolean onFlingEvent(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Velocity is negated because a leftward swipe (negative velocityX) must raise the scroll
		// position. The end is bounded to 0..maxX, and while maxX is still Integer.MAX_VALUE the
		// fling is open-ended until onLayout clamps it.
		scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	/**
	 * 拖动越界时把目标位置限制在可滚动范围内，往回拖时立即生效
	 */
	void onScrolledBy(int dx) {
		// dx is not read; this only pulls nextX back into 0..maxX.
		if (nextX < 0) {
			nextX = 0;
		} else if (nextX > maxX) {
			nextX = maxX;
		}
	}

	void setCurrentScrollState(ScrollState state) {
		scrollState = state;
	}

	/**
	 * 横向拖动开始后不让父View截获触摸事件，结束后恢复
	 */
	static void setTouchScrolling(HorizontalListView view, boolean scrolling) {
		// The parent is called only on a real change, so repeated scroll events do not send the
		// same request again.
		if (view.touchScrolling != scrolling) {
			view.touchScrolling = scrolling;
			ViewParent parent = view.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(scrolling);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// A fling started by this gesture is still running at UP, so the state stays FLING;
			// onLayout sets IDLE once the scroller has finished.
			if (scroller.isFinished()) {
				setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
			}
			setTouchScrolling(this, false);
			clearPressedState();
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.heightMeasureSpec = heightMeasureSpec;
		// 高度不固定时取第一项的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			// Item 0 is built from a cached view and put back into the cache afterwards; it is
			// only measured, never added.
			View child = adapter.getView(0, recycledViews.poll(), this);
			measureChild(child);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			recycledViews.offer(child);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				// AT_MOST caps the height; UNSPECIFIED keeps the full item height plus padding.
				// Example: item 80 px, padding 4 + 4, AT_MOST 70 gives 70.
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		invalidate();
		// All children are recycled and layout restarts at position 0 with an unknown end; setting
		// nextX back to oldX then replays the old offset, so the list stays near where it was.
		if (dataChanged) {
			int oldX = currentX;
			firstVisibleIndex = 0;
			displayOffset = 0;
			currentX = 0;
			maxX = Integer.MAX_VALUE;
			for (int i = 0; i < getChildCount(); i++) {
				recycledViews.offer(getChildAt(i));
			}
			removeAllViewsInLayout();
			nextX = oldX;
			dataChanged = false;
		}
		// A running fling overrides any drag target with the scroller's current position.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Clamping and stopping the scroller here ends a fling at either end; maxX is finite only
		// once the last item has been laid out.
		if (nextX > maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		if (nextX < 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}

		// dx is how far children move: currentX 100 and nextX 130 give dx = -30, so every child
		// shifts 30 px left.
		int dx = currentX - nextX;
		// Order matters: remove children that this shift pushes out, fill the gaps with the same
		// dx, then place everything from displayOffset.
		removeInvisibleChildren(dx);
		fillList(dx);
		positionChildren(dx);
		// 跳转较远时补进来的子View可能仍在可见区域外
		removeInvisibleChildren(0);
		currentX = nextX;

		// maxX becomes known once the last adapter item is a child: the position plus how far its
		// right edge passes the padded right edge. Example: currentX 200, last.getRight() 900,
		// width 800, right padding 0 gives 300; it is 0 when everything fits.
		View last = getChildAt(getChildCount() - 1);
		if (last != null && firstVisibleIndex + getChildCount() >= adapter.getCount()) {
			maxX = Math.max(0, currentX + last.getRight() - (getWidth() - getPaddingRight()));
		}

		boolean again = false;
		if (pendingSelection >= 0 && getChildCount() > 0) {
			// 子View宽度相同，按第一项的宽度算出目标位置
			int itemWidth = getChildAt(0).getMeasuredWidth() + dividerWidth;
			// Example: width 100, divider 10, pendingSelection 5 gives itemLeft 550; with currentX
			// 0 and viewWidth 300 the item ends at 650, so nextX = 650 - 300 = 350, which lines
			// its right edge up with the view's. A fully visible item leaves nextX unchanged.
			int itemLeft = pendingSelection * itemWidth;
			int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			if (itemLeft < currentX) {
				nextX = itemLeft;
			} else if (itemLeft + itemWidth - dividerWidth > currentX + viewWidth) {
				nextX = itemLeft + itemWidth - dividerWidth - viewWidth;
			}
			pendingSelection = -1;
			scroller.forceFinished(true);
			again = nextX != currentX;
		}
		// maxX was just computed in this pass and can be smaller than the position already
		// applied, as when the data shrank, so a further pass pulls the list back.
		if (currentX > maxX) {
			nextX = maxX;
			again = true;
		}
		// Another pass is posted while the scroller runs or a correction is due; only once
		// everything has settled does FLING drop to IDLE.
		if (again || !scroller.isFinished()) {
			post(new LayoutRequestRunnable(this));
		} else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		}
	}

	private void removeInvisibleChildren(int dx) {
		View child = getChildAt(0);
		// Left side: each child whose right edge would end at or before the left padding is
		// recycled. displayOffset grows by its width plus the divider, so the next child keeps its
		// place, and firstVisibleIndex moves forward.
		while (child != null && child.getRight() + dx <= getPaddingLeft()) {
			displayOffset += child.getMeasuredWidth() + dividerWidth;
			recycledViews.offer(child);
			removeViewInLayout(child);
			firstVisibleIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Right side: children starting at or past the padded right edge are recycled;
		// firstVisibleIndex does not change.
		while (child != null && child.getLeft() + dx >= getWidth() - getPaddingRight()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void fillList(int dx) {
		int count = adapter.getCount();
		// 右侧补足
		View last = getChildAt(getChildCount() - 1);
		// With no children, one divider is subtracted so that the first child added starts exactly
		// at paddingLeft + displayOffset + dx.
		int rightEdge = last != null ? last.getRight() + dx : getPaddingLeft() + displayOffset + dx - dividerWidth;
		// Items are appended until the next slot would start at or past the padded right edge, or
		// the adapter runs out.
		while (rightEdge + dividerWidth < getWidth() - getPaddingRight() && firstVisibleIndex + getChildCount() < count) {
			View child = adapter.getView(firstVisibleIndex + getChildCount(), recycledViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += dividerWidth + child.getMeasuredWidth();
		}
		// 左侧补足
		int leftEdge = getPaddingLeft() + displayOffset + dx;
		// Items are prepended while the gap left of the first child is wider than a divider;
		// displayOffset moves back by each new width so positionChildren starts them further left.
		while (leftEdge - dividerWidth > getPaddingLeft() && firstVisibleIndex > 0) {
			firstVisibleIndex--;
			View child = adapter.getView(firstVisibleIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth() + dividerWidth;
			displayOffset -= child.getMeasuredWidth() + dividerWidth;
		}
	}

	private void positionChildren(int dx) {
		if (getChildCount() == 0) {
			return;
		}
		// dx is applied to displayOffset only here; the removal and filling steps treated it as a
		// pending shift.
		displayOffset += dx;
		int left = getPaddingLeft() + displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are aligned to the top at paddingTop with their measured height.
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth() + dividerWidth;
		}
	}

	private void addAndMeasureChild(View child, int index) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// addViewInLayout does not request another layout, which addView would do while onLayout
		// is running.
		addViewInLayout(child, index, params, true);
		measureChild(child);
	}

	private void measureChild(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		// The height comes from the saved parent spec minus vertical padding and the child's
		// requested height.
		int heightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
		// A positive width is used exactly; WRAP_CONTENT and MATCH_PARENT are negative constants,
		// so both leave the width unconstrained and the child takes its natural width.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		super.dispatchDraw(canvas);
		// 子View之间画分隔线
		if (divider != null && dividerWidth > 0) {
			// A divider is drawn only between neighbours, in the gap right of each child but the
			// last, over the padded height.
			for (int i = 0; i < getChildCount() - 1; i++) {
				View child = getChildAt(i);
				divider.setBounds(child.getRight(), getPaddingTop(), child.getRight() + dividerWidth, getHeight() - getPaddingBottom());
				divider.draw(canvas);
			}
		}
	}
}
