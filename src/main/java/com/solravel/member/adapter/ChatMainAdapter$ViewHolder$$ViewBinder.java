/*
 * Binds the five row views of a chat list item into a ChatMainAdapter.ViewHolder and later
 * releases them. bind looks up each id in the source view through the ButterKnife finder and casts
 * it to the field's widget type. unbind clears the same five fields, so the holder no longer holds
 * the views and bind must run again before they are read.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.FButton;
import com.solravel.member.widget.rounded.RoundedImageView;

public class ChatMainAdapter$ViewHolder$$ViewBinder<T extends ChatMainAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is given the field description, so a layout without this id is reported by
    // the name of the field it was meant to fill.
    view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = (RoundedImageView) finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = (View) finder.findRequiredView(source, R.id.tv_unread_number, "field 'tv_unread_number'");
    target.tv_unread_number = (FButton) finder.castView(view, R.id.tv_unread_number, "field 'tv_unread_number'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override
  public void unbind(T target) {
    target.iv_icon = null;
    target.tv_unread_number = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_content = null;
  }
}
