/*
 * Shows the home screen's recommended-doctor list with pull-to-refresh paging and sends taps on
 * service tiles and list rows to other screens. init inflates the layout, binds the views, wires
 * the adapter and refresh listener, and registers with the event bus; a posted autoRefresh starts
 * the first load. The refresh callbacks adjust pageIndex and call getDoctorList, whose single
 * reused helper replaces or appends rows and then lets setFooter decide whether pulling up for
 * another page is allowed. Service events arrive in onEventMainThread, and doctor taps come back
 * through onAdapterEventsArrival.
 */
package com.solravel.member.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseFragment;
import com.solravel.member.activity.doctor.DoctorDetailActivity;
import com.solravel.member.activity.home.AudioListActivity;
import com.solravel.member.activity.home.HosListActivity;
import com.solravel.member.activity.mediaservice.oneKeyService.QucickAdvisoryDoctorMsgFilterActivity;
import com.solravel.member.adapter.DoctorInfoAdapter;
import com.solravel.member.events.IAdapterEventsListener;
import com.solravel.member.events.ServiceEvent;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.DoctorListModel;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.listview.ScrollListView;
import com.solravel.member.widget.pull.JScrollView;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshScrollView;
import com.solravel.member.widget.view.AdviseView;
import com.solravel.member.widget.view.ServiceView;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements IAdapterEventsListener {

	/**
	 * Filled from getDoctorList's success callback: replaced on page 1 and appended to afterwards.
	 * Rows it reports back arrive in onAdapterEventsArrival.
	 */
	private DoctorInfoAdapter doctorInfoAdapter;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.pullToRefreshView)
	PullToRefreshScrollView pullToRefreshView;
	@Bind(R.id.adviseView)
	AdviseView adviseView;
	@Bind(R.id.service_view)
	ServiceView serviceView;
	@Bind(R.id.lv_good_doctor)
	ScrollListView lv_good_doctor;
	@Bind(R.id.ll_content)
	LinearLayout ll_content;
	/**
	 * Created on the first request and reused, so its callbacks read pageIndex when the reply
	 * comes in, not when the request was made.
	 */
	private GetBaseHelper<DoctorListModel> getDocListHelper;

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		ButterKnife.bind(this, view);

		initViews();
		// Paired with the unregister in onDestroy; service events are delivered to
		// onEventMainThread in between.
		eventBus.register(this);
		return view;
	}

	@Override
	public void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	private void initViews() {
		tv_title.setText(getString(R.string.str_home));
		doctorInfoAdapter = new DoctorInfoAdapter(mContext, this);
		lv_good_doctor.setAdapter(doctorInfoAdapter);
		// Starts with pull-down only; setFooter enables pull-up once a full page has arrived.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		pullToRefreshView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener2<JScrollView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<JScrollView> refreshView) {
						// Pull-down restarts from the first page, which makes the success callback
						// replace the list instead of appending to it.
						pageIndex = 1;
						adviseView.setType(3);
						getDoctorList();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<JScrollView> refreshView) {
						// Incremented before the request; errCallBack undoes it if the load fails.
						pageIndex++;
						getDoctorList();
					}
				});
		// Posting defers autoRefresh until after init has returned and the view's queue runs it.
		pullToRefreshView.post(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.autoRefresh();
			}
		});
	}

	public void onEventMainThread(ServiceEvent serviceEvent) {
		String msg = serviceEvent.msg;
		Bundle bundle = new Bundle();
		// Only these five messages do anything; any other value leaves the empty bundle unused.
		switch (msg) {
			case ServiceEvent.AUDIO_SERVICE:
				bundle.putInt("service_id", 3);
				bundle.putInt("choose_type", 1);
				StartUtils.start(this, AudioListActivity.class, bundle);
				break;
			case ServiceEvent.VOICE_SERVICE:
				bundle.putInt("service_id", 7);
				bundle.putInt("choose_type", 1);
				StartUtils.start(this, HosListActivity.class, bundle);
				break;
			case ServiceEvent.ORDER_SERVICE:
				ToastUtils.show(mContext, R.string.str_sub_service);
				break;
			case ServiceEvent.PICTURE_SERVICE:
				ToastUtils.show(mContext, R.string.picture_consultation);
				break;
			case ServiceEvent.QUICK_ADVISORY:
				// The advisory screen opens only when checkLoginStatus returns true.
				if (StartUtils.checkLoginStatus(getActivity(), true)) {
					Intent intentQuickAdvisory = new Intent(getActivity(),
							QucickAdvisoryDoctorMsgFilterActivity.class);

					startActivity(intentQuickAdvisory);
				}
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound fields, and the ll_content null checks in the request callbacks detect
		// exactly this.
		ButterKnife.unbind(this);
	}

	private void getDoctorList() {
		if (getDocListHelper == null) {
			getDocListHelper = new GetBaseHelper<DoctorListModel>(mContext, DoctorListModel.class) {
				@Override
				public void onSuccess(BaseModel<DoctorListModel> baseModel, JSONObject jsonObject)
						throws FileNotFoundException {
					ToastUtils.stopProgressDialog();
					// A reply that arrives after the view was destroyed has no rows to fill.
					if (ll_content == null) {
						return;
					}
					DoctorListModel doctorListModel = baseModel.data;
					if (doctorListModel != null) {
						List<DoctorModel> doctorModelList = doctorListModel.list;
						if (doctorModelList != null && doctorModelList.size() > 0) {
							// Page 1 replaces the adapter's rows and later pages append. A null or
							// empty list leaves the existing rows untouched.
							if (pageIndex == 1) {
								doctorInfoAdapter.changeDatas(doctorModelList);
							} else {
								doctorInfoAdapter.addDatas(doctorModelList);
							}
						}
						// A null list counts as zero rows, which turns pull-up off.
						setFooter(doctorModelList != null ? doctorModelList.size() : 0);
					}
					ll_content.setVisibility(View.VISIBLE);
					pullToRefreshView.onRefreshComplete();
				}

				@Override
				public void errCallBack(String errMsg) {
					// A failed pull-up asks for the same page again next time.
					if (pageIndex > 1) {
						pageIndex--;
					}
					// Checked after the page rollback, so the rollback still happens when the view
					// is gone.
					if (ll_content == null) {
						return;
					}
					pullToRefreshView.onRefreshComplete();
					ll_content.setVisibility(View.VISIBLE);
					ToastUtils.stopProgressDialog();
					ToastUtils.show(HomeFragment.this.mContext, errMsg);
				}
			};
		}

		String url = "https://member.clinic.example/api/recommend/doctor-list";
		Map<String, String> params = new HashMap<>();
		// Both values are sent as decimal strings; pageIndex is the value the refresh callback
		// just set.
		params.put("pageindex", pageIndex + "");
		params.put("pagesize", pageSize + "");
		getDocListHelper.excute(url, params);
	}

	private void setFooter(int size) {
		// If pageSize were 10, a reply of 7 rows means the last page was reached and only
		// pull-down stays. A reply of 10 rows enables BOTH, so pulling up fetches pageIndex + 1.
		if (size < pageSize) {
			pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onAdapterEventsArrival(int eventId, int position, Object dataInput) {
		// Only event id 1, a row tap, is handled; its dataInput must be a DoctorModel or the cast
		// throws.
		switch (eventId) {
			case 1:
				DoctorModel doctorModel = (DoctorModel) dataInput;
				Intent intent = new Intent(getActivity(),
						DoctorDetailActivity.class);
				intent.putExtra("doctorId", doctorModel.id);
				intent.putExtra("project_id", doctorModel.projects_id);
				getActivity().startActivity(intent);
				break;
		}

	}
}
