/*
 * Contract for setting a view's empty view, through a public and an internal method.
 */
package com.solravel.member.widget.pull.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	public void setEmptyView(View emptyView);
	public void setEmptyViewInternal(View emptyView);
}
