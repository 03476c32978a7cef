/*
 * First registration step, also used for password recovery: the user enters a mobile number,
 * requests an SMS code and submits the code for checking. The type extra (1 register, 2 recover)
 * picks the title, is sent with the code request and decides which screen follows a successful
 * check. A successful code request disables the send button and starts a one-second countdown. In
 * it a Timer task posts a message to a main-thread Handler, and lockWindow updates the label and
 * schedules the next tick until the counter reaches zero. The id returned with the code is kept in
 * codeId and sent back with the check.
 */
package com.solravel.member.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.GetCodeModel;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.utils.httphelper.SimpleHelper;
import com.solravel.member.widget.FButton;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册获取验证码
 *
 */
public class Register1Activity extends BaseActivity {
    @Bind(R.id.et_phone)
    EditText et_phone;

    @Bind(R.id.et_code)
    EditText et_code;

    @Bind(R.id.btn_send_code)
    FButton btn_send_code;

    @Bind(R.id.btn_next)
    FButton btn_next;

    /**
     * Message code shared by MyTimerTask and the Handler in initViews; both must use the same
     * value for a tick to reach lockWindow.
     */
    private final int EVENT_LOCK_WINDOW = 0x100;
    private Timer mTimer;
    private MyTimerTask mTimerTask;
    private Handler mHandler;
    private String phone;
    private String code;
    private GetBaseHelper<GetCodeModel> getCodeHelper;

    private SimpleHelper checkCodeHelper;

    /**
     * Sent with the code check; each successful code-request response with a model replaces it
     * with the id from that response.
     */
    private String codeId = "716";

    private int type = 1;//1、注册，2找回密码

    /**
     * Countdown value shown on the send button; lockWindow decrements it once per tick and resets
     * it to 60 when it reaches 0.
     */
    private int sencond = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Without extras, type stays 1 and no title is set here; a type other than 1 or 2 also
        // leaves the title unset.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 1);
            if (type == 1) {
                initTitle(R.string.str_register);
            } else if (type == 2) {
                initTitle(R.string.str_forgot_password);
            }
        }
        SystemUtils.showInputMethod(et_phone);
        // The Handler is created here on the main thread, so messages posted from the Timer's
        // background thread are handled on the thread that may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case EVENT_LOCK_WINDOW:
                        lockWindow();
                        break;
                }

            }
        };
    }

    @Override
    protected void onPause() {
        SystemUtils.hideInputMethod(et_phone);
        super.onPause();
    }

    @OnClick({R.id.btn_send_code, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code://获取验证码
                getCaptcha();
                break;
            case R.id.btn_next://下一步、
                toNext();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty number,
     * bad format, then empty code. Only when all pass is the code sent for checking.
     */
    private void toNext() {
        phone = et_phone.getText().toString().trim();
        code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mContext, getString(R.string.str_input_account));
        } else {
            if (!isMobileNO(phone)) {
                ToastUtils.show(mContext, getString(R.string.phone_number_wrong));
            } else {
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(mContext, getString(R.string.enter_checking_code));
                } else {
                    checkCode();
                }
            }
        }
    }

    private void checkCode() {
        ToastUtils.startProgressDialog(mContext, R.string.coding);
        // The helper is built once and reused; its callbacks read the phone and type fields when
        // the response arrives, so they use the values current at that moment.
        if (checkCodeHelper == null) {
            checkCodeHelper = new SimpleHelper(mContext) {
                @Override
                public void rightCallBack(JSONObject resultJson) throws Exception {
                    ToastUtils.stopProgressDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    // With any type other than 1 or 2, the dialog closes and no screen opens.
                    if (type == 1) {//注册
                        StartUtils.start(Register1Activity.this, Register2Activity.class, bundle);
                    } else if (type == 2) {//找回密码
                        StartUtils.start(Register1Activity.this, ForgetPwdActivity.class, bundle);
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.stopProgressDialog();
                    ToastUtils.show(mContext, errMsg);
                }
            };
        }

        String url = "https://app.clinic.example/api/user/verfity-code";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("code", code);
        // This is the id from the last successful code request, or the initial value if none has
        // succeeded.
        params.put("id", codeId);
        checkCodeHelper.excute(url, params);
    }

    private void getCaptcha() {
        phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mContext, getString(R.string.str_input_account));
        } else {
            if (!isMobileNO(phone)) {
                ToastUtils.show(mContext, getString(R.string.phone_number_wrong));
            } else {
                excuteGetCapt();
                // The countdown depends on this Timer: StartLockWindowTimer schedules nothing
                // while mTimer is null.
                mTimer = new Timer(true);
            }
        }
    }

    private void excuteGetCapt() {
        ToastUtils.startProgressDialog(mContext, R.string.waiting);
        if (getCodeHelper == null) {
            getCodeHelper = new GetBaseHelper<GetCodeModel>(mContext, GetCodeModel.class) {
                @Override
                public void onSuccess(BaseModel<GetCodeModel> baseModel, JSONObject jsonObject) throws FileNotFoundException {
                    ToastUtils.stopProgressDialog();
                    ToastUtils.show(mContext, R.string.have_send);
                    // Shows the full count and disables the button right away, then the first tick
                    // follows one second later.
                    resumeWindow();
                    StartLockWindowTimer();
                    // A null model skips the update and leaves the previous codeId in place.
                    if (baseModel != null) {
                        GetCodeModel getCodeModel = baseModel.data;
                        codeId = getCodeModel.id;
                    }

                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.stopProgressDialog();
                    ToastUtils.show(mContext, errMsg);
                }

            };
        }
        String url = "https://app.clinic.example/api/sms/code";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        // type goes as its decimal string, for example "1" for registration.
        params.put("type", "" + type);
        getCodeHelper.excute(url, params);
    }

    public void resumeWindow() {
        btn_send_code.setText(getString(R.string.qr_reget_verify_code) + "(" + sencond + ")" + getString(R.string.time_limit_seconds));
        btn_send_code.setEnabled(false);
    }

    /**
     * Trace from 60: each tick shows the current value, decrements it and schedules the next tick
     * a second later, so the label runs from 60 down to 1. The tick that finds 0 shows the
     * free-get text, re-enables the button and resets the counter to 60 for the next request.
     */
    public void lockWindow() {
        if (sencond == 0) {
            btn_send_code.setText(getString(R.string.free_get));
            btn_send_code.setEnabled(true);
            sencond = 60;
        } else {
            btn_send_code.setText(getString(R.string.qr_reget_verify_code) + "(" + sencond + ")" + getString(R.string.time_limit_seconds));
            sencond = sencond - 1;
            mTimerTask = new MyTimerTask();
            mTimer.schedule(mTimerTask, 1000);
        }
    }

    /**
     * Runs on the Timer's thread, so it only posts a message; the Handler then calls lockWindow on
     * the main thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = EVENT_LOCK_WINDOW;
            mHandler.sendMessage(msg);

        }
    }

    public void StartLockWindowTimer() {
        if (mTimer != null) {
            mTimerTask = new MyTimerTask();
            mTimer.schedule(mTimerTask, 1000);
        }
    }

    /**
     * 手机格式判断
     *
     * @param mobiles
     * @return 验证通过返回true
     */
    private boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a three-character prefix from the listed groups followed by 8
        // digits. For example, "13812345678" matches, while "15412345678" fails because 154 is
        // excluded.
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[7])|(15[^4,\\D])|(17[0])|(17[7])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
