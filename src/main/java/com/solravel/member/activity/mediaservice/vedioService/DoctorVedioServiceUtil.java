/*
 * Starts a video consultation with a doctor, either free or paid. A per-call helper sends users
 * without an access token to login. Otherwise it asks the server whether the doctor is online, and
 * if so either creates the video request at once when the price is effectively zero, or opens the
 * payment selection screen. buyVedioService posts the request with an optional pay type and order
 * id. When the response carries a request token, it opens the waiting screen and reports the
 * result to an optional listener. A progress dialog is started before each request and stopped in
 * its callbacks; on the free path the status check leaves its dialog running and hands over to
 * buyVedioService, which starts and stops its own.
 */
package com.solravel.member.activity.mediaservice.vedioService;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.login.LoginActivity;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.BuyVedioDataModel;
import com.solravel.member.models.OnlineStatusModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class DoctorVedioServiceUtil {
	
	/**
	 * @param activity
	 * @param doctorId		医生id
	 * @param doctor_service_id	服务id（服务表的服务ID）
	 * @param price	服务价格。数据表中服务表的服务价格
	 * @param doctorInfo			
	 */
	public static final void requireVedioService(Activity activity, String doctorId, String doctor_service_id,  float price, SimpleDoctorModel doctorInfo){
		// Each call builds a fresh helper, so separate requests share no state.
		new VedioServiceHelper(activity, doctorId, doctor_service_id, price, doctorInfo).requireService();
	}
	
	/**
	 * Holds the inputs of one request; the activity is held through a WeakReference and read back
	 * only via getActivity.
	 */
	private static class VedioServiceHelper{
		private WeakReference<Activity> reference;
		private String doctorId;
		private String doctor_service_id;
		private float price;
		private SimpleDoctorModel simpleDoctorModel;
		public VedioServiceHelper(Activity activity, String doctorId, String doctor_service_id,  float price, SimpleDoctorModel doctorInfo){
			reference = new WeakReference<Activity>(activity);
			this.doctorId = doctorId;
			this.price = price;
			this.doctor_service_id = doctor_service_id;
			this.simpleDoctorModel = doctorInfo;
		}
		
		/**
		 * Does nothing without an application instance. A null or empty token opens LoginActivity
		 * with isJustLogin true instead of checking the doctor.
		 */
		public void requireService(){
			BaseApplication application = BaseApplication.getInstance();
			if(application != null){
				String access_token = application.getAccessToken();
				if(TextUtils.isEmpty(access_token)){
					Activity activity = getActivity();
					if(activity != null){
						Intent intent = new Intent(activity, LoginActivity.class);
						intent.putExtra("isJustLogin", true);
						activity.startActivity(intent);
					}
				}else{
					checkDoctorIsOnline(access_token);
				}	
			}
		}
		
		/**
		 * Returns null when the reference is cleared or the activity is finishing, so callers skip
		 * UI work on a closing screen.
		 */
		private Activity getActivity(){
			return reference != null && reference.get() != null && !reference.get().isFinishing() ? reference.get() : null;
		}
		
		/**
		 * A live activity is needed for the progress dialog; without one no status request is
		 * sent.
		 */
		private void checkDoctorIsOnline(final String access_token){
			final BaseApplication application = BaseApplication.getInstance();
			if(application != null){
				final Activity activity = getActivity();
				if(activity != null ){
					final String url = "https://member.clinic.example/api/doctor/status";
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("doctor_id", doctorId);
					param.put("access_token", access_token);
					ToastUtils.startProgressDialog(activity, R.string.please_wait);
					new GetBaseHelper<OnlineStatusModel>(application, OnlineStatusModel.class) {
						@Override
						public void onSuccess(BaseModel<OnlineStatusModel> doctorOnlineStatusModel, JSONObject jsonObject)
								throws FileNotFoundException {
							// A missing model or missing data is reported as a network problem.
							if (doctorOnlineStatusModel != null && doctorOnlineStatusModel.data != null) {
								// Status 0 means available. In the else branch, -1 shows the
								// offline message and every other value shows the busy message.
								if (doctorOnlineStatusModel.data.online == 0) { // 在线
									// The 0.001 threshold absorbs float error: a price of 0.0 or
									// 0.0005 goes straight to buyVedioService with price 0,
									// payType -1 and no listener, so neither type nor order_id is
									// sent.
									if(price <= 0.001){ // 免费医生 
										DoctorVedioServiceUtil.buyVedioService(activity, doctor_service_id, 0, -1, null, simpleDoctorModel, null);
									}else{
										// On the paid path the dialog is stopped here because the
										// next screen runs the payment.
										ToastUtils.stopProgressDialog();
										if (activity != null && !activity.isFinishing()) {
											Intent intent = new Intent(activity,
													SelectPayPlatformActivity.class);
											intent.putExtra("price", price);
											intent.putExtra("doctor_service_id", doctor_service_id);
											intent.putExtra("doctorInfo", simpleDoctorModel);
											activity.startActivity(intent);
										}
									}
								} else {
									ToastUtils.stopProgressDialog();
									ToastUtils.show(application,
											doctorOnlineStatusModel.data.online == -1 ? R.string.doctor_offline
													: R.string.doctor_busy);
								}
							}else{ 
								ToastUtils.stopProgressDialog();
								ToastUtils.show(application, R.string.no_network);
							}
						}

						@Override
						public void errCallBack(String errMsg) {
							ToastUtils.stopProgressDialog();
							ToastUtils.show(application, errMsg);
						}
					}.excute(url, param);
				}
			}
		}
		
	}
	
	/**
	 * 购买视频服务的结果通知：成功或失败
	 *
	 */
	public static interface IBuyVedioResultListener{
		void success();
		void failed();
	}
	
	/**
	 * 1.余额支付
	 * 2.微信支付ok
	 * 3.支付宝支付ok
	 * @param activity
	 * @param doctor_service_id
	 * @param price
	 * @param payType
	 * @param orderId
	 * @param doctorBean
	 * @param iBuyVedioResultListener
	 */
	public static void buyVedioService(final Activity activity, final String doctor_service_id, final float price, int payType ,String orderId,final SimpleDoctorModel doctorBean, final IBuyVedioResultListener iBuyVedioResultListener){
		final BaseApplication application = BaseApplication.getInstance();
		if(application != null && activity != null){
			final String url = "https://member.clinic.example/api/video/add";
			String access_token = application.getAccessToken();
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("doctor_service_id", doctor_service_id);
			param.put("access_token", access_token);
			// The float is sent as text, e.g. 12.5f becomes "12.5".
			param.put("price", String.valueOf(price));
			// Only types 1, 2 and 3 send a type, and only 2 and 3 add order_id. Example: payType 2
			// with orderId "r1" sends type=2 and order_id=r1, while payType 1 sends type=1 and no
			// order id.
			if (payType == 1 || payType == 2 || payType == 3) {
				param.put("type", String.valueOf(payType));
			}
			if (payType == 2 || payType == 3) {
				param.put("order_id", orderId);
			}
			ToastUtils.startProgressDialog(activity, R.string.please_wait);
			new GetBaseHelper<BuyVedioDataModel>(application, BuyVedioDataModel.class) {
				@Override
				public void onSuccess(BaseModel<BuyVedioDataModel> bm, JSONObject jsonObject)
										throws FileNotFoundException {
					ToastUtils.stopProgressDialog();
					// A response without a request_token is handled like a failure.
					if(bm != null && bm.data != null && !TextUtils.isEmpty(bm.data.request_token)){ 
						// If the activity finished while the request ran, no screen opens and
						// neither listener method is called.
						if (activity != null && !activity.isFinishing()) {
							Intent intent = new Intent(activity, WaitVedioServiceActivity.class);
							intent.putExtra("request_token", bm.data.request_token);
							intent.putExtra("doctor_service_id", doctor_service_id);
							intent.putExtra("price", price);
							intent.putExtra("doctorInfo", doctorBean);
							if(payType > 0){ // -1 和0都不传，这个就是不支付，直接问诊
								intent.putExtra("payType", payType);
							}
							activity.startActivity(intent);
							// Success is reported only after the waiting screen has been started;
							// the payment screen uses this to close itself.
							if(iBuyVedioResultListener != null){
								iBuyVedioResultListener.success();
							}
						} 
					}else{ // 提取申请失败，可能返回空，以防万一
						ToastUtils.show(application, R.string.no_network);
						if(iBuyVedioResultListener != null){
							iBuyVedioResultListener.failed();
						}
					}
				}
				
				@Override
				public void errCallBack(String errMsg) {
					ToastUtils.stopProgressDialog();
					ToastUtils.show(application, errMsg); 
					if(iBuyVedioResultListener != null){
						iBuyVedioResultListener.failed();
					}
				}
			}.excute(url , param);
		}
	}
}
