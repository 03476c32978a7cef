/*
 * Binds the five fields of ChannelAdapter.ViewHolder to the views of a single-image row with
 * ButterKnife. bind looks up each id with findRequiredView and casts it to the field's type, and
 * the quoted field name is used in the error the finder raises when a view is missing or has the
 * wrong type. unbind clears the same fields so the holder no longer references the row's views.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class ChannelAdapter$ViewHolder$$ViewBinder<T extends ChannelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
    target.tv_title2 = (TextView) finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
    view = (View) finder.findRequiredView(source, R.id.ll_bottom2, "field 'll_bottom2'");
    target.ll_bottom2 = (LinearLayout) finder.castView(view, R.id.ll_bottom2, "field 'll_bottom2'");
    view = (View) finder.findRequiredView(source, R.id.tv_source2, "field 'tv_source2'");
    target.tv_source2 = (TextView) finder.castView(view, R.id.tv_source2, "field 'tv_source2'");
    view = (View) finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2'");
    target.tv_time2 = (TextView) finder.castView(view, R.id.tv_time2, "field 'tv_time2'");
    view = (View) finder.findRequiredView(source, R.id.ll_pic2, "field 'll_pic2'");
    target.ll_pic2 = (LinearLayout) finder.castView(view, R.id.ll_pic2, "field 'll_pic2'");
  }

  @Override public void unbind(T target) {
    target.tv_title2 = null;
    target.ll_bottom2 = null;
    target.tv_source2 = null;
    target.tv_time2 = null;
    target.ll_pic2 = null;
  }
}
