/*
 * Connects LoginActivity's layout views to its fields: bind finds each required view by id, casts
 * it into the matching field, and routes clicks from the forgot-password, login and register views
 * to the activity's single onClick; unbind nulls the same seven fields.
 */
package com.solravel.member.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;
import com.solravel.member.widget.AutoChangeColorImageView;
import com.solravel.member.widget.FButton;

public class LoginActivity$$ViewBinder<T extends com.solravel.member.activity.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd' and method 'onClick'");
    target.tv_forget_pwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tv_forget_pwd'");
    // Each of the three clickable views gets its own debouncing listener, and all three forward to
    // onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login' and method 'onClick'");
    target.bt_login = finder.castView(view, R.id.bt_login, "field 'bt_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onClick'");
    target.btn_register = finder.castView(view, R.id.btn_register, "field 'btn_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_experience_login and ib_back are bound as fields only; no click handling is attached to
    // them here.
    view = finder.findRequiredView(source, R.id.tv_experience_login, "field 'tv_experience_login'");
    target.tv_experience_login = finder.castView(view, R.id.tv_experience_login, "field 'tv_experience_login'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ib_back'");
    target.ib_back = finder.castView(view, R.id.ib_back, "field 'ib_back'");
  }

  /**
   * Clears every field set in bind so the activity stops holding its views; a field added to bind
   * needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_password = null;
    target.tv_forget_pwd = null;
    target.bt_login = null;
    target.btn_register = null;
    target.tv_experience_login = null;
    target.ib_back = null;
  }
}
