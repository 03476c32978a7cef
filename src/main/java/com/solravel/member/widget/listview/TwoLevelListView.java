/*
 * A ListView that stretches when dragged past its first or last item and then slides back.
 * onTouchEvent turns a drag at either edge into a scroll of half the drag and, on release, posts
 * this view as a Runnable; run() moves the offset toward zero every 10 ms with a growing step,
 * then clears the shared fields.
 */
package com.solravel.member.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class TwoLevelListView extends ListView implements Runnable {
	private float    mLastDownY  = 0f;
	private int      mDistance   = 0;
	private int      mStep       = 10; // 返回列表头部的速度
	private boolean  mPositive   = false;

	public TwoLevelListView(Context context) {
		super(context);
	}

	public TwoLevelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwoLevelListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new start point is taken only while no drag or slide-back is active, that is,
			// while both fields are zero.
			if (0f == mLastDownY && 0 == mDistance) {
				mLastDownY = ev.getY();
				return flag;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (0 != mDistance) {
				mStep = 1;
				// Keeps the starting sign so run() can tell when the offset has crossed zero.
				mPositive = mDistance >= 0;
				post(this);
				return flag;
			}
			mLastDownY = 0;
			mDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (0f != mLastDownY) {
				mDistance = (int) (mLastDownY - ev.getY());
				if ((mDistance < 0 && getFirstVisiblePosition() == 0 && getChildAt(0) != null
						&& getChildAt(0).getTop() == 0)
						|| (mDistance > 0 && getLastVisiblePosition() == getCount() - 1)) {
					// Halving adds resistance: an 80 px pull scrolls the content 40 px.
					mDistance /= 2;
					scrollTo(0, mDistance);
					return flag;
				}
			}
			mDistance = 0;
			break;
		default:
			break;
		}

		flag = super.onTouchEvent(ev);
		return flag;
	}

	public void run() {
		// The step grows by one each frame, so from 40 the offsets run 39, 37, 34, 30, 25, 19, 12,
		// 4, -5, and -5 ends the slide.
		mDistance += (mDistance > 0 ? -mStep : mStep);

		scrollTo(0, mDistance);
		if ((mPositive && mDistance <= 0) || (!mPositive && mDistance >= 0)) {
			scrollTo(0, 0);
			mDistance = 0;
			mLastDownY = 0;
		} else {
			mStep += 1;
			postDelayed(this, 10);
		}
	}
}
