/*
 * Binds an image grid row holder's image and check box to the views with those ids in the source,
 * using ButterKnife's required lookup so a layout missing either id fails when bound.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class ImageGridAdapter$ViewHolder$$ViewBinder<T extends com.solravel.member.adapter.ImageGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.cb_right, "field 'cb_right'");
    target.cb_right = finder.castView(view, R.id.cb_right, "field 'cb_right'");
  }

  /**
   * Clears both fields so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.cb_right = null;
  }
}
