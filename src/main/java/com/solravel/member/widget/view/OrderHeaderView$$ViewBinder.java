/*
 * Attaches OrderHeaderView's seven @Bind fields to the child views with the same ids after its
 * layout is inflated, and detaches them in unbind.
 */
package com.solravel.member.widget.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class OrderHeaderView$$ViewBinder<T extends com.solravel.member.widget.view.OrderHeaderView> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup fails with the quoted field description when the inflated layout lacks that id, so
   * the layout must contain all seven ids; the cast assigns the view to the field's declared type,
   * such as RoundedImageView for iv_service.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.iv_service, "field 'iv_service'");
    target.iv_service = finder.castView(view, R.id.iv_service, "field 'iv_service'");
    view = finder.findRequiredView(source, R.id.tv_service_name, "field 'tv_service_name'");
    target.tv_service_name = finder.castView(view, R.id.tv_service_name, "field 'tv_service_name'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tv_order_id'");
    target.tv_order_id = finder.castView(view, R.id.tv_order_id, "field 'tv_order_id'");
  }

  /**
   * Nulling the same seven fields that bind assigns releases the header's references to its child
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_status = null;
    target.iv_service = null;
    target.tv_service_name = null;
    target.tv_money = null;
    target.tv_date = null;
    target.tv_time = null;
    target.tv_order_id = null;
  }
}
