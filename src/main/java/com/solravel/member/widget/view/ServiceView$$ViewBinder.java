/*
 * Binds five clickable containers of a ServiceView to its fields and sends a click on any of them
 * to the view's single onClick method, which tells them apart by id. Each listener is a
 * ButterKnife DebouncingOnClickListener. This listener ignores further clicks until the current
 * one has been handled in the main thread's frame, so a quick double tap gives one call. A missing
 * id or a view of the wrong type fails during bind, and the error message names both the field and
 * the method.
 */
package com.solravel.member.widget.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;

public class ServiceView$$ViewBinder<T extends com.solravel.member.widget.view.ServiceView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each lookup, and the listener is set on the same object that
    // was just stored in the field.
    view = finder.findRequiredView(source, R.id.ll_audio, "field 'll_audio' and method 'onClick'");
    target.ll_audio = finder.castView(view, R.id.ll_audio, "field 'll_audio'");
    // target is final so the anonymous listener can capture it, and the listener keeps a reference
    // to the target for as long as the view holds the listener.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_voice, "field 'll_voice' and method 'onClick'");
    target.ll_voice = finder.castView(view, R.id.ll_voice, "field 'll_voice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_service, "field 'll_service' and method 'onClick'");
    target.ll_service = finder.castView(view, R.id.ll_service, "field 'll_service'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_picture, "field 'll_picture' and method 'onClick'");
    target.ll_picture = finder.castView(view, R.id.ll_picture, "field 'll_picture'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_quick_advisory, "field 'll_quick_advisory' and method 'onClick'");
    target.ll_quick_advisory = finder.castView(view, R.id.ll_quick_advisory, "field 'll_quick_advisory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared, and the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.ll_audio = null;
    target.ll_voice = null;
    target.ll_service = null;
    target.ll_picture = null;
    target.ll_quick_advisory = null;
  }
}
