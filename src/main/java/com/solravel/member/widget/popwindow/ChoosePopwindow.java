package com.solravel.member.widget.popwindow;

import android.content.Context;

import com.solravel.member.adapter.DocChooseAdapter;

/**
 * Drop-down list of the doctor filters (department, title, status, service): the hospital filters' window with
 * DocChooseAdapter's rows, which report their picks through its handler.
 */
public class ChoosePopwindow extends ChooseHosWindow {

	/**
	 * Setting the adapter after super() makes lv_choose show the doctor filter rows, whatever the
	 * parent set there.
	 */
	public ChoosePopwindow(Context context, DocChooseAdapter docChooseAdapter) {
		super(context, null);
		lv_choose.setAdapter(docChooseAdapter);
	}
}
