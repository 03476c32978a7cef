/*
 * Renders one row per IncomeModel from the inherited list: a title chosen by type and sign, the
 * date part of the creation time, a remark, and the signed amount coloured by its sign. Rows are
 * recycled through a tagged ViewHolder. Tapping a row opens IncomeDetailActivity with the model,
 * carrying the title written onto it here.
 */
package com.solravel.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.me.IncomeDetailActivity;
import com.solravel.member.models.IncomeModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.StartUtils;

public class IncomeListAdapter extends CommonAdapter {

    private Context context;

    public IncomeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_for_incomelistadapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final IncomeModel incomeModel = (IncomeModel) list.get(position);
        //Title区分
        String title;
        // Types 1 and 2 depend on the sign: with "-", type 1 reads back_money and type 2 out_come;
        // otherwise type 1 reads str_divideinto and type 2 back_money. Unknown types fall back to
        // str_Income.
        switch (incomeModel.type) {
            case 1:
                if (TextUtils.equals("-", incomeModel.minus)) {
                    title = getString(context, R.string.back_money);
                } else {
                    title = getString(context, R.string.str_divideinto);
                }
                break;
            case 2:
                if ("-".equals(incomeModel.minus)) {
                    title = getString(context, R.string.out_come);
                } else {
                    title = getString(context, R.string.back_money);
                }
                break;
            case 3:
                title = getString(context, R.string.str_recharge);
                break;
            case 4:
                title = getString(context, R.string.str_withdrawcash);
                break;
            default:
                title = getString(context, R.string.str_Income);
                break;
        }
        holder.tv_type.setText(title);
        // Stored on the model so the model passed on click carries the same title.
        incomeModel.title = title;
        //时间获取
        String timeShow = incomeModel.created_at;
        // Keeps the text before the first space with dashes turned into slashes, so "1-2-3 x"
        // shows as "1/2/3". A null value, or one with no space or starting with one, is shown
        // unchanged.
        if (incomeModel.created_at != null) {
            int index = incomeModel.created_at.indexOf(" ");
            if (index > 0) {
                timeShow = incomeModel.created_at.substring(0, index).replaceAll("-", "/");
            }
        }

        //remark 显示
        holder.tv_remark.setText(null);

        holder.tv_time.setText(timeShow);

        // 5: video service, 6: voice service
        if (incomeModel.service_type == 5 || incomeModel.service_type == 6) {
            holder.tv_remark.setText(context.getString(incomeModel.service_type == 5 ?
                            R.string.income_vedio_service_with_user : R.string.income_voice_service_with_user
                    , (incomeModel.user_name == null ? "" : incomeModel.user_name)));
        }
        // Set after the service remark, so for types 3 and 4 these texts replace it.
        if (incomeModel.type == 4) {
            holder.tv_remark.setText(getRemarkText(incomeModel));
        } else if (incomeModel.type == 3) {
            holder.tv_remark.setText(R.string.recharge_success);
        }
        // The minus field is placed in front of the formatted amount before it fills the
        // price_with_value format.
        holder.tv_money.setText(String.format(getString(context, R.string.price_with_value), (incomeModel.minus + DeviceUtil.formatFeeFloat(incomeModel.money))));
        // Red for "-" records and green for every other value, including null.
        holder.tv_money.setTextColor(getColor(context, "-".equals(incomeModel.minus) ? R.color.red2 : R.color.green_22ac38));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("incomeModel", incomeModel);
                // The context must be an Activity, because it is cast here when a row is tapped.
                StartUtils.start((Activity) context, IncomeDetailActivity.class, bundle);
            }
        });
        return convertView;
    }

    /**
     * Maps a withdrawal's state to a remark string; unknown states keep the ask_get_cash default.
     */
    private int getRemarkText(IncomeModel incomeModel) {
        int resid = R.string.ask_get_cash;
        //状态 申请提现 ： 5 审核不通过：10 审核通过：15  转账成功：20
        switch (incomeModel.state) {
            case 5:
                resid = R.string.ask_get_cash;
                break;
            case 10:
                resid = R.string.ask_get_cash_verfy_failed;
                break;
            case 15:
                // State 15 reads as approved only for a "-" record; otherwise it shows the
                // rejection text.
                if ("-".equals(incomeModel.minus)) {
                    resid = R.string.ask_get_cash_verfy_success;
                } else {
                    resid = R.string.ask_get_cash_verfy_failed;
                }
                break;
            case 20:
                resid = R.string.transfers_success;
                break;
            default:
                break;
        }
        return resid;
    }

    static class ViewHolder {
        @Bind(R.id.tv_type)
        TextView tv_type;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_money)
        TextView tv_money;
        @Bind(R.id.tv_remark)
        TextView tv_remark;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
