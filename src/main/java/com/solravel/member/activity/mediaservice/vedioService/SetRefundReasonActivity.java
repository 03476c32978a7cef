/*
 * Collects the refund reasons that the user ticks on a screen of checkboxes and posts them to one
 * of two refund endpoints. onCreate reads the token, pay type and refund type from the launching
 * intent, then builds the title and inflates one checkbox per entry of the reason string array
 * into the flow layout. Confirm joins the checked labels with commas and, if any are checked,
 * sends them with the token and the app's access token while a progress dialog shows. A non-null
 * reply returns to the main screen, and back asks for confirmation before leaving.
 */
package com.solravel.member.activity.mediaservice.vedioService;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.BaseModel;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetModelHelper;
import com.solravel.member.widget.FlowLayout;
import com.solravel.member.widget.dialog.DialogUtil;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 选择退款的原因
 */
public class SetRefundReasonActivity extends BaseActivity implements View.OnClickListener {
    private FlowLayout flowLayout;
    /**
     * Token passed in by the intent; doRefund sends it under voice_id or request_token, depending
     * on refundType.
     */
    private String request_token;
    public static final String TAG="SetRefundReasonActivity";
    /**
     * Holds -1 when the launching intent has no payType extra.
     */
    private int payType;
    /**
     * Holds -1 when the extra is missing.
     */
    private int refundType;//refundType:1-语音,2-视频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_refund_reason);
        initIntentData();
        // Runs after setContentView, because its findViewById lookups need the inflated layout.
        setViews();
    }

    private void initIntentData() {
        Intent dataIntent=getIntent();
        if(dataIntent!=null){
            request_token=dataIntent.getStringExtra("request_token");
            payType=dataIntent.getIntExtra("payType",-1);
            refundType=dataIntent.getIntExtra("refundType",-1);
            LogUtils.i(TAG , "-payType--"+payType+"--refundType---"+refundType);
        }
    }

    private void setViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.refund_reason);
        // With the toolbar back button hidden, leaving goes through onBackPressed and its
        // confirmation dialog.
        findViewById(R.id.ib_back).setVisibility(View.GONE);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // doRefund casts every child of this layout to CheckBox, so only checkboxes may be added
        // to it.
        flowLayout = (FlowLayout) findViewById(R.id.fl_resons);
        addRefundReasons();
    }

    private void addRefundReasons() {
        LayoutInflater layoutInflater = getLayoutInflater();
        String[] reasons = getResources().getStringArray(R.array.refund_reson);
        for (int i = 0; i < reasons.length; i++) {
            // Inflated with a null parent, so the item's root layout_ attributes are not applied
            // and FlowLayout gives it default params.
            CheckBox cb = (CheckBox) layoutInflater.inflate(R.layout.layout_refund_reason_item, null);
            cb.setText(reasons[i]);
            flowLayout.addView(cb);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_confirm:
                doRefund();
                break;
            case R.id.ib_back:
                giveUpRefund();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        giveUpRefund();
    }

    private void giveUpRefund() {
        // The positive button's listener returns to the main screen through StartUtils; the title
        // and the second listener are passed as null.
        DialogUtil.twoButtonShow(SetRefundReasonActivity.this, null, getResources().getString(R.string.confirm_give_up_refund), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartUtils.backToMian(SetRefundReasonActivity.this);
            }
        }, null);

    }

    private void doRefund() {
        int childCount = flowLayout.getChildCount();
        StringBuilder sb = new StringBuilder();
        // Reasons are joined in child order, so for checked labels "A" and "B" the builder holds
        // "A,B," before the trailing comma is cut.
        for (int i = 0; i < childCount; i++) {
            CheckBox cb = (CheckBox) flowLayout.getChildAt(i);
            if (cb.isChecked()) {
                sb.append(cb.getText().toString().trim()).append(",");
            }
        }
        // A non-empty builder ends with the separator comma, which this drops to leave "A,B".
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String reason = sb.toString();
        /**
         * 1、判断字符串是否有值
         * 2、提交给服务器
         * 3、返回结果的展示
         */
        if(TextUtils.isEmpty(reason)){
            ToastUtils.show(this,R.string.choise_refund_reson);
        } else {
            HashMap<String, String> map = new HashMap<>();
            /**
             * 语音用voice_id，视频用request_token
             */
            if(refundType==1){
                map.put("voice_id",request_token);
            }else if(refundType==2){
                map.put("request_token",request_token);
            }
            map.put("reason",reason);
            map.put("access_token", BaseApplication.getInstance().getAccessToken());
            String url;
            // Only 2 picks the video cancel endpoint; every other value, including the default -1,
            // uses the voice refund endpoint.
            if(refundType==2){
                url= "https://member.clinic-app.example/api/video/cancel";
            }else{
                url="https://member.clinic-app.example/api/voice/refund-voice";
            }
            // Both callbacks below stop this dialog before showing their result.
            ToastUtils.startProgressDialog(this,getResources().getString(R.string.waiting),false);
            new GetModelHelper<BaseModel>(getApplicationContext(),BaseModel.class){

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.stopProgressDialog();
                    ToastUtils.show(SetRefundReasonActivity.this,errMsg);
                }

                @Override
                public void onSuccess(BaseModel baseModel, JSONObject jsonObject) throws FileNotFoundException {
                    ToastUtils.stopProgressDialog();
                    // A null model keeps the user on this screen with a no-network toast so the
                    // refund can be retried.
                    if(baseModel!=null){
                        StartUtils.backToMian(SetRefundReasonActivity.this);
                    }else {
                        ToastUtils.show(SetRefundReasonActivity.this, R.string.no_network);
                    }
                }
            }.excute(url,map);
        }
    }


}
