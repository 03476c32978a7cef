/*
 * Generated-style ButterKnife binder that fills the view fields of a ChatActivity from its layout
 * and wires three of them to the activity's click handler. bind looks up each view by id, casts it
 * to the field's type and stores it on the target. Three views get a debouncing listener that
 * forwards to target.onClick: the cancel-reply text, the send text and the take-picture button.
 * unbind later clears the same thirteen fields, so bind must run before any of them is read.
 */
package com.solravel.member.activity.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when the id is absent from the inflated
   * layout, so each of these ids must exist in the activity's layout. The reused local view is
   * needed again right after each cast for views that also take a listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_echo, "field 'tv_echo'");
    target.tv_echo = finder.castView(view, R.id.tv_echo, "field 'tv_echo'");
    view = finder.findRequiredView(source, R.id.image_echo_header, "field 'image_echo_header'");
    target.image_echo_header = finder.castView(view, R.id.image_echo_header, "field 'image_echo_header'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    // The debouncing listener collapses rapid repeated clicks before calling target.onClick, which
    // then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_echo, "field 'layout_echo'");
    target.layout_echo = finder.castView(view, R.id.layout_echo, "field 'layout_echo'");
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.img_more, "field 'img_more'");
    target.img_more = finder.castView(view, R.id.img_more, "field 'img_more'");
    view = finder.findRequiredView(source, R.id.et_msg, "field 'et_msg'");
    target.et_msg = finder.castView(view, R.id.et_msg, "field 'et_msg'");
    view = finder.findRequiredView(source, R.id.tv_sendMsg, "field 'tv_sendMsg' and method 'onClick'");
    target.tv_sendMsg = finder.castView(view, R.id.tv_sendMsg, "field 'tv_sendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_take_picture, "field 'btn_take_picture' and method 'onClick'");
    target.btn_take_picture = finder.castView(view, R.id.btn_take_picture, "field 'btn_take_picture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_btn_container, "field 'll_btn_container'");
    target.ll_btn_container = finder.castView(view, R.id.ll_btn_container, "field 'll_btn_container'");
    view = finder.findRequiredView(source, R.id.layout_more, "field 'layout_more'");
    target.layout_more = finder.castView(view, R.id.layout_more, "field 'layout_more'");
    view = finder.findRequiredView(source, R.id.gv_check_img, "field 'gv_check_img'");
    target.gv_check_img = finder.castView(view, R.id.gv_check_img, "field 'gv_check_img'");
    view = finder.findRequiredView(source, R.id.layout_check_img, "field 'layout_check_img'");
    target.layout_check_img = finder.castView(view, R.id.layout_check_img, "field 'layout_check_img'");
  }

  /**
   * Only the field references are nulled. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_echo = null;
    target.image_echo_header = null;
    target.tv_cancel = null;
    target.layout_echo = null;
    target.pullToRefreshListView = null;
    target.img_more = null;
    target.et_msg = null;
    target.tv_sendMsg = null;
    target.btn_take_picture = null;
    target.ll_btn_container = null;
    target.layout_more = null;
    target.gv_check_img = null;
    target.layout_check_img = null;
  }
}
