/*
 * Receives WeChat callbacks and can also start a share. On creation it registers with the WeChat
 * SDK, passes the launching intent to it so results arrive in onResp, and then checks the extras
 * for a share request. A share request is forwarded to MShare and the screen closes. A returned
 * response is turned into a short toast message, and the screen closes as well.
 */
package com.solravel.member.wxapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.share.MShare;
import com.solravel.member.utils.LogUtils;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    public static int type;
    public static int objectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_wxentry);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // This must run after api is created. The SDK dispatches the intent's request or response
        // to onReq or onResp.
        api.handleIntent(getIntent(), this);
        getData();
    }

    public void getData() {
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                // A missing flag reads as false, so intents without it skip sharing and leave
                // closing the screen to onResp.
                boolean isShare = bundle.getBoolean("isShare");
                if (isShare) {

                    String title = bundle.getString("title");
                    String body = bundle.getString("body");
                    String imagePath = bundle.getString("imagePath");
                    String webPageUrl = bundle.getString("webPageUrl");
                    int scene = bundle.getInt("scene");
                    MShare mShare = new MShare();
                    // An absent or empty title falls back to the app name; for example, no "title"
                    // extra makes getString return null, which then becomes app_name.
                    if (title == null || TextUtils.isEmpty(title)) {
                        title = getString(R.string.app_name);
                    }
                    mShare.share(this, scene, title, body, imagePath, webPageUrl);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";
        // Only success, user cancel and denied authorization get their own messages; any other
        // error code shows the generic unknown-error text.
        switch (baseResp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                // 分享成功
                result = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 分享取消
                result = "分享取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // authentication failed
                result = "分享失败";
                break;
            default:
                // 其他错误
                result = "未知错误";
                break;
        }
        LogUtils.i("wasd",baseResp.errCode + "--->" + baseResp.errStr + "--->"
                + baseResp.transaction);
        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
        finish();
    }
}
