/*
 * Binds the three view fields of HosListActivity to views found in its layout by id, and sets them
 * back to null on unbind. A missing id fails with the quoted field description.
 */
package com.solravel.member.activity.home;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.view.ChooseHosView;

public class HosListActivity$$ViewBinder<T extends HosListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chooseHosView, "field 'chooseHosView'");
    target.chooseHosView = finder.castView(view, R.id.chooseHosView, "field 'chooseHosView'");
    view = finder.findRequiredView(source, R.id.lv_hos, "field 'lv_hos'");
    target.lv_hos = finder.castView(view, R.id.lv_hos, "field 'lv_hos'");
    view = finder.findRequiredView(source, R.id.trans, "field 'trans'");
    // trans is a plain View field, so no castView step is needed.
    target.trans = view;
  }

  @Override public void unbind(T target) {
    target.chooseHosView = null;
    target.lv_hos = null;
    target.trans = null;
  }
}
