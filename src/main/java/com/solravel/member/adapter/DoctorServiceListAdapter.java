/*
 * Shows a doctor's services as fixed-width rows, each with a name and a logo, and tracks one
 * selected position. The selected row gets a white background and the rest get the main background
 * colour. refresh and setSelection both update selectedPosition and redraw. getData and
 * getSelectedPosition let callers read the chosen service.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.ServiceModel;

import java.util.List;

public class DoctorServiceListAdapter extends BaseAdapter {

	private Context context;

	private List<ServiceModel> services;

	private int selectedPosition;
	/**
	 * Pixel width given to every row through its layout params when it is inflated.
	 */
	private int itemWidth;

	/**
	 * @param itemWidth item 宽（像素）
	 */
	public DoctorServiceListAdapter(Context context, int itemWidth) {
		this.context = context;
		this.itemWidth = itemWidth;
	}

	public void refresh(List<ServiceModel> services) {
		this.services = services;
		// Keeps the old selection only if it still fits the new list. For example, selection 3
		// with a new list of two services, or a null list, resets it to 0.
		selectedPosition = services != null && selectedPosition < services.size() ? selectedPosition : 0;
		notifyDataSetChanged();
	}

	public void setSelection(int position) {
		// Not checked against the list size; if it matches no position, getView simply highlights
		// no row.
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return services == null ? 0 : services.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor_service_list, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(layoutParams);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.main_color_bg));

		ServiceModel service = services.get(position);
		holder.tvName.setText(service.service_name);


		ImageLoader.getInstance().displayImage(service.service_avatar, holder.ivLogo,
				BaseApplication.getInstance().defaultLoadImageOptions);

		return convertView;
	}

	private static class ViewHolder {
		TextView tvName;
		ImageView ivLogo;
	}
	
	public ServiceModel getData(int position) {
		// Returns null when no list is set or position is at or past its end.
		return services != null && position < services.size() ? services.get(position) : null;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
}
