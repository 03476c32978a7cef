/*
 * Header of an order detail screen: the constructors inflate a layout into this LinearLayout and
 * bind its views, and setData fills them from an OrderDetailModel. Status text and the time line
 * first take their video-order form, and an order of type 6 overwrites both with the voice form,
 * so the type check must stay after those defaults. Status strings come from static methods of
 * OrderListAdapter, prices and times from the app's formatting utilities.
 */
package com.solravel.member.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.adapter.OrderListAdapter;
import com.solravel.member.models.OrderDetailModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.StringUtil;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.TimeUtils;
import com.solravel.member.widget.rounded.RoundedImageView;

/**
 * 订单 头布局
 * 
 */
public class OrderHeaderView extends LinearLayout {
    // 订单 状态
    @Bind(R.id.tv_status)
    TextView tv_status;

    @Bind(R.id.iv_service)
    RoundedImageView iv_service;

    // 服务名称
    @Bind(R.id.tv_service_name)
    TextView tv_service_name;

    // 金额
    @Bind(R.id.tv_money)
    TextView tv_money;

    // 下单时间
    @Bind(R.id.tv_date)
    TextView tv_date;

    // 有效 时间
    @Bind(R.id.tv_time)
    TextView tv_time;

    // 订单 编号
    @Bind(R.id.tv_order_id)
    TextView tv_order_id;

    // 上下文
    private Context context;

    /**
     * 构造方法
     * 
     * @param context
     */
    public OrderHeaderView(Context context) {
        super(context);
        initViews(context);
    }
    
    /**
     * 构造方法
     * 
     * @param context
     * @param attrs
     */
    public OrderHeaderView(Context context, AttributeSet attrs) {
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
        inflate(context, R.layout.view_order_header, this);
        ButterKnife.bind(this);
        setFocusable(true);
    }

    /**
     * 设置 数据
     * 
     * @param orderDetail
     */
    public void setData(OrderDetailModel orderDetail) {
        int status = orderDetail.status;
        int type = orderDetail.type;
        // The status label also depends on whether the order is free, passed as
        // orderDetail.isFree().
        tv_status.setText(OrderListAdapter.getVideoByStatus(status, orderDetail.isFree()));
        tv_service_name.setText(orderDetail.service_name);
        tv_money.setText(context.getResources().getString(R.string.price_service, DeviceUtil.formatFeeFloat(orderDetail.price)));
        BaseApplication.getInstance().getImageLoader().displayImage(orderDetail.service_avatar, iv_service, SystemUtils.getDisplayImageOptions(R.drawable.default_avatar));
        tv_order_id.setText(orderDetail.order_id);
        // The default time line is computed from the video start and end times, both read with the
        // pattern yyyy-MM-dd HH:mm:ss.
        tv_time.setText(TimeUtils.computeTime(orderDetail.video_start_time, orderDetail.video_end_time, "yyyy-MM-dd HH:mm:ss"));

        if (type == 6) {
            // For type 6 the talk_time string is converted with StringUtil.toLong before
            // TimeUtils.getTimeStr formats it, replacing the video time range.
            tv_time.setText(TimeUtils.getTimeStr(StringUtil.toLong(orderDetail.talk_time)));
            tv_status.setText(OrderListAdapter.getVoiceByStatus(status, orderDetail.isFree()));
        }

        // Creation time is passed with two patterns that differ only in the date separator, dash
        // for the stored value and slash for the displayed one.
        tv_date.setText(TimeUtils.chengaDateStyle(orderDetail.created_at, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss"));
    }
}
