/*
 * Login screen that authenticates a phone number and password, then fetches the user profile and
 * signs into two messaging services. login validates the fields and posts a password grant through
 * a lazily created GetModelHelper; when a token comes back it stores the token, phone and
 * password, and getUserInfo loads the UserModel. That model feeds loginIm, the application's user
 * model and jusTalkLogin before the screen finishes or opens MainActivity. The activity stays on
 * the event bus from onCreate to onDestroy to react to reset-password events, and as the
 * LoginDelegate callback it retries a failed JusTalk login a limited number of times.
 */
package com.solravel.member.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.justalk.cloud.juslogin.LoginDelegate;
import com.solravel.member.R;
import com.solravel.member.activity.MainActivity;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.events.LoginEvent;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.LoginModel;
import com.solravel.member.models.UserModel;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.SPUtil;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.StringUtil;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.utils.httphelper.GetModelHelper;
import com.solravel.member.widget.AutoChangeColorImageView;
import com.solravel.member.widget.FButton;
import com.solravel.member.models.EventsModel;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginDelegate.Callback {

    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;
    @Bind(R.id.bt_login)
    FButton bt_login;
    @Bind(R.id.btn_register)
    Button btn_register;
    @Bind(R.id.tv_experience_login)
    TextView tv_experience_login;
    @Bind(R.id.ib_back)
    AutoChangeColorImageView ib_back;
    private GetModelHelper<LoginModel> loginHelper;
    private String phone_number;
    private String password;
    public static final String TAG = "MainActivity";
    /**
     * Set from the is_from_regist extra; when true the back button is hidden.
     */
    private boolean isFromRegist;
    private String access_token;
    /**
     * Read from the intent's boolean extra and again from the extras bundle, where a missing key
     * gives false; when true, a successful login only closes this screen.
     */
    private boolean isJustLogin;// 是否只是登陆（不跳转到主界面）

    /**
     * 重试3次登陆Justalk
     */
    private final int RELOGIN_COUNT = 3;
    /**
     * Failures are counted against RELOGIN_COUNT: failures one and two each schedule a new
     * attempt, and the third only logs, so at most three attempts are made.
     */
    private int justalk_loginFailCount;
    /**
     * Stays true until the password field is first edited, which lets the first deletion clear a
     * remembered password entirely.
     */
    private boolean isFirstDeletPwd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy so onEventMainThread receives LoginEvent posts while
        // the activity exists.
        eventBus.register(this);
        initViews();
        // Listeners are added after initViews fills both fields, so restoring the saved phone does
        // not trigger the watcher that would wipe the restored password.
        addListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        SystemUtils.hideInputMethod(et_phone);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        String msg = loginEvent.msg;
        // Only the reset-success message is handled, by emptying the password and showing the
        // keyboard; any other message is ignored.
        if (LoginEvent.RESET_PWD_SUCCESS.equals(msg)) {
            et_password.setText("");
            SystemUtils.showInputMethod(et_password);
        }
    }

    private void addListeners() {
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the phone number empties the password field, so a remembered
                // password is not left beside a different number.
                et_password.setText(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // before != 0 means characters were removed; on the first such edit the field and
                // the saved password are cleared, so one backspace in a restored "abcdef" empties
                // it instead of leaving "abcde". The flag drops before setText, so the nested
                // callback from setText skips this branch.
                if (isFirstDeletPwd && before != 0) {
                    isFirstDeletPwd = false;
                    et_password.setText(null);
                    SPUtil.putString(mContext, "login_password", "");
                }
                // A first edit that only inserts text also ends the first-edit state, so later
                // deletions behave normally.
                if (isFirstDeletPwd && count != 0) {
                    isFirstDeletPwd = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    private void initViews() {
        initTitle(R.string.str_login);
        Intent dateIntent = getIntent();
        if (dateIntent != null) {
            isJustLogin = dateIntent.getBooleanExtra("isJustLogin", false);
        }
        // Credentials saved by the last successful login prefill both fields, with the cursor
        // placed at the end.
        String loginPhone = SPUtil.getString(LoginActivity.this, "login_phone", "");
        String loginPassWord = SPUtil.getString(LoginActivity.this, "login_password", "");
        if (!TextUtils.isEmpty(loginPhone)) {
            et_phone.setText(loginPhone);
            et_phone.setSelection(loginPhone.length());
        }
        if (!TextUtils.isEmpty(loginPassWord)) {
            et_password.setText(loginPassWord);
            et_password.setSelection(loginPassWord.length());
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromRegist = bundle.getBoolean("is_from_regist");
            isJustLogin = bundle.getBoolean("isJustLogin");
            // Set when arriving from the change-password screen; it blanks the password that was
            // just prefilled from storage.
            boolean isResetPwd = bundle.getBoolean("isResetPwd");
            if (isResetPwd) {
                et_password.setText("");
            }
            if (isFromRegist) {
                ib_back.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forgot-password and register both open Register1Activity and differ only by the type extra:
     * 2 for forgot password, 1 for register.
     */
    @OnClick({R.id.tv_forget_pwd, R.id.bt_login, R.id.btn_register})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_forget_pwd:// 忘记密码
                bundle.putInt("type", 2);
                StartUtils.start(this, Register1Activity.class, bundle);
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.btn_register://注册
                bundle.putInt("type", 1);
                StartUtils.start(this, Register1Activity.class, bundle);
                break;
        }
    }

    private void login() {
        // The dialog is shown before validation, so each early return has to stop it again.
        ToastUtils.startProgressDialog(mContext, R.string.logining);
        // These values are not trimmed, so spaces are sent as typed.
        phone_number = et_phone.getText().toString();
        password = et_password.getText().toString();
        if (TextUtils.isEmpty(phone_number)) {
            ToastUtils.stopProgressDialog();
            ToastUtils.show(mContext, "请输入手机号!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.stopProgressDialog();
            ToastUtils.show(mContext, "请输入密码!");
            return;
        }
        if (loginHelper == null) {
            loginHelper = new GetModelHelper<LoginModel>(mContext, LoginModel.class) {
                @Override
                public void onSuccess(LoginModel loginBean, JSONObject jsonObject) throws FileNotFoundException {
                    access_token = loginBean.access_token;
                    // Only a non-empty token continues; the credentials saved here are what
                    // initViews prefills next time, and an empty token just closes the dialog
                    // without a message.
                    if (!TextUtils.isEmpty(access_token)) {
                        application.setAccessToken(access_token);
                        SPUtil.putString(mContext, "login_phone",
                                phone_number);
                        SPUtil.putString(mContext, "login_password", password);
                        getUserInfo();
                    } else {
                        ToastUtils.stopProgressDialog();
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.stopProgressDialog();
                    // Every failure is reported as a wrong phone or password, whatever errMsg
                    // says.
                    ToastUtils.show(mContext, R.string.wrong_phone_pwd);
                }
            };
        }
        String url = "https://member.health-portal.example/oauth/auth";
        Map<String, String> params = new HashMap<String, String>();
        // Password-grant request: the client credentials plus the phone number as username and the
        // typed password.
        params.put("grant_type", "password");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("username", phone_number);
        params.put("password", password);

        loginHelper.excute(url, params);
    }

    private void getUserInfo() {
        // A new helper is built on each call, unlike loginHelper, which is created once and
        // reused.
        GetBaseHelper<UserModel> getUserHelper = new GetBaseHelper<UserModel>(mContext, UserModel.class) {

            @Override
            public void onSuccess(BaseModel<UserModel> baseModel, JSONObject jsonObject) throws FileNotFoundException {
                // The dialog is closed before data is checked, so a null user model ends silently
                // with this screen still open.
                ToastUtils.stopProgressDialog();
                userModel = baseModel.data;
                if (userModel != null) {
                    loginIm(userModel);
                    application.setUserModel(userModel);
                    // The JusTalk account is "Member" followed by the user id, so id 42 gives
                    // "Member42"; it reads the model that setUserModel stored on the line above.
                    jusTalkLogin("Member" + BaseApplication.getInstance().getUserModel().id, "YOUR_JUSTALK_PASSWORD");
                    eventBus.post(EventsModel.EVENT_LOGIN_SUCCESS);
                    // EVENT_LOGIN_SUCCESS is posted before the screen closes in either branch.
                    if (isJustLogin) {
                        finish();
                    } else {
                        StartUtils.start(LoginActivity.this, MainActivity.class);
                        finish();
                    }
                }
            }


            @Override
            public void errCallBack(String errMsg) {
                ToastUtils.stopProgressDialog();
                ToastUtils.show(mContext, errMsg);
            }
        };
        String url = "https://member.health-portal.example/api/user/info";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);

        getUserHelper.excute(url, params);
    }

    private void loginIm(UserModel userModel) {
        if (userModel != null) {
            String loginName = userModel.easemobusername;
            String password = userModel.easemobpassword;
            final String nickName = userModel.realname;
            // The IM login is attempted only when both IM credentials are present; otherwise it is
            // skipped with no message.
            if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
                LogUtils.i("SCVolley-IM", "---环信用户名:" + loginName);
                EMChatManager.getInstance().login(loginName, password,
                        new EMCallBack() {// 回调
                            @Override
                            public void onSuccess() {

                                // Groups and conversations are loaded before IM_LOGIN_SUCCESS is
                                // posted; if loading throws, the event and the nickname update are
                                // both skipped.
                                try {
                                    EMGroupManager.getInstance().loadAllGroups();
                                    EMChatManager.getInstance().loadAllConversations();
                                    LogUtils.i("SCVolley-IM", "----登陆环信成功---");
                                    eventBus.post(EventsModel.IM_LOGIN_SUCCESS);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.i("SCVolley-IM", "----登陆环信失败---" + e.getMessage());
                                    return;
                                }

                                boolean updatenick = EMChatManager.getInstance()
                                        .updateCurrentUserNick(nickName);
                                // A failed nickname update is only logged and does not undo the IM
                                // login.
                                if (!updatenick) {
                                    LogUtils.i("SCVolley-IM", "update current user nick fail");
                                }

                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, final String message) {

                                // The error is only logged, from a runnable posted to the UI
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtils.i("SCVolley-IM", "2131166221:" + message);
                                    }
                                });
                            }
                        });
            }

        }
    }

    //************************************* JusTalk *****************************************************
    public void jusTalkLogin(String account, String password) {
        try {
            if (!StringUtil.isEmpty(account)) {
                // An already registered callback is left in place; this activity becomes the
                // callback only when none is set.
                if (LoginDelegate.getCallback() == null) {
                    LoginDelegate.setCallback(this);
                }
                LogUtils.i(TAG, "justalk账号------->" + account);
                LoginDelegate.login(account, "YOUR_JUSTALK_PASSWORD", "sudp:ae.justalkcloud.com:9851");
            }
        } catch (Exception e) {
            // Exceptions from the login call are printed and swallowed, so the profile flow that
            // called this carries on.
            e.printStackTrace();
        }

    }


    @Override
    public void mtcLoginOk() {
        LogUtils.i(TAG, "LoginActivity-----justalk自动登录成功");
    }

    @Override
    public void mtcLoginDidFail() {
        // The counter is never reset in this class, so once three failures are reached every later
        // failure only logs.
        justalk_loginFailCount++;
        if (justalk_loginFailCount < RELOGIN_COUNT) {
            // Logs out first, then schedules the next attempt five seconds later on a Handler
            // bound to the current thread's looper; the retry reads the user id from
            // BaseApplication when it runs.
            LoginDelegate.logout();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jusTalkLogin("Member" + BaseApplication.getInstance().getUserModel().id,
                            "YOUR_JUSTALK_PASSWORD");
                    LogUtils.i(TAG, "JusTalk登陆失败,正在尝试重新登录...");
                }
            }, 5000);
        } else {
            LogUtils.i(TAG, "JusTalk登录失败");
        }
    }

    @Override
    public void mtcLogouted() {

    }

    @Override
    public void mtcLogoutOk() {
        LogUtils.i(TAG, "LoginActivity-----justalk退出成功");
    }

    @Override
    public void mtcAuthRequire(String method, String meta) {

    }

    //************************************* JusTalk *****************************************************
}
