/*
 * Binds OrderListActivity's pullToRefreshListView field to the required view with the same id,
 * cast to the field's type, and sets it back to null on unbind.
 */
package com.solravel.member.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  /**
   * Clearing the field means the activity no longer holds the list view after unbind.
   */
  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
