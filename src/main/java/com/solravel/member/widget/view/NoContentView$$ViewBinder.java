/*
 * Fills NoContentView's image and text fields with the child views of matching id once its layout
 * is inflated, raising an error for a missing id, and unbind nulls both fields again so the view
 * no longer holds them.
 */
package com.solravel.member.widget.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class NoContentView$$ViewBinder<T extends com.solravel.member.widget.view.NoContentView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_no_content, "field 'iv_no_content'");
    target.iv_no_content = finder.castView(view, R.id.iv_no_content, "field 'iv_no_content'");
    view = finder.findRequiredView(source, R.id.tv_no_content, "field 'tv_no_content'");
    target.tv_no_content = finder.castView(view, R.id.tv_no_content, "field 'tv_no_content'");
  }

  @Override public void unbind(T target) {
    target.iv_no_content = null;
    target.tv_no_content = null;
  }
}
