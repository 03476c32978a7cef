/*
 * Binds the seven annotated view fields of OrderDetailActivity to their views in the inflated
 * layout, each cast to its field's declared type, and sets them all back to null on unbind.
 */
package com.solravel.member.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids makes the bind fail. castView
   * turns the found view into the field's type, e.g. R.id.headerView into an OrderHeaderView and
   * R.id.pullToRefreshView into a PullToRefreshScrollView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerView, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.doctorView, "field 'doctorView'");
    target.doctorView = finder.castView(view, R.id.doctorView, "field 'doctorView'");
    view = finder.findRequiredView(source, R.id.suggestView, "field 'suggestView'");
    target.suggestView = finder.castView(view, R.id.suggestView, "field 'suggestView'");
    view = finder.findRequiredView(source, R.id.praiseView, "field 'praiseView'");
    target.praiseView = finder.castView(view, R.id.praiseView, "field 'praiseView'");
    view = finder.findRequiredView(source, R.id.patientView, "field 'patientView'");
    target.patientView = finder.castView(view, R.id.patientView, "field 'patientView'");
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'pullToRefreshView'");
    target.pullToRefreshView = finder.castView(view, R.id.pullToRefreshView, "field 'pullToRefreshView'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
  }

  /**
   * Every field bound above is cleared, so the activity keeps no references to its views, and any
   * use after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.headerView = null;
    target.doctorView = null;
    target.suggestView = null;
    target.praiseView = null;
    target.patientView = null;
    target.pullToRefreshView = null;
    target.ll_content = null;
  }
}
