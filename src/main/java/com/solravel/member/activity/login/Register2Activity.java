/*
 * Second registration step: takes the phone number passed from the code screen, collects a name
 * and password, and submits them once the password has 6 to 20 characters and the agreement box is
 * ticked. On success it stores the phone and password in preferences, opens the login screen
 * flagged as coming from registration, and closes itself. Tapping the protocol text opens a web
 * screen for the user agreement.
 */
package com.solravel.member.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solravel.member.R;
import com.solravel.member.activity.SolravelWebActivity;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.utils.SPUtil;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.SimpleHelper;
import com.solravel.member.widget.FButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册信息填写
 */
public class Register2Activity extends BaseActivity {

    @Bind(R.id.et_name)
    EditText et_name;

    @Bind(R.id.et_pwd)
    EditText et_pwd;

    @Bind(R.id.check_view_left)
    CheckBox check_view_left;

    @Bind(R.id.tv_user_protocal)
    TextView tv_user_protocal;

    @Bind(R.id.btn_finish)
    FButton btn_finish;

    private SimpleHelper registerHelper;
    private String phone;
    private String name;
    private String password;
    /**
     * Sent as the type string "3" with every submission.
     */
    private int type = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initTitle(R.string.str_register);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the activity starts without extras, phone stays null.
            phone = bundle.getString("phone");
        }
    }

    private void register() {
        ToastUtils.startProgressDialog(mContext, R.string.waiting);
        // The helper is built once and reused; its success callback reads phone and password from
        // fields, so it stores the values from the latest submission.
        if (registerHelper == null) {
            registerHelper = new SimpleHelper(mContext) {
                @Override
                public void rightCallBack(JSONObject resultJson) throws Exception {
                    ToastUtils.stopProgressDialog();
                    ToastUtils.show(mContext, R.string.register_success);
                    // Both values are written before the login screen starts, so they are already
                    // in preferences when it opens.
                    SPUtil.putString(mContext, "login_phone", phone);
                    SPUtil.putString(mContext, "login_password", password);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_regist", true);
                    StartUtils.start(Register2Activity.this, LoginActivity.class, bundle);
                    // Finishing removes this form from the back stack, so Back from the login
                    // screen does not return to it.
                    Register2Activity.this.finish();
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.stopProgressDialog();
                    ToastUtils.show(mContext, errMsg);
                }
            };
        }
        String url = "https://app.clinic.example/api/user/set-name-pwd";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("pwd", password);
        params.put("name", name);
        params.put("type", "" + type);
        registerHelper.excute(url, params);
    }

    private void toNext() {
        name = et_name.getText().toString().trim();
        password = et_pwd.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(mContext, getString(R.string.password_input_prompt));
        } else {
            // Length is checked after trimming: "abc12" (5 characters) is rejected, "abc123" (6)
            // and any 20-character password pass, and 21 characters fail.
            if (password.length() < 6 || password.length() > 20) {
                ToastUtils.show(mContext, getString(R.string.password_wrong));
            } else {
                if (!check_view_left.isChecked()) {
                    ToastUtils.show(mContext, getString(R.string.sure_agreement));
                } else {
                    register();
                }
            }
        }

    }

    @OnClick({R.id.btn_finish, R.id.tv_user_protocal})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.btn_finish://完成
                toNext();
                break;
            case R.id.tv_user_protocal:
                bundle = new Bundle();
                // more_type "1" becomes the type query parameter of the agreement page address;
                // content_id passes a string resource id to the web screen.
                String more_type = "1";
                String url = "http://app.clinic.example/weixin/more/user-agreement?" + "type=" + more_type;
                bundle.putInt("content_id", R.string.str_user_protocol);
                bundle.putString("web_url", url);
                StartUtils.start(this, SolravelWebActivity.class, bundle);
                break;
        }
    }
}
