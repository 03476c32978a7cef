/*
 * Binds MeFragment's annotated fields to views in its inflated layout and routes clicks on six
 * views to MeFragment.onClick. bind looks up each id in source, casts the view to the field's type
 * and stores it. Clickable ids also get a DebouncingOnClickListener that forwards the clicked
 * view, so onClick tells them apart by id. unbind nulls the eleven fields but does not remove the
 * listeners from the views.
 */
package com.solravel.member.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view produces an exception
    // message that mentions both.
    view = finder.findRequiredView(source, R.id.iv_header, "field 'iv_header' and method 'onClick'");
    target.iv_header = finder.castView(view, R.id.iv_header, "field 'iv_header'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Passes the clicked view itself; onClick switches on its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_myinfo, "field 'layout_myinfo'");
    target.layout_myinfo = finder.castView(view, R.id.layout_myinfo, "field 'layout_myinfo'");
    view = finder.findRequiredView(source, R.id.rl_account_top, "field 'rl_account_top'");
    target.rl_account_top = finder.castView(view, R.id.rl_account_top, "field 'rl_account_top'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_setting, "field 'll_setting' and method 'onClick'");
    target.ll_setting = finder.castView(view, R.id.ll_setting, "field 'll_setting'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tv_order'");
    target.tv_order = finder.castView(view, R.id.tv_order, "field 'tv_order'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.tv_my_care, "field 'tv_my_care'");
    target.tv_my_care = finder.castView(view, R.id.tv_my_care, "field 'tv_my_care'");
    // ll_balance, ll_order and ll_my_care are wired for clicks only and have no field on the
    // target, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_balance, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_order, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_my_care, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.iv_header = null;
    target.layout_myinfo = null;
    target.rl_account_top = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_login = null;
    target.ll_setting = null;
    target.tv_title = null;
    target.tv_order = null;
    target.tv_balance = null;
    target.tv_my_care = null;
  }
}
