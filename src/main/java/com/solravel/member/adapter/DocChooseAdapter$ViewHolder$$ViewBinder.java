/*
 * Looks up the single tv_choose view of a DocChooseAdapter row by id, casts it to TextView and
 * stores it in the holder; unbind clears that field again.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class DocChooseAdapter$ViewHolder$$ViewBinder<T extends DocChooseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_choose, "field 'tv_choose'");
    target.tv_choose = (TextView) finder.castView(view, R.id.tv_choose, "field 'tv_choose'");
  }

  @Override
  public void unbind(T target) {
    target.tv_choose = null;
  }
}
