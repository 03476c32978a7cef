/*
 * Butter Knife binder for HosInfoAdapter.ViewHolder. bind looks up the hospital image and five
 * text views by id in the source and casts each into its matching field. A missing view raises an
 * error that names the field given in the description string. unbind nulls the same six fields, so
 * the holder no longer references the row's views.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.rounded.RoundedImageView;

public class HosInfoAdapter$ViewHolder$$ViewBinder<T extends HosInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the required view, then casts it to the field's declared type, here a
    // RoundedImageView.
    view = finder.findRequiredView(source, R.id.iv_hos, "field 'iv_hos'");
    target.iv_hos = finder.castView(view, R.id.iv_hos, "field 'iv_hos'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.tv_mode, "field 'tv_mode'");
    target.tv_mode = finder.castView(view, R.id.tv_mode, "field 'tv_mode'");
    view = finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'");
    target.tv_project = finder.castView(view, R.id.tv_project, "field 'tv_project'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
    target.tv_description = finder.castView(view, R.id.tv_description, "field 'tv_description'");
  }

  @Override public void unbind(T target) {
    target.iv_hos = null;
    target.tv_name = null;
    target.tv_level = null;
    target.tv_mode = null;
    target.tv_project = null;
    target.tv_description = null;
  }
}
