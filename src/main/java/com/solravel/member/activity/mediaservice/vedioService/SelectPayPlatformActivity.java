/*
 * Lets the user pay for a video or voice consultation by account balance, Alipay or WeChat Pay,
 * then hands off to the video request or the audio waiting screen. onCreate reads price, service
 * id, doctor and service type from the launching intent, builds the three platform rows, and
 * fetches the balance to refresh the balance row. The pay button dispatches on the selected
 * platform. Balance pays directly once it covers the price. Alipay and WeChat first get a
 * pre-order from the server, then launch payment through PayUtil, and on success forward the
 * stored recharge or order id with pay type 2 or 3. Prepay ids and paid flags live in fields, so a
 * later tap reuses a stored pre-order instead of requesting another.
 */
package com.solravel.member.activity.mediaservice.vedioService;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.mediaservice.audioService.WaitAudioServiceActivity;
import com.solravel.member.models.AccountBanlanceModel;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.PrePayModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.pay.IPayCallBack;
import com.solravel.member.pay.PayUtil;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付选择页面
 *
 */
public class SelectPayPlatformActivity extends BaseActivity implements View.OnClickListener{
	// 三个支付平台
	private enum PayType {ACOOUNT, ALIPAY, WECHAT}
	
	// 支付的服务类型
	public final static int SERVICE_TYPE_VEDIO = 1;
	public final static int SERVICE_TYPE_VOICE = 2;
	/**
	 * Read from the serviceType extra; it falls back to SERVICE_TYPE_VEDIO when the extra is
	 * missing.
	 */
	private int currentServiceType;

	private RelativeLayout rlPlatformAccount;
	private RelativeLayout rlPlatformAlipay;
	private RelativeLayout rlPlatformWeChat;
	
    private ImageView ivCheckedAccount;
    private ImageView ivCheckedAlipay;
    private ImageView ivCheckedWeChat;
    
    private float price;
	/**
	 * Set to ACOOUNT while the balance row is built in setViews, so balance is preselected;
	 * changePayType changes it on row clicks.
	 */
	private PayType payType;
	/**
	 * Stays 0 until the balance request succeeds, so until then payByAccount reports an
	 * insufficient balance for any positive price.
	 */
	private double accountBalance;
	private String doctor_service_id;
	private SimpleDoctorModel doctorInfo;
	
    private String prepayId_alipay;
    private String prepayId_wx; 
    /**
     * Latest pre-order response. weChatPayOk and alipayPayOk read its recharge_id or order_id, so
     * they depend on a pre-order having succeeded first.
     */
    private PrePayModel prePayModel;
    private boolean isAlipayPayAlready; // 是否已经支付成功
    private boolean isWXPayAlready; // 是否已经支付成功
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_platrofm);
		// Must run before setViews, which formats price and picks the service name from the fields
		// set here.
		initIntentData();
		setViews();
	}
	
	private void initIntentData(){
		Intent dataIntent = getIntent();
		if (dataIntent != null) {
			currentServiceType = dataIntent.getIntExtra("serviceType", SERVICE_TYPE_VEDIO); // 默认为问诊
			// A missing price reads as 0.
			price = dataIntent.getFloatExtra("price", 0f);
			doctorInfo = (SimpleDoctorModel) dataIntent.getSerializableExtra("doctorInfo");
			doctor_service_id = dataIntent.getStringExtra("doctor_service_id");
		}
	}
	
	private void setViews(){
		((TextView)findViewById(R.id.tv_title)).setText(R.string.pay);
		findViewById(R.id.ib_back).setOnClickListener(this);
		
		TextView tvPrice = ((TextView)findViewById(R.id.tv_price));
		tvPrice.setText(getResources().getString(R.string.price_with_value, DeviceUtil.formatFeeFloat(price)));
		TextView tvServiceName = ((TextView)findViewById(R.id.tv_service_name));
		int serviceNameId = getServiceNameBuType();
		// Unknown service types return 0, which leaves the layout's own text in place.
		if(serviceNameId > 0){
			tvServiceName.setText(serviceNameId);
		}
		
		rlPlatformAccount = (RelativeLayout)findViewById(R.id.pay_platform_account);
		// The level argument decides which checkmark field is stored. These fields must be filled
		// before changePayType runs, which holds because setViews runs in onCreate.
		initPlatformInfo(rlPlatformAccount, 0);
		rlPlatformAccount.setOnClickListener(this);
		
		rlPlatformAlipay = (RelativeLayout)findViewById(R.id.pay_platform_alipay);
		initPlatformInfo(rlPlatformAlipay, 1);
		rlPlatformAlipay.setOnClickListener(this);
		
		rlPlatformWeChat = (RelativeLayout)findViewById(R.id.pay_platform_wx);
		initPlatformInfo(rlPlatformWeChat, 2);
		rlPlatformWeChat.setOnClickListener(this);
		
		findViewById(R.id.btn_pay).setOnClickListener(this);
		
		// The balance arrives asynchronously and rebuilds the account row with the new value.
		getUserAccountBalance();
	}
	
	/**
	 * 各个支付平台状态设置
	 * @param rlPlatform
	 * @param platformLevel 0:言币;1:支付宝;2:微信
	 */
	private void initPlatformInfo(RelativeLayout rlPlatform, int platformLevel){
		ImageView ivLogo = (ImageView)rlPlatform.findViewById(R.id.iv_logo);
		ImageView ivIsChecked = (ImageView)rlPlatform.findViewById(R.id.iv_is_checked);
		TextView tvPlatformName = (TextView)rlPlatform.findViewById(R.id.tv_platform_name);
		TextView tvPlatformDes = (TextView)rlPlatform.findViewById(R.id.tv_platform_des);
		
		int logoId = 0;
		int textNameId = 0;
		String desmsg = null;
		
		switch (platformLevel) {
			case 0:
				ivCheckedAccount = ivIsChecked;
				// Every run of this case, including the rerun after the balance loads, shows the
				// account checkmark and sets payType to ACOOUNT.
				ivCheckedAccount.setVisibility(View.VISIBLE);
				logoId = R.drawable.accountbalance;
				textNameId = R.string.str_balance_pay;
				// Shows 0 before the balance request has returned.
				desmsg = getResources().getString(R.string.available_balance_with_value, DeviceUtil.formatFeeFloat(accountBalance));
				payType = PayType.ACOOUNT;
				break;
			case 1:
				ivCheckedAlipay = ivIsChecked;
				logoId = R.drawable.alipay;
				textNameId = R.string.str_ali_pay;
				desmsg = getResources().getString(R.string.suggest_for_has_alipay_user);
				break;
			case 2:
				ivCheckedWeChat = ivIsChecked;
				logoId = R.drawable.wechat;
				textNameId = R.string.str_wx_pay;
				desmsg = getResources().getString(R.string.suggest_for_has_wechat_user);
				break;
			default:
				break;
		}
		// The default case leaves both ids at 0.
		ivLogo.setImageResource(logoId);
		tvPlatformName.setText(textNameId);
		tvPlatformDes.setText(desmsg);
	}
	
	private int getServiceNameBuType(){
		int textId = 0;
		switch (currentServiceType) {
			case SERVICE_TYPE_VEDIO:
				textId = R.string.audio_consultation;
				break;
			case SERVICE_TYPE_VOICE:
				textId = R.string.video_consultation;
				break;
			default:
				break;
		}
		return textId;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_platform_alipay:
			case R.id.pay_platform_wx:
			case R.id.pay_platform_account:
				changePayType(v.getId());
				break;
			case R.id.btn_pay:
				goPay();
				break;
			case R.id.ib_back:
				finish();
				break;
			default:
				break;
		}
	}
	
	private void changePayType(int id){
		ivCheckedAccount.setVisibility(id == R.id.pay_platform_account ? View.VISIBLE : View.GONE);
		ivCheckedAlipay.setVisibility(id == R.id.pay_platform_alipay ? View.VISIBLE : View.GONE);
		ivCheckedWeChat.setVisibility(id == R.id.pay_platform_wx ? View.VISIBLE : View.GONE);
		// Any id other than the account and Alipay rows maps to WECHAT; onClick only passes the
		// three row ids.
		payType = id == R.id.pay_platform_account ? PayType.ACOOUNT : (id == R.id.pay_platform_alipay ? PayType.ALIPAY : PayType.WECHAT);
	}
	
	private void goPay(){
		switch (payType) {
			case ACOOUNT:
				payByAccount();
				break;
			case WECHAT:
				// Only WeChat checks platform readiness before requesting a pre-order; the Alipay
				// branch has no such check.
				if(!PayUtil.isWeChatStatusOk(this)){
					ToastUtils.show(this, R.string.wechat_pay_status_not_ok);
				}else{
					if(!TextUtils.isEmpty(prepayId_wx)){// 已经提交过了预定单
						goThirdPartPlatformPay(0, prepayId_wx);
					}else{
						if(isWXPayAlready){ // 已经支付成功，直接提交
							weChatPayOk();
						}else{
							getWeChatOrAlipayPreOrder(0);
						}
					}
				}
				break;
			case ALIPAY:
				// A stored Alipay order id is paid again without a new pre-order; the paid flag is
				// only consulted when no id is stored.
				if(!TextUtils.isEmpty(prepayId_alipay)){
					goThirdPartPlatformPay(1, prepayId_alipay);
				}else{
					if(isAlipayPayAlready){ // 已经支付成功，直接提交
						alipayPayOk();
					}else{
						getWeChatOrAlipayPreOrder(1);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 获取用户的余额
	 */
	private void getUserAccountBalance(){
		HashMap<String, String> param= new HashMap<>();
		// Request errors are ignored, so the balance keeps its previous value, initially 0.
		param.put("access_token", BaseApplication.getInstance().getAccessToken());
		String url = "https://member.clinic.example/api/account/balance";
		new GetBaseHelper<AccountBanlanceModel>(getApplicationContext(),AccountBanlanceModel.class) {
			@Override
			public void onSuccess(BaseModel<AccountBanlanceModel> baseModel,
					JSONObject jsonObject) throws FileNotFoundException {
				if(baseModel != null && baseModel.data != null){
					AccountBanlanceModel accountBanlanceModel = baseModel.data;
					// 有余额
					accountBalance = accountBanlanceModel.balance;
					initPlatformInfo(rlPlatformAccount, 0);	
				}
			}
			
			@Override
			public void errCallBack(String errMsg) {
				
			}
		}.excute(url , param);
	}
	
	/**
	 * 支付问诊费用
	 */
	private void buyDoctorVedioService(int payType, String orderId){
		DoctorVedioServiceUtil.buyVedioService(this, doctor_service_id, price, payType, orderId, doctorInfo, new DoctorVedioServiceUtil.IBuyVedioResultListener() {
			@Override
			public void success() {
				// Only a successful submission closes this screen; on failure it stays open for
				// another attempt.
				finish();
			}
			
			@Override
			public void failed() {
			}
		});
	}
	
	/**
	 * 获取微信或是支付宝的预订单
	 */
	private void getWeChatOrAlipayPreOrder(final int payPlatformType){//0:wx,1:alipay
		// Stopped in both callbacks; empty data stops the dialog without any message.
		ToastUtils.startProgressDialog(SelectPayPlatformActivity.this, null);
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token",  BaseApplication.getInstance().getAccessToken());
		params.put("price", String.valueOf(price));
		// Sends type 1 for both platforms and for both service types.
		params.put("type", String.valueOf(1));
		// Platform 0 uses the WeChat recharge endpoint; any other value uses the Alipay order
		// endpoint.
		String url = payPlatformType == 0 ? "https://app.clinic.example/member/recharge/weixin-add" :
				"https://member.clinic.example/api/alipay/create-order";
		new GetBaseHelper<PrePayModel>(getApplicationContext(),PrePayModel.class) {
			@Override
			public void onSuccess(BaseModel<PrePayModel> baseModel, JSONObject jsonObject)
					throws FileNotFoundException {
				ToastUtils.stopProgressDialog();
	            if (baseModel != null && baseModel.data != null) {
					// WeChat keeps prepayId and Alipay keeps order_id as the prepay id. The whole
					// model is kept for the later submission, which reads recharge_id or order_id.
					prePayModel = baseModel.data;
	            	switch (payPlatformType) {
						case 0:
							prepayId_wx = baseModel.data.prepayId;
							goThirdPartPlatformPay(0, prepayId_wx);
							break;
						case 1:
							prepayId_alipay = baseModel.data.order_id;
							goThirdPartPlatformPay(1, prepayId_alipay);
							break;
					}

	            }
			}
			
			@Override
			public void errCallBack(String errMsg) { 
				ToastUtils.stopProgressDialog();
				ToastUtils.show(SelectPayPlatformActivity.this, errMsg);
			}
		}.excute(url , params);
	}

	/**
	 * Platform 0 is WeChat and 1 is Alipay, as in getWeChatOrAlipayPreOrder.
	 */
	private void goThirdPartPlatformPay(final int payPlatformType, final String prepayId){
		switch (payPlatformType) {
			case 0:
				PayUtil.callWeChatPay(this, prepayId, new IPayCallBack() {
					
					@Override
					public void payResult(PayUtil.PayResult result) {
						switch (result) {
							case WECHAT_PAY_OK:
								// The flag records a completed payment; goPay consults it only
								// when no WeChat prepay id is stored.
								isWXPayAlready = true;
								weChatPayOk();
								break;
							default:
								ToastUtils.show(SelectPayPlatformActivity.this, R.string.wechat_pay_failed);
								break;
						}
					}
				});
				break;
			case 1:
				// For an unknown service type the subject texts stay empty.
				String subject_name = "";
				String subject_des = "";
				if(currentServiceType == SERVICE_TYPE_VEDIO){
					subject_name = getResources().getString(R.string.subject_name_vedio);
					subject_des = getResources().getString(R.string.subject_des_vedio);
				}else if( currentServiceType == SERVICE_TYPE_VOICE){
					subject_name = getResources().getString(R.string.subject_name_voice);
					subject_des = getResources().getString(R.string.subject_des_voice);
				}
				
				PayUtil.callAliPay(this, prepayId, subject_name, subject_des, price, new IPayCallBack() {
					@Override
					public void payResult(PayUtil.PayResult result) {
						switch (result) {
							case ALIPAY_PAY_OK:
								isAlipayPayAlready = true;
								alipayPayOk();
								break;
							// A pending confirmation only shows a message; it neither sets the
							// paid flag nor submits the service.
							case ALIPAY_PAY_ON_CONFIRM:
								ToastUtils.show(SelectPayPlatformActivity.this, R.string.alipay_pay_on_confirm);
								break;
							default:
								ToastUtils.show(SelectPayPlatformActivity.this, R.string.alipay_pay_failed);
								break;
						}
					}
				});
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * 言币付费
	 */
	private void payByAccount(){
		// Example: a balance of 10.0 and a price of 12.5 gives -2.5 and shows the shortage
		// message; a balance equal to the price passes.
		if(accountBalance - price < 0){
			ToastUtils.show(this, R.string.banlance_is_not_enough); 
		}else{
			switch (currentServiceType) {
				case SERVICE_TYPE_VEDIO:
					// Type 1 with no order id, which buyVedioService sends as type=1 without
					// order_id.
					buyDoctorVedioService(1, null);
					break;
				case SERVICE_TYPE_VOICE:
					faqiAudioService(1, null);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 用户使用微信支付成功
	 */
	private void weChatPayOk(){
		switch (currentServiceType) {
			case SERVICE_TYPE_VEDIO:
				// WeChat forwards the pre-order's recharge_id, whereas Alipay forwards its
				// order_id.
				buyDoctorVedioService(2, prePayModel.recharge_id);
				break;
			case SERVICE_TYPE_VOICE:
				faqiAudioService(2, prePayModel.recharge_id);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 用户使用支付宝支付成功
	 */
	private void alipayPayOk(){
		switch (currentServiceType) {
			case SERVICE_TYPE_VEDIO:
				buyDoctorVedioService(3, prePayModel.order_id);
				break;
			case SERVICE_TYPE_VOICE:
				faqiAudioService(3, prePayModel.order_id);
				break;
			default:
				break;
		}
	}
	
	/**
	 * No server call is made here; the pay type and id go to WaitAudioServiceActivity. doctorInfo
	 * must be non-null because its id is read, and this screen stays open after starting the next
	 * one.
	 */
	private void faqiAudioService(final int payType, String recharge_id){
		Intent intent = new Intent(this, WaitAudioServiceActivity.class);
		intent.putExtra("simpleDoctorModel", doctorInfo);
		intent.putExtra("price", price);
		intent.putExtra("doctorId", doctorInfo.id);
		intent.putExtra("doctor_service_id", doctor_service_id);
		intent.putExtra("recharge_id", recharge_id);
		intent.putExtra("payType", payType);
		startActivity(intent);
	}
}
