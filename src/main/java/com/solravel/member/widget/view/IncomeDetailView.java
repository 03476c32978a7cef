/*
 * Renders one income record as a vertical list of label/value rows whose set depends on a type
 * code from 1 to 4. setData picks the label array and fills a parallel value list for that type,
 * inflates one row per pair into ll_income, and for type 1 also inserts a revenue-split block
 * built from the record's price and its percent_doc list. The fields percentList and percent_money
 * carry type-1 data from setData into createView, so createView works on that data only after
 * setData has run with type 1.
 */
package com.solravel.member.widget.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.models.IncomeDetailModel;
import com.solravel.member.models.PercentModel;
import com.solravel.member.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IncomeDetailView extends LinearLayout {
    private Context context;
    
    @Bind(R.id.ll_income)
    LinearLayout ll_income;
    /**
     * Each label array must line up index by index with the values that setData adds to valueList
     * for the same type.
     */
    String[] chongzhi = { "金额:", "支付方式:", "时间:" };
    String[] tixian = { "姓名:", "卡号:", "银行:", "金额:", "时间:" };
    String[] xiaofei = { "订单编号:", "服务名称:", "服务价格:", "交易时间:" };
    String[] fencheng = { "订单编号:", "用户姓名:", "联系方式:", "服务名称:", "服务价格:", "收益分配:", "交易时间:" };

    /**
     * Replaced by the model's percent_doc in type 1, where it may become null, which setData
     * checks before iterating; percent_model's sibling field percent_money keeps that record's
     * price for the split amounts.
     */
    private List<PercentModel> percentList = new ArrayList<PercentModel>();
    private float percent_money;
    
    /**
     * 构造方法
     * 
     * @param context
     */
    public IncomeDetailView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 构造方法
     * 
     * @param context
     * @param attrs
     */
    public IncomeDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    /**
     * 初始化控件
     * 
     * @param context
     */
    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.view_income_detail, this);
        ButterKnife.bind(this);
        setFocusable(true);
    }
    
    /**
     * 设置 视图
     * 
     * @param incomeDetailModel
     * @param type
     */
    public void setData(IncomeDetailModel incomeDetailModel,int type) {
        String service_type = incomeDetailModel.type;
        // Service name defaults to the audio string and switches to the video string only when the
        // model's type is "6".
        String service_name = context.getResources().getString(R.string.audio_consultation);
        String phone = incomeDetailModel.phone;
        // Numbers longer than 8 characters keep the first 3 and everything from index 7 on, with
        // the four characters between replaced by asterisks; for example 12345678901 becomes
        // 123****8901 and 123456789 becomes 123****89. Shorter numbers are shown unchanged.
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() > 8) {
                String region = phone.substring(0, 3);
                String endRegion = phone.substring(7);
                StringBuilder builder = new StringBuilder();
                builder.append(region);
                builder.append("****");
                builder.append(endRegion);
                phone = builder.toString();
            }
        }
        
        if ("6".equals(service_type)) {
            service_name = context.getResources().getString(R.string.video_consultation);
        }
        
        int size = 0;
        List<String> labelList = new ArrayList<String>();
        List<String> valueList = new ArrayList<String>();
        String money = String.format(context.getResources().getString(R.string.price_with_value), DeviceUtil.formatFeeFloat(incomeDetailModel.money));
        // size must equal the label array's length and the number of values added in each case,
        // because the row loop reads both lists by index; any type other than 1 to 4 leaves size
        // at 0 and adds no rows.
        switch (type) {
        case 1:
            percentList = incomeDetailModel.percent_doc;
            money = String.format(context.getResources().getString(R.string.price_with_value), DeviceUtil.formatFeeFloat(incomeDetailModel.price));
            percent_money = incomeDetailModel.price;
            size = 7;
            labelList = Arrays.asList(fencheng);
            valueList.add(incomeDetailModel.order_id);
            valueList.add(incomeDetailModel.user_name);
            valueList.add(phone);
            valueList.add(service_name);
            valueList.add(money);
            // Empty value for the revenue-share label; the split block added after the loop lands
            // right below this row.
            valueList.add("");
            valueList.add(incomeDetailModel.updated_at);
            break;
        case 2:
            size = 4;
            labelList = Arrays.asList(xiaofei);
            valueList.add(incomeDetailModel.order_id);
            valueList.add(service_name);
            valueList.add(money);
            valueList.add(incomeDetailModel.updated_at);
            break;
        case 3:
            size = 3;
            labelList = Arrays.asList(chongzhi);
            valueList.add(money);
            valueList.add(String.format(context.getString(R.string.pay_type), incomeDetailModel.type));
            valueList.add(incomeDetailModel.created_at);
            break;
        case 4:
            size = 5;
            labelList = Arrays.asList(tixian);
            valueList.add(incomeDetailModel.realname);
            valueList.add(incomeDetailModel.bank_card);
            valueList.add(incomeDetailModel.bank_name);
            valueList.add(money);
            valueList.add(incomeDetailModel.updated_at);
            break;
        }
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_income_detail, null);
            TextView tv_first=(TextView) view.findViewById(R.id.tv_first);
            TextView tv_second=(TextView) view.findViewById(R.id.tv_second);
            tv_first.setText(labelList.get(i));
            tv_second.setText(valueList.get(i));
            if (type == 1 && i == 4) {
                tv_second.setTextColor(context.getResources().getColor(R.color.C1));
            }
            ll_income.addView(view);
        }
        if (type == 1) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_percent, null);
            TextView tv_percent_1=(TextView) rootView.findViewById(R.id.tv_percent_1);
            TextView tv_percent_2=(TextView) rootView.findViewById(R.id.tv_percent_2);
            // The split is a fixed 70% and 30% of the price, so a price of 100 gives 70 and 30
            // before DeviceUtil.formatFeeFloat formats them; only the first line is colored,
            // through getSpen.
            String money_first = DeviceUtil.formatFeeFloat((percent_money * 7) / 10.0f);
            String money_second = DeviceUtil.formatFeeFloat((percent_money * 3) / 10.0f);
            String percent_1 = String.format(context.getResources().getString(R.string.percent_1), "70%", money_first);
            String percent_2 = String.format(context.getResources().getString(R.string.percent_2), "30%", money_second);
            tv_percent_1.setText(getSpen(percent_1, money_first));
            tv_percent_2.setText(percent_2);
            LinearLayout ll_percent = (LinearLayout) rootView.findViewById(R.id.ll_percent);
            if (percentList != null && percentList.size() > 0) {
                int p_size = percentList.size();
                for (int i = 0; i < p_size; i++) {
                    PercentModel percentModel = percentList.get(i);
                    View view = createView(percentModel);
                    ll_percent.addView(view);
                }
            }
            // When ll_income held no rows before this call, index 6 places the split block after
            // the first six rows and before the transaction time row; addView throws if the index
            // exceeds the current child count.
            ll_income.addView(rootView, 6);
        }
    }
    
    /**
     * Colors the first occurrence of money inside text with C1; SPAN_EXCLUSIVE_INCLUSIVE lets text
     * inserted right after the amount take the same color.
     */
    private SpannableStringBuilder getSpen(String text, String money) {
        int index = text.indexOf(money);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.C1)),
                index, index + money.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }
    
    /**
     * Builds one row of the split: name, the model's own percent text, and an amount of
     * percent_money * percent * 7 / 1000, that percent of the 70% share; a price of 100 and
     * percent of 20 give 100 * 20 * 7 / 1000 = 14. A null model returns the row with its layout's
     * default text.
     */
    private View createView(PercentModel percentModel) {
        View percentView = LayoutInflater.from(context).inflate(R.layout.item_percent, null);
        TextView tv_first = (TextView) percentView.findViewById(R.id.tv_first);
        TextView tv_second = (TextView) percentView.findViewById(R.id.tv_second);
        TextView tv_third = (TextView) percentView.findViewById(R.id.tv_third);
        if (percentModel != null) {
            tv_first.setText(percentModel.name);
            tv_second.setText(percentModel.getPercent());
            String money = DeviceUtil.formatFeeFloat((percent_money * percentModel.percent * 7) / 1000);
            tv_third.setText(money + "元");
        }
        return percentView;
    }
}
