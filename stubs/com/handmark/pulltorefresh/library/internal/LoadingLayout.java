/*
 * Stand-in for internal.LoadingLayout of the changed Android-PullToRefresh copy this app was
 * written against (no registry serves it): the header that shows the pull, release and
 * refreshing labels.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {
	private final TextView mText;
	private final ProgressBar mProgress;
	private CharSequence mPullLabel = "下拉刷新...";
	private CharSequence mReleaseLabel = "放开以刷新...";
	private CharSequence mRefreshingLabel = "正在载入...";

	public LoadingLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		mText = new TextView(context);
		addView(mProgress);
		addView(mText);
		pullToRefresh();
	}

	public void pullToRefresh() {
		mProgress.setVisibility(View.GONE);
		mText.setText(mPullLabel);
	}

	public void releaseToRefresh() {
		mText.setText(mReleaseLabel);
	}

	public void refreshing() {
		mProgress.setVisibility(View.VISIBLE);
		mText.setText(mRefreshingLabel);
	}

	public void setPullLabel(CharSequence label) {
		mPullLabel = label;
	}

	public void setReleaseLabel(CharSequence label) {
		mReleaseLabel = label;
	}

	public void setRefreshingLabel(CharSequence label) {
		mRefreshingLabel = label;
	}
}
