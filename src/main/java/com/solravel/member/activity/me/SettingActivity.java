/*
 * A settings screen that opens web pages or the help center, runs a version check, and logs the
 * member out. ButterKnife.bind in onCreate fills the annotated fields before initViews uses them,
 * and the logout row shows only when a token exists. Logout asks for confirmation first. It then
 * clears the stored password and the application's token and user, posts a logout event, signs out
 * of the chat service if connected, and closes the screen.
 */
package com.solravel.member.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.solravel.member.R;
import com.solravel.member.activity.SolravelWebActivity;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.chat.AskCenterActivity;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.SPUtil;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.UpdateManager;
import com.solravel.member.widget.dialog.CommonDialog;
import com.solravel.member.models.EventsModel;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Bind(R.id.ll_open_cloud)
    LinearLayout ll_open_cloud;
    @Bind(R.id.ll_about_us)
    LinearLayout ll_about_us;
    @Bind(R.id.ll_help_center)
    LinearLayout ll_help_center;
    @Bind(R.id.ll_now_version)
    LinearLayout ll_now_version;
    @Bind(R.id.tv_version)
    TextView tv_version;
    @Bind(R.id.ll_logout)
    LinearLayout ll_logout;

    /**
     * Built once in initViews and reused for each tap on the version row.
     */
    private UpdateManager updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run before initViews, which reads ll_logout and tv_version.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        initTitle(R.string.str_setting);//标题
        updateManager = new UpdateManager(mContext, 1);

        //退出登录
        if (TextUtils.isEmpty(getToken())) {
            ll_logout.setVisibility(View.GONE);
        } else {
            ll_logout.setVisibility(View.VISIBLE);
        }

        //设置版本号
        tv_version.setText("V1.8.3ZS1255FCFF112C");
    }

    @OnClick({R.id.ll_open_cloud, R.id.ll_about_us, R.id.ll_help_center, R.id.ll_logout, R.id.ll_now_version})
    public void onClick(View v) {

        // A fresh bundle is made for each click. Web pages receive the URL under "web_url" and a
        // title string resource under "content_id".
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_open_cloud:// 开通诊所
                bundle.putString("web_url", "http://app.clinic.example/weixin/more/open-clinic");
                bundle.putInt("content_id", R.string.str_is_doc);
                StartUtils.start(this, SolravelWebActivity.class, bundle);
                break;
            case R.id.ll_about_us:// 关于我们
                bundle.putString("web_url", "http://app.clinic.example/weixin/more/about-us");
                bundle.putInt("content_id", R.string.str_about_us);
                StartUtils.start(this, SolravelWebActivity.class, bundle);
                break;
            case R.id.ll_help_center:// 帮助中心
                // The help center is opened with type 3.
                bundle.putInt("type", 3);
                StartUtils.start(this, AskCenterActivity.class, bundle);
                break;
            case R.id.ll_now_version:// 现在版本
                // 检查版本更新
                updateManager.updateVersion();
                break;
            case R.id.ll_logout:// 退出登录
                logout();
                break;
        }
    }

    /**
     * Signs out of the chat SDK. The callbacks only log the outcome, posted to the UI thread, and
     * progress updates are ignored.
     */
    private void hxLogOut() {
        //环信 -- 登出
        EMChatManager.getInstance().logout(new EMCallBack() {// 回调
            @Override
            public void onSuccess() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i("SCVolley-IM", "环信登出成功");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i("SCVolley-IM", "环信登出失败:" + message);
                    }
                });
            }
        });
    }

    private void logout() {
        // Nothing is cleared until the dialog's right button is pressed.
        CommonDialog commonDialog = new CommonDialog(mContext, R.string.str_exitprompt);
        commonDialog.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空用户信息
                SPUtil.putString(mContext, "login_password", null);
                application.setAccessToken(null);
                application.setUserModel(null);
                //结束所有的模块
                eventBus.post(EventsModel.EVENT_LOGOUT_SUCCESS);

                //环信
                if (EMChatManager.getInstance().isConnected()) {
                    hxLogOut();
                }

                //返回"我的"界面
                finish();
            }
        });
        commonDialog.show();
    }
}
