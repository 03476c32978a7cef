/*
 * Binds the settings screen's views into fields on a SettingActivity target and routes clicks on
 * five of them to the target's onClick. Each view is located with findRequiredView, cast, and
 * stored. Clicks go through DebouncingOnClickListener, which filters out rapid repeated clicks.
 * unbind clears the same six fields.
 */
package com.solravel.member.activity.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error raised when the view is absent from the layout.
    view = finder.findRequiredView(source, R.id.ll_open_cloud, "field 'll_open_cloud' and method 'onClick'");
    target.ll_open_cloud = finder.castView(view, R.id.ll_open_cloud, "field 'll_open_cloud'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_us, "field 'll_about_us' and method 'onClick'");
    target.ll_about_us = finder.castView(view, R.id.ll_about_us, "field 'll_about_us'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_help_center, "field 'll_help_center' and method 'onClick'");
    target.ll_help_center = finder.castView(view, R.id.ll_help_center, "field 'll_help_center'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_now_version, "field 'll_now_version' and method 'onClick'");
    target.ll_now_version = finder.castView(view, R.id.ll_now_version, "field 'll_now_version'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_version gets only a field and no click listener.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.ll_logout, "field 'll_logout' and method 'onClick'");
    target.ll_logout = finder.castView(view, R.id.ll_logout, "field 'll_logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the target's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.ll_open_cloud = null;
    target.ll_about_us = null;
    target.ll_help_center = null;
    target.ll_now_version = null;
    target.tv_version = null;
    target.ll_logout = null;
  }
}
