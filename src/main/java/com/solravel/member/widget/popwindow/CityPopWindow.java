package com.solravel.member.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solravel.member.R;
import com.solravel.member.adapter.ProvinceAdapter;
import com.solravel.member.models.CityModel;
import com.solravel.member.models.ProvinceModel;
import com.solravel.member.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drop-down with two lists: provinces on the left, the cities of the chosen province on the
 * right. A province without cities ("全国", the municipalities) is sent to the handler as message
 * 5 with its ProvinceModel; otherwise its cities are listed, and a city is sent as message 6 with
 * its CityModel. The handler closes the window. The chosen names are shown in the main colour.
 */
public class CityPopWindow extends PopupWindow {

	private List<ProvinceModel> provinceList;
	private List<CityModel> cityList = new ArrayList<CityModel>();
	private Handler handler;
	/** Names of the province and city chosen last */
	private String province;
	private String city;

	private ProvinceAdapter provinceAdapter;
	private ProvinceAdapter cityAdapter;
	private Map<Integer, Boolean> provinceMap = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> cityMap = new HashMap<Integer, Boolean>();

	public CityPopWindow(Context context, List<ProvinceModel> provinceList, Handler handler,
			String province, String city) {
		this.provinceList = provinceList;
		this.handler = handler;
		this.province = province;
		this.city = city;

		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_city, null);
		ListView lv_province = (ListView) view.findViewById(R.id.lv_province);
		ListView lv_city = (ListView) view.findViewById(R.id.lv_city);

		provinceAdapter = new ProvinceAdapter(context);
		provinceAdapter.setType(1);
		cityAdapter = new ProvinceAdapter(context);
		cityAdapter.setType(2);

		// The province whose name was given starts out chosen, with its cities listed.
		int provinceIndex = -1;
		// There is no break, so if several provinces share the name, the last one is chosen; -1
		// means none matched, and no row is marked.
		for (int i = 0; i < provinceList.size(); i++) {
			if (TextUtils.equals(provinceList.get(i).province_name, province)) {
				provinceIndex = i;
			}
		}
		setProvinceMap(provinceIndex);
		// cityList stays empty when no province matched or the province has no city list, so the
		// city column starts blank.
		if (provinceIndex >= 0 && provinceList.get(provinceIndex).getCity() != null) {
			cityList = provinceList.get(provinceIndex).getCity();
		}
		// cityList must be assigned before setCityMap, which builds one entry for each row of the
		// current list.
		setCityMap(indexOfCity(cityList, city));

		provinceAdapter.setProvinceMap(provinceMap);
		provinceAdapter.changeDatas(provinceList);
		cityAdapter.setCityMap(cityMap);
		cityAdapter.changeDatas(cityList);
		lv_province.setAdapter(provinceAdapter);
		lv_city.setAdapter(cityAdapter);
		if (provinceIndex >= 0) {
			// Scrolls the list so the chosen province is in view.
			lv_province.setSelection(provinceIndex);
		}

		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProvinceModel provinceModel = CityPopWindow.this.provinceList.get(position);
				setProvinceMap(position);
				provinceAdapter.notifyDataSetChanged();
				List<CityModel> cities = provinceModel.getCity();
				// A province without cities is itself the result: the city column is emptied and
				// the pick is reported at once.
				if (cities == null || cities.size() == 0) {
					CityPopWindow.this.province = provinceModel.province_name;
					CityPopWindow.this.city = "";
					cityList = new ArrayList<CityModel>();
					setCityMap(-1);
					cityAdapter.changeDatas(cityList);
					CityPopWindow.this.handler.obtainMessage(5, provinceModel).sendToTarget();
				} else {
					// The city chosen before stays marked if its name is in the new list; nothing
					// is reported until a city is tapped.
					cityList = cities;
					setCityMap(indexOfCity(cityList, CityPopWindow.this.city));
					cityAdapter.changeDatas(cityList);
				}
			}
		});
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityModel cityModel = cityList.get(position);
				CityPopWindow.this.city = cityModel.city_name;
				setCityMap(position);
				cityAdapter.notifyDataSetChanged();
				CityPopWindow.this.handler.obtainMessage(6, cityModel).sendToTarget();
			}
		});

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Half the screen, e.g. 960 px on a 1920 px high screen.
		this.setHeight(DeviceUtil.getScreenHeight(context) / 2);

		// Fully transparent; a background is what lets the focusable popup close on an outside
		// touch or the back key.
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		this.setBackgroundDrawable(dw);
		this.setFocusable(true);
	}

	/**
	 * ProvinceAdapter needs a Boolean for every row: true for the chosen one only.
	 */
	private void setProvinceMap(int chosen) {
		provinceMap.clear();
		for (int i = 0; i < provinceList.size(); i++) {
			provinceMap.put(i, i == chosen);
		}
	}

	private void setCityMap(int chosen) {
		// Cleared first, so no entry of a longer earlier city list survives past the current rows.
		cityMap.clear();
		for (int i = 0; i < cityList.size(); i++) {
			cityMap.put(i, i == chosen);
		}
	}

	/**
	 * Index of the first city with the given name, or -1 for a null list or no match.
	 */
	private int indexOfCity(List<CityModel> cities, String name) {
		if (cities != null) {
			for (int i = 0; i < cities.size(); i++) {
				if (TextUtils.equals(name, cities.get(i).city_name)) {
					return i;
				}
			}
		}
		return -1;
	}
}
