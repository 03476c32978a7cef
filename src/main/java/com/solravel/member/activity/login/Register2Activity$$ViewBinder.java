/*
 * Connects Register2Activity to its layout. bind finds the name and password inputs, the agreement
 * checkbox, the protocol text and the finish button by id, casts each to its field type and
 * assigns it to the target. The protocol text and the finish button both forward clicks to the
 * target's onClick, which tells them apart by view id. unbind nulls all five fields.
 */
package com.solravel.member.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;
import com.solravel.member.widget.FButton;

public class Register2Activity$$ViewBinder<T extends com.solravel.member.activity.login.Register2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted description, so the failure names
    // the field instead of surfacing later as a null view.
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.check_view_left, "field 'check_view_left'");
    target.check_view_left = finder.castView(view, R.id.check_view_left, "field 'check_view_left'");
    view = finder.findRequiredView(source, R.id.tv_user_protocal, "field 'tv_user_protocal' and method 'onClick'");
    target.tv_user_protocal = finder.castView(view, R.id.tv_user_protocal, "field 'tv_user_protocal'");
    // The debouncing listener drops clicks that follow too closely on the one being handled, so a
    // quick double tap on the protocol text opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btn_finish' and method 'onClick'");
    target.btn_finish = finder.castView(view, R.id.btn_finish, "field 'btn_finish'");
    // A quick double tap on finish reaches onClick once, so only one registration request starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_name = null;
    target.et_pwd = null;
    target.check_view_left = null;
    target.tv_user_protocal = null;
    target.btn_finish = null;
  }
}
