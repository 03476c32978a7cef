/*
 * Binds the six fields of ChannelAdapter.ViewHolder_First, covering title, pictures, source, time,
 * bottom bar and right arrow, to the views of a row with ButterKnife. bind looks up each id with
 * findRequiredView and casts it to the field's declared type, and the quoted field name is used in
 * the error the finder raises when a view is absent or of another type. unbind nulls the same six
 * fields so the holder releases the row's views.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class ChannelAdapter$ViewHolder_First$$ViewBinder<T extends ChannelAdapter.ViewHolder_First> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title1, "field 'tv_title1'");
    target.tv_title1 = (TextView) finder.castView(view, R.id.tv_title1, "field 'tv_title1'");
    view = (View) finder.findRequiredView(source, R.id.ll_pic1, "field 'll_pic1'");
    target.ll_pic1 = (LinearLayout) finder.castView(view, R.id.ll_pic1, "field 'll_pic1'");
    view = (View) finder.findRequiredView(source, R.id.tv_source1, "field 'tv_source1'");
    target.tv_source1 = (TextView) finder.castView(view, R.id.tv_source1, "field 'tv_source1'");
    view = (View) finder.findRequiredView(source, R.id.tv_time1, "field 'tv_time1'");
    target.tv_time1 = (TextView) finder.castView(view, R.id.tv_time1, "field 'tv_time1'");
    view = (View) finder.findRequiredView(source, R.id.ll_bottom1, "field 'll_bottom1'");
    target.ll_bottom1 = (LinearLayout) finder.castView(view, R.id.ll_bottom1, "field 'll_bottom1'");
    view = (View) finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = (ImageView) finder.castView(view, R.id.iv_right, "field 'iv_right'");
  }

  @Override public void unbind(T target) {
    target.tv_title1 = null;
    target.ll_pic1 = null;
    target.tv_source1 = null;
    target.tv_time1 = null;
    target.ll_bottom1 = null;
    target.iv_right = null;
  }
}
