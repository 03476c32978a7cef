/*
 * Turns OrderModel entries into order-list rows and opens the order's detail screen when a row's
 * content area is tapped. getView reuses a row's holder through the view tag and passes each
 * non-null model to initModel. initModel writes the fields every order shares, then the video or
 * voice fields chosen by order type. The two static helpers turn a numeric order status into a
 * status sentence: the video one serves type 5 and the voice one serves type 6.
 */
package com.solravel.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.me.OrderDetailActivity;
import com.solravel.member.models.OrderModel;
import com.solravel.member.models.VideoModel;
import com.solravel.member.models.VoiceModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.StringUtil;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.TimeUtils;
import com.solravel.member.widget.rounded.RoundedImageView;

public class OrderListAdapter extends CommonAdapter {
	/**
	 * Used to inflate rows, read resources and start the detail screen; the click handler casts it
	 * to Activity, so it must be one.
	 */
	private Context context;

	public OrderListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated against the parent without being attached, and its holder is kept
		// in the tag. A recycled row gets its holder back from the tag, so initModel must write
		// every field it uses on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Entries are cast to OrderModel; a null entry skips initModel and the row keeps whatever
		// it showed last.
		OrderModel orderModel = (OrderModel) list.get(position);
		if (orderModel != null) {
			initModel(orderModel, holder);
		}
		return convertView;
	}

	private void initModel(final OrderModel orderModel, ViewHolder holder) {
		int status = orderModel.status;
		int type = orderModel.type;

		String service_name = orderModel.service_name;
		String service_avatar = orderModel.service_avatar;
		// An empty or null name still writes an empty string, so a recycled row drops the previous
		// name.
		if (!TextUtils.isEmpty(service_name)) {
			holder.tv_service_name.setText(service_name);
		} else {
			holder.tv_service_name.setText("");
		}
		holder.tv_date.setText(orderModel.created_at);
		holder.tv_order_id.setText(orderModel.order_id);
		holder.tv_money.setText(context.getResources().getString(R.string.price_service,
				DeviceUtil.formatFeeFloat(orderModel.price)));

		BaseApplication.getInstance()
				.getImageLoader()
				.displayImage(service_avatar, holder.iv_service,
						SystemUtils.getDisplayImageOptions(R.drawable.default_avatar));
		// Overwrites the text set from created_at above with the same time reformatted from the
		// yyyy-MM-dd HH:mm:ss pattern to yyyy/MM/dd HH:mm:ss.
		holder.tv_date.setText(TimeUtils.chengaDateStyle(orderModel.created_at, "yyyy-MM-dd HH:mm:ss",
				"yyyy/MM/dd HH:mm:ss"));


		// Only types 5 and 6 set name, project, status and time; they are emptied first so that any
		// other type, or a missing video or voice part, shows none of the recycled row's values.
		holder.tv_name.setText("");
		holder.tv_project.setText("");
		holder.tv_status.setText("");
		holder.tv_time.setText("");
		switch (type) {
		/** 视频订单 */
		case 5:
			VideoModel videoModel = orderModel.video;
			if(videoModel != null){
				holder.tv_name.setText(videoModel.doctor_name);
				holder.tv_project.setText(videoModel.projects);
			}
			// The status text is written even without a video part, since it depends only on
			// status and isFree.
			holder.tv_status.setText(getVideoByStatus(status,orderModel.isFree()));
			if (videoModel != null) {
				holder.tv_time.setText(TimeUtils.computeTime(videoModel.video_start_time,
						videoModel.video_end_time, "yyyy-MM-dd HH:mm:ss"));
			}
			break;
		/** 语音订单 */
		case 6:
			VoiceModel voiceModel = orderModel.voice;
			if(voiceModel != null){
				holder.tv_name.setText(voiceModel.doctor_name);
				holder.tv_project.setText(voiceModel.projects);
			}
			holder.tv_status.setText(getVoiceByStatus(status,orderModel.isFree()));
			if (voiceModel != null) {
				// talk_time is a string; StringUtil.toLong turns it into a number before
				// TimeUtils.getTimeStr formats it.
				holder.tv_time.setText(TimeUtils.getTimeStr(StringUtil.toLong(voiceModel.talk_time)));
			}
			break;
		}
		// A fresh listener is set on each bind so that it captures this row's model; an older
		// listener would open the order that a recycled row showed before.
		holder.ll_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("order_id", orderModel.order_id);
				bundle.putInt("type", orderModel.type);
				StartUtils.start((Activity) context, OrderDetailActivity.class, bundle);
			}
		});

	}

	/**
	 * Returns a sentence for a voice order status. Statuses 6, 8 and paid 10 share the
	 * service-completed text, statuses 4 and 10 change text with isFree, and any status not
	 * listed, such as 3, gives an empty string.
	 */
	public static String getVoiceByStatus(int orderStatus, boolean isFree) {
		String titleStr = "";
		switch (orderStatus) {
		case 1:
			titleStr = "生成新订单,等待用户付款。";
			break;
		case 2:
			titleStr = "等待医生提供服务,请稍候!";
			break;
		case 4:
			if (isFree) {
				titleStr = "医生正在忙,拒绝了该订单。";
			} else {
				titleStr = "医生正在忙,拒绝了该订单,系统将会自动退款。";
			}
			break;
		case 12:
			titleStr = "医生正在忙,拒绝了该订单,系统将会在5工作日内退款。";
			break;
		case 18:
			titleStr = "退款完成,订单结束。";
			break;
		case 10:
			if (isFree) {
				titleStr = "订单结束。";
			} else {
				titleStr = "服务完成,订单结束。";
			}
			break;
		case 8:
			titleStr = "服务完成,订单结束。";
			break;
		case 6:
			titleStr = "服务完成,订单结束。";
			break;
		}
		return titleStr;
	}

	/**
	 * Matches getVoiceByStatus except for status 6, which gives a service-in-progress text here
	 * instead of the completed one. For example, getVideoByStatus(6, false) and
	 * getVoiceByStatus(6, false) return different strings, while each other status gives the same
	 * result from both.
	 */
	public static String getVideoByStatus(int orderStatus, boolean isFree) {
		String titleStr = "";
		switch (orderStatus) {
		case 1:
			titleStr = "生成新订单,等待用户付款。";
			break;
		case 2:
			titleStr = "等待医生提供服务,请稍候!";
			break;
		case 4:
			if (isFree) {
				titleStr = "医生正在忙,拒绝了该订单。";
			} else {
				titleStr = "医生正在忙,拒绝了该订单,系统将会自动退款。";
			}
			break;
		case 12:
			titleStr = "医生正在忙,拒绝了该订单,系统将会在5工作日内退款。";
			break;
		case 18:
			titleStr = "退款完成,订单结束。";
			break;
		case 10:
			if (isFree) {
				titleStr = "订单结束。";
			} else {
				titleStr = "服务完成,订单结束。";
			}
			break;
		case 8:
			titleStr = "服务完成,订单结束。";
			break;
		case 6:
			titleStr = "服务进行中。";
			break;
		}
		return titleStr;
	}

	/**
	 * Holds the row's views, which ButterKnife fills by id on construction; the fields are
	 * package-visible so that the binder can assign them.
	 */
	static class ViewHolder {
		@Bind(R.id.tv_status)
		TextView tv_status;
		@Bind(R.id.iv_service)
		RoundedImageView iv_service;
		@Bind(R.id.tv_service_name)
		TextView tv_service_name;
		@Bind(R.id.tv_money)
		TextView tv_money;
		@Bind(R.id.tv_name)
		TextView tv_name;
		@Bind(R.id.tv_project)
		TextView tv_project;
		@Bind(R.id.tv_date)
		TextView tv_date;
		@Bind(R.id.tv_time)
		TextView tv_time;
		@Bind(R.id.ll_audio)
		LinearLayout ll_audio;
		@Bind(R.id.tv_order_date)
		TextView tv_order_date;
		@Bind(R.id.tv_address)
		TextView tv_address;
		@Bind(R.id.ll_yuezhen)
		LinearLayout ll_yuezhen;
		@Bind(R.id.tv_order_id)
		TextView tv_order_id;
		@Bind(R.id.ll_content)
		LinearLayout ll_content;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
