/*
 * Binds AskCenterActivity's two view fields to views looked up by id in the given source, then
 * clears them again when unbound.
 */
package com.solravel.member.activity.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.view.HelpCenterView;
import com.solravel.member.widget.view.NoContentView;

public class AskCenterActivity$$ViewBinder<T extends AskCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error ButterKnife raises if the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.helpCenterView, "field 'helpCenterView'");
    target.helpCenterView = finder.castView(view, R.id.helpCenterView, "field 'helpCenterView'");
    view = finder.findRequiredView(source, R.id.noContentView, "field 'noContentView'");
    target.noContentView = finder.castView(view, R.id.noContentView, "field 'noContentView'");
  }

  /**
   * Nulling both fields stops the activity from holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.helpCenterView = null;
    target.noContentView = null;
  }
}
