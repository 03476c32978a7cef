/*
 * Binds HelpFragment's single list field lv_news to its layout view and throws if the id is
 * missing; unbind nulls the field so late network replies find no list.
 */
package com.solravel.member.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.pull.PullToRefreshListView;

public class HelpFragment$$ViewBinder<T extends HelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'lv_news'");
    target.lv_news = (PullToRefreshListView) finder.castView(view, R.id.lv_news, "field 'lv_news'");
  }

  @Override public void unbind(T target) {
    target.lv_news = null;
  }
}
