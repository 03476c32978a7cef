/*
 * Asks the server to send a voice notice to a doctor, then polls until the doctor's answer status
 * comes back. sendAudioRemind posts the user token with the doctor's id and real name. On success
 * it keeps the returned call id and calls queryNotifyStatus. Each status query that gets no status
 * 1 schedules another query two seconds later on a Handler, for as long as the static
 * refreshOrderInfo is true. A failed request shows a toast and ends the chain.
 */
package com.solravel.member.activity.mediaservice.audioService;

import android.app.Activity;
import android.os.Handler;

import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.models.YunCallIdModel;
import com.solravel.member.models.YunCallStatusModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 文件描述：获取语音服务的helper
 */
public class ConnectAudioUtil {

    private Activity activity;
    private String yunCall_id;//云之讯的ID
    private String doctorId;
    private String doctor_service_id;
    private float price;
    private SimpleDoctorModel simpleDoctorModel;


    /**
     * Static, so it is shared by every instance and starts true. Clearing it stops polling both
     * before a retry is scheduled and when a scheduled retry fires.
     */
    public static boolean refreshOrderInfo = true;

    public ConnectAudioUtil(Activity activity, String doctorId, String doctor_service_id, float price, SimpleDoctorModel simpleDoctorModel) {
        this.activity = activity;
        this.doctorId = doctorId;
        this.doctor_service_id = doctor_service_id;
        this.price = price;
        this.simpleDoctorModel = simpleDoctorModel;
    }

    /**
     *  发送语音提醒
     */
    public void sendAudioRemind(){
        BaseApplication application = BaseApplication.getInstance();
        if (application != null) {
            String url = "https://i.service.example/api/request/voice-notice";
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("access_token", application.getAccessToken()); //登录用户token
            // simpleDoctorModel must be non-null here, because its id and realname are read
            // directly.
            param.put("target_user_id", simpleDoctorModel.id); //接收语音的医生ID
            param.put("tenant_name", simpleDoctorModel.realname); //医生真实名字
            new GetBaseHelper<YunCallIdModel>(application, YunCallIdModel.class) {
                @Override
                public void errCallBack(String err) {
                    ToastUtils.show(activity, "请求失败");
                }
                @Override
                public void onSuccess(BaseModel<YunCallIdModel> baseModel, JSONObject responseJson) throws FileNotFoundException {
                    // Polling starts as soon as the call id comes back; a reply without one fails
                    // as a failed request does.
                    if (baseModel == null || baseModel.data == null) {
                        ToastUtils.show(activity, "请求失败");
                        return;
                    }
                    yunCall_id = baseModel.data.getCall_id();
                    queryNotifyStatus(yunCall_id);
                }
            }.excute(url, param);
        }
    }

    /**
     *  查询语音提醒操作结果 ucpaas-voice
     */
    public void queryNotifyStatus(final String yunCall_id) {
        // A failed request only toasts in errCallBack and schedules nothing, so one network error
        // ends the polling.
        BaseApplication application = BaseApplication.getInstance();
        if (application != null) {
            String url = "https://i.service.example/api/request/ucpaas-voice";
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("access_token", application.getAccessToken()); //登录用户token
            param.put("ucpaas_voice_id", yunCall_id);
            new GetBaseHelper<YunCallStatusModel>(application, YunCallStatusModel.class) {
                @Override
                public void errCallBack(String err) {
                    ToastUtils.show(activity, "请求失败");
                }
                @Override
                public void onSuccess(BaseModel<YunCallStatusModel> baseModel, JSONObject responseJson) throws FileNotFoundException {
                    if (baseModel != null && baseModel.data != null) {
                        // Status 1 stops polling; any other status, or a null model or data, schedules
                        // another query while refreshOrderInfo is true.
                        if (baseModel.data.getStatus() == 1) {
                            ToastUtils.show(activity, "已经接听");
                        } else {
                            // This toast repeats on every poll that returns a non-1 status, about
                            // every two seconds.
                            ToastUtils.show(activity, "接听失败");
                            if (refreshOrderInfo){
                                waitRefresh();
                            }
                        }
                    } else {
                        if (refreshOrderInfo){
                            waitRefresh();
                        }
                    }
                }
                /**
                 * 定时请求接口
                 */
                public Handler handler = new Handler();
                public void waitRefresh(){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is checked again after the 2000 ms delay, so clearing it
                            // during the wait cancels the next query.
                            if (refreshOrderInfo){
                                queryNotifyStatus(yunCall_id);
                            }
                        }
                    }, 2000);
                }
            }.excute(url, param);
        }
    }

}
