/** Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it: there is no WeChat here, so a request is answered at once by starting the app's wxapi entry activity with the answer, as WeChat would; a share succeeds, a payment is always cancelled unless a test sets the next pay result; a paid order is recorded in the system property pay.weixin.paid.<prepayId>, where the merchant's server (the backend replacement) queries it. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_COMMAND = "wxapi_command";
    private static final String EXTRA_ERR_CODE = "wxapi_err_code";
    private static final String EXTRA_TRANSACTION = "wxapi_transaction";
    private static final String EXTRA_PREPAY_ID = "wxapi_prepay_id";

    private static int nextPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    /**
     * Only tests call this: the errCode the next payment answers (e.g. BaseResp.ErrCode.ERR_OK for
     * paid). It applies once; after it payments are cancelled again.
     */
    public static synchronized void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    private static synchronized int takePayErrCode() {
        int errCode = nextPayErrCode;
        nextPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        return errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub, unlike the real SDK, which reports whether WeChat is
            // installed on the device.
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Always true here; the real SDK reports whether the installed WeChat supports the
            // open API.
            return true;
        }

        /**
         * Pay answers go to <package>.wxapi.WXPayEntryActivity, all others to
         * <package>.wxapi.WXEntryActivity.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            String entry;
            Intent answer = new Intent();
            answer.putExtra(EXTRA_COMMAND, req.getType());
            answer.putExtra(EXTRA_TRANSACTION, req.transaction);
            if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                int errCode = takePayErrCode();
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    // WeChat's record of the paid order, which the merchant's server queries
                    System.setProperty("pay.weixin.paid." + ((PayReq) req).prepayId, "true");
                }
                answer.putExtra(EXTRA_ERR_CODE, errCode);
                answer.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            } else if (req instanceof SendMessageToWX.Req) {
                entry = ".wxapi.WXEntryActivity";
                answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            } else {
                return false;
            }
            answer.setClassName(context.getPackageName(), context.getPackageName() + entry);
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_COMMAND)) {
                return false;
            }
            BaseResp resp;
            int command = intent.getIntExtra(EXTRA_COMMAND, 0);
            if (command == ConstantsAPI.COMMAND_PAY_BY_WX) {
                PayResp payResp = new PayResp();
                payResp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp = payResp;
            } else if (command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
