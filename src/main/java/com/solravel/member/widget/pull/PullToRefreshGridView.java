package com.solravel.member.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh around a GridView; the adapter is set on getRefreshableView().
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Built with this view's own attrs, so attributes set on the pull-to-refresh tag also
		// reach the grid.
		return new GridView(context, attrs);
	}
}
