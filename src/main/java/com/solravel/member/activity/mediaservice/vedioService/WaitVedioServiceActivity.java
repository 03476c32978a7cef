/*
 * Takes one video consultation request from waiting, through the call, to rating. onCreate shows
 * the waiting state and starts a status poll that repeats every 3 seconds. The refreshOrderInfo
 * flag ends that loop once the doctor opens a meeting, the request fails, the user cancels, or the
 * screen is destroyed. When a meeting_id arrives, the Zoom SDK meeting service is joined with this
 * activity as its listener. Its connect and disconnect events then switch the screen to the
 * meeting state or to completion. A single button acts according to currentState: cancel while
 * waiting, leave during the meeting, and refund or go home after a failure.
 */
package com.solravel.member.activity.mediaservice.vedioService;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.EventsModel;
import com.solravel.member.models.OnlineStatusModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.models.UserModel;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

import us.zoom.sdk.MeetingEvent;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;

/**
 * 说    明: 等待医生接诊并进入视频问诊页面
 * The video request (request_token) is polled until the doctor takes it, then the Zoom meeting
 * is joined; when the meeting ends the user goes on to rate the service.
 */
public class WaitVedioServiceActivity extends BaseActivity implements View.OnClickListener, MeetingServiceListener {
    public static final String TAG = "WaitVedioServiceActivity";
    // 三种页面的展示
    public static final int WAITING = 0x01;// 等待医生接诊
    public static final int MEETING = 0x02;// 视频问诊中
    public static final int WAIT_FAIL = 0x03;// 医生未接诊或已取消
    //
    private SimpleDoctorModel doctorInfo;
    private Resources resources;
    private String request_token;
    private float price;//咨询费用
    private int payType;
    private TextView tvConnectStatus;
    private TextView tvStatusHint;
    private Button btn_interrupt;
    /**
     * Holds WAITING, MEETING or WAIT_FAIL. It is set only by showInfoByType, and redBtnClick
     * branches on it.
     */
    private int currentState;
    //用于判断订单是否能够刷新状态。
    private boolean refreshOrderInfo = true;//true=是,false=否
    /**
     * Schedules the poll retries. A cancel and onDestroy both clear all of its callbacks, so no
     * queued poll runs after either one.
     */
    private Handler handler = new Handler();
    private MeetingService meetingService;
    /**
     * Set when MEETING_CONNECTED arrives. A disconnect without it is treated as a failed join
     * rather than a finished consultation.
     */
    private boolean isConnected = false;//是否已进入视频
    /**
     * Wall-clock time of the connection; subtracting it at disconnect gives the call length in ms.
     * For example, connecting at 1,000,000 and ending at 1,180,000 gives 180,000, which is 3
     * minutes.
     */
    private long connectStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_vedio_service);
        resources = getResources();
        initIntentData();
        findViewById();
        // The state is set before the first poll, so the button already works as cancel while the
        // first reply is pending.
        showInfoByType(WAITING);
        queryVedioStatus();
    }

    /**
     * 从Intent中获取数据
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            request_token = intent.getStringExtra("request_token");
            // Defaults to 0 when absent, which sends a failed request home instead of to the
            // refund screen.
            price = intent.getFloatExtra("price", 0);
            doctorInfo = (SimpleDoctorModel) intent.getSerializableExtra("doctorInfo");
            // Only a paid request carries payType.
            payType = intent.getIntExtra("payType", -1);
        }
        LogUtils.i(TAG, "---request_token--" + request_token);
    }

    /**
     * 实例化控件
     */
    private void findViewById() {
        this.tvConnectStatus = (TextView) findViewById(R.id.tv_connect_status);
        this.tvStatusHint = (TextView) findViewById(R.id.tv_status_hint);
        this.btn_interrupt = (Button) findViewById(R.id.btn_interrupt);
        setDoctorInfo();
        btn_interrupt.setOnClickListener(this);
    }

    /**
     * 设置医生个人信息
     */
    private void setDoctorInfo() {
        if (doctorInfo != null) {
            TextView tv_doctor_name = (TextView) findViewById(R.id.tv_name);
            SpannableStringBuilder builder = new SpannableStringBuilder(doctorInfo.realname);
            // Each badge is added by appending three spaces and covering the last one with an
            // ImageSpan. This leaves a two-space gap before each icon.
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
            // A special_expert value of "1" or "2" adds a third badge; any other value leaves only
            // the two fixed ones.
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
            tv_position.setText(doctorInfo.projects + " " + doctorInfo.title);
            // 设置医生医院信息
            TextView tv_hospital = (TextView) findViewById(R.id.tv_hospital);
            tv_hospital.setText(doctorInfo.hospital);
            //设置头像
            if (!TextUtils.isEmpty(doctorInfo.avatar)) {
                ImageView iv_doctor_head = (ImageView) findViewById(R.id.iv_avatar);
                ImageLoader.getInstance().displayImage(doctorInfo.avatar, iv_doctor_head);
            }
        }
    }

    /**
     * 查询医生是否已接诊: state 1 with meeting_id means the doctor has opened the meeting, state 0
     * (or no state yet) means still waiting, any other state means the request will not be taken.
     */
    private void queryVedioStatus() {
        // Without the application instance no request is sent and no retry is scheduled, so
        // polling stops here.
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return;
        }
        String url = "https://member.clinic.example/api/video/status";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", app.getAccessToken());
        param.put("request_token", request_token);
        new GetBaseHelper<OnlineStatusModel>(app, OnlineStatusModel.class) {
            @Override
            public void onSuccess(BaseModel<OnlineStatusModel> result, JSONObject jsonRoot)
                    throws FileNotFoundException {
                // Replies that arrive after the loop has been stopped (by cancel, failure, join or
                // destroy) are ignored.
                if (!refreshOrderInfo) {
                    return;
                }
                if (result != null && result.data != null && result.data.state == 1
                        && !TextUtils.isEmpty(result.data.meeting_id)) {
                    // The flag is cleared before joining, so a late reply or a pending retry
                    // cannot start a second join.
                    refreshOrderInfo = false;
                    joinMeeting(result.data.meeting_id);
                } else if (result == null || result.data == null || result.data.state == 0 || result.data.state == -2) {
                    waitRefresh();
                } else {
                    refreshOrderInfo = false;
                    showInfoByType(WAIT_FAIL);
                }
            }

            @Override
            public void errCallBack(String errTip) {
                // A network error is retried the same way as a pending state, so polling continues
                // through failed requests.
                waitRefresh();
            }
        }.excute(url, param);
    }

    // 3秒后再次查询
    private void waitRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is checked again when the delay ends, because the loop may have been
                // stopped during those 3 seconds.
                if (refreshOrderInfo) {
                    queryVedioStatus();
                }
            }
        }, 3000);
    }

    /**
     * 进入医生开启的视频会议
     */
    private void joinMeeting(String meeting_id) {
        String displayName = null;
        UserModel user = BaseApplication.getInstance().getUserModel();
        if (user != null) {
            // The display name falls back to the mobile number when realname is empty. It stays
            // null when there is no user model.
            displayName = TextUtils.isEmpty(user.realname) ? user.mobile : user.realname;
        }
        meetingService = ZoomSDK.getInstance().getMeetingService();
        meetingService.addListener(this);
        int ret = meetingService.joinMeeting(this, meeting_id, displayName);
        LogUtils.i(TAG, "---joinMeeting--" + meeting_id + "---ret--" + ret);
        // 0 means the join has started; its outcome comes through onMeetingEvent.
        if (ret != 0) {
            // When the join call fails at once, the listener is removed and the failure state is
            // shown straight away.
            meetingService.removeListener(this);
            showInfoByType(WAIT_FAIL);
        }
    }

    @Override
    public void onMeetingEvent(final int meetingEvent, int errorCode, int internalErrorCode) {
        LogUtils.i(TAG, "---onMeetingEvent--" + meetingEvent + "---errorCode--" + errorCode);
        // Running on the UI thread keeps the view updates and the writes to isConnected and
        // connectStartTime on the same thread that reads them in redBtnClick.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (meetingEvent == MeetingEvent.MEETING_CONNECTED) {
                    isConnected = true;
                    connectStartTime = System.currentTimeMillis();
                    showInfoByType(MEETING);
                } else if (meetingEvent == MeetingEvent.MEETING_DISCONNECTED) {
                    // The listener is removed on disconnect, so this screen receives no further
                    // meeting events after completion or failure has begun.
                    meetingService.removeListener(WaitVedioServiceActivity.this);
                    if (isConnected) {
                        completeVedio(System.currentTimeMillis() - connectStartTime);
                    } else {
                        showInfoByType(WAIT_FAIL);
                    }
                }
            }
        });
    }

    /**
     * 通知后台视频问诊已完成, then rate the doctor and the service.
     *
     * @param connectTimes 视频时长(毫秒)
     */
    private void completeVedio(final long connectTimes) {
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return;
        }
        String url = "https://member.clinic.example/api/video/complete";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", app.getAccessToken());
        param.put("request_token", request_token);
        ToastUtils.startProgressDialog(this, R.string.please_wait);
        // The user goes on to the rating screen with the same duration whether the report succeeds
        // or fails; the only difference is that an error is shown as a toast.
        new GetBaseHelper<BaseModel>(app, BaseModel.class) {
            @Override
            public void onSuccess(BaseModel<BaseModel> result, JSONObject jsonRoot) throws FileNotFoundException {
                ToastUtils.stopProgressDialog();
                toComment(connectTimes);
            }

            @Override
            public void errCallBack(String errTip) {
                ToastUtils.stopProgressDialog();
                ToastUtils.show(WaitVedioServiceActivity.this, errTip);
                toComment(connectTimes);
            }
        }.excute(url, param);
    }

    private void toComment(long connectTimes) {
        // 视频诊疗完成: the quick advisory screens close on this.
        eventBus.post(EventsModel.EVENT_ON_VEDIO);
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("request_token", request_token);
        intent.putExtra("doctorInfo", doctorInfo);
        intent.putExtra("connectTimes", connectTimes);
        intent.putExtra("serviceType", 0);//0表示视频问诊
        startActivity(intent);
        // finish removes this screen, so going back from the rating screen does not return to the
        // ended call.
        finish();
    }

    /**
     * 取消视频请求
     */
    private void cancelVedio() {
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return;
        }
        String url = "https://member.clinic.example/api/video/delete";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", app.getAccessToken());
        param.put("request_token", request_token);
        new GetBaseHelper<BaseModel>(app, BaseModel.class) {
            @Override
            public void onSuccess(BaseModel<BaseModel> result, JSONObject jsonRoot) throws FileNotFoundException {
            }

            @Override
            public void errCallBack(String errTip) {
                ToastUtils.show(WaitVedioServiceActivity.this, errTip);
            }
        }.excute(url, param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_interrupt:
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
        switch (currentState) {
            case WAITING:
                // 还在等待,取消本次请求
                refreshOrderInfo = false;
                // Queued retries are dropped together with clearing the flag, so no query runs
                // after a cancel.
                handler.removeCallbacksAndMessages(null);
                // The cancel is sent without waiting for its reply. The failure state appears at
                // once, and a successful reply does nothing.
                cancelVedio();
                showInfoByType(WAIT_FAIL);
                break;
            case MEETING:
                // 结束视频, the end is reported through onMeetingEvent
                meetingService.leaveCurrentMeeting(false);
                break;
            case WAIT_FAIL:
                // A paid request goes to the refund reason screen with refundType 2. A free one
                // closes this screen and returns to the main screen.
                if (price > 0) {
                    Intent intent = new Intent(this, SetRefundReasonActivity.class);
                    intent.putExtra("request_token", request_token);
                    intent.putExtra("payType", payType);//支付类型直接关联后台支付类型字段
                    intent.putExtra("refundType", 2);//退款类型 视频退款 为2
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

    /**
     * 展示状态信息
     */
    public void showInfoByType(int type) {
        currentState = type;
        switch (type) {
            case WAITING:
                tvConnectStatus.setText(R.string.vedio_waiting_status);
                tvStatusHint.setText(R.string.vedio_waiting_msg);
                btn_interrupt.setText(R.string.vedio_waiting_cancel);
                break;
            case MEETING:
                tvConnectStatus.setText(R.string.vedio_meeting_status);
                tvStatusHint.setText(R.string.vedio_meeting_msg);
                btn_interrupt.setText(R.string.vedio_meeting_end);
                break;
            case WAIT_FAIL:
                tvConnectStatus.setText(R.string.vedio_wait_failed);
                // The label and hint follow the same price test as the WAIT_FAIL branch of
                // redBtnClick, so the button text matches what a tap will do.
                if (price > 0) {
                    btn_interrupt.setText(R.string.audio_calling_btn_tuikuan);
                    tvStatusHint.setText(R.string.vedio_wait_failed_refund);
                } else {
                    btn_interrupt.setText(R.string.audio_calling_btn_tuichu);
                    tvStatusHint.setText(R.string.vedio_wait_failed_free);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back is ignored, so the only way to leave is the button, which cancels, ends the call or
     * refunds according to the current state.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Stops polling and detaches from the meeting service, so no callback reaches this screen
        // after it is destroyed.
        refreshOrderInfo = false;
        handler.removeCallbacksAndMessages(null);
        if (meetingService != null) {
            meetingService.removeListener(this);
        }
        super.onDestroy();
    }
}
