/*
 * Runs the waiting screen for an outgoing voice consultation with a doctor, from a server-side
 * notice to dialing and handling the call's end. onCreate reads the intent extras and fills the
 * doctor header, which starts sendAudioRemind; its call id feeds queryNotifyStatus, which polls
 * every two seconds while refreshOrderInfo is true until the server reports status 1, then
 * getAudioId fetches voice_id and startCall dials through MtcCall. A local broadcast receiver
 * handles call events: on talking it reports completion and opens the success screen, on
 * termination it reports the end, shows the failure state and hangs up. currentState, written only
 * by showInfoByType, decides what the red button does.
 */
package com.solravel.member.activity.mediaservice.audioService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.justalk.cloud.lemon.MtcCall;
import com.justalk.cloud.lemon.MtcMdm;
import com.justalk.cloud.lemon.MtcUser;
import com.justalk.cloud.zmf.ZmfAudio;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.mediaservice.vedioService.SetRefundReasonActivity;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.GetVoiceIdModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.models.YunCallIdModel;
import com.solravel.member.models.YunCallStatusModel;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 说    明: 等待医生接通通话页面
 */
public class WaitAudioServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used for every log line written by this screen.
     */
    public static final String TAG = "WaitAudioServiceActivity";
    // 四种页面的展示
    public static final int CALLING = 0x01;// 正在呼叫中
    public static final int CALL_FAIL = 0x02;// 呼叫失败
    public static final int CALL_REFUSE = 0x03;// 通话已被拒绝
    public static final int TIME_LIMIT = 0x04;// 通话时间已到
    public static final int CALLED = 0X05; // 通话已被接通
    //
    private SimpleDoctorModel doctorInfo;
    private Resources resources;
    /**
     * A price above zero means a paid call: it switches the failure texts to refund wording, sends
     * payType and the order id to the server and routes the red button to the refund screen; zero
     * or less is treated as free.
     */
    private float price;//咨询费用
    private TextView tvConnectStatus;
    private TextView tvStatusHint;
    /**
     * Holds the last value passed to showInfoByType; redBtnClick reads it to decide between
     * hanging up and leaving.
     */
    private int currentState;
    private Button btn_interrupt;
    /**
     * Falls back to -1 when the extra is missing, and is then sent as "-1" for paid calls.
     */
    private int payType;
    private String doctorId;
    private String doctor_service_id;// 服务的id号
    /**
     * Set to "1" only by the talking notification; the did-term branch uses it to choose which end
     * status to report.
     */
    private String is_connected = "0";//医生是否已经接听连接 0：未否  1: 是

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in order: intent data first because setDoctorInfo and the call number read
        // doctorInfo, and resources before findViewById because the badge drawables are loaded
        // from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_audio_service);
        // The application context's audio service is kept for the whole screen; setCallMode,
        // clearCallMode and setupSpeaker all use it.
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        resources = getResources();
        initIntentData();
        // 初始化各个View控件
        findViewById();
        // 默认显示
        showInfoByType(CALLING);
        // 注册广播通知
        IntentFilter intentFilter = new IntentFilter();
        // These four action names are local broadcasts the receiver below tells apart;
        // registration here is matched by unregistration in onDestroy.
        intentFilter.addAction("MtcCallTermedNotification");
        intentFilter.addAction("MtcCallOutgoingNotification");
        intentFilter.addAction("MtcCallTalkingNotification");
        intentFilter.addAction("MtcCallDidTermNotification");
        LocalBroadcastManager.getInstance(WaitAudioServiceActivity.this).registerReceiver(mCallStatusReceiver, intentFilter);
    }

    /**
     * 实例化控件
     */
    private void findViewById() {
        // This no-argument method shares its name with the framework lookup and calls the int
        // overload for each view.
        this.tvConnectStatus = (TextView) findViewById(R.id.tv_connect_status);
        this.tvStatusHint = (TextView) findViewById(R.id.tv_status_hint);
        this.btn_interrupt = (Button) findViewById(R.id.btn_interrupt);
        // Filling the doctor header also sends the server notice, so the whole call chain starts
        // from this call.
        setDoctorInfo(); // 设置医生信息
        btn_interrupt.setOnClickListener(this);
    }

    /**
     * 从Intent中获取数据
     */
    private void initIntentData() {
        if (getIntent() != null) {
            // Every extra is optional; missing strings stay null and the price defaults to 0,
            // which makes the call free.
            doctorInfo = (SimpleDoctorModel) getIntent().getSerializableExtra("simpleDoctorModel");// 医生model
            price = getIntent().getFloatExtra("price", 0);
            doctorId = getIntent().getStringExtra("doctorId");
            doctor_service_id = getIntent().getStringExtra("doctor_service_id");
            payType = getIntent().getIntExtra("payType", -1);
            recharge_id = getIntent().getStringExtra("recharge_id");
        }
        // Builds the peer name as "doctor" followed by the doctor id, for example id 42 gives
        // "doctor42"; startCall turns it into the call URI. This runs outside the intent null
        // check and reads doctorInfo directly.
        StringBuffer sb = new StringBuffer();
        sb.append("doctor");
        sb.append("" + doctorInfo.id);
        call_number = sb.toString();
        LogUtils.i(TAG, "---call_number--" + call_number);
    }

    /**
     * 设置医生个人信息
     */
    private void setDoctorInfo() {
        // With no doctor model the header stays empty and sendAudioRemind is not reached, so no
        // notice is sent and polling never starts.
        if (doctorInfo != null) {
            // 设置医生姓名以及所带的证书情况
            TextView tv_doctor_name = (TextView) findViewById(R.id.tv_name);
            SpannableStringBuilder builder = new SpannableStringBuilder(doctorInfo.realname);
            // Three spaces are appended and an ImageSpan covers only the last one, so the badge
            // replaces that space and two spaces remain as a gap; for a two-character name the
            // length becomes 5 and the span covers index 4 to 5.
            builder.append("   ");
            Drawable drawable = resources.getDrawable(R.drawable.sfzrz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            builder.setSpan(span, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//把最后一个字符替换为一个ImageSpan
            builder.append("   ");
            drawable = resources.getDrawable(R.drawable.zyrz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ImageSpan span1 = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            builder.setSpan(span1, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The third badge depends on special_expert: "1" and "2" each add a different icon,
            // any other value adds none.
            if ("1".equals(doctorInfo.special_expert)) {// 专家
                builder.append("   ");
                drawable = resources.getDrawable(R.drawable.gwy);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ImageSpan span2 = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                builder.setSpan(span2, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("2".equals(doctorInfo.special_expert)) {
                builder.append("   ");
                drawable = resources.getDrawable(R.drawable.ssyxzj);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ImageSpan span2 = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                builder.setSpan(span2, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv_doctor_name.setText(builder);

            // 设置医生职位
            TextView tv_position = (TextView) findViewById(R.id.tv_position);
            // Projects and title are joined with one space; null fields appear as the text "null".
            tv_position.setText(doctorInfo.projects + " " + doctorInfo.title);
            // 设置医生医院信息
            TextView tv_hospital = (TextView) findViewById(R.id.tv_hospital);
            tv_hospital.setText(doctorInfo.hospital);
            //设置头像
            if (!TextUtils.isEmpty(doctorInfo.avatar)) {
                ImageView iv_doctor_head = (ImageView) findViewById(R.id.iv_avatar);
                ImageLoader.getInstance().displayImage(doctorInfo.avatar, iv_doctor_head);
            }
            // 发送医生订单已生成的推送消息
            sendAudioRemind();
        }
    }


    /**
     * 发送医生医生订单已生成的推送消息
     */
    public void sendAudioRemind() {
        // Without an application instance there is no access token, so the method returns quietly
        // and the chain stops.
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return;
        }
        String url = "https://i.example/api/request/voice-notice";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", app.getAccessToken());
        // The doctor's id and real name identify who should receive the notice.
        param.put("target_user_id", doctorInfo.id);
        param.put("tenant_name", doctorInfo.realname);
        new GetBaseHelper<YunCallIdModel>(app, YunCallIdModel.class) {

            @Override
            public void onSuccess(BaseModel<YunCallIdModel> result, JSONObject jsonRoot)
                    throws FileNotFoundException {
                //获取到云呼叫的ID
                if (result == null || result.data == null) {
                    ToastUtils.show(WaitAudioServiceActivity.this, "请求失败");
                    return;
                }
                // The returned call id is kept in the field and is the only input of the polling
                // that follows.
                yunCall_id = result.data.getCall_id();
                LogUtils.i(TAG, "---yunCall_id--" + yunCall_id);
                queryNotifyStatus(yunCall_id);
            }

            @Override
            public void errCallBack(String errTip) {
                ToastUtils.show(WaitAudioServiceActivity.this, "请求失败");
            }

        }.excute(url, param);
    }

    private String yunCall_id;// 云呼叫的ID

    /**
     * Asks the server for the notice state and decides whether to poll again; the parameter
     * shadows the field of the same name, so retries use the id captured here.
     */
    public void queryNotifyStatus(final String yunCall_id) {
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return;
        }
        String url = "https://i.example/api/request/ucpaas-voice";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", app.getAccessToken());
        param.put("ucpaas_voice_id", yunCall_id);

        new GetBaseHelper<YunCallStatusModel>(app, YunCallStatusModel.class) {
            @Override
            public void onSuccess(BaseModel<YunCallStatusModel> result, JSONObject jsonRoot)
                    throws FileNotFoundException {
                // Status 2, status 3 and a reply without data all schedule another poll while
                // refreshOrderInfo is true; any other status value stops polling without further
                // action.
                if (result != null && result.data != null) {
                    int status = result.data.getStatus();
                    LogUtils.i(TAG, "-status---" + status);
                    if (status == 2) {
                        if (refreshOrderInfo) {
                            waitRefresh();
                        }
                    } else if (status == 1) {
                        // Status 1 moves on to fetching the voice id and clears the flag so any
                        // poll already scheduled does nothing when it fires.
                        getAudioId();
                        refreshOrderInfo = false;
                    } else if (status == 3) {
                        if (refreshOrderInfo) {
                            waitRefresh();
                        }
                    }
                } else {
                    LogUtils.i(TAG, "-refreshOrderInfo2---" + refreshOrderInfo);
                    if (refreshOrderInfo) {
                        waitRefresh();
                    }
                }
            }

            @Override
            public void errCallBack(String errTip) {
                // A failed request only shows a toast and schedules no retry, so polling ends
                // there.
                ToastUtils.show(WaitAudioServiceActivity.this, "请求失败");
            }

            // Each poll's helper owns its own Handler, used only to delay the next query.
            public Handler handler = new Handler();

            // 2秒后再次查询通知状态
            public void waitRefresh() {
                // The flag is checked again when the delay expires, so hanging up or leaving the
                // screen within those two seconds cancels the next query; for example status 2 at
                // time 0 triggers the next request at about 2 seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i(TAG, "-refreshOrderInfo3---" + refreshOrderInfo);
                        if (refreshOrderInfo) {
                            queryNotifyStatus(yunCall_id);
                        }
                    }
                }, 2000);
            }

        }.excute(url, param);
    }

    /**
     * Filled by getAudioId; it travels as user data in the call and is sent to the end and
     * complete requests and, as request_token, to the refund and success screens.
     */
    private String voice_id;//接口返回的语音ID
    /**
     * Order id from the intent; sent only for paid calls and replaced by an empty string when
     * empty.
     */
    private String recharge_id;

    //获取语音id
    private void getAudioId() {
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return;
        }
        String url = "https://member.example/api/voice/talk-request";
        HashMap<String, String> parm = new HashMap<String, String>();
        parm.put("access_token", app.getAccessToken());
        parm.put("doctor_service_id", doctor_service_id);
        // Price is sent as the float's text, so 30 becomes "30.0".
        parm.put("price", price + "");
        // Free calls send empty type and order_id values instead of leaving the keys out.
        if (price <= 0) {//免费,不传类型 也不传id
            parm.put("type", "");
            parm.put("order_id", "");
            LogUtils.i(TAG, "1---" + doctor_service_id + "----" + price + "---" + payType + "----" + recharge_id);
        } else {
            parm.put("type", payType + "");
            if (TextUtils.isEmpty(recharge_id)) {
                parm.put("order_id", "");
            } else {
                parm.put("order_id", recharge_id);
            }
        }
        LogUtils.i(TAG, "2---" + doctor_service_id + "----" + price + "---" + payType + "----" + recharge_id);
        new GetBaseHelper<GetVoiceIdModel>(app, GetVoiceIdModel.class) {
            @Override
            public void onSuccess(BaseModel<GetVoiceIdModel> result, JSONObject jsonRoot)
                    throws FileNotFoundException {
                // voice_id must be set before startCall, because mtcCall puts it into the call
                // info.
                voice_id = result.data.getId();
                LogUtils.i(TAG, "-voice_id---" + voice_id);
                startCall();
            }

            @Override
            public void errCallBack(String errTip) {
                ToastUtils.show(WaitAudioServiceActivity.this, "加载失败");
            }
        }.excute(url, parm);
    }

    // 呼叫相关
    private AudioManager audioManager;
    /**
     * Guards setCallMode so audio setup runs once per call; clearCallMode resets it.
     */
    private boolean mCallMode = false;
    /**
     * Read by setupSpeaker; while false the speakerphone is switched off for the call.
     */
    private boolean isOpenSpeaker = false;// 是否开启扬声器
    /**
     * Call handle from Mtc_CallJ; -1 is treated as a failed dial, and the value is used by endCall
     * and passed to the success screen.
     */
    private int mCallId;
    private String call_number;

    /**
     * 呼叫该医生的方法
     */
    private void startCall() {
        // The peer URI is built from call_number before dialing; the call is audio only.
        mCallId = mtcCall(MtcUser.Mtc_UserFormUri(3, call_number), false);
        // A failed dial is only logged; the screen stays in the calling state until the user taps
        // the button.
        if (-1 == mCallId) {
            LogUtils.i(TAG, "--startCall--呼叫失败");
        }
    }

    /**
     * Prepares audio routing and the speaker before dialing, then sends the caller's display data
     * with the call.
     */
    public int mtcCall(String number, boolean video) {
        setCallMode();
        setupSpeaker();
        // sex 1 gives "男", 0 gives "女", and any other value leaves null, which the concatenation
        // prints as "null"; a user named A, sex 1, age 30 is shown as "A/男/30岁".
        String sex_str = null;
        if (BaseApplication.getInstance().getUserModel().sex == 1) {
            //为1时 sex内容是男
            sex_str = "男";
        } else if (BaseApplication.getInstance().getUserModel().sex == 0) {
            sex_str = "女";
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("MtcCallInfoHasVideoKey", false);
            jsonObj.put("MtcCallInfoDisplayNameKey", BaseApplication.getInstance().getUserModel().realname + "/" + sex_str + "/" + BaseApplication.getInstance().getUserModel().age + "岁");
            jsonObj.put("MtcCallInfoPeerDisplayNameKey", doctorInfo.realname);// 呼叫医生的名称
            jsonObj.put("MtcCallInfoUserDataKey", voice_id);// 语音的ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The number, 0 and the info JSON text are passed to Mtc_CallJ, and the returned handle is
        // stored as well as returned.
        mCallId = MtcCall.Mtc_CallJ(number, 0, jsonObj.toString());
        return mCallId;
    }

    /**
     * 改变医生状态
     *
     * @param voice_type 语音类型
     * @param status     通话状态
     */
    public void changeDoctorStator(int voice_type, int status) {
        // Reports a call end to the server and ignores the outcome: both callbacks are empty, so
        // failures pass silently. The receiver uses the pair 1, 4 for unconnected ends and 3, 6
        // after a connection.
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return;
        }
        String url = "https://member.example/api/voice/end-voice";
        HashMap<String, String> parm = new HashMap<String, String>();
        parm.put("access_token", app.getAccessToken());
        parm.put("voice_id", voice_id);
        parm.put("voice_type", voice_type + "");
        parm.put("status", status + "");
        new GetBaseHelper<BaseModel>(app, BaseModel.class) {

            @Override
            public void onSuccess(BaseModel result, JSONObject jsonRoot) throws FileNotFoundException {
            }

            @Override
            public void errCallBack(String errTip) {
            }
        }.excute(url, parm);

    }

    /**
     * 通知后台通话已接通
     */
    public void getAudioInfo() {
        // Called once the talking notification arrives; only a failed request is shown to the
        // user.
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return;
        }
        String url = "https://member.example/api/voice/complete-voice";
        HashMap<String, String> parm = new HashMap<String, String>();
        parm.put("access_token", app.getAccessToken());
        parm.put("voice_id", voice_id);
        new GetBaseHelper<BaseModel>(app, BaseModel.class) {
            @Override
            public void onSuccess(BaseModel<BaseModel> result, JSONObject jsonRoot) throws FileNotFoundException {
            }

            @Override
            public void errCallBack(String errTip) {
                ToastUtils.show(WaitAudioServiceActivity.this, "请求错误");
            }
        }.excute(url, parm);
    }

    // -----------------------挂断该通话方法-------------------------------//
    public void endCall() {
        // Termination runs on a new thread each time; the receiver and the button can both call it
        // for the same call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The call handle is terminated with 1000 and an empty reason text, and audio is
                // then released on the same thread.
                MtcCall.Mtc_CallTerm(mCallId, 1000, "");
                clearCallMode();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only the red button is wired to this listener.
        switch (v.getId()) {
            case R.id.btn_interrupt:// 关闭/挂断按钮
                redBtnClick();
                break;
            default:
                break;
        }

    }

    /**
     * 点击操作
     */
    public void redBtnClick() {
        // What the tap does depends on currentState: during CALLING it hangs up, in the three end
        // states it leaves, and any other state does nothing.
        switch (currentState) {
            case CALLING:
                // 还在呼叫,那就提示挂断
                showInfoByType(CALL_FAIL);
                // Clearing the flag stops any pending status poll before the call is terminated.
                refreshOrderInfo = false;
                endCall();
                break;
            case CALL_FAIL:
            case CALL_REFUSE:
            case TIME_LIMIT:
                // Paid calls open the refund screen with voice_id, payType and refund type 1; free
                // calls finish and go back to the main screen.
                if (price > 0) {
                    Intent intent = new Intent(this, SetRefundReasonActivity.class);
                    intent.putExtra("request_token", voice_id);//语音的ID
                    intent.putExtra("payType", payType);//支付类型直接关联后台支付类型字段
                    intent.putExtra("refundType", 1);//退款类型 电话退款 为1
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                    StartUtils.backToMian(this);
                }
                break;
            default:
                break;
        }

    }

    //用于判断订单是否能够刷新状态。
    public boolean refreshOrderInfo = true;//true=是,false=否

    /**
     * 展示通话信息
     *
     * @param type
     */
    public void showInfoByType(int type) {
        // The state is stored before the switch, so TIME_LIMIT and unknown values still change
        // currentState without touching any text.
        currentState = type;
        switch (type) {
            case CALLING:
                tvConnectStatus.setText(R.string.audio_calling_status);
                tvStatusHint.setText(R.string.audio_calling_msg);
                btn_interrupt.setText(R.string.audio_calling_hang);
                break;
            case CALL_FAIL:
                tvConnectStatus.setText(R.string.audio_calling_failed);
                // Price decides between refund and exit wording; CALL_REFUSE shows the same texts
                // as CALL_FAIL.
                if (price > 0) {
                    btn_interrupt.setText(R.string.audio_calling_btn_tuikuan);
                    tvStatusHint.setText(R.string.audio_calling_tuikuan);
                } else {
                    btn_interrupt.setText(R.string.audio_calling_btn_tuichu);
                    tvStatusHint.setText(R.string.audio_calling_free);
                    LogUtils.i(TAG, "---btn_interrupt--退出");
                }
                break;
            case CALL_REFUSE:
                tvConnectStatus.setText(R.string.audio_calling_failed);
                if (price > 0) {
                    btn_interrupt.setText(R.string.audio_calling_btn_tuikuan);
                    tvStatusHint.setText(R.string.audio_calling_tuikuan);
                } else {
                    btn_interrupt.setText(R.string.audio_calling_btn_tuichu);
                    tvStatusHint.setText(R.string.audio_calling_free);
                }
                break;
            case TIME_LIMIT:// 该状态不用处理
                break;
            default:
                break;
        }
    }

    /**
     * 接收通话状态广播,接通后跳转到AudioTalkSucceedActivity
     */
    BroadcastReceiver mCallStatusReceiver = new BroadcastReceiver() {
        // Runs for every registered call action until onDestroy unregisters it.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception, such as a missing or malformed extra_info, is printed and the event
            // is dropped.
            try {
                String action = intent.getAction();
                if ("MtcCallTermedNotification".equals(action)) {
                    // 呼叫结束时收到的状态码
                    String extraInfo = intent.getStringExtra("extra_info");
                    // extra_info must hold a JSON object carrying MtcCallStatusCodeKey; anything
                    // else ends in the catch.
                    JSONObject jsonObj = (JSONObject) new JSONTokener(extraInfo).nextValue();
                    int statuCode = jsonObj.getInt("MtcCallStatusCodeKey");
                    // Codes 1101, 1002 and 1100 each report the pair 1, 4; only 1002 and 1100 also
                    // switch to the failure view, and other codes report nothing.
                    if (statuCode == 1101) {  //被忙或拒绝
                        changeDoctorStator(1, 4);
                    } else if (statuCode == 1002) { // 1002
                        // 主动挂断
                        changeDoctorStator(1, 4);
                        showInfoByType(CALL_FAIL);
                    } else if (statuCode == 1100) { // 1100
                        // 呼叫接听超时
                        changeDoctorStator(1, 4);
                        showInfoByType(CALL_FAIL);
                    } else if (is_connected.equals("1")) {
                    }
                    // The call is hung up for every termed notification, whatever its status code.
                    endCall();//挂断
                } else if ("MtcCallOutgoingNotification".equals(action)) {
                    // 去电话了
                } else if ("MtcCallTalkingNotification".equals(action)) {
                    // 通话已经接通，跳转到 通话成功页面 并传递服务id
                    is_connected = "1";//连接已接通
                    // Completion is reported before leaving; the success screen gets the doctor
                    // data, voice_id and the call handle, and this screen finishes.
                    getAudioInfo();
                    Intent success_intent = new Intent(WaitAudioServiceActivity.this, AudioTalkSucceedActivity.class);
                    success_intent.putExtra("simpleDoctorModel", doctorInfo);
                    success_intent.putExtra("price", price);
                    success_intent.putExtra("doctorId", doctorId);
                    success_intent.putExtra("doctor_service_id", doctor_service_id);
                    success_intent.putExtra("request_token", voice_id);
                    success_intent.putExtra("mCallId", mCallId);
                    success_intent.putExtra("is_connected", is_connected);
                    startActivity(success_intent);
                    finish();
                } else if ("MtcCallDidTermNotification".equals(action)) {
                    // A drop after connection reports 3, 6; an unconnected end reports 1, 4 and
                    // shows the failure view. Both hang up and stop polling.
                    if (is_connected.equals("1")) {
                        changeDoctorStator(3, 6);
                        endCall();//挂断
                        refreshOrderInfo = false;
                    } else {
                        // 结束
                        changeDoctorStator(1, 4);
                        showInfoByType(CALL_FAIL);
                        endCall();//挂断
                        refreshOrderInfo = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Aligns the audio mode with the one the media engine reports, takes voice-call focus without
     * a listener and starts audio devices in the background.
     */
    private void setCallMode() {
        if (!mCallMode) {
            mCallMode = true;
            int mdmMode = MtcMdm.Mtc_MdmGetAndroidAudioMode();
            if (mdmMode != audioManager.getMode()) {
                audioManager.setMode(mdmMode);
            }
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
            audioStart();
        }
    }

    /**
     * Stops all input and output under the activity lock that audioStart also takes, so stopping
     * cannot interleave with a start, then gives up focus and restores normal mode.
     */
    private void clearCallMode() {
        mCallMode = false;
        if (audioManager != null) {
            synchronized (this) {
                ZmfAudio.inputStopAll();
                ZmfAudio.outputStopAll();
            }
            audioManager.abandonAudioFocus(null);
            if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    /**
     * Device start runs on an AsyncTask thread, holding the same lock as clearCallMode.
     */
    private void audioStart() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                synchronized (WaitAudioServiceActivity.this) {
                    // The engine's echo cancel and gain control flags are passed as 1 or 0.
                    ZmfAudio.inputStart(MtcMdm.Mtc_MdmGetAndroidAudioInputDevice(),
                            0, 0,
                            MtcMdm.Mtc_MdmGetOsAec() ? 1 : 0, MtcMdm.Mtc_MdmGetOsAgc() ? 1 : 0);
                    ZmfAudio.outputStart(MtcMdm.Mtc_MdmGetAndroidAudioOutputDevice(),
                            0, 0);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Changes the speaker only when call mode is on and its state differs from isOpenSpeaker.
     */
    private void setupSpeaker() {
        if (isOpenSpeaker) {
            if (mCallMode && !audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
        } else {
            if (mCallMode && audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
            }
        }
    }

    /**
     * The back key does nothing, so the red button is the only way off this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes any poll still waiting on its delay do nothing; the receiver
        // registered in onCreate is removed here.
        refreshOrderInfo = false;// 停止查询通知状态
        LocalBroadcastManager.getInstance(WaitAudioServiceActivity.this).unregisterReceiver(mCallStatusReceiver);
    }
}
