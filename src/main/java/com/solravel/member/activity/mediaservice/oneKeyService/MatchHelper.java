/*
 * Runs the quick-match sequence for whichever screen builds it. It checks the inputs, then
 * requests a doctor count whose reply carries an order. It saves the entered name, age and sex
 * into the stored user, pushes that order to doctors, and reports each stage through
 * IMatchListener. The activity is held weakly and fetched again before each step, so a finished or
 * collected screen turns that step into ON_FAILED instead of a request. The push is started before
 * ON_GET_DOCTOR_NUM_SUCCESS is reported, and its own outcome is reported separately.
 */
package com.solravel.member.activity.mediaservice.oneKeyService;

import android.app.Activity;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.QuickServiceDoctorNumModel;
import com.solravel.member.models.UserModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.utils.httphelper.GetModelHelper;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 *
 * 速配医生帮助类
 * 1/获取总的医生数
 * 2/推送订单信息给医生
 *
 */
public class MatchHelper {

    /**
     * Held weakly so a pending request does not keep the screen alive; read only through
     * getActivity.
     */
    private WeakReference<Activity> mActivityRef;
    private String projectId;
    private String name;
    private String mobile;
    private int age;
    private int selectedPriceType;
    private int sex;
    /**
     * May be null, in which case callBack drops every status.
     */
    private IMatchListener iMatchListener;

    // 很多个Fragment/Activity公用匹配医生的操作,构造一个帮助类
    public MatchHelper(Activity activity, int selectedPriceType, String projectId, String name, String mobile, int age, int sex, IMatchListener iMatchListener) {
        mActivityRef = new WeakReference<>(activity);
        this.projectId = projectId;
        this.name = name;
        this.mobile = mobile;
        this.age = age;
        this.selectedPriceType = selectedPriceType;
        this.sex = sex;
        this.iMatchListener = iMatchListener;
    }

    // 工具类的状态监听回调
    public interface IMatchListener {
        public void onMatchStatusListener(MatchStatus matchStatus, Object data);
    }

    public enum MatchStatus {
        /**
         * ON_GET_DOCTOR_NUM_SUCCESS carries the QuickServiceDoctorNumModel; the other two statuses
         * carry null.
         */
        ON_GET_DOCTOR_NUM_SUCCESS, ON_CALL_PUSH_SUCCESS, ON_FAILED;
    }

    private void callBack(MatchStatus matchStatus, Object data) {
        if (iMatchListener != null)
            iMatchListener.onMatchStatusListener(matchStatus, data);
    }

    private Activity getActivity(){
        // Returns null both when the activity was collected and when it is finishing, so no dialog
        // or toast is shown on a closing screen.
        if(mActivityRef != null && mActivityRef.get() != null &&!mActivityRef.get().isFinishing()){
            return mActivityRef.get();
        }else{
            return null;
        }
    }

    // 第一步:匹配医生, 会先: 获取医生 --> 然后匹配医生 --> 最后回调
    public void matchDoctor(){
        // A null projectId, name or mobile fails here at once; an empty string passes and is sent
        // to the server.
        if(BaseApplication.getInstance() == null || getActivity() == null
                || projectId == null || name == null || mobile == null){
            callBack(MatchStatus.ON_FAILED, null);
            return ;
        }
        // 1/匹配医生，先获取医生数、再推送医生
        getDoctorNum();
    }

    public void getDoctorNum() {
        Activity activity  = getActivity();
        // Checked again because getDoctorNum is public and can be called without matchDoctor.
        if (BaseApplication.getInstance() == null || activity == null){
            callBack(MatchStatus.ON_FAILED, null);
            return ;
        }
        String url = "https://api.service.example/api/fast/doctor-num";
        HashMap<String, String> param = new HashMap<>();
        param.put("access_token", BaseApplication.getInstance().getAccessToken());
        param.put("project_id", projectId);
        param.put("price_type", String.valueOf(selectedPriceType));
        param.put("mobile", mobile);
        param.put("realname", name);
        param.put("age", String.valueOf(age));
        param.put("sex", String.valueOf(sex));
        ToastUtils.startProgressDialog(activity, R.string.please_wait);
        // The progress dialog is closed on every reply; when data is empty nothing is pushed and
        // ON_FAILED is reported.
        new GetBaseHelper<QuickServiceDoctorNumModel>(BaseApplication.getInstance(), QuickServiceDoctorNumModel.class) {
            @Override
            public void onSuccess(BaseModel<QuickServiceDoctorNumModel> baseModel, JSONObject response) throws FileNotFoundException {
                ToastUtils.stopProgressDialog();
                if (baseModel == null || baseModel.data == null) {
                    callBack(MatchStatus.ON_FAILED, null);
                    return;
                }
                // Writes the entered age, sex and name into the stored user so the fill-in form
                // opens with them next time. If there is no stored user, this is skipped without
                // notice.
                if(BaseApplication.getInstance() != null && BaseApplication.getInstance().getUserModel() != null){
                    UserModel userModel = BaseApplication.getInstance().getUserModel();
                    userModel.age = age;
                    userModel.sex = sex;
                    userModel.realname = name;
                    BaseApplication.getInstance().setUserModel(userModel);// 更新本地数据
                }
                // 获取医生数据后，推送
                pushOrderToDoctor(baseModel.data.order_id);
                // 获取医生数据后，进入等待页面
                callBack(MatchStatus.ON_GET_DOCTOR_NUM_SUCCESS, baseModel.data);
            }

            @Override
            public void errCallBack(String errMsg) {
                ToastUtils.stopProgressDialog();
                callBack(MatchStatus.ON_FAILED, null);
                // The failure is reported even when no activity remains; only the toast needs one.
                if(getActivity() != null){
                    ToastUtils.show(getActivity(), errMsg);
                }
            }

        }.excute(url, param);
    }

    /**
     * Needs the order_id returned by getDoctorNum and sends it to push-fit with the project, price
     * type and mobile.
     */
    public void pushOrderToDoctor(String order_id) {
        Activity activity  = getActivity();
        if (BaseApplication.getInstance() == null || activity == null){
            callBack(MatchStatus.ON_FAILED, null);
            return ;
        }
        String url = "https://api.service.example/api/fast/push-fit";
        HashMap<String, String> param = new HashMap<>();
        param.put("access_token", BaseApplication.getInstance().getAccessToken());
        param.put("project_id", projectId);
        param.put("price_type", String.valueOf(selectedPriceType));
        param.put("mobile", mobile);
        param.put("order_id", order_id);
        new GetModelHelper<BaseModel>(BaseApplication.getInstance(), BaseModel.class) {
            @Override
            public void onSuccess(BaseModel baseModel, JSONObject response) throws FileNotFoundException {
                // A null model on success reports nothing, neither success nor failure.
                if (baseModel != null) {
                    callBack(MatchStatus.ON_CALL_PUSH_SUCCESS, null);
                }
            }

            @Override
            public void errCallBack(String errMsg) {
                callBack(MatchStatus.ON_FAILED, null);
            }
        }.excute(url, param);
    }

}
