/*
 * Fills a SystemMsgAdapter.ViewHolder's three text views from an inflated list row, and clears
 * them again. bind looks up each id in the source view and assigns the cast result; unbind sets
 * the same three fields back to null.
 */
package com.solravel.member.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravel.member.R;

public class SystemMsgAdapter$ViewHolder$$ViewBinder<T extends SystemMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a row layout without tv_content, tv_time or tv_status fails here
     * instead of leaving a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
        target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    }

    @Override public void unbind(T target) {
        target.tv_content = null;
        target.tv_time = null;
        target.tv_status = null;
    }
}
