/*
 * Screen that either resets a forgotten password or changes the current one, chosen by an int
 * "type" extra (1 reset, 2 change). initViews reads the phone and type from the intent and reveals
 * the old-password row in change mode. The finish button runs toNext, which validates the inputs,
 * and then resetPwd, which sends them to one of two endpoints through a lazily created
 * SimpleHelper. On success a change closes MainActivity and ModifyUserActivity and opens
 * LoginActivity, while a reset posts a LoginEvent and closes Register1Activity.
 */
package com.solravel.member.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solravel.member.R;
import com.solravel.member.activity.MainActivity;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.me.ModifyUserActivity;
import com.solravel.member.events.LoginEvent;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.SimpleHelper;
import com.solravel.member.widget.FButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * ForgetPwdActivity
 *
 * @description 修改/重置密码界面
 */

public class ForgetPwdActivity extends BaseActivity {
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.et_pwd_again)
    EditText et_pwd_again;
    @Bind(R.id.btn_finish)
    FButton btn_finish;
    @Bind(R.id.et_old_psd)
    EditText et_old_psd;
    @Bind(R.id.rl_old_pwd)
    RelativeLayout rl_old_pwd;
    private String oldPwd;
    private String newPwd;
    private String againPwd;
    /**
     * Falls back to 1 when there are no extras or no type key; any value other than 2 takes the
     * reset path for validation and for the request.
     */
    private int type = 1;// 重置密码：1；修改密码：2；
    /**
     * Mobile number sent with a reset request; stays null when the intent carries no extras.
     */
    private String phone;
    /**
     * Built on the first submit and reused afterwards; its callbacks read type when the response
     * arrives, not when the helper was built.
     */
    private SimpleHelper resetPwdHelper;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The forgot-password title is set first and replaced only in change mode, so without a
        // bundle the old-password row keeps its layout visibility.
        initTitle(R.string.str_forgot_password);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            type = bundle.getInt("type", 1);
            if (type == 2) {
                initTitle(R.string.str_change_psd);
                rl_old_pwd.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.btn_finish)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                toNext();
                break;
        }

    }

    private void toNext() {
        // All three values are trimmed before checking, so surrounding spaces never count toward
        // the length range; for example "  abc123  " becomes "abc123", six characters, which
        // passes.
        oldPwd = et_old_psd.getText().toString().trim();
        newPwd = et_pwd.getText().toString().trim();
        againPwd = et_pwd_again.getText().toString().trim();
        // The old password is checked only in change mode; in reset mode its field is read but
        // ignored.
        if (type == 2) {
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtils.show(mContext, getString(R.string.input_now_password));
                return;
            } else if (oldPwd.length() < 6 || oldPwd.length() > 20) {
                ToastUtils.show(mContext, getString(R.string.password_wrong));
                return;
            }
        }

        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.show(mContext, getString(R.string.input_new_password));
            return;
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            ToastUtils.show(mContext, getString(R.string.password_wrong));
            return;
        } else if (!againPwd.equals(newPwd)) {
            ToastUtils.show(mContext, getString(R.string.str_new_pwd_no_commit));
            return;
        } else {
            // Reached only when every check passes; each failing branch shows one toast and
            // returns without sending a request.
            resetPwd();
        }
    }

    private void resetPwd() {
        // The progress dialog opened here is closed by whichever of the two callbacks the helper
        // invokes.
        ToastUtils.startProgressDialog(mContext, R.string.waiting);
        if (resetPwdHelper == null) {
            resetPwdHelper = new SimpleHelper(mContext) {
                @Override
                public void rightCallBack(JSONObject resultJson) throws Exception {
                    ToastUtils.stopProgressDialog();
                    ToastUtils.show(mContext, (type == 1 ? R.string.reset_pwd_success : R.string.change_pwd_success));
                    finish();
                    // In change mode the screens holding the old session are closed and
                    // LoginActivity gets isResetPwd, which makes it blank its prefilled password.
                    if (type == 2) {
                        appManager.finishAct(MainActivity.class);
                        appManager.finishAct(ModifyUserActivity.class);
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("isResetPwd", true);
                        StartUtils.start(ForgetPwdActivity.this, LoginActivity.class, bundle);
                    } else {
                        // A LoginActivity still open below this screen receives this in
                        // onEventMainThread, empties its password field and shows the keyboard.
                        eventBus.post(new LoginEvent(LoginEvent.RESET_PWD_SUCCESS));
                        appManager.finishAct(Register1Activity.class);
                    }

                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.stopProgressDialog();
                    ToastUtils.show(mContext, errMsg);
                }
            };
        }
        // The reset request is the default; the change branch below swaps both the URL and the
        // parameter set.
        String url = "https://app.health-portal.example/api/doctor/set-pwd";
        Map<String, String> params = new HashMap();
        if (type == 2) {
            url = "https://app.health-portal.example/api/user/change-pwd";
            // A change authenticates with the current access token plus old and new passwords,
            // while a reset names the account only by the phone number from the intent.
            params.put("access_token", getToken());
            params.put("oldpwd", oldPwd);
            params.put("newpwd", newPwd);
        } else {
            params.put("pwd", newPwd);
            params.put("mobile", phone);
        }

        resetPwdHelper.excute(url, params);

    }
}
