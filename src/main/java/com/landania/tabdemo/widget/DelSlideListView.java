package com.landania.tabdemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.landania.yingyuemeiwen.R;

/**
 * A ListView whose rows reveal their delete control on a sideways swipe. A tap closes a revealed
 * row (reporting onBack) and is reported through onSingleTapUp.
 */
public class DelSlideListView extends ListView implements GestureDetector.OnGestureListener {
	private GestureDetector mDetector;
	private OnDeleteListioner mOnDeleteListioner;
	private ListViewonSingleTapUpListenner mSingleTapUpListenner;
	/** The delete control of the revealed row, or null when no row is revealed. */
	private View mDeleteView;
	/**
	 * Set from the scroll that reveals a row until that gesture's UP or CANCEL. While set, the
	 * list gets none of the gesture's events.
	 */
	private boolean mSwiping;

	public DelSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, this);
	}

	public void setDeleteListioner(OnDeleteListioner onDeleteListioner) {
		mOnDeleteListioner = onDeleteListioner;
	}

	public void setSingleTapUpListenner(ListViewonSingleTapUpListenner singleTapUpListenner) {
		mSingleTapUpListenner = singleTapUpListenner;
	}

	/**
	 * Closes the revealed row once its record is deleted.
	 */
	public void deleteItem() {
		// Does nothing when no row is revealed. Unlike a tap, it does not report onBack.
		if (mDeleteView != null) {
			mDeleteView.setVisibility(View.GONE);
			mDeleteView = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector sees every event first, so it can take over a gesture the list has already
		// begun tracking.
		boolean handled = mDetector.onTouchEvent(ev);
		if (mSwiping || handled) {
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				mSwiping = false;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float dx = e2.getX() - e1.getX();
		// Only one row is revealed at a time, and only a mostly sideways move in either direction
		// counts. dx 250 with dy 20 reveals; dx 20 with dy 30 lets the list scroll.
		if (mSwiping || mDeleteView != null || Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) {
			return mSwiping;
		}
		int position = pointToPosition((int) e1.getX(), (int) e1.getY());
		if (position == INVALID_POSITION || mOnDeleteListioner == null
				|| !mOnDeleteListioner.isCandelete(position)) {
			return false;
		}
		// The position minus the first visible position gives the child index. For example,
		// position 7 with 5 first visible is child 2.
		mDeleteView = getChildAt(position - getFirstVisiblePosition()).findViewById(R.id.delete_action);
		mDeleteView.setVisibility(View.VISIBLE);
		mSwiping = true;
		// The list stops tracking this gesture as a press or a scroll.
		MotionEvent cancel = MotionEvent.obtain(e2);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mSingleTapUpListenner != null) {
			mSingleTapUpListenner.onSingleTapUp();
		}
		// With no revealed row the tap goes on to the list as an item click. Otherwise it only
		// closes the row. The tap listener is told in both cases.
		if (mDeleteView == null) {
			return false;
		}
		deleteItem();
		if (mOnDeleteListioner != null) {
			mOnDeleteListioner.onBack();
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false lets the DOWN reach the list, so presses and scrolls start as usual.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
