/*
 * Binds IncomeDetailView's single ll_income field to its child view by id after inflation, failing
 * if the id is absent, and unbind sets that field back to null.
 */
package com.solravel.member.widget.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class IncomeDetailView$$ViewBinder<T extends com.solravel.member.widget.view.IncomeDetailView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_income, "field 'll_income'");
    target.ll_income = finder.castView(view, R.id.ll_income, "field 'll_income'");
  }

  @Override public void unbind(T target) {
    target.ll_income = null;
  }
}
