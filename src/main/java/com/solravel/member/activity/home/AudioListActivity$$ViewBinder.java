/*
 * Binds the three view fields of AudioListActivity to views found in its layout by id, and clears
 * them again on unbind. Each lookup goes through findRequiredView, so a missing id fails with the
 * quoted field description instead of leaving a null field.
 */
package com.solravel.member.activity.home;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.view.ChooseView;

public class AudioListActivity$$ViewBinder<T extends AudioListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trans, "field 'trans'");
    // trans is declared as a plain View, so it is assigned directly with no castView step.
    target.trans = view;
    view = finder.findRequiredView(source, R.id.chooseView, "field 'chooseView'");
    target.chooseView = finder.castView(view, R.id.chooseView, "field 'chooseView'");
    view = finder.findRequiredView(source, R.id.lv_pro_doctor, "field 'lv_pro_doctor'");
    target.lv_pro_doctor = finder.castView(view, R.id.lv_pro_doctor, "field 'lv_pro_doctor'");
  }

  /**
   * Nulling the fields drops the activity's references to its views once binding ends.
   */
  @Override public void unbind(T target) {
    target.trans = null;
    target.chooseView = null;
    target.lv_pro_doctor = null;
  }
}
