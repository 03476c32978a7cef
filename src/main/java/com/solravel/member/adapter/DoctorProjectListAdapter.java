/*
 * Lists projects as selectable text chips and remembers the one chosen. refresh swaps in a new
 * list and redraws. getView highlights the row whose id equals the selected project's id. A tap
 * makes that row's project the selection, redraws, then tells the listener with event code 21.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.events.IAdapterEventsListener;
import com.solravel.member.models.ProjectModel;

import java.util.ArrayList;

public class DoctorProjectListAdapter extends BaseAdapter implements View.OnClickListener {

	private ArrayList<ProjectModel> list;
	/**
	 * May be null, in which case no row is highlighted. Rows are matched to it by id, not by
	 * object identity.
	 */
	private ProjectModel selectedProject;
	private Resources resources;
	private Context context;
	private IAdapterEventsListener mIAdapterEventsListener;
	public DoctorProjectListAdapter(Context context, ProjectModel selectedProject,IAdapterEventsListener mIAdapterEventsListener) {
		this.context = context;
		this.selectedProject = selectedProject;
		this.mIAdapterEventsListener = mIAdapterEventsListener;
		resources = context.getResources();
	}

	public void refresh(ArrayList<ProjectModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			// The inflated root is cast straight to TextView, so the layout's root must be a
			// TextView.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_for_doctor_project_list, null);
			convertView.setOnClickListener(this);
		}
		TextView tv = (TextView) convertView;
		ProjectModel projectModel = list.get(position);
		boolean isSelected = selectedProject != null && projectModel.id.equals(selectedProject.id);
		tv.setBackgroundResource(isSelected ? R.drawable.rectangle_rc5_solid_orange_orange_stoken : R.drawable.rectangle_rc5_solid_white_gray_stoken);
		tv.setTextColor(resources.getColor(isSelected ? R.color.white : R.color.text_color_light_gray));
		// onClick uses this position tag to find the tapped project.
		tv.setTag(position);
		tv.setText(projectModel.name);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The selection is stored and a redraw requested before the listener is notified.
		int  position = (Integer) v.getTag();
		selectedProject = list.get(position);
		notifyDataSetChanged();
		if (null!=mIAdapterEventsListener) {
			mIAdapterEventsListener.onAdapterEventsArrival(21, position, selectedProject);
		}
	}

}
