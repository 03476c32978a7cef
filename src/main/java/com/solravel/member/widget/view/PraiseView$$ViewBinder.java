/*
 * Looks up the four rating views of a PraiseView by resource id and stores them in its
 * package-visible fields, the text views and star views in pairs. findRequiredView fails when an
 * id is absent from the inflated layout, and castView fails when the view's type does not match
 * the field; each error names the quoted field.
 */
package com.solravel.member.widget.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solravel.member.R;

public class PraiseView$$ViewBinder<T extends com.solravel.member.widget.view.PraiseView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pl_doctor, "field 'tv_pl_doctor'");
    target.tv_pl_doctor = finder.castView(view, R.id.tv_pl_doctor, "field 'tv_pl_doctor'");
    view = finder.findRequiredView(source, R.id.star_doctor, "field 'star_doctor'");
    target.star_doctor = finder.castView(view, R.id.star_doctor, "field 'star_doctor'");
    view = finder.findRequiredView(source, R.id.tv_pl_service, "field 'tv_pl_service'");
    target.tv_pl_service = finder.castView(view, R.id.tv_pl_service, "field 'tv_pl_service'");
    view = finder.findRequiredView(source, R.id.star_service, "field 'star_service'");
    target.star_service = finder.castView(view, R.id.star_service, "field 'star_service'");
  }

  /**
   * Only drops the field references, so a bound PraiseView cannot use its rating views again until
   * it is bound anew.
   */
  @Override public void unbind(T target) {
    target.tv_pl_doctor = null;
    target.star_doctor = null;
    target.tv_pl_service = null;
    target.star_service = null;
  }
}
