/*
 * Sets the image and cb_right fields of an OutsideImageGridAdapter.ViewHolder from a grid cell's
 * views by id, casting them to ImageView and CheckBox, and unbind nulls both.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class OutsideImageGridAdapter$ViewHolder$$ViewBinder<T extends OutsideImageGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both lookups are required, so a cell layout missing either id throws when the holder is built.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.cb_right, "field 'cb_right'");
    target.cb_right = finder.castView(view, R.id.cb_right, "field 'cb_right'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.cb_right = null;
  }
}
