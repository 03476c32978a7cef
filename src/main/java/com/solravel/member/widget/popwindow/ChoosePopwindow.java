package com.solravel.member.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solravel.member.R;
import com.solravel.member.adapter.DocChooseAdapter;
import com.solravel.member.utils.DeviceUtil;

/**
 * Drop-down list of the doctor filters (department, title, status, service); the rows report
 * their picks through DocChooseAdapter's handler. The list is a quarter of the screen high.
 */
public class ChoosePopwindow extends PopupWindow {

	private ListView lv_choose;

	public ChoosePopwindow(Context context, DocChooseAdapter docChooseAdapter) {
		int screenHeight = DeviceUtil.getScreenHeight(context);

		View rootView = LayoutInflater.from(context).inflate(R.layout.popwindow_choose_doctor, null);
		lv_choose = (ListView) rootView.findViewById(R.id.lv_choose);
		lv_choose.setAdapter(docChooseAdapter);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 4);
		lv_choose.setLayoutParams(lp);

		this.setContentView(rootView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		this.setBackgroundDrawable(dw);
		this.setFocusable(true);
	}

	/**
	 * Scrolls the list to the chosen row.
	 */
	public void setChoose(int choose) {
		lv_choose.setSelection(choose);
	}
}
