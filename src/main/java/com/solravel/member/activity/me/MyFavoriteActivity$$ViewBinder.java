/*
 * Binds MyFavoriteActivity's lv_doctor field to the required R.id.lv_doctor view, cast to the
 * field's type, and sets the field back to null on unbind.
 */
package com.solravel.member.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class MyFavoriteActivity$$ViewBinder<T extends MyFavoriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is looked up as required, so a layout without R.id.lv_doctor makes the bind fail
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.lv_doctor, "field 'lv_doctor'");
    target.lv_doctor = finder.castView(view, R.id.lv_doctor, "field 'lv_doctor'");
  }

  @Override public void unbind(T target) {
    target.lv_doctor = null;
  }
}
