/*
 * Shows the consultation projects in a pull-to-refresh grid and returns the one the user taps to
 * the caller. The previously selected project arrives in the intent and is handed to the adapter
 * before the first load. A posted autoRefresh then triggers onPullDownToRefresh, which fetches the
 * list and refreshes the adapter. The adapter reports a tap through onAdapterEventsArrival, which
 * puts the project into a RESULT_OK intent under the key the filter screen reads, then finishes.
 */
package com.solravel.member.activity.mediaservice.oneKeyService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.adapter.DoctorProjectListAdapter;
import com.solravel.member.events.IAdapterEventsListener;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.ProjectListModel;
import com.solravel.member.models.ProjectModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshGridView;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/***
 * 可视提问 类目选择
 * 
 */
public class SelectDoctorProjectActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<GridView>,IAdapterEventsListener{
	/**
	 * May be null when the caller has no selection yet; the adapter receives it as is.
	 */
	private ProjectModel oldSelectedProject;
	private PullToRefreshGridView pullToRefreshGridView;
	private DoctorProjectListAdapter mDoctorProjectListAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quck_advisory_select_project);
		
		initIntentData();
		setViews();
	}
	 /**初始化android Intent data*/
	private void initIntentData(){
		Intent mIntent = getIntent();
		if (mIntent!=null) {
			// The key "project" must match the extra the filter screen puts in before starting
			// this screen.
			oldSelectedProject = (ProjectModel) mIntent.getSerializableExtra("project");
		}
	};
	/**设置视图*/
	private void setViews() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.choise_project);
		ImageButton ibtnBack = (ImageButton) findViewById(R.id.ib_back);
		ibtnBack.setVisibility(View.VISIBLE);
		ibtnBack.setOnClickListener(this);
		
		pullToRefreshGridView=(PullToRefreshGridView)findViewById(R.id.PullToRefreshGridView);
		pullToRefreshGridView.setOnRefreshListener(this);
		pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		GridView gridView=pullToRefreshGridView.getRefreshableView();
		// The activity acts both as the context and as the listener that the adapter calls back on
		// a tap.
		mDoctorProjectListAdapter = new DoctorProjectListAdapter(this,oldSelectedProject,this);
		gridView.setAdapter(mDoctorProjectListAdapter);
		// Posting runs autoRefresh after the current UI message, once the view is attached; the
		// refresh callback then performs the first load.
		pullToRefreshGridView.post(new Runnable() {
			@Override
			public void run() {
				pullToRefreshGridView.autoRefresh();
			}
		});
	}
	/**
	 * 获取科室
	 */
	private void getProjectList(){
		String url = "https://i.medclinic.example/api/fast/list";
		final HashMap<String, String> param = new HashMap<String, String>();
		param.put("access_token",application.getAccessToken());
		
		new GetBaseHelper<ProjectListModel>(application,ProjectListModel.class) {
			@Override
			public void errCallBack(String errMsg) {
				// Both callbacks end the refresh first, so the indicator stops whether the request
				// fails or succeeds.
				pullToRefreshGridView.onRefreshComplete();
				ToastUtils.show(SelectDoctorProjectActivity.this,errMsg);
			}
			@Override
			public void onSuccess(BaseModel<ProjectListModel> baseModel,JSONObject data) throws FileNotFoundException {
				pullToRefreshGridView.onRefreshComplete();
				if(baseModel!=null && baseModel.data!=null && baseModel.data.list!=null){
					// A null list keeps the items already shown; an empty list is passed on to the
					// adapter.
					mDoctorProjectListAdapter.refresh(baseModel.data.list);
				}
			}
		}.excute(url, param);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		getProjectList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		
	}

	@Override
	public void onAdapterEventsArrival(int eventId, int position,
			Object dataInput) {
		switch(eventId){
		case 21: // 选中项目
			// Only event 21 is handled, and dataInput is cast to ProjectModel, so the adapter must
			// send one for that id. RESULT_OK and the "project" key are what the filter screen
			// checks for request 102.
			ProjectModel projectModel = (ProjectModel) dataInput;
			Intent intent = new Intent();
			intent.putExtra("project", projectModel);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
		
	}

}
