/*
 * Butter Knife binder for HosChooseAdapter.ViewHolder. bind finds the required tv_choose view in
 * the source and casts it into the field, failing with the field name if the view is absent.
 * unbind sets the field back to null.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class HosChooseAdapter$ViewHolder$$ViewBinder<T extends HosChooseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_choose, "field 'tv_choose'");
    target.tv_choose = finder.castView(view, R.id.tv_choose, "field 'tv_choose'");
  }

  @Override public void unbind(T target) {
    target.tv_choose = null;
  }
}
