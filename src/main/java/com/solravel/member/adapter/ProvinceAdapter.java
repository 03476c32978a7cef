/*
 * Lists either provinces or cities, chosen by type, and colors each name to show whether its
 * position is marked in a map from position to Boolean. The caller sets type and the matching map
 * before the list is shown, and getView reads both on each call. Type 1 casts entries to
 * ProvinceModel and shows the image view; type 2 casts them to CityModel and hides it.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.models.CityModel;
import com.solravel.member.models.ProvinceModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类描述：选择省份适配器
 */
public class ProvinceAdapter extends CommonAdapter {
	public Context context;
	/**
	 * 1 for provinces, 2 for cities; any other value leaves a recycled row's text, color and image
	 * visibility as they were.
	 */
	private int type;
	/**
	 * Keyed by list position. getView unboxes the value directly, so with type 1 each shown
	 * position must map to a non-null value, or the lookup throws NullPointerException.
	 */
	private Map<Integer, Boolean> provinceMap;
	private Map<Integer, Boolean> cityMap;

	public ProvinceAdapter(Context context) {
		this.context = context;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * A null map is replaced by an empty HashMap, so the field is not null after this call.
	 */
	public void setProvinceMap(Map<Integer, Boolean> map) {
		if (map != null) {
			this.provinceMap = map;
		} else {
			this.provinceMap = new HashMap<Integer, Boolean>();
		}
	}

	public void setCityMap(Map<Integer, Boolean> map) {
		if (map != null) {
			this.cityMap = map;
		} else {
			this.cityMap = new HashMap<Integer, Boolean>();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_province, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (type == 1) {
			ProvinceModel provinceModel = (ProvinceModel) list.get(position);
			if (provinceModel != null) {
				String province = provinceModel.province_name;
				holder.tv_province.setText(province);
			}
			// Visibility is set on each bind because a recycled row may have been hidden while the
			// adapter showed cities.
			holder.imageView.setVisibility(View.VISIBLE);
			// true gives main_color and false gives C11; for example, position 3 mapped to true is
			// drawn in main_color.
			if (provinceMap.get(position)) {
				holder.tv_province.setTextColor(context.getResources().getColor(R.color.main_color));
			} else {
				holder.tv_province.setTextColor(context.getResources().getColor(R.color.C11));
			}
		} else if (type == 2) {
			holder.imageView.setVisibility(View.GONE);
			CityModel cityModel = (CityModel) list.get(position);
			if (cityModel != null) {
				String city = cityModel.city_name;
				holder.tv_province.setText(city);
			}
			if (cityMap.get(position)) {
				holder.tv_province.setTextColor(context.getResources().getColor(R.color.main_color));
			} else {
				holder.tv_province.setTextColor(context.getResources().getColor(R.color.C11));
			}
		}

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.tv_province)
		TextView tv_province;
		@Bind(R.id.imageView)
		ImageView imageView;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
