/*
 * Implements ButterKnife's ViewBinder for MainActivity: bind looks up each required view by id in
 * the source and casts it into the matching field of the target, and unbind sets every one of
 * those fields back to null.
 */
package com.solravel.member.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the id is not in the inflated
        // layout, and castView fails the same way if the view cannot be cast to the field's type,
        // such as a FrameLayout field bound to some other kind of view.
        view = finder.findRequiredView(source, R.id.main_content, "field 'main_content'");
        target.main_content = finder.castView(view, R.id.main_content, "field 'main_content'");
        view = finder.findRequiredView(source, R.id.rb_home, "field 'rb_home'");
        target.rb_home = finder.castView(view, R.id.rb_home, "field 'rb_home'");
        view = finder.findRequiredView(source, R.id.rb_chat, "field 'rb_chat'");
        target.rb_chat = finder.castView(view, R.id.rb_chat, "field 'rb_chat'");
        view = finder.findRequiredView(source, R.id.rb_doctor, "field 'rb_doctor'");
        target.rb_doctor = finder.castView(view, R.id.rb_doctor, "field 'rb_doctor'");
        view = finder.findRequiredView(source, R.id.rb_me, "field 'rb_me'");
        target.rb_me = finder.castView(view, R.id.rb_me, "field 'rb_me'");
        view = finder.findRequiredView(source, R.id.rg_menu, "field 'rg_menu'");
        target.rg_menu = finder.castView(view, R.id.rg_menu, "field 'rg_menu'");
    }

    /**
     * Clearing the fields drops the activity's references to its views once it is unbound.
     */
    @Override public void unbind(T target) {
        target.main_content = null;
        target.rb_home = null;
        target.rb_chat = null;
        target.rb_doctor = null;
        target.rb_me = null;
        target.rg_menu = null;
    }
}
