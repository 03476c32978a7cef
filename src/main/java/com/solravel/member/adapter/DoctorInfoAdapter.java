/*
 * Shows one doctor per list row and reports row taps to a listener. getView inflates or reuses a
 * row, keeps its ViewHolder in the row tag and the row position in the name view's tag, then
 * initModel fills the row's views from the DoctorModel at that position. addService rebuilds the
 * strip of service icons, and setStatus paints the online badge. onClick reads the position back
 * from the tags and forwards the model with event code 1. The type field decides whether the
 * service strip may appear.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.events.IAdapterEventsListener;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.models.ServiceModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.widget.rounded.RoundedImageView;

import java.util.List;

public class DoctorInfoAdapter extends CommonAdapter implements View.OnClickListener {

	private IAdapterEventsListener mIAdapterEventsListener;
	private Context context;

	/**
	 * Defaults to 1, the only value for which the service strip is shown. setType requests no
	 * redraw, so rows already bound keep their strip until they are bound again.
	 */
	private int type = 1;

	public DoctorInfoAdapter(Context context, IAdapterEventsListener mIAdapterEventsListener) {
		this.context = context;
		this.mIAdapterEventsListener = mIAdapterEventsListener;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor_info, parent, false);
			item = new ViewHolder(convertView);
			// The listener is attached only when a row is inflated; recycled rows keep it, so each
			// row registers it once.
			convertView.setOnClickListener(this);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		// A null entry skips initModel, so the reused row keeps whatever the previous doctor put
		// in it.
		DoctorModel doctorModel = (DoctorModel) list.get(position);
		if (doctorModel != null) {
			initModel(doctorModel, item);
		}
		// Stored on every call, including reuse, so onClick reads the position this row now shows.
		item.tv_name.setTag(position);
		return convertView;
	}

	/**
	 * Each text field is cleared when it is empty, so a recycled row keeps no old text. Badges,
	 * good-at text and the service strip are always reset to a definite visibility.
	 */
	private void initModel(DoctorModel doctorModel, ViewHolder item) {
		String namestr = doctorModel.realname;
		String headIconUrl = doctorModel.avatar;
		String hospitalstr = doctorModel.hospital;
		String divisionstr = doctorModel.projects;
		String levelstr = doctorModel.title;
		String goodstr = doctorModel.superioritys;
		String special_expert = doctorModel.special_expert;
		String idcardverified = doctorModel.idcardverified;
		String specialverified = doctorModel.specialverified;
		int online = doctorModel.online;
		String price = doctorModel.price;

		// Values "1" and "2" pick one of two badge images; anything else, null included, hides the
		// badge.
		if ("1".equals(special_expert)) {
			item.iv_country.setImageResource(R.drawable.gwy);
			item.iv_country.setVisibility(View.VISIBLE);
		} else if ("2".equals(special_expert)) {
			item.iv_country.setImageResource(R.drawable.ssyxzj);
			item.iv_country.setVisibility(View.VISIBLE);
		} else {
			item.iv_country.setVisibility(View.GONE);
		}

		if ("1".equals(specialverified)) {
			item.iv_doctor.setVisibility(View.VISIBLE);
		} else {
			item.iv_doctor.setVisibility(View.GONE);
		}

		if ("1".equals(idcardverified)) {
			item.iv_id.setVisibility(View.VISIBLE);
		} else {
			item.iv_id.setVisibility(View.GONE);
		}
		List<ServiceModel> open_service = doctorModel.open_service;
		BaseApplication.getInstance().getImageLoader().displayImage(headIconUrl, item.iv_header,
				SystemUtils.getDisplayImageOptions(R.drawable.default_avatar));
		if (!TextUtils.isEmpty(namestr)) {
			item.tv_name.setText(namestr);
		} else {
			item.tv_name.setText("");
		}
		if (!TextUtils.isEmpty(hospitalstr)) {
			item.tv_hospital.setText(hospitalstr);
		} else {
			item.tv_hospital.setText("");
		}
		if (!TextUtils.isEmpty(divisionstr)) {
			item.tv_division.setText(divisionstr);
		} else {
			item.tv_division.setText("");
		}
		if (!TextUtils.isEmpty(levelstr)) {
			item.tv_level.setText(levelstr);
		} else {
			item.tv_level.setText("");
		}
		if (!TextUtils.isEmpty(price)) {
			item.tv_price.setText(String.format(getString(context, R.string.price_service), price));
		} else {
			item.tv_price.setText("");
		}

		if (!TextUtils.isEmpty(goodstr)) {
			item.tv_good_at.setVisibility(View.VISIBLE);
			// The trimmed text is passed through SystemUtils.ToDBC, and that same converted string
			// goes both into the good_at sentence and to getSpen with colour C11.
			goodstr = SystemUtils.ToDBC(goodstr.trim());
			String content = String.format(getString(context, R.string.good_at), goodstr);
			item.tv_good_at.setText(SystemUtils.getSpen(context, content, goodstr, R.color.C11));
		} else {
			item.tv_good_at.setVisibility(View.GONE);
		}

		// Needs type 1 and at least one service. Otherwise the strip is hidden, but its old child
		// views stay until addService next clears them.
		if (type == 1 && open_service != null && open_service.size() > 0) {
			item.ll_service.setVisibility(View.VISIBLE);
			addService(item.ll_service, open_service);
		} else {
			item.ll_service.setVisibility(View.GONE);
		}

		// 在线状态
		switch (online) {
		// Online codes -1, 0, 1 and 2 map to offline, online, audioing and busying, each with its
		// badge colour. Any other code leaves tv_status untouched, so a recycled row keeps the
		// previous doctor's status.
		case -1:
			setStatus(item.tv_status, R.string.str_offline, R.drawable.round_status_gray);
			break;
		case 0:
			setStatus(item.tv_status, R.string.str_online, R.drawable.round_status_green);
			break;
		case 1:
			setStatus(item.tv_status, R.string.audioing, R.drawable.round_status_blue);
			break;
		case 2:
			setStatus(item.tv_status, R.string.busying, R.drawable.round_status_orenge);
			break;
		default:
			break;
		}
	}

	private void setStatus(TextView tv, int strRes, int bgId) {
		tv.setText(context.getResources().getString(strRes));
		tv.setBackgroundResource(bgId);
	}

	/**
	 * Clears the strip first so rebinding a recycled row does not pile up icons. It then adds the
	 * service_at label and one icon per service, each loaded from its href and sized 40dp square
	 * via dip2px. For example, three services give a label plus three icons.
	 */
	private void addService(LinearLayout ll_service, List<ServiceModel> open_services) {
		ll_service.removeAllViews();
		TextView tv = new TextView(context);
		tv.setText(getString(context, R.string.service_at));
		tv.setPadding(0, 0, 20, 0);
		ll_service.addView(tv);
		for (int i = 0, size = open_services.size(); i < size; i++) {
			ServiceModel serviceModel = open_services.get(i);
			String href = serviceModel.href;
			ImageView iv = new ImageView(context);
			BaseApplication.getInstance().getImageLoader().displayImage(href, iv);
			ImageView vi = (ImageView) SystemUtils.getView(iv, DeviceUtil.dip2px(context, 40), DeviceUtil.dip2px(context, 40));
			vi.setPadding(0, 5, 20, 5);
			ll_service.addView(vi);
		}
	}

	/**
	 * Every id falls into the default branch, which relies on the tags set in getView: the row's
	 * tag gives the holder, and the holder's name view gives the position. The model at that
	 * position goes to the listener with event code 1; without a listener the tap is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			ViewHolder item = (ViewHolder) v.getTag();
			int position = (int) item.tv_name.getTag();
			if (mIAdapterEventsListener != null) {
				mIAdapterEventsListener.onAdapterEventsArrival(1, position, list.get(position));
			}
			break;
		}
	}

	static class ViewHolder {
		@Bind(R.id.iv_header)
		RoundedImageView iv_header;
		@Bind(R.id.ll_left)
		LinearLayout ll_left;
		@Bind(R.id.tv_name)
		TextView tv_name;
		@Bind(R.id.tv_status)
		TextView tv_status;
		@Bind(R.id.ll_logo)
		LinearLayout ll_logo;
		@Bind(R.id.tv_division)
		TextView tv_division;
		@Bind(R.id.tv_level)
		TextView tv_level;
		@Bind(R.id.tv_hospital)
		TextView tv_hospital;
		@Bind(R.id.tv_good_at)
		TextView tv_good_at;
		@Bind(R.id.tv_price)
		TextView tv_price;
		@Bind(R.id.ll_service)
		LinearLayout ll_service;
		@Bind(R.id.iv_id)
		ImageView iv_id;
		@Bind(R.id.iv_doctor)
		ImageView iv_doctor;
		@Bind(R.id.iv_country)
		ImageView iv_country;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
