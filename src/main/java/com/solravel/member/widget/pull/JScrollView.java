package com.solravel.member.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view a PullToRefreshScrollView wraps; its content is declared inside the
 * PullToRefreshScrollView in XML.
 */
public class JScrollView extends ScrollView {

	/**
	 * Only this two-argument constructor exists, so a Context and attributes are always needed.
	 */
	public JScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
