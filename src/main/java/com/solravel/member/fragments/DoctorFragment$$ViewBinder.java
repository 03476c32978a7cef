/*
 * Wires DoctorFragment's six view fields to the views in its layout and clears them again. bind
 * looks up each id in source and casts the view to the field's type. unbind sets every field back
 * to null, and the fragment's network callbacks test for that null to detect a destroyed view.
 */
package com.solravel.member.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.listview.ScrollGridView;
import com.solravel.member.widget.pull.PullToRefreshScrollView;
import com.solravel.member.widget.view.AdviseView;

public class DoctorFragment$$ViewBinder<T extends DoctorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the layout,
    // and castView throws likewise on a wrong widget type, so a layout edit breaks binding at once
    // rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (ScrollGridView) finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'pullToRefreshView'");
    target.pullToRefreshView = (PullToRefreshScrollView) finder.castView(view, R.id.pullToRefreshView, "field 'pullToRefreshView'");
    view = finder.findRequiredView(source, R.id.adviseView, "field 'adviseView'");
    target.adviseView = (AdviseView) finder.castView(view, R.id.adviseView, "field 'adviseView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.ll_advise, "field 'll_advise'");
    target.ll_advise = (LinearLayout) finder.castView(view, R.id.ll_advise, "field 'll_advise'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.pullToRefreshView = null;
    target.adviseView = null;
    target.tv_title = null;
    target.ll_content = null;
    target.ll_advise = null;
  }
}
