/*
 * ButterKnife binder that puts the required lv_choose view from source into the target, throwing
 * if the id is missing. unbind clears that field.
 */
package com.solravel.member.widget.popwindow;

import android.view.View;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class ChooseHosWindow$$ViewBinder<T extends ChooseHosWindow> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.lv_choose, "field 'lv_choose'");
		target.lv_choose = finder.castView(view, R.id.lv_choose, "field 'lv_choose'");
	}

	@Override public void unbind(T target) {
		target.lv_choose = null;
	}
}
