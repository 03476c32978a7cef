/*
 * Fills the three view fields of an AdviseView by id when ButterKnife.bind runs, and nulls them on
 * unbind.
 */
package com.solravel.member.widget.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class AdviseView$$ViewBinder<T extends AdviseView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id makes the bind fail. The ll_advise view goes into the
   * frameLayout_advise field.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_dot, "field 'll_dot'");
    target.ll_dot = finder.castView(view, R.id.ll_dot, "field 'll_dot'");
    view = finder.findRequiredView(source, R.id.ll_advise, "field 'frameLayout_advise'");
    target.frameLayout_advise = finder.castView(view, R.id.ll_advise, "field 'frameLayout_advise'");
  }

  public void unbind(T target) {
    target.viewPager = null;
    target.ll_dot = null;
    target.frameLayout_advise = null;
  }
}
