/*
 * Lets the user pick a consultation project and a price filter before going on to fill in user
 * details. On creation it loads the project list from the server and preselects the first entry.
 * The project and price rows open picker screens, and their results come back through
 * onActivityResult under request codes 102 and 101, updating projectModel, selectedPriceType and
 * their labels. The next button needs a chosen project and a logged-in state before it passes both
 * choices onward. The screen stays registered on the EventBus from onCreate to onDestroy, so a
 * video event can close it.
 */
package com.solravel.member.activity.mediaservice.oneKeyService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.EventsModel;
import com.solravel.member.models.ProjectListModel;
import com.solravel.member.models.ProjectModel;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.ypy.eventbus.EventBus;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 快速咨询筛选页
 */

public class QucickAdvisoryDoctorMsgFilterActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvProgect,tvPrice;
	/**
	 * Chosen project. It stays null until the list request returns a non-empty list or the picker
	 * returns one, and the next button refuses to proceed while it is null.
	 */
	private ProjectModel projectModel;
  	/**
  	 * Starts at 0, which the label logic treats as no limit, matching the default text set in
  	 * setViews.
  	 */
  	private int selectedPriceType;//选择的费用类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quck_advisory_doctor_msg_filter);
		setViews();
		// Without this registration onEventMainThread is never delivered; it is paired with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	private void setViews(){
		((TextView)findViewById(R.id.tv_title)).setText(R.string.quick_advisory);
		ImageButton ibtnBack = (ImageButton) findViewById(R.id.ib_back);
		ibtnBack.setVisibility(View.VISIBLE);
		ibtnBack.setOnClickListener(this);
		tvProgect = (TextView)findViewById(R.id.tv_project);
		tvPrice  = (TextView)findViewById(R.id.tv_price);
		tvPrice.setText(R.string.quick_advisoryprice_no_limit);
		findViewById(R.id.rl_progect).setOnClickListener(this);
		findViewById(R.id.rl_price).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		
		// Called last so that the label views already exist when the asynchronous callback writes
		// the first project name into tvProgect.
		getProjectList();
	}

	/**
	 * 事件通知
	 */
	public void onEventMainThread(Object event){
		// Any event object may arrive here; only one whose string form equals the video event
		// constant closes the screen.
		if(event!=null && event.toString().equals(EventsModel.EVENT_ON_VEDIO)){
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_progect:
			intent = new Intent(QucickAdvisoryDoctorMsgFilterActivity.this, SelectDoctorProjectActivity.class);
			// The current selection is passed so the picker can mark it; it is still null if the
			// list has not loaded yet.
			intent.putExtra("project",projectModel);
			startActivityForResult(intent,102);
			break;
		case R.id.rl_price:
			intent = new Intent(QucickAdvisoryDoctorMsgFilterActivity.this, SelectPriceTypeActivity.class);
			intent.putExtra("priceType",selectedPriceType);
			startActivityForResult(intent, 101);
			break;
		case R.id.btn_next:
			if(projectModel==null){
				ToastUtils.show(QucickAdvisoryDoctorMsgFilterActivity.this, R.string.please_choise_project);
				return;
			}
			// When this check returns false, no next screen is started here.
			if(StartUtils.checkLoginStatus(QucickAdvisoryDoctorMsgFilterActivity.this,true)){
				intent = new Intent(QucickAdvisoryDoctorMsgFilterActivity.this, QucickAdvisoryDoctorFillUserInfoActivity.class);
				intent.putExtra("project",projectModel);
				intent.putExtra("priceType",selectedPriceType);
				startActivity(intent);
			}
			break;
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pickers closed with their back button finish without setting a result, so the current
		// choices stay untouched.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 101:
				selectedPriceType = data.getIntExtra("priceType",0);
				// Maps the code to a label: 0 gives no limit, 1 gives only free, and any other
				// value (the picker sends 2) gives only cost.
				tvPrice.setText(selectedPriceType==0?R.string.quick_advisoryprice_no_limit:selectedPriceType==1?R.string.quick_advisoryprice_only_free:R.string.quick_advisoryprice_only_cost);
				break;
			case 102:
				// A null extra leaves the label as it was but still clears projectModel, so the
				// next button will ask for a project again.
				projectModel = (ProjectModel) data.getSerializableExtra("project");
				if(projectModel!=null) tvProgect.setText(projectModel.name);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 获取项目列表，默认选中第一项
	 */
	private void getProjectList(){
		String url = "https://i.medclinic.example/api/fast/list";
		final HashMap<String, String> param = new HashMap<String, String>();
		param.put("access_token",application.getAccessToken());
		new GetBaseHelper<ProjectListModel>(application,ProjectListModel.class) {
			@Override
			public void errCallBack(String errMsg) {
				ToastUtils.show(QucickAdvisoryDoctorMsgFilterActivity.this,errMsg);
			}
			@Override
			public void onSuccess(BaseModel<ProjectListModel> baseModel,JSONObject data) throws FileNotFoundException {
				// Missing data or an empty list leaves projectModel unchanged, and the user then
				// has to choose through the picker.
				if(baseModel!=null && baseModel.data!=null && baseModel.data.list!=null){
					if(!baseModel.data.list.isEmpty()){
						projectModel = baseModel.data.list.get(0);
						tvProgect.setText(projectModel.name);
					}
				}
			}
		}.excute(url, param);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no event reaches a finished screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
