/*
 * Times an audio call that is already connected, lets the user hang up, and reports the outcome to
 * the server before moving on to the comment screen. onCreate reads the call and voice ids from
 * the launching Intent, then starts a one-second timer that counts totalTime and shows it as
 * hh:mm:ss. It also registers a local broadcast receiver for call-state notifications. Pressing
 * the hang-up button, or a termination notice while is_connected is "1", freezes the timer,
 * reports the seconds, terminates the call through MtcCall and opens CommentActivity. Other
 * termination notices only report a doctor status and terminate the call.
 */
package com.solravel.member.activity.mediaservice.audioService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.justalk.cloud.lemon.MtcCall;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.mediaservice.vedioService.CommentActivity;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.widget.FButton;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 文件描述：语音通话成功接听的页面
 */
public class AudioTalkSucceedActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = AudioTalkSucceedActivity.class.getSimpleName();
    private TextView tv_call_msg;
    private FButton btn_interrupt;

    private float price;
    private SimpleDoctorModel doctorInfo;
    private String doctorId;
    private String doctor_service_id;
    /**
     * Filled from the request_token extra; it is sent as voice_id in both server reports and
     * handed back as request_token to the comment screen.
     */
    private String voice_id;
    /**
     * Whole seconds since startTimer. It is written only on the UI thread by the timer task, and
     * it is the value reported as talk time and passed to the comment screen.
     */
    private long totalTime;
    private String total_hour;
    private String total_min;
    private String total_second;
    /**
     * 标识
     */
    private int mCallId;
    /**
     * Compared with "1" in the receiver to choose the connected reporting path; null or any other
     * value takes the not-connected path.
     */
    private String is_connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_talk_succeed);
        initIntentData();
        findViewById();
        // Must run after findViewById, because startTimer writes to tv_call_msg straight away.
        startTimer();
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match the ones compared in mCallStatusReceiver. The receiver is
        // unregistered in onDestroy.
        intentFilter.addAction("MtcCallTermedNotification");
        intentFilter.addAction("MtcCallOutgoingNotification");
        intentFilter.addAction("MtcCallTalkingNotification");
        intentFilter.addAction("MtcCallDidTermNotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(mCallStatusReceiver,intentFilter);
    }

    private void findViewById() {
        tv_call_msg = (TextView) findViewById(R.id.tv_call_msg);
        btn_interrupt = (FButton) findViewById(R.id.btn_interrupt);
        btn_interrupt.setOnClickListener(this);
    }

    private void initIntentData() {
        // With no Intent every field keeps its default: price 0, mCallId 0 and null strings.
        if (getIntent()!=null){
            doctorInfo = (SimpleDoctorModel) getIntent().getSerializableExtra("simpleDoctorModel");
            price = getIntent().getFloatExtra("price",0);
            doctorId = getIntent().getStringExtra("doctorId");
            doctor_service_id = getIntent().getStringExtra("doctor_service_id");
            voice_id = getIntent().getStringExtra("request_token");
            // Falls back to 0 when the extra is missing; this id is what endCall terminates.
            mCallId = getIntent().getIntExtra("mCallId",0);
            is_connected = getIntent().getStringExtra("is_connected");
        }
    }
    private Timer timer = new Timer();
    private TimerTask timerTask;
    public void startTimer() {
        // Resets the count and shows 00:00:00 at once, because the first tick only arrives after
        // one second.
        totalTime = 0;
        tv_call_msg.setText(getTimeStr(totalTime));
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer fires on its own thread, so the increment and the redraw are posted to
                // the UI thread. This keeps totalTime and the TextView touched from the main
                // thread only.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        totalTime ++;
                        tv_call_msg.setText(getTimeStr(totalTime));
                    }
                });
            }
        };
        // The first tick comes after 1000 ms and then every 1000 ms, so totalTime counts whole
        // seconds.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Cancelling the task stops further ticks, which freezes totalTime before it is reported.
     */
    public void cancelTimer() {
        try {
            if(timerTask!=null){
                timerTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits seconds into padded parts. For example, 3725 gives second 5, min 62 % 60 = 2 and hour
     * 1, so the result is "01:02:05". Hours never wrap, so 360000 gives "100:00:00".
     */
    public  String getTimeStr(long totalTime) {
        int second = (int) (totalTime % 60);
        int min = (int) ((totalTime/60) % 60);
        int hour = (int) (totalTime / 3600);
        total_hour = hour<10?"0"+hour:hour+"";
        total_min = min<10?"0"+min:min+"";
        total_second = second<10?"0"+second:second+"";
        return (hour<10?"0"+hour:hour)+":"+(min<10?"0"+min:min)+":"+(second<10?"0"+second:second);
    }
    public void endCall() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread so the SDK call stays off the UI thread; the button and the
                // receiver can each start one.
                MtcCall.Mtc_CallTerm(mCallId, 1000,"");
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The order matters. The timer is cancelled first so the reported seconds match what
            // was shown, then the time is sent, the call is ended, and the comment screen replaces
            // this one.
            case R.id.btn_interrupt://挂断电话
                cancelTimer();
                sendTimeToService(totalTime);
                endCall();
                doCommemt();
                break;
        }

    }

    /**
     * 去评论页面
     */
    private void doCommemt(){
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("request_token",voice_id);
        intent.putExtra("doctorInfo",doctorInfo);
        // The frozen second count travels as connectTimes, together with serviceType 1.
        intent.putExtra("connectTimes", totalTime);
        intent.putExtra("serviceType",1);
        startActivity(intent);
        // Finishing leads to onDestroy, which unregisters the receiver.
        finish();
    }
    BroadcastReceiver mCallStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Outgoing and talking notices are accepted but change nothing.
                if ("MtcCallOutgoingNotification".equals(action)){
                }else if ("MtcCallTalkingNotification".equals(action)){

                }else if ("MtcCallTermedNotification".equals(action)){

                    LogUtils.i(TAG, "---对方挂断1---");
                    String mtcCallStatus  =  intent.getStringExtra("extra_info");
                    // If extra_info does not parse to a JSON object holding an integer
                    // MtcCallStatusCodeKey, the exception is caught at the end, and neither a
                    // status report nor endCall runs.
                    JSONObject json = (JSONObject)new JSONTokener(mtcCallStatus).nextValue();
                    int statusCode = json.getInt("MtcCallStatusCodeKey");

                    LogUtils.i(TAG, "---对方挂断2---"+statusCode+"--is_connected--"+is_connected);
                    // These three codes all report voice_type 1 with status 4 and keep this screen
                    // open.
                    if (statusCode == 1101){
                        changeDoctorStator(1,4);
                    }else if (statusCode == 1002){
                        changeDoctorStator(1,4);
                    }else if (statusCode == 1100){
                        changeDoctorStator(1,4);
                    }else{
                        // For any other code, the call is wrapped up only while is_connected is
                        // "1", using the same steps as the hang-up button. When it is not "1", no
                        // status is reported.
                        if (TextUtils.equals(is_connected,"1")){
                            changeDoctorStator(1,6);
                            LogUtils.i(TAG, "---对方挂断3---");
                            cancelTimer();
                            sendTimeToService(totalTime);
                            doCommemt();
                        }
                    }
                    // Runs for every parsed status code in this branch, even after the comment
                    // screen has been started.
                    endCall();
                }else if ("MtcCallDidTermNotification".equals(action)){
                    // A connected call reports voice_type 3 with status 6, otherwise 1 with status
                    // 4. Either way the timer keeps running and this screen stays open.
                    if (TextUtils.equals(is_connected,"1")){
                        changeDoctorStator(3,6);
                        endCall();
                    }else {
                        changeDoctorStator(1,4);
                        endCall();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 修改医生状态
     */
    public void changeDoctorStator(final int voice_type ,final int status) {
        // Fire-and-forget: both callbacks are empty, so a failed report goes unnoticed. Nothing is
        // sent without an application instance.
        BaseApplication application = BaseApplication.getInstance();
        if (application != null) {
            final String url = "https://member.service.example/api/voice/end-voice";
            HashMap<String, String> parm = new HashMap<String, String>();
            parm.put("access_token", application.getAccessToken());
            parm.put("voice_id", voice_id);
            parm.put("voice_type", voice_type+"");
            parm.put("status", status+"");

            new GetBaseHelper<BaseModel>(application, BaseModel.class) {
                @Override
                public void errCallBack(String err) {
                }
                @Override
                public void onSuccess(BaseModel responseModel, JSONObject responseJson) throws FileNotFoundException {
                }
            }.excute(url,parm);
        }
    }
    private void sendTimeToService(long talkTime){
        BaseApplication application = BaseApplication.getInstance();
        if (application != null) {
            final String url = "https://member.service.example/api/voice/talk-time";
            HashMap<String, String> parm = new HashMap<String, String>();
            parm.put("access_token", application.getAccessToken());
            parm.put("voice_id", voice_id);
            // Sent as a decimal count of seconds, for example "125" for 00:02:05.
            parm.put("talk_time", talkTime+"");
            new GetBaseHelper<BaseModel>(application, BaseModel.class) {
                @Override
                public void errCallBack(String err) {
                    // A failure only shows a toast and a log line; nothing is retried.
                    ToastUtils.show(AudioTalkSucceedActivity.this,"请求失败");
                    LogUtils.i(TAG, "----请求失败--");
                }
                @Override
                public void onSuccess(BaseModel<BaseModel> responseModel, JSONObject responseJson) throws FileNotFoundException {
                    LogUtils.i(TAG, "----请求成功--");
                }
            }.excute(url,parm);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCallStatusReceiver);
    }

    /**
     * The press is swallowed, so the screen can only be left by hanging up or through a
     * termination notice.
     */
    @Override
    public void onBackPressed() {
        // back键不退出activity
    }
}
