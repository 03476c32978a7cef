/*
 * Looks up the type, time, money and remark text views of an income row by id in the source and
 * assigns them to the holder's fields. Each lookup is required, so a row layout missing any of
 * these ids fails at bind time rather than later.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class IncomeListAdapter$ViewHolder$$ViewBinder<T extends com.solravel.member.adapter.IncomeListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'");
    target.tv_remark = finder.castView(view, R.id.tv_remark, "field 'tv_remark'");
  }

  /**
   * Clears every bound field so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_type = null;
    target.tv_time = null;
    target.tv_money = null;
    target.tv_remark = null;
  }
}
