/*
 * Connects each @Bind field of DoctorInfoView to the child view with the matching id once the
 * view's layout is inflated, and clears those fields again. ButterKnife.bind(this) in
 * DoctorInfoView.initViews finds this class by its name and calls bind with the view itself as
 * source, and unbind is the counterpart that drops the references.
 */
package com.solravel.member.widget.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class DoctorInfoView$$ViewBinder<T extends com.solravel.member.widget.view.DoctorInfoView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_header, "field 'iv_header'");
    target.iv_header = finder.castView(view, R.id.iv_header, "field 'iv_header'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_id, "field 'iv_id'");
    target.iv_id = finder.castView(view, R.id.iv_id, "field 'iv_id'");
    view = finder.findRequiredView(source, R.id.iv_doctor, "field 'iv_doctor'");
    target.iv_doctor = finder.castView(view, R.id.iv_doctor, "field 'iv_doctor'");
    view = finder.findRequiredView(source, R.id.iv_country, "field 'iv_country'");
    target.iv_country = finder.castView(view, R.id.iv_country, "field 'iv_country'");
    view = finder.findRequiredView(source, R.id.ll_logo, "field 'll_logo'");
    target.ll_logo = finder.castView(view, R.id.ll_logo, "field 'll_logo'");
    view = finder.findRequiredView(source, R.id.tv_division, "field 'tv_division'");
    target.tv_division = finder.castView(view, R.id.tv_division, "field 'tv_division'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tv_hospital'");
    target.tv_hospital = finder.castView(view, R.id.tv_hospital, "field 'tv_hospital'");
    view = finder.findRequiredView(source, R.id.tv_good_at, "field 'tv_good_at'");
    target.tv_good_at = finder.castView(view, R.id.tv_good_at, "field 'tv_good_at'");
  }

  /**
   * Sets back to null the same fields that bind fills, so target no longer keeps those child views
   * referenced.
   */
  @Override public void unbind(T target) {
    target.iv_header = null;
    target.tv_name = null;
    target.iv_id = null;
    target.iv_doctor = null;
    target.iv_country = null;
    target.ll_logo = null;
    target.tv_division = null;
    target.tv_level = null;
    target.tv_hospital = null;
    target.tv_good_at = null;
  }
}
