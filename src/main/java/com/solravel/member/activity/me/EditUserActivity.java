/*
 * Edits one profile field of the signed-in user per screen, picked by the "type" extra (1
 * nickname, 2 sex, 3 birthday, 4 height, 5 weight, 6 blood type). initViews copies all six current
 * values from userModel and shows et_edit for typed fields or tv_edit for picked ones. Tapping
 * tv_edit opens a list or birthday popup, and the popup reports back through handler. save reads
 * only the edited field back but posts all six, so unchanged fields are resent from the copies; on
 * success it updates that one field in userModel and closes after two seconds.
 */
package com.solravel.member.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.utils.Constants;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.SimpleHelper;
import com.solravel.member.widget.popwindow.BirthdayPopWindow;
import com.solravel.member.widget.popwindow.OnePopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 编辑用户信息
 *
 */
public class EditUserActivity extends BaseActivity {

	/**
	 * Working copies of the whole profile; save sends all six, so each must hold the current value
	 * even when it is not the field being edited.
	 */
	private String realname = "";
	private String birthday = "";
	private String gender = "";
	private String height = "";
	private String weight = "";
	private String blood = "";
	/**
	 * Which field this screen edits, 1 to 6; it stays 0 when the intent has no extras, so no
	 * branch in initViews, onClick or save matches and save resubmits the unchanged copies.
	 */
	private int type;
	@Bind(R.id.ib_ok)
	TextView ib_ok ;
	@Bind(R.id.tv_edit)
	TextView tv_edit;
	@Bind(R.id.et_edit)
	EditText et_edit;

	private BirthdayPopWindow birthday_view;
	private OnePopWindow onePopWindow;
	private List<String> bloodList = new ArrayList<>();
	private List<String> sexList = new ArrayList<>();
	private SimpleHelper editUserHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_userinfo);
		ButterKnife.bind(this);
		initViews();
	}


	private void initViews() {
		realname = userModel.realname;
		birthday = userModel.getBirthday();
		gender = userModel.getSex();
		blood = userModel.blood;
		height = userModel.getHeight();
		weight = userModel.getWeight();
		bloodList = Arrays.asList(Constants.blood);
		sexList = Arrays.asList(Constants.sex);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// A bundle without a "type" key falls back to 1, the nickname editor.
			type = bundle.getInt("type", 1);
			switch (type) {
			case 1:
				initTitle(R.string.nickname);
				et_edit.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(realname)){
					et_edit.setText(realname);
					// Puts the cursor at the end but never past position 10, e.g. a 12-character
					// name gets the cursor at 10.
					et_edit.setSelection(realname.length() > 10 ? 10 : realname.length());
				}
				break;
			case 2:
				initTitle(R.string.sex);
				tv_edit.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(gender)){
					tv_edit.setText(gender);
				}
				break;
			case 3:
				initTitle(R.string.birthday);
				tv_edit.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(birthday)){
					tv_edit.setText(birthday);
				}
				break;
			case 4:
				initTitle(R.string.height);
				et_edit.setVisibility(View.VISIBLE);
				et_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
				// Height and weight take digits only, at most three of them, and the cursor
				// placement below uses the same cap of 3.
				et_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
				if(!TextUtils.isEmpty(height)){
					et_edit.setText(height);
					et_edit.setSelection(height.length() > 3 ? 3 : height.length());
				}
				break;
			case 5:
				initTitle(R.string.weight);
				et_edit.setVisibility(View.VISIBLE);
				et_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
				et_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
				if(!TextUtils.isEmpty(weight)){
					et_edit.setText(weight);
					et_edit.setSelection(weight.length() > 3 ? 3 : weight.length());
				}
				break;
			case 6:
				initTitle(R.string.blood_type);
				tv_edit.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(blood)){
					tv_edit.setText(blood);
				}
				break;
			default:
				break;
			}
		}
		ib_ok.setVisibility(View.VISIBLE);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@OnClick({R.id.tv_edit,R.id.ib_ok})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.tv_edit:
			switch (type) {
			case 2:// 性别
				startChoosePop(sexList, R.string.sex);
				break;
			case 3:
				startBirthDay();
				break;
			case 6: // 血型
				startChoosePop(bloodList, R.string.blood_type);
				break;
			default:
				break;
			}
			break;
		case R.id.ib_ok:
			save();
			break;
		default:
			break;
		}
	}


	private void startChoosePop(List<String> list, int titleId) {
		// The popup is built on first use and reused, so its list and title come from the first
		// call; since type is fixed for the screen, only one list is used.
		if (onePopWindow == null) {
			onePopWindow = new OnePopWindow(mContext, list, handler, titleId);
		}
		onePopWindow.showAtLocation(tv_title, Gravity.CENTER,
				0, 0);
		// Dims the window to half opacity while the popup shows; the dismiss listener restores
		// full opacity.
		SystemUtils.setAlpha(mContext, 0.5f);
		onePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				SystemUtils.setAlpha(mContext, 1.0f);
			}
		});
	}


	private void startBirthDay() {
		if (birthday_view == null) {
			// The picker is seeded with the birthday value held when it is first opened and is
			// reused afterwards.
			birthday_view = new BirthdayPopWindow(mContext, handler, birthday);
		}
		birthday_view.showAtLocation(tv_title, Gravity.CENTER,
				0, 0);
		SystemUtils.setAlpha(mContext, 0.5f);
		birthday_view.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				SystemUtils.setAlpha(mContext, 1.0f);
			}
		});
	}


	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// OnePopWindow sends the picked string and BirthdayPopWindow a Bundle with a "data"
			// date, each under its own RESULTCODE.
			case OnePopWindow.RESULTCODE:
				String name = (String)msg.obj;
				if(!TextUtils.isEmpty(name)){
					tv_edit.setText(name);
				}
				break;
			case BirthdayPopWindow.RESULTCODE: //生日选择器回调
				Bundle bundle = (Bundle)msg.obj;
				if(bundle != null){
					// The picked date goes into both birthday and tv_edit; save later reads it
					// back from tv_edit for type 3.
					birthday = bundle.getString("data");
					tv_edit.setText("" + birthday);
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void save() {
		switch (type) {
		case 1:
			// Nickname is the only field checked for emptiness; an empty entry shows a toast and
			// returns before the progress dialog or any request.
			realname = et_edit.getText().toString().trim();
			if(TextUtils.isEmpty(realname)){
				ToastUtils.show(mContext, R.string.nickname_not_null);
				return;
			}
			break;
		case 2:
			gender = tv_edit.getText().toString().trim();
			break;
		case 3:
			birthday = tv_edit.getText().toString().trim();
			break;
		case 4:
			height = et_edit.getText().toString().trim();
			break;
		case 5:
			weight = et_edit.getText().toString().trim();
			break;
		case 6:
			blood = tv_edit.getText().toString().trim();
			break;
		default:
			break;
		}
		// The helper is created once and reused, and its callbacks read type and the field copies
		// when the response arrives, not when save was called.
		ToastUtils.startProgressDialog(mContext,R.string.saving);
		if(editUserHelper == null){
			editUserHelper = new SimpleHelper(mContext) {
				@Override
				public void rightCallBack(JSONObject resultJson) throws Exception {
					ToastUtils.stopProgressDialog();
					ToastUtils.show(EditUserActivity.this.mContext, R.string.save_success);
					switch (type) {
					case 1:
						userModel.realname = realname;
						break;
					case 2:
						// Stores sex in userModel in the same coded form that is sent to the
						// server below.
						userModel.setSex("男".equals(gender) ? "1" : "0");
						break;
					case 3:
						userModel.setBirthday(birthday);
						break;
					case 4:
						userModel.setHeight(height);
						break;
					case 5:
						userModel.setWeight(weight);
						break;
					case 6:
						userModel.blood = blood;
						break;
					default:
						break;
					}
					// Finishing is delayed 2000 ms so the success toast stays on screen before the
					// activity closes.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 2000);
				}

				@Override
				public void errCallBack(String errMsg) {
					// On failure userModel is left untouched and the screen stays open, so the
					// user can tap save again.
					ToastUtils.stopProgressDialog();
					ToastUtils.show(EditUserActivity.this.mContext, errMsg);
				}
			};
		}
		String url = "https://member.clinic.example/api/user/personalsave";
		Map<String, String> params = new HashMap<>();
		params.put("access_token", getToken());
		params.put("realname", realname);
		params.put("birthday", birthday);
		// The server receives sex as a code: tv_edit text "男" becomes "1", and any other text,
		// including empty, becomes "0".
		if ("男".equals(gender)) {
			params.put("sex", "1");
		}else {
			params.put("sex", "0");
		}
		params.put("height", height);
		params.put("weight", weight);
		params.put("blood", blood);
		editUserHelper.excute(url, params);
	}
}
