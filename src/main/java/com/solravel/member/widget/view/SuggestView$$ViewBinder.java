/*
 * Looks up the two placeholder labels, the advice text view and the medicine list container of a
 * SuggestView, and stores them in its fields. findRequiredView fails on an id absent from the
 * layout, and castView fails on a type mismatch, naming the quoted field.
 */
package com.solravel.member.widget.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solravel.member.R;

public class SuggestView$$ViewBinder<T extends com.solravel.member.widget.view.SuggestView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btv_no_doctor_advices, "field 'btv_no_doctor_advices'");
    target.btv_no_doctor_advices = finder.castView(view, R.id.btv_no_doctor_advices, "field 'btv_no_doctor_advices'");
    view = finder.findRequiredView(source, R.id.tv_doctor_advices, "field 'tv_doctor_advices'");
    target.tv_doctor_advices = finder.castView(view, R.id.tv_doctor_advices, "field 'tv_doctor_advices'");
    view = finder.findRequiredView(source, R.id.ll_suggest, "field 'll_suggest'");
    target.ll_suggest = finder.castView(view, R.id.ll_suggest, "field 'll_suggest'");
    view = finder.findRequiredView(source, R.id.btv_no_suggest, "field 'btv_no_suggest'");
    target.btv_no_suggest = finder.castView(view, R.id.btv_no_suggest, "field 'btv_no_suggest'");
  }

  /**
   * After this, setData and setContent would reach null fields until the view is bound again.
   */
  @Override public void unbind(T target) {
    target.btv_no_doctor_advices = null;
    target.tv_doctor_advices = null;
    target.ll_suggest = null;
    target.btv_no_suggest = null;
  }
}
