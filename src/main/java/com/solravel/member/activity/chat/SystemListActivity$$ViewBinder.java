/*
 * Binds SystemListActivity's lv_system_msg field to the view with id lv_system_msg and sets it to
 * null again on unbind.
 */
package com.solravel.member.activity.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.pull.PullToRefreshListView;

public class SystemListActivity$$ViewBinder<T extends SystemListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the view is absent, so the layout
    // must contain this id.
    view = finder.findRequiredView(source, R.id.lv_system_msg, "field 'lv_system_msg'");
    target.lv_system_msg = finder.castView(view, R.id.lv_system_msg, "field 'lv_system_msg'");
  }

  @Override
  public void unbind(T target) {
    target.lv_system_msg = null;
  }
}
