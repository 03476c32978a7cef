/*
 * ButterKnife binder for BirthdayPopWindow. bind looks up the title, three wheels, the divider and
 * both buttons by id, casts them into the target's fields, and sends clicks on both buttons to
 * target.onClick; unbind sets the same seven fields back to null.
 */
package com.solravel.member.widget.popwindow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;

public class BirthdayPopWindow$$ViewBinder<T extends BirthdayPopWindow> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A missing id makes findRequiredView throw; the text names the field for that error.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
		target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
		view = finder.findRequiredView(source, R.id.first, "field 'first'");
		target.first = finder.castView(view, R.id.first, "field 'first'");
		view = finder.findRequiredView(source, R.id.second, "field 'second'");
		target.second = finder.castView(view, R.id.second, "field 'second'");
		view = finder.findRequiredView(source, R.id.third, "field 'third'");
		target.third = finder.castView(view, R.id.third, "field 'third'");
		view = finder.findRequiredView(source, R.id.bt_cancel, "field 'bt_cancel' and method 'onClick'");
		target.bt_cancel = finder.castView(view, R.id.bt_cancel, "field 'bt_cancel'");
		// The debouncing listener ignores repeat taps in quick succession, so onClick fires once
		// per tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.spilt, "field 'spilt'");
		// The divider is stored as a plain View, so no cast is needed.
		target.spilt = view;
		view = finder.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'onClick'");
		target.bt_ok = finder.castView(view, R.id.bt_ok, "field 'bt_ok'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Nulling the fields lets the popup let go of the inflated views.
	 */
	@Override public void unbind(T target) {
		target.tv_title = null;
		target.first = null;
		target.second = null;
		target.third = null;
		target.bt_cancel = null;
		target.spilt = null;
		target.bt_ok = null;
	}
}
