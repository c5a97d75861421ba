/*
 * A ListView with a pull-to-refresh header and an optional footer. The header is measured once and
 * hidden by a top padding equal to minus its height. onTouchEvent turns the vertical drag, divided
 * by three, into header padding and moves the state among done, pull to refresh, release to
 * refresh and refreshing. Releasing past the threshold calls the registered RefreshCallback, and
 * the header stays open until the owner calls onRefreshComplete or resetHeader. Every touch-up
 * that follows a touch-down is also passed to the message adapter.
 */
package com.neusoft.ruidao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.adapter.AbstractMessageAdapter;

import java.util.Date;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** Header states of the pull-to-refresh list. */
	private static final class RefreshState {
		static final int RELEASE_TO_REFRESH = 0;
		static final int PULL_TO_REFRESH = 1;
		static final int REFRESHING = 2;
		static final int DONE = 3;
		static final int LOADING = 4;
	}

	/**
	 * First visible position, updated by onScroll. Position 0 is the header row, and a pull may
	 * begin only when this is 0.
	 */
	private int firstItemIndex;
	private int footerHeight;
	private int headHeight;
	private int headWidth;
	private int startY;
	private int state;
	/**
	 * Set when the header reaches release to refresh, so that dropping back to pull to refresh
	 * plays the arrow's flip-down animation once.
	 */
	private boolean isFlipped;
	private boolean isPulling;
	/**
	 * False until setonRefreshListener is called. Until then, touches go only to the adapter and
	 * the list, and registering a listener is what enables pulling.
	 */
	private boolean refreshEnabled;
	private View footerView;
	private LayoutInflater inflater;
	private LinearLayout headView;
	private TextView headTipsText;
	private TextView lastUpdatedText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private RotateAnimation flipUpAnim;
	private RotateAnimation flipDownAnim;
	private AbstractMessageAdapter adapter;
	private RefreshCallback refreshListener;
	private Context context;
	
	boolean isTouching = false;

	public RefreshListView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		this.setCacheColorHint(context.getResources().getColor(
				R.color.transparent));
		inflater = LayoutInflater.from(context);

		headView = (LinearLayout) inflater.inflate(R.layout.list_refresh_view_head, null);
		arrowImage = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		headTipsText = (TextView) headView
				.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);
		lastUpdatedText.setVisibility(View.GONE);

		// The header is measured before it is attached so its height is known; the negative top
		// padding of that height then hides it entirely.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();

		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();

		// Added as a non-selectable header without data, so it occupies position 0.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		// The arrow turns 180 degrees about its centre over 250 ms when release becomes possible,
		// and back over 200 ms. Fill-after keeps it at the final angle.
		flipUpAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnim.setInterpolator(new LinearInterpolator());
		flipUpAnim.setDuration(250);
		flipUpAnim.setFillAfter(true);

		flipDownAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnim.setInterpolator(new LinearInterpolator());
		flipDownAnim.setDuration(200);
		flipDownAnim.setFillAfter(true);

		// The header starts hidden and idle.
		state = RefreshState.DONE;
		refreshEnabled = false;
	}

	private void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		// A positive fixed height is measured exactly. Wrap or match heights get an unspecified
		// spec, so the view reports its natural height.
		int lpHeight = params.height;
		int heightSpec;
		if (lpHeight > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		view.measure(widthSpec, heightSpec);
	}

	private void updateHeader() {
		switch (state) {
		case RefreshState.RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnim);
			headTipsText.setText(context.getResources().getString(R.string.up_refresh));
			break;
			
		case RefreshState.PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			if (isFlipped) {
				isFlipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnim);
				headTipsText.setText(context.getResources().getString(R.string.down_refresh));
			} else {
				headTipsText.setText(context.getResources().getString(R.string.down_refresh));
			}
			break;
			
		case RefreshState.REFRESHING:
			// Zero padding shows the whole header while refreshing, and it stays that way until
			// the state returns to DONE.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headTipsText.setText(context.getResources().getString(R.string.refreshing_now));
			break;
			
		case RefreshState.DONE:
			headView.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.list_refresh_arrow);
			headTipsText.setText(context.getResources().getString(R.string.down_refresh));
			break;
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	public void showFooter() {
		footerView.setPadding(0, 0, 0, 0);
	}

	public void hideFooter() {
		footerView.setPadding(0, 0, 0, -1 * footerHeight);
	}

	public void resetHeader() {
		state = RefreshState.DONE;
		updateHeader();
	}

	/**
	 * The owner must call this or resetHeader after handling onRefresh. Otherwise the header stays
	 * open and further pulls are ignored in the REFRESHING state.
	 */
	public void onRefreshComplete() {
		state = RefreshState.DONE;

		lastUpdatedText.setText(context.getResources().getString(R.string.last_refresh_c)
				+ new Date().toLocaleString());
		updateHeader();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The adapter must be set through setAdapter(AbstractMessageAdapter) before the first
		// touch, because a touch-up after a touch-down is passed to it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isTouching = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP && isTouching) {
			isTouching = false;
			adapter.onTouchUp();
		}
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstItemIndex == 0 && !isPulling) {
					isPulling = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release while still pulling hides the header, and a release past the threshold
				// starts refreshing and notifies the listener. During REFRESHING or LOADING, a
				// release only ends the pull.
				if (state != RefreshState.REFRESHING
						&& state != RefreshState.LOADING) {
					if (state == RefreshState.PULL_TO_REFRESH) {
						state = RefreshState.DONE;
						updateHeader();
					}
					if (state == RefreshState.RELEASE_TO_REFRESH) {
						state = RefreshState.REFRESHING;
						updateHeader();
						notifyRefresh();
					}
				}
				isPulling = false;
				isFlipped = false;
				break;
				
			case MotionEvent.ACTION_MOVE:
				if (firstItemIndex == 0) {
					int tempY = (int) event.getY();
					// A pull can also start partway through a gesture, once the drag scrolls the
					// list back to its first item.
					if (!isPulling && firstItemIndex == 0) {
						isPulling = true;
						startY = tempY;
					}
					if (state != RefreshState.REFRESHING && isPulling
							&& state != RefreshState.LOADING) {
						if (state == RefreshState.RELEASE_TO_REFRESH) {
							// setSelection(0) keeps the list pinned to the top while the header is
							// dragged out.
							setSelection(0);
							if (((tempY - startY) / 3 < headHeight)
									&& (tempY - startY) > 0) {
								state = RefreshState.PULL_TO_REFRESH;
								updateHeader();
							} else if (tempY - startY <= 0) {
								state = RefreshState.DONE;
								updateHeader();
							}
						}
						if (state == RefreshState.PULL_TO_REFRESH) {
							setSelection(0);
							// Example with a 60 px header: a 120 px drag counts as 40 (integer
							// division, so 100 px counts as 33), which is still pulling, and the
							// padding of -60 + 40 = -20 leaves 20 px hidden. A 180 px drag counts
							// as 60, which switches to release to refresh with padding 0.
							if ((tempY - startY) / 3 >= headHeight) {
								state = RefreshState.RELEASE_TO_REFRESH;
								isFlipped = true;
								updateHeader();
							} else if (tempY - startY <= 0) {
								state = RefreshState.DONE;
								updateHeader();
							}
						}
						if (state == RefreshState.DONE) {
							// From idle, any downward drag starts a pull, while an upward or zero
							// drag leaves the header hidden.
							if (tempY - startY > 0) {
								state = RefreshState.PULL_TO_REFRESH;
								updateHeader();
							}
						}
						if (state == RefreshState.PULL_TO_REFRESH) {
							headView.setPadding(0, -1 * headHeight
									+ (tempY - startY) / 3, 0, 0);
						}
						if (state == RefreshState.RELEASE_TO_REFRESH) {
							headView.setPadding(0,
									(tempY - startY) / 3 - headHeight, 0, 0);
						}
					}
				}
				break;
			}
		}
		// The event still goes to ListView, so the list scrolls normally alongside the header
		// handling.
		return super.onTouchEvent(event);
	}

	public void setAdapter(AbstractMessageAdapter adapter) {
		lastUpdatedText.setText(context.getResources().getString(R.string.last_refresh_c)
				+ new Date().toLocaleString());
		this.adapter = adapter;
		super.setAdapter(this.adapter);
	}

	public void setFirstItemIndex(int firstItemIndex) {
		this.firstItemIndex = firstItemIndex;
	}

	/**
	 * Must be called before showFooter or hideFooter. The footer is measured, added as
	 * non-selectable, and starts hidden by a bottom padding of minus its height.
	 */
	public void setFooterView(View footerView) {
		this.footerView = footerView;
		measureView(this.footerView);
		footerHeight = footerView.getMeasuredHeight();
		addFooterView(footerView, null, false);
		footerView.setPadding(0, 0, 0, -1 * footerHeight);
	}

	public void setonRefreshListener(RefreshCallback listener) {
		refreshListener = listener;
		refreshEnabled = true;
	}
}
