package com.solravel.member.widget.pull;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a JScrollView. Pull-up is possible once the content is scrolled to its
 * bottom.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<JScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected JScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Receives the same attrs as this view, so XML attributes also apply to the scroll view.
		return new JScrollView(context, attrs);
	}
}
