/*
 * Connects HomeFragment's annotated view fields to the inflated layout and disconnects them again.
 * bind receives the fragment's root view as source, looks up each id, casts the view to the
 * field's declared type and stores it on the target. unbind clears the same six fields.
 * HomeFragment's network callbacks test ll_content for null, so they rely on unbind having run
 * once the view is gone.
 */
package com.solravel.member.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.listview.ScrollListView;
import com.solravel.member.widget.pull.PullToRefreshScrollView;
import com.solravel.member.widget.view.AdviseView;
import com.solravel.member.widget.view.ServiceView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field if the id is absent from the
    // layout, so every id here must exist in fragment_home.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'pullToRefreshView'");
    target.pullToRefreshView = finder.castView(view, R.id.pullToRefreshView, "field 'pullToRefreshView'");
    view = finder.findRequiredView(source, R.id.adviseView, "field 'adviseView'");
    target.adviseView = finder.castView(view, R.id.adviseView, "field 'adviseView'");
    view = finder.findRequiredView(source, R.id.service_view, "field 'serviceView'");
    target.serviceView = finder.castView(view, R.id.service_view, "field 'serviceView'");
    view = finder.findRequiredView(source, R.id.lv_good_doctor, "field 'lv_good_doctor'");
    target.lv_good_doctor = finder.castView(view, R.id.lv_good_doctor, "field 'lv_good_doctor'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.tv_title = null;
    target.pullToRefreshView = null;
    target.adviseView = null;
    target.serviceView = null;
    target.lv_good_doctor = null;
    target.ll_content = null;
  }
}
