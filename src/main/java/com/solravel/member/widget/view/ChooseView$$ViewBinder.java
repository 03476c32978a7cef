/*
 * Connects ChooseView's thirteen view fields to their views in the inflated layout, and routes
 * clicks on its four row containers (rl_city, rl_project, rl_doc_title, rl_status) to the view's
 * single onClick method. bind looks up each id in the source, casts it into the matching field on
 * the target, and attaches a debouncing listener to each row. unbind sets every one of those
 * fields back to null. ChooseView's own bind call is what runs bind, so its fields are only usable
 * after that call.
 */
package com.solravel.member.widget.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;

public class ChooseView$$ViewBinder<T extends ChooseView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted description when the id is missing from the source, so a
   * layout without any one of these thirteen ids stops binding at that point and leaves the later
   * fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.iv_city, "field 'iv_city'");
    target.iv_city = finder.castView(view, R.id.iv_city, "field 'iv_city'");
    // The same view reference serves both the field and the click listener, which is why the
    // description names both the field and the onClick method.
    view = finder.findRequiredView(source, R.id.rl_city, "field 'rl_city' and method 'onClick'");
    target.rl_city = finder.castView(view, R.id.rl_city, "field 'rl_city'");
    // The debouncing listener drops rapid repeat clicks and then passes the clicked view on to
    // target.onClick. That method tells the four rows apart by view id, so all four listeners can
    // share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_line1, "field 'tv_line1'");
    target.tv_line1 = finder.castView(view, R.id.tv_line1, "field 'tv_line1'");
    view = finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'");
    target.tv_project = finder.castView(view, R.id.tv_project, "field 'tv_project'");
    view = finder.findRequiredView(source, R.id.iv_project, "field 'iv_project'");
    target.iv_project = finder.castView(view, R.id.iv_project, "field 'iv_project'");
    view = finder.findRequiredView(source, R.id.rl_project, "field 'rl_project' and method 'onClick'");
    target.rl_project = finder.castView(view, R.id.rl_project, "field 'rl_project'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_doc_title, "field 'tv_doc_title'");
    target.tv_doc_title = finder.castView(view, R.id.tv_doc_title, "field 'tv_doc_title'");
    view = finder.findRequiredView(source, R.id.iv_doc_title, "field 'iv_doc_title'");
    target.iv_doc_title = finder.castView(view, R.id.iv_doc_title, "field 'iv_doc_title'");
    view = finder.findRequiredView(source, R.id.rl_doc_title, "field 'rl_doc_title' and method 'onClick'");
    target.rl_doc_title = finder.castView(view, R.id.rl_doc_title, "field 'rl_doc_title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
    target.iv_status = finder.castView(view, R.id.iv_status, "field 'iv_status'");
    view = finder.findRequiredView(source, R.id.rl_status, "field 'rl_status' and method 'onClick'");
    target.rl_status = finder.castView(view, R.id.rl_status, "field 'rl_status'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, including the four row containers. After this the target
   * must not touch its views until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tv_city = null;
    target.iv_city = null;
    target.rl_city = null;
    target.tv_line1 = null;
    target.tv_project = null;
    target.iv_project = null;
    target.rl_project = null;
    target.tv_doc_title = null;
    target.iv_doc_title = null;
    target.rl_doc_title = null;
    target.tv_status = null;
    target.iv_status = null;
    target.rl_status = null;
  }
}
