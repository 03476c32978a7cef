/*
 * Binds WelcomeActivity's one ll_content field: bind finds the required view by id and casts it to
 * the field's type, failing if either step fails, and unbind clears the field.
 */
package com.solravel.member.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
        target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    }

    @Override public void unbind(T target) {
        target.ll_content = null;
    }
}
