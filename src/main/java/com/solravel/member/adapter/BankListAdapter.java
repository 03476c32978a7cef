/*
 * Feeds bank names from a list of bank models, given to the constructor, to a wheel widget. The
 * item count is the list size, and each item is the bank_name of the model at that index as a
 * SpannableString, or null when the list is empty or that entry is null.
 */
package com.solravel.member.adapter;

import android.text.SpannableString;

import com.solravel.member.models.BankModel;
import com.solravel.member.widget.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter implements WheelAdapter {
    List<BankModel> bankList = new ArrayList<BankModel>();

    public BankListAdapter(List<BankModel> bankList){
        this.bankList = bankList;
    }

    @Override
    public int getItemsCount() {
        return bankList.size();
    }

    @Override
    public SpannableString getItem(int index) {
        SpannableString name = null;
        if(bankList!=null&&bankList.size()>0){
            BankModel bankModel = bankList.get(index);
            if(bankModel!=null){
                name = new SpannableString(bankModel.bank_name);

            }
        }
        return name;
    }

    @Override
    public int getMaximumLength() {
        return -1;
    }
}
