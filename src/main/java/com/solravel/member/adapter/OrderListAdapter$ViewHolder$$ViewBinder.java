/*
 * Copies the fourteen views of an order-list row into the matching OrderListAdapter.ViewHolder
 * fields, and clears them again. The holder's constructor calls ButterKnife.bind(this, view),
 * which hands the row view to bind as source, and unbind nulls the same fields. Each field takes
 * two steps: the view is looked up by its resource id, then cast to the field's declared type.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.rounded.RoundedImageView;

/**
 * T may be the holder or a subclass of it, so the same binder fills any holder that has these
 * package-visible fields.
 */
public class OrderListAdapter$ViewHolder$$ViewBinder<T extends OrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if the row layout lacks one of these ids, findRequiredView throws
   * and names the field from its description string, so the layout must keep all fourteen ids. The
   * lookups do not depend on each other, so their order does not change the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    // castView gives the view the field's type, such as TextView here and RoundedImageView for
    // iv_service. A layout view of any other type fails at this cast.
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.iv_service, "field 'iv_service'");
    target.iv_service = finder.castView(view, R.id.iv_service, "field 'iv_service'");
    view = finder.findRequiredView(source, R.id.tv_service_name, "field 'tv_service_name'");
    target.tv_service_name = finder.castView(view, R.id.tv_service_name, "field 'tv_service_name'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'");
    target.tv_project = finder.castView(view, R.id.tv_project, "field 'tv_project'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.ll_audio, "field 'll_audio'");
    target.ll_audio = finder.castView(view, R.id.ll_audio, "field 'll_audio'");
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tv_order_date'");
    target.tv_order_date = finder.castView(view, R.id.tv_order_date, "field 'tv_order_date'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.ll_yuezhen, "field 'll_yuezhen'");
    target.ll_yuezhen = finder.castView(view, R.id.ll_yuezhen, "field 'll_yuezhen'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tv_order_id'");
    target.tv_order_id = finder.castView(view, R.id.tv_order_id, "field 'tv_order_id'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
  }

  /**
   * Drops the references set by bind so the holder no longer holds the row's views. It changes
   * only the holder's fields, not the views themselves.
   */
  @Override public void unbind(T target) {
    target.tv_status = null;
    target.iv_service = null;
    target.tv_service_name = null;
    target.tv_money = null;
    target.tv_name = null;
    target.tv_project = null;
    target.tv_date = null;
    target.tv_time = null;
    target.ll_audio = null;
    target.tv_order_date = null;
    target.tv_address = null;
    target.ll_yuezhen = null;
    target.tv_order_id = null;
    target.ll_content = null;
  }
}
