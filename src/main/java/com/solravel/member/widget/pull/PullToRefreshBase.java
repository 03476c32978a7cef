package com.solravel.member.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solravel.member.R;
import com.solravel.member.widget.pull.internal.LoadingLayout;

/**
 * Vertical container holding a scrollable view between a header and a footer loading layout. A
 * drag down while the content is at its top, or up while it is at its end, released past the
 * threshold, starts a refresh in that direction and calls the listener; autoRefresh starts a
 * pull-down refresh from code. The refresh lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** The finger distance is divided by this, so the pull feels resisted. */
	private static final float FRICTION = 2.0f;
	/** Pull distance in dp past which a release starts the refresh. */
	private static final int PULL_THRESHOLD_DP = 40;

	/**
	 * The directions in which the user may pull. PULL_FROM_END is also the direction of a
	 * pull-up refresh in progress.
	 */
	public static enum Mode {
		/**
		 * PULL_FROM_START is a pull down at the top, PULL_FROM_END a pull up at the end; BOTH
		 * allows either.
		 */
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this != PULL_FROM_END;
		}

		boolean permitsPullFromEnd() {
			return this != PULL_FROM_START;
		}
	}

	/**
	 * Called for a refresh in either direction.
	 */
	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Told which direction the refresh came from: pull-down (and autoRefresh) or pull-up.
	 */
	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T mRefreshableView;
	FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private float mInitialY;
	private final int mTouchSlop;
	private final float mPullThreshold;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// E.g. 120 px at density 3; with FRICTION 2 the finger has to travel 240 px.
		mPullThreshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;

		// The XML attributes go to the inner view too (divider, numColumns ...), but not the id,
		// so findViewById keeps finding this container.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mHeaderLayout = createLoadingLayout(context, R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
		mFooterLayout = createLoadingLayout(context, R.string.pull_to_refresh_from_bottom_pull_label,
				R.string.pull_to_refresh_from_bottom_release_label,
				R.string.pull_to_refresh_from_bottom_refreshing_label);

		// super.addView is needed because this class's addView sends children into the refreshable
		// view. The order is header, content, footer.
		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1: the content takes all the space the header and footer leave.
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds the scrollable view this container wraps.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private LoadingLayout createLoadingLayout(Context context, int pullLabel, int releaseLabel,
			int refreshingLabel) {
		LoadingLayout layout = new LoadingLayout(context, null);
		layout.setPullLabel(context.getString(pullLabel));
		layout.setReleaseLabel(context.getString(releaseLabel));
		layout.setRefreshingLabel(context.getString(refreshingLabel));
		return layout;
	}

	/**
	 * Children declared inside this view in XML belong to the refreshable view (e.g. the content
	 * of a scroll view).
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// Only one listener is kept; setting one kind clears the other.
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * Shows the header refreshing and calls the listener (onRefresh, or onPullDownToRefresh)
	 * straight away, so it works before the first layout too and also while a refresh is still
	 * running (a changed filter reloads at once).
	 */
	public final void autoRefresh() {
		setRefreshing(Mode.PULL_FROM_START);
	}

	/**
	 * Ends the refresh: header and footer are hidden again and pulling is possible again.
	 */
	public final void onRefreshComplete() {
		// Both layouts are reset whatever the direction, so it may be called in any state.
		mRefreshing = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	private void setRefreshing(Mode direction) {
		mRefreshing = true;
		mCurrentMode = direction;
		// Both are reset first, so whichever layout showed an earlier refresh is hidden before the
		// new one shows.
		mHeaderLayout.reset();
		mFooterLayout.reset();
		getLoadingLayout(direction).refreshing();

		// The listener runs synchronously, inside the touch event or the autoRefresh call.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (direction == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private LoadingLayout getLoadingLayout(Mode direction) {
		// Any direction other than PULL_FROM_START, BOTH included, maps to the footer.
		return direction == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
	}

	/**
	 * A move past the touch slop becomes a pull when the mode allows that direction and the
	 * content cannot scroll any further that way.
	 */
	private void startDragIfReady(float diff) {
		// No new pull starts while a refresh runs.
		if (mRefreshing) {
			return;
		}
		// diff is positive when the finger moved down; canScrollVertically(-1) false means the
		// content is at its top.
		if (diff > mTouchSlop && mMode.permitsPullFromStart()
				&& !mRefreshableView.canScrollVertically(-1)) {
			mCurrentMode = Mode.PULL_FROM_START;
			mBeingDragged = true;
		} else if (diff < -mTouchSlop && mMode.permitsPullFromEnd()
				&& !mRefreshableView.canScrollVertically(1)) {
			mCurrentMode = Mode.PULL_FROM_END;
			mBeingDragged = true;
		}
	}

	/**
	 * Pull distance in the current direction; moving back past the start counts as zero.
	 */
	private float getPullDistance(float y) {
		// E.g. a finger 100 px below the start gives 50 px in a pull down and -50 in a pull up.
		float diff = (y - mInitialY) / FRICTION;
		return mCurrentMode == Mode.PULL_FROM_START ? diff : -diff;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged) {
				startDragIfReady(event.getY() - mInitialY);
			}
			break;
		default:
			break;
		}
		// Once a drag starts, returning true takes the gesture from the child: it gets a cancel,
		// and the rest comes to onTouchEvent.
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the press (e.g. over an empty view); taking it
			// keeps the following moves coming here.
			mInitialY = event.getY();
			mBeingDragged = false;
			return !mRefreshing;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged) {
				startDragIfReady(event.getY() - mInitialY);
			}
			if (mBeingDragged) {
				// Past the threshold the layout shows the release label, below it the pull label,
				// updated on every move.
				if (getPullDistance(event.getY()) >= mPullThreshold) {
					getLoadingLayout(mCurrentMode).releaseToRefresh();
				} else {
					getLoadingLayout(mCurrentMode).pullToRefresh();
				}
			}
			// Moves are always taken, so the gesture stays here even before it becomes a pull.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				// Only a finger lifted past the threshold refreshes; a cancel or a short pull just
				// resets the layout.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& getPullDistance(event.getY()) >= mPullThreshold) {
					setRefreshing(mCurrentMode);
				} else {
					getLoadingLayout(mCurrentMode).reset();
				}
			}
			return true;
		default:
			return false;
		}
	}
}
