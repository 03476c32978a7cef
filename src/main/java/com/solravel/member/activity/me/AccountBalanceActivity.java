/*
 * Shows the signed-in user's wallet balance, first from the cached userModel and then from a
 * server fetch that also writes the fresh value back into userModel. The screen is registered on
 * the event bus only between onCreate and onDestroy, so GET_CASH_SUCCESS events can redraw the
 * label only while it exists. Recharge is started for a result under request code 10090, and a
 * RESULT_OK return fetches the balance again. The withdrawal and detail screens are started
 * plainly and never trigger a refetch here.
 */
package com.solravel.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.events.ServiceEvent;
import com.solravel.member.models.AccountBanlanceModel;
import com.solravel.member.models.BaseModel;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 账户余额
 */
public class AccountBalanceActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvBalance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_balance);
		// Paired with the unregister in onDestroy, so events stop reaching this screen after it is
		// destroyed.
		eventBus.register(this);
		setViews();
	}

	private void setViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.str_mywallet);
		ImageButton ibtnBack = ((ImageButton) findViewById(R.id.ib_back));
		ibtnBack.setVisibility(View.VISIBLE);
		ibtnBack.setOnClickListener(this);
		findViewById(R.id.tv_recharge).setOnClickListener(this);
		findViewById(R.id.tv_get_cash).setOnClickListener(this);
		findViewById(R.id.tv_detail).setOnClickListener(this);

		tvBalance = ((TextView) findViewById(R.id.tv_banlance));
		// The cached balance fills the label at once, so it is not blank while the request below
		// runs; with no userModel the label keeps its layout text until the response arrives.
		if (null != userModel)
			tvBalance.setText(getResources().getString(R.string.price_with_value, "" + userModel.balance));

		getUserAccountBalance();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_recharge:
				// Recharge opens only when the login check passes; the 10090 request code is
				// matched in onActivityResult to refresh the balance.
				if (StartUtils.checkLoginStatus(this, true)) {
					Intent intentRecharge = new Intent(this, RechargeActivity.class);
					startActivityForResult(intentRecharge, 10090);
				}
				break;
			case R.id.tv_get_cash:
				StartUtils.start(this, GetCashActivity.class);
				break;
			case R.id.tv_detail:
				Intent intentIncome = new Intent(this, IncomeListActivity.class);
				startActivity(intentIncome);
				break;
			case R.id.ib_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(ServiceEvent serviceEvent) {
		int type = serviceEvent.type;
		// Only GET_CASH_SUCCESS redraws the balance, and it reads the cached userModel.balance
		// rather than asking the server.
		if(ServiceEvent.GET_CASH_SUCCESS == type){
			tvBalance.setText(getResources().getString(R.string.price_with_value, "" + userModel.balance));
		}
	}

	private void getUserAccountBalance() {
		HashMap<String, String> param = new HashMap<>();
		param.put("access_token", BaseApplication.getInstance().getAccessToken());
		String url = "https://member.clinic.example/api/account/balance";
		new GetBaseHelper<AccountBanlanceModel>(getApplicationContext(), AccountBanlanceModel.class) {
			
			@Override
			public void errCallBack(String errMsg) {
				ToastUtils.show(AccountBalanceActivity.this.mContext, errMsg);
			}
			
			@Override
			public void onSuccess(BaseModel<AccountBanlanceModel> baseModel,
					JSONObject jsonObject) throws FileNotFoundException {
				// A response with no data leaves both the label and userModel unchanged.
				if(null != baseModel && null != baseModel.data){
					AccountBanlanceModel accountBanlanceModel = baseModel.data;
					//修改本地用户model中的余额
					if(accountBanlanceModel != null && userModel != null){
						// Writing back matters because the GET_CASH_SUCCESS handler redraws from
						// userModel.balance, not from this response.
						userModel.balance = accountBanlanceModel.balance;
					}
					tvBalance.setText(getResources().getString(R.string.price_with_value, "" + accountBanlanceModel.balance));
				}
			}
		}.excute(url, param);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful recharge refetches; a cancelled one leaves the shown balance as it
		// was.
		if(requestCode == 10090 && resultCode == RESULT_OK){
			getUserAccountBalance();
		}
	}
}
