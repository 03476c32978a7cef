/*
 * Connects each view field of a DoctorInfoAdapter row holder to its view in the item layout, and
 * later clears those fields. bind runs once per holder. For each of the fourteen ids it asks the
 * finder for the required view under source, then casts it to the field's declared type. unbind
 * sets the same fourteen fields back to null, so a holder that outlives its row keeps no views
 * alive.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.rounded.RoundedImageView;

/**
 * Generic over the holder type, so the same binder serves DoctorInfoAdapter.ViewHolder and any
 * subclass of it.
 */
public class DoctorInfoAdapter$ViewHolder$$ViewBinder<T extends DoctorInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup-and-cast pair reuses the one local view. The text argument names the field in the
   * error ButterKnife raises when the id is absent from source or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_header, "field 'iv_header'");
    target.iv_header = finder.castView(view, R.id.iv_header, "field 'iv_header'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left'");
    target.ll_left = finder.castView(view, R.id.ll_left, "field 'll_left'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.ll_logo, "field 'll_logo'");
    target.ll_logo = finder.castView(view, R.id.ll_logo, "field 'll_logo'");
    view = finder.findRequiredView(source, R.id.tv_division, "field 'tv_division'");
    target.tv_division = finder.castView(view, R.id.tv_division, "field 'tv_division'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tv_hospital'");
    target.tv_hospital = finder.castView(view, R.id.tv_hospital, "field 'tv_hospital'");
    view = finder.findRequiredView(source, R.id.tv_good_at, "field 'tv_good_at'");
    target.tv_good_at = finder.castView(view, R.id.tv_good_at, "field 'tv_good_at'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.ll_service, "field 'll_service'");
    target.ll_service = finder.castView(view, R.id.ll_service, "field 'll_service'");
    view = finder.findRequiredView(source, R.id.iv_id, "field 'iv_id'");
    target.iv_id = finder.castView(view, R.id.iv_id, "field 'iv_id'");
    view = finder.findRequiredView(source, R.id.iv_doctor, "field 'iv_doctor'");
    target.iv_doctor = finder.castView(view, R.id.iv_doctor, "field 'iv_doctor'");
    view = finder.findRequiredView(source, R.id.iv_country, "field 'iv_country'");
    target.iv_country = finder.castView(view, R.id.iv_country, "field 'iv_country'");
  }

  /**
   * Must mirror bind field for field; a field bound there but left out here would keep its view
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_header = null;
    target.ll_left = null;
    target.tv_name = null;
    target.tv_status = null;
    target.ll_logo = null;
    target.tv_division = null;
    target.tv_level = null;
    target.tv_hospital = null;
    target.tv_good_at = null;
    target.tv_price = null;
    target.ll_service = null;
    target.iv_id = null;
    target.iv_doctor = null;
    target.iv_country = null;
  }
}
