/*
 * Starts the flow for requesting an audio consultation with a doctor: a login check, an online
 * check, then routing by price. requireAudioService builds a one-off helper that reads the saved
 * access token. Without a token it opens the login screen. With one it shows a progress dialog and
 * asks the server for the doctor's online state. If the doctor is online, a price at or below
 * 0.001 goes straight to WaitAudioServiceActivity and any higher price to
 * SelectPayPlatformActivity. Otherwise an offline, busy or no-network toast is shown. The caller's
 * Activity is held weakly, and steps that need it are skipped once it is gone or finishing.
 */
package com.solravel.member.activity.mediaservice.audioService;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.login.LoginActivity;
import com.solravel.member.activity.mediaservice.vedioService.SelectPayPlatformActivity;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.OnlineStatusModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @描述：请求医生语音服务
 */
public class DoctorAudioServiceUtil {

    /**
     * 请求医生语音服务
     *
     */
    public static final void requireAudioService(Activity activity,String doctorId,String doctor_service_id,float price, SimpleDoctorModel simpleDoctorModel) {
        // The helper is built per call and not stored; its fields are carried into the request
        // callback.
        new AudioServiceHelper(activity,doctorId,doctor_service_id,price,simpleDoctorModel).requireService();
    }

    /**
     * 获取语音服务的helper
     *
     */
    private static class AudioServiceHelper {

        /**
         * Held weakly so a pending request does not keep the caller's screen alive.
         */
        private WeakReference<Activity> reference;
        private String doctorId;
        private float price;
        private String doctor_service_id;
        private SimpleDoctorModel simpleDoctorModel;
        public AudioServiceHelper(Activity activity, String doctorId, String doctor_service_id, float price, SimpleDoctorModel simpleDoctorModel) {
            reference = new WeakReference<>(activity);
            this.doctorId = doctorId;
            this.price = price;
            this.doctor_service_id = doctor_service_id;
            this.simpleDoctorModel = simpleDoctorModel;
        }

        /**
         * 请求服务
         */
        public void requireService() {
            // Without an application instance nothing happens: no login prompt and no request.
            BaseApplication application = BaseApplication.getInstance();
            if (application != null) {
                String token = application.getAccessToken();
                if (TextUtils.isEmpty(token)) {
                    // The login screen is only opened while the caller is still alive and not
                    // finishing.
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("isJustLogin", true);
                        activity.startActivity(intent);
                    }
                } else {
                    checkDoctorIsOnline(token);
                }
            }
        }

        /**
         * Returns null when the reference was cleared, the Activity was collected, or it is
         * finishing.
         */
        private Activity getActivity() {
            return reference != null && reference.get() != null && !reference.get().isFinishing()? reference.get(): null;
        }

        /**
         *判断医生是否在线
         *@param token 登录用户token
         */
        private void checkDoctorIsOnline(final String token) {
            final BaseApplication application = BaseApplication.getInstance();
            if (application != null) {
                // The Activity is captured once, before the request, and the callbacks use this
                // instance.
                final Activity activity = getActivity();
                if (activity != null) {
                    String url = "https://member.service.example/api/doctor/status";
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("doctor_id", doctorId);
                    param.put("access_token", token);
                    // The progress dialog is stopped on every path.
                    ToastUtils.startProgressDialog(activity, R.string.please_wait);
                    new GetBaseHelper<OnlineStatusModel>(application, OnlineStatusModel.class) {
                        @Override
                        public void errCallBack(String err) {
                            ToastUtils.stopProgressDialog();
                            // Errors are shown through the application context, so the toast does
                            // not depend on the Activity.
                            ToastUtils.show(application, err);
                        }

                        @Override
                        public void onSuccess(BaseModel<OnlineStatusModel> doctorOnlineStatusModel, JSONObject res) throws FileNotFoundException {
                            if (doctorOnlineStatusModel != null && doctorOnlineStatusModel.data != null) {
                                if (doctorOnlineStatusModel.data.online == 0) {//在线
                                    // Prices at or below 0.001 count as free. For example, 0 or
                                    // 0.0005 goes to the waiting screen and 0.01 goes to payment.
                                    if (price <= 0.001){//不用缴费 直接请求服务
                                        ToastUtils.stopProgressDialog();
                                        Intent intent = new Intent(activity, WaitAudioServiceActivity.class);
                                        intent.putExtra("simpleDoctorModel", simpleDoctorModel);
                                        intent.putExtra("price", price);
                                        intent.putExtra("doctorId", doctorId);
                                        intent.putExtra("doctor_service_id", doctor_service_id);
                                        activity.startActivity(intent);
                                    }else {
                                        ToastUtils.stopProgressDialog();
                                        // Rechecks that the captured Activity has not started
                                        // finishing while the request was in flight; if it has,
                                        // the payment screen is not opened.
                                        if (activity == null || activity.isFinishing()) return;
                                        Intent intent = new Intent(activity, SelectPayPlatformActivity.class);
                                        intent.putExtra("price", price);
                                        intent.putExtra("doctor_service_id", doctor_service_id);
                                        // The payment screen gets the doctor under doctorInfo and
                                        // no doctorId, unlike the waiting screen.
                                        intent.putExtra("doctorInfo", simpleDoctorModel);
                                        intent.putExtra("serviceType", SelectPayPlatformActivity.SERVICE_TYPE_VOICE);
                                        activity.startActivity(intent);
                                    }
                                }else {//不在线
                                    ToastUtils.stopProgressDialog();
                                    // -1 shows doctor_offline, and any other non-zero value, such
                                    // as 1, shows doctor_busy.
                                    ToastUtils.show(application, doctorOnlineStatusModel.data.online == -1 ? R.string.doctor_offline : R.string.doctor_busy);
                                }

                            } else {
                                // A reply without a model or data is reported as no network.
                                ToastUtils.stopProgressDialog();
                                ToastUtils.show(application, R.string.no_network);
                            }
                        }
                    }.excute(url, param);
                }
            }
        }
    }


}
