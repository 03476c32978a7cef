/*
 * Wires the withdrawal screen's views into a GetCashActivity and sends clicks on two of them to
 * its onClick handler, while unbind clears the same seven fields. For each view, bind finds it by
 * id in source, casts it to the field's type and stores it. Every lookup is required, so a layout
 * missing one of these ids fails inside the finder rather than leaving a null field.
 */
package com.solravel.member.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravel.member.R;
import com.solravel.member.widget.FButton;

public class GetCashActivity$$ViewBinder<T extends com.solravel.member.activity.me.GetCashActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
        target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        // The view with id et_card_number fills the field et_bank_id, and the description string
        // names the field, so a failed lookup reports 'et_bank_id'.
        view = finder.findRequiredView(source, R.id.et_card_number, "field 'et_bank_id'");
        target.et_bank_id = finder.castView(view, R.id.et_card_number, "field 'et_bank_id'");
        view = finder.findRequiredView(source, R.id.tv_bank, "field 'tv_bank'");
        target.tv_bank = finder.castView(view, R.id.tv_bank, "field 'tv_bank'");
        // The bank row is both a field and a click source: its listener forwards to
        // target.onClick, whose switch on the view id opens the bank pop-up, and the debouncing
        // listener filters rapid repeat taps before doClick runs.
        view = finder.findRequiredView(source, R.id.rl_select_bank, "field 'rl_select_bank' and method 'onClick'");
        target.rl_select_bank = finder.castView(view, R.id.rl_select_bank, "field 'rl_select_bank'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_withdraw_money, "field 'et_money'");
        target.et_money = finder.castView(view, R.id.et_withdraw_money, "field 'et_money'");
        // This uses the same forwarding as the bank row; onClick runs the form check and, when the
        // check passes, sends the withdrawal request.
        view = finder.findRequiredView(source, R.id.btn_get_cash, "field 'btn_get_cash' and method 'onClick'");
        target.btn_get_cash = finder.castView(view, R.id.btn_get_cash, "field 'btn_get_cash'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing these references lets the activity drop its views; the click listeners set in
        // bind stay on the views themselves.
        target.tv_money = null;
        target.et_name = null;
        target.et_bank_id = null;
        target.tv_bank = null;
        target.rl_select_bank = null;
        target.et_money = null;
        target.btn_get_cash = null;
    }
}
