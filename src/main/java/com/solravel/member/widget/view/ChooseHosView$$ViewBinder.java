/*
 * Binds a ChooseHosView to the views inflated inside it. bind looks up thirteen views by id,
 * stores each in the matching package-visible field of the target, and puts a click listener on
 * the four container layouts. unbind clears those fields again. Every container listener forwards
 * to the target's single onClick, which tells the tabs apart by view id.
 */
package com.solravel.member.widget.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;

public class ChooseHosView$$ViewBinder<T extends com.solravel.member.widget.view.ChooseHosView> implements ButterKnife.ViewBinder<T> {
  /**
   * ChooseHosView calls ButterKnife.bind(this), so source is the view itself and each lookup
   * searches its own inflated children; the layout must be inflated before this runs.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception quoting this description when the id is not found under
    // source, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.iv_city, "field 'iv_city'");
    target.iv_city = finder.castView(view, R.id.iv_city, "field 'iv_city'");
    // The local view is reused, so the listener set below goes on the container just found, after
    // its field has been assigned.
    view = finder.findRequiredView(source, R.id.rl_city, "field 'rl_city' and method 'onClick'");
    target.rl_city = finder.castView(view, R.id.rl_city, "field 'rl_city'");
    // The debouncing listener ignores taps that arrive before the main thread has finished
    // handling the previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_line1, "field 'tv_line1'");
    target.tv_line1 = finder.castView(view, R.id.tv_line1, "field 'tv_line1'");
    view = finder.findRequiredView(source, R.id.tv_hos_mode, "field 'tv_hos_mode'");
    target.tv_hos_mode = finder.castView(view, R.id.tv_hos_mode, "field 'tv_hos_mode'");
    view = finder.findRequiredView(source, R.id.iv_hos_mode, "field 'iv_hos_mode'");
    target.iv_hos_mode = finder.castView(view, R.id.iv_hos_mode, "field 'iv_hos_mode'");
    view = finder.findRequiredView(source, R.id.rl_hos_mode, "field 'rl_hos_mode' and method 'onClick'");
    target.rl_hos_mode = finder.castView(view, R.id.rl_hos_mode, "field 'rl_hos_mode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.iv_level, "field 'iv_level'");
    target.iv_level = finder.castView(view, R.id.iv_level, "field 'iv_level'");
    view = finder.findRequiredView(source, R.id.rl_level, "field 'rl_level' and method 'onClick'");
    target.rl_level = finder.castView(view, R.id.rl_level, "field 'rl_level'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'");
    target.tv_project = finder.castView(view, R.id.tv_project, "field 'tv_project'");
    view = finder.findRequiredView(source, R.id.iv_project, "field 'iv_project'");
    target.iv_project = finder.castView(view, R.id.iv_project, "field 'iv_project'");
    view = finder.findRequiredView(source, R.id.rl_project, "field 'rl_project' and method 'onClick'");
    target.rl_project = finder.castView(view, R.id.rl_project, "field 'rl_project'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_city = null;
    target.iv_city = null;
    target.rl_city = null;
    target.tv_line1 = null;
    target.tv_hos_mode = null;
    target.iv_hos_mode = null;
    target.rl_hos_mode = null;
    target.tv_level = null;
    target.iv_level = null;
    target.rl_level = null;
    target.tv_project = null;
    target.iv_project = null;
    target.rl_project = null;
  }
}
