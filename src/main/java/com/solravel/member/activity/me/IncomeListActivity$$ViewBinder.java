/*
 * Connects IncomeListActivity to its layout: bind looks up the balance text view and the
 * pull-to-refresh list by id, casts each to its field's type and stores it on the activity, and
 * unbind clears both fields so the activity no longer holds those views.
 */
package com.solravel.member.activity.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.pull.PullToRefreshListView;

public class IncomeListActivity$$ViewBinder<T extends IncomeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_banlance, "field 'tv_banlance'");
    target.tv_banlance = finder.castView(view, R.id.tv_banlance, "field 'tv_banlance'");
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  @Override
  public void unbind(T target) {
    target.tv_banlance = null;
    target.pullToRefreshListView = null;
  }
}
