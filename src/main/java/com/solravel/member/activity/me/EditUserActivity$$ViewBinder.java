/*
 * Wires EditUserActivity's three bound fields to their views and routes clicks on ib_ok and
 * tv_edit to the activity's onClick through DebouncingOnClickListener, while unbind clears the
 * fields. Each lookup goes through findRequiredView, so a layout lacking one of these ids fails
 * binding, and the error carries the given description.
 */
package com.solravel.member.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;

public class EditUserActivity$$ViewBinder<T extends EditUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_ok, "field 'ib_ok' and method 'onClick'");
    target.ib_ok = finder.castView(view, R.id.ib_ok, "field 'ib_ok'");
    // Both clickable views share one onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'onClick'");
    target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_edit, "field 'et_edit'");
    target.et_edit = finder.castView(view, R.id.et_edit, "field 'et_edit'");
  }

  @Override public void unbind(T target) {
    target.ib_ok = null;
    target.tv_edit = null;
    target.et_edit = null;
  }
}
