package com.solravel.member.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView, with the list's adapter and empty view reachable from here.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private View mEmptyView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	/**
	 * Puts the view over the list, where the list shows it while its adapter is empty. The
	 * previous empty view is taken out; null just removes it.
	 */
	public final void setEmptyView(View newEmptyView) {
		if (mEmptyView != null) {
			// The old empty view leaves the wrapper first, so at most one empty view sits over the
			// list.
			mRefreshableViewWrapper.removeView(mEmptyView);
		}
		if (newEmptyView != null) {
			// A view may have only one parent, and addView throws for a child that already has
			// one, so it is detached from where it is first.
			ViewParent parent = newEmptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(newEmptyView);
			}
			mRefreshableViewWrapper.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Null here also clears the list's own empty view, so the list stays visible when its
		// adapter is empty.
		mRefreshableView.setEmptyView(newEmptyView);
		mEmptyView = newEmptyView;
	}
}
