/*
 * Stand-in for PullToRefreshBase of the changed Android-PullToRefresh copy this app was written
 * against (no registry serves it): only the members the app calls, with the pull itself. A
 * downward pull while the refreshable view is at its top opens the header with the pull label,
 * and with the release label once past the header's height; releasing there shows the
 * refreshing label and calls onRefresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * This stub defines only PULL_FROM_START, while the library has further modes such as
	 * PULL_FROM_END and BOTH.
	 */
	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Pulls move the header half as far as the finger. */
	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final int mHeaderHeight;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private float mInitialY;
	private boolean mBeingDragged;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context);
		addView(mHeaderLayout, ViewGroup.LayoutParams.MATCH_PARENT, 0);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setPullLabel(CharSequence pullLabel) {
		mHeaderLayout.setPullLabel(pullLabel);
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		mHeaderLayout.setReleaseLabel(releaseLabel);
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mHeaderLayout.setRefreshingLabel(refreshingLabel);
	}

	/**
	 * Closes the header after a refresh.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		// This stub closes the header at once, while the library scrolls it back with an
		// animation.
		setHeaderHeight(0);
		mHeaderLayout.pullToRefresh();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mInitialY = ev.getY();
			mBeingDragged = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mBeingDragged) {
			mBeingDragged = mMode == Mode.PULL_FROM_START && !mRefreshing
					&& mRefreshableView.getScrollY() == 0 && ev.getY() - mInitialY > mTouchSlop;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean dragged = onInterceptTouchEvent(ev);
		int pull = (int) ((ev.getY() - mInitialY) / FRICTION);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (dragged) {
				setHeaderHeight(pull);
				if (pull >= mHeaderHeight) {
					mHeaderLayout.releaseToRefresh();
				} else {
					mHeaderLayout.pullToRefresh();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			if (dragged && pull >= mHeaderHeight) {
				mRefreshing = true;
				setHeaderHeight(mHeaderHeight);
				mHeaderLayout.refreshing();
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void setHeaderHeight(int height) {
		mHeaderLayout.getLayoutParams().height = Math.max(0, height);
		mHeaderLayout.requestLayout();
	}
}
