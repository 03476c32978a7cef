/*
 * Binds the income-detail screen's five views from source into an IncomeDetailActivity by id,
 * casting each to its field's type, and unbind sets the same five fields back to null. No click
 * listeners are attached here. Every lookup is required, so a layout missing one of these ids
 * fails inside the finder at bind time rather than leaving a null field.
 */
package com.solravel.member.activity.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.widget.pull.PullToRefreshScrollView;
import com.solravel.member.widget.view.IncomeDetailView;

public class IncomeDetailActivity$$ViewBinder<T extends com.solravel.member.activity.me.IncomeDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
        target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
        target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
        view = finder.findRequiredView(source, R.id.incomeView, "field 'incomeView'");
        target.incomeView = finder.castView(view, R.id.incomeView, "field 'incomeView'");
        view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
        target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
        view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'pullToRefreshView'");
        target.pullToRefreshView = finder.castView(view, R.id.pullToRefreshView, "field 'pullToRefreshView'");
    }

    @Override
    public void unbind(T target) {
        // Clears every reference that bind set, so the activity no longer holds its views.
        target.tv_money = null;
        target.tv_type = null;
        target.incomeView = null;
        target.ll_content = null;
        target.pullToRefreshView = null;
    }
}
