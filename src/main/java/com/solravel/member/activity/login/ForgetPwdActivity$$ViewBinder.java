/*
 * Wires the views of ForgetPwdActivity's layout into the activity's fields: bind looks up each
 * required view by id through the finder, casts it into the matching field and hooks the finish
 * button to the activity's onClick, and unbind clears those same fields again.
 */
package com.solravel.member.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;
import com.solravel.member.widget.FButton;

public class ForgetPwdActivity$$ViewBinder<T extends com.solravel.member.activity.login.ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.et_pwd_again, "field 'et_pwd_again'");
    target.et_pwd_again = finder.castView(view, R.id.et_pwd_again, "field 'et_pwd_again'");
    // The lookup message names both the field and onClick because this one view serves both
    // bindings, so a missing view fails with text that covers each use.
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btn_finish' and method 'onClick'");
    target.btn_finish = finder.castView(view, R.id.btn_finish, "field 'btn_finish'");
    // The debouncing listener forwards taps to target.onClick, and taps arriving in quick
    // succession are filtered instead of each starting a submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_old_psd, "field 'et_old_psd'");
    target.et_old_psd = finder.castView(view, R.id.et_old_psd, "field 'et_old_psd'");
    view = finder.findRequiredView(source, R.id.rl_old_pwd, "field 'rl_old_pwd'");
    target.rl_old_pwd = finder.castView(view, R.id.rl_old_pwd, "field 'rl_old_pwd'");
  }

  /**
   * Releases the five views set in bind so the activity stops referencing them; a field added to
   * bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.et_pwd = null;
    target.et_pwd_again = null;
    target.btn_finish = null;
    target.et_old_psd = null;
    target.rl_old_pwd = null;
  }
}
