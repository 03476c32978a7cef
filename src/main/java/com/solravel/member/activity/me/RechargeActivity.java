/*
 * Lets a member enter a top-up amount and choose Alipay or WeChat, asks the backend for a
 * pre-order, and hands the returned id to the chosen payment SDK. setupViews fills both platform
 * rows through initPlatformInfo, which also keeps their check-mark views and makes Alipay the
 * default payType. onClick parses the amount into rechargeAmount and calls goPay, which passes a
 * platform code (0 WeChat, 1 Alipay) to getWeChatOrAlipayPreOrder. Its success callback hands the
 * id to goThirdPartPlatformPay, and a confirmed payment ends the screen with RESULT_OK through
 * setBack.
 */
package com.solravel.member.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.PrePayModel;
import com.solravel.member.pay.IPayCallBack;
import com.solravel.member.pay.PayUtil;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private EditText etInput;
    /**
     * Parsed from the input on each pay click. It is sent to the backend as the price string and
     * to the Alipay call, so it must be set before goPay runs.
     */
    private float rechargeAmount = 0F;// 充值金额

    private ImageView ivCheckedAlipay, ivCheckedWeChat;
    private RelativeLayout rlPlatformAlipay, rlPlatformWeChat;
    /**
     * Set to ALIPAY by initPlatformInfo during setup, so it is non-null before any click arrives.
     * changePayType toggles it afterwards.
     */
    private PayType payType;//支付类型，微信或者支付宝
    /**
     * Holds the WeChat prepay id or the Alipay order id, whichever the last successful pre-order
     * returned.
     */
    private String prepayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setupViews();
    }

    private void setupViews() {
        //标题
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_recharge);
        findViewById(R.id.ib_back).setOnClickListener(this);

        //充值金额输入框
        etInput = (EditText) findViewById(R.id.et_input);

        //支付宝相关
        rlPlatformAlipay = (RelativeLayout) findViewById(R.id.pay_platform_alipay);
        // Type 1 stores the Alipay check view and marks it as the default. Both check views must
        // be stored before changePayType can run, because it dereferences both.
        initPlatformInfo(rlPlatformAlipay, 1);
        rlPlatformAlipay.setOnClickListener(this);

        //微信相关
        rlPlatformWeChat = (RelativeLayout) findViewById(R.id.pay_platform_wx);
        initPlatformInfo(rlPlatformWeChat, 2);
        rlPlatformWeChat.setOnClickListener(this);

        //去支付
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    /**
     * Fills one platform row's logo, name and hint from the type code, and keeps that row's
     * check-mark view in a field for later toggling. Only type 1 also forces its check mark
     * visible and sets payType.
     */
    private void initPlatformInfo(RelativeLayout rlPlatform, int type) {
        ImageView ivLogo = (ImageView) rlPlatform.findViewById(R.id.iv_logo);
        ImageView ivIsChecked = (ImageView) rlPlatform.findViewById(R.id.iv_is_checked);
        TextView tvPlatformName = (TextView) rlPlatform.findViewById(R.id.tv_platform_name);
        TextView tvPlatformDes = (TextView) rlPlatform.findViewById(R.id.tv_platform_des);
        int logoId = 0, textNameId = 0;
        String desmsg = null;

        switch (type) {
            case 1://支付宝
                ivCheckedAlipay = ivIsChecked;
                ivCheckedAlipay.setVisibility(View.VISIBLE);//默认支付方式为支付宝
                payType = PayType.ALIPAY;
                logoId = R.drawable.alipay;
                textNameId = R.string.str_ali_pay;
                desmsg = this.getResources().getString(R.string.suggest_for_has_alipay_user);
                break;
            case 2://微信支付
                ivCheckedWeChat = ivIsChecked;
                logoId = R.drawable.wechat;
                textNameId = R.string.str_wx_pay;
                desmsg = this.getResources().getString(R.string.suggest_for_has_wechat_user);
                break;
        }

        ivLogo.setImageResource(logoId);
        tvPlatformName.setText(textNameId);
        tvPlatformDes.setText(desmsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.pay_platform_alipay:
            case R.id.pay_platform_wx:
            case R.id.pay_platform_account:
                //切换支付方式
                changePayType(v.getId());
                break;
            case R.id.btn_pay:
                String amount = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    ToastUtils.show(this, R.string.inout_recharge_amount);
                } else {
                    //判断输入的金额是否合法
                    try {
                        // Float.parseFloat accepts forms such as "12.5" or "1e2". Text that does
                        // not parse shows a hint and returns before any request is made.
                        rechargeAmount = Float.parseFloat(amount);
                    } catch (Exception e) {
                        ToastUtils.show(this, R.string.input_recharge_amount_correctly);
                        return;
                    }
                    //去支付
                    goPay();
                }
                break;
        }
    }

    /**
     * Both check marks are set from the same id, so at most one stays visible. payType is ALIPAY
     * only for the Alipay row id and WECHAT otherwise.
     */
    private void changePayType(int id) {

        // 按钮对应的左边的对号
        ivCheckedAlipay.setVisibility(id == R.id.pay_platform_alipay ? View.VISIBLE : View.GONE);
        ivCheckedWeChat.setVisibility(id == R.id.pay_platform_wx ? View.VISIBLE : View.GONE);

        // 按钮对应的支付方式
        payType = (id == R.id.pay_platform_alipay) ? PayType.ALIPAY : PayType.WECHAT;
    }

    private void goPay() {
        switch (payType) {
            case WECHAT:
                //判断微信环境是否ok
                if (!PayUtil.isWeChatStatusOk(this)) {
                    ToastUtils.show(this, R.string.wechat_pay_status_not_ok);
                } else {
                    //调用本系统后台的接口获取预付款ID
                    getWeChatOrAlipayPreOrder(0);
                }
                break;
            case ALIPAY:
                //调用后台的接口获取预付款ID
                getWeChatOrAlipayPreOrder(1);
                break;
        }
    }

    /**
     * Shows a progress dialog and sends the access token, the amount and a fixed type "0" to the
     * endpoint for the platform. On success it reads the id field that the platform's response
     * uses, and both callbacks stop the dialog. For example, platform 0 with amount 50 sends price
     * "50.0" and reads prepayId, while platform 1 reads order_id.
     */
    private void getWeChatOrAlipayPreOrder(final int platform) {
        ToastUtils.startProgressDialog(this, null);

        HashMap<String, String> param = new HashMap<>();
        param.put("access_token", BaseApplication.getInstance().getAccessToken());
        // String.valueOf on a float always includes a fractional part, so an input of 50 is sent
        // as "50.0".
        param.put("price", String.valueOf(rechargeAmount));
        param.put("type", "0");

        String s = (platform == 0) ? "https://app.clinic.example/member/recharge/weixin-add" : "https://member.clinic.example/api/alipay/create-order";

        new GetBaseHelper<PrePayModel>(this.getApplicationContext(), PrePayModel.class) {

            @Override
            public void onSuccess(BaseModel<PrePayModel> baseModel, JSONObject data) throws FileNotFoundException {
                ToastUtils.stopProgressDialog();
                // A missing model or data stops the dialog but shows no message and starts no
                // payment.
                if (baseModel != null && baseModel.data != null) {
                    switch (platform) {
                        case 0://微信
                            prepayId = baseModel.data.prepayId;
                            goThirdPartPlatformPay(0, prepayId);
                            break;
                        case 1://支付宝 直接就是订单号

                            prepayId = baseModel.data.order_id;

                            goThirdPartPlatformPay(1, prepayId);
                            break;
                    }
                }
            }

            @Override
            public void errCallBack(String errMsg) {
                ToastUtils.stopProgressDialog();
                ToastUtils.show(RechargeActivity.this, errMsg);
            }
        }.excute(s, param);
    }

    //第三方平台支付操作
    private void goThirdPartPlatformPay(int platform, String prepayId) {
        // Platform 0 goes to WeChat with the prepay id. Platform 1 goes to Alipay with the order
        // id, fixed subject strings and the amount. Only an OK result closes the screen; every
        // other result shows a toast.
        switch (platform) {
            case 0://微信支付
                PayUtil.callWeChatPay(this, prepayId, new IPayCallBack() {
                    @Override
                    public void payResult(PayUtil.PayResult payResult) {
                        switch (payResult) {

                            case WECHAT_PAY_OK:
                                //充值成功，返回"我的"界面
                                setBack();
                                break;
                            default:
                                ToastUtils.show(RechargeActivity.this, R.string.wechat_pay_failed);
                                break;
                        }
                    }
                });
                break;
            case 1://支付宝
                String subject_name = this.getResources().getString(R.string.subject_name_charge);
                String subject_des = this.getResources().getString(R.string.subject_des_charge);
                PayUtil.callAliPay(this, prepayId, subject_name, subject_des, rechargeAmount, new IPayCallBack() {
                    @Override
                    public void payResult(PayUtil.PayResult payResult) {
                        switch (payResult) {
                            case ALIPAY_PAY_OK:
                                //充值成功，返回"我的"界面
                                setBack();
                                break;
                            // Alipay can report the payment as still awaiting confirmation. That
                            // shows its own message and keeps the screen open.
                            case ALIPAY_PAY_ON_CONFIRM:
                                ToastUtils.show(RechargeActivity.this, R.string.alipay_pay_on_confirm);
                                break;
                            default:
                                ToastUtils.show(RechargeActivity.this, R.string.alipay_pay_failed);
                                break;
                        }
                    }
                });
        }
    }

    // 充值成功，返回"我的"界面
    private void setBack() {
        // RESULT_OK tells the calling screen that the top-up succeeded.
        setResult(RESULT_OK);
        finish();
    }

    private enum PayType {
        ALIPAY, WECHAT
    }
}
