/*
 * Shows the order summary, the doctor's advice and the prescribed medicines after a video
 * consultation, for the token and call duration passed in the intent. setupViews starts two
 * requests. getOrderMessage loads the order details once behind a progress dialog.
 * getSuggestAndMedinine is driven by a Handler message and re-posts itself every 3 seconds until
 * the reply carries a result. The handler is created lazily and shared by every retry, and
 * onDestroy clears its queue so polling stops with the screen. Both the back button and the
 * title-bar back icon call StartUtils.backToMian instead of returning to the previous screen.
 */
package com.solravel.member.activity.mediaservice.vedioService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseHanlder;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.Medicine;
import com.solravel.member.models.SuggestAndMedicineModel;
import com.solravel.member.models.VedioRecoredModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 医生建议和处方
 */
public class DoctorSuggestAndMedicineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Call duration in milliseconds, shown as hh:mm:ss in the order card; defaults to 30 when the
     * extra is missing.
     */
    private long connectTimes;
    private LinearLayout llDoctorSuggestMedicineContainer;
    /**
     * Created on the first poll and reused for all later ones, so removeMessages and onDestroy
     * reach every queued retry.
     */
    private BaseHanlder<DoctorSuggestAndMedicineActivity> mHanlder;

    /**
     * The Message.what value used for every advice-and-prescription poll.
     */
    private static final int MESSAGE_GET_SUGGEST_AND_MEDICINE = 12;
    private String request_token;
    private int serviceType;//0表示视频问诊，1表示电话问诊

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_suggest_and_medicine);
        // Intent data is read first because both requests started in setupViews send
        // request_token.
        initIntentData();
        setupViews();
    }

    private void initIntentData() {
        Intent dataIntent = getIntent();
        if (null != dataIntent) {
            request_token = dataIntent.getStringExtra("request_token");
            connectTimes = dataIntent.getLongExtra("connectTimes", 30);
            serviceType = dataIntent.getIntExtra("serviceType", 0);
        }
    }

    private void setupViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.doctor_suggestion_and_medicine);
        findViewById(R.id.ib_back).setOnClickListener(this);
        llDoctorSuggestMedicineContainer = (LinearLayout) findViewById(R.id.ll_doctor_suggest_medicine);
        // The order request and the first poll run side by side; only the order request shows the
        // progress dialog.
        getOrderMessage();
        startQuerySuggestionAndMedicineTask(0);
    }

    private void startQuerySuggestionAndMedicineTask(long delayTime) {
        if (mHanlder == null) {
            mHanlder = new BaseHanlder<DoctorSuggestAndMedicineActivity>(this) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Messages are handled only while the activity held by mRefrence still exists
                    // and is not finishing, so a late retry does not touch a closing screen.
                    if (mRefrence != null && mRefrence.get() != null && !mRefrence.get().isFinishing()) {
                        handMsg(msg);
                    }
                }
            };
        }
        // A delay of 0 posts the fetch at once for the first load; retries pass 3000 ms.
        if (delayTime != 0) {
            mHanlder.sendEmptyMessageDelayed(MESSAGE_GET_SUGGEST_AND_MEDICINE, delayTime);
        } else {
            mHanlder.sendEmptyMessage(MESSAGE_GET_SUGGEST_AND_MEDICINE);
        }
    }

    private void handMsg(Message msg) {
        switch (msg.what) {
            case MESSAGE_GET_SUGGEST_AND_MEDICINE:
                getSuggestAndMedinine();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                StartUtils.backToMian(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        StartUtils.backToMian(this);
    }

    private void setVedioOrderInfo(VedioRecoredModel proOrder) {
        // Null order data leaves the card as it is laid out.
        if (proOrder != null) {
            TextView tv = (TextView) findViewById(R.id.tv_clinic_name);
            tv.setText(proOrder.clinic_name);
            tv = (TextView) findViewById(R.id.tv_doctor_name);
            tv.setText(proOrder.doctor_name);
            tv = (TextView) findViewById(R.id.tv_connect_time);
            String hourStr;
            // connectTimes is cut to whole seconds before splitting. For example, 3725000 gives
            // 3725 s, so hour 1, minute 2 and second 5, shown as 01:02:05. Each part below 10 gets
            // a leading zero, and hours of 100 or more show all their digits.
            int hour = (int) ((connectTimes / 1000) / 3600);
            if (hour < 10) {
                hourStr = "0" + hour;
            } else {
                hourStr = String.valueOf(hour);
            }
            String minuteStr;
            int minute = (int) ((connectTimes / 1000) % 3600 / 60);
            if (minute < 10) {
                minuteStr = "0" + minute;
            } else {
                minuteStr = String.valueOf(minute);
            }
            String secondStr;
            int second = (int) ((connectTimes / 1000) % 60);
            if (second < 10) {
                secondStr = "0" + second;
            } else {
                secondStr = String.valueOf(second);
            }
            tv.setText(hourStr + ":" + minuteStr + ":" + secondStr);
            tv = (TextView) findViewById(R.id.tv_date);
            tv.setText(proOrder.video_start_time);
            tv = (TextView) findViewById(R.id.tv_order_num);
            tv.setText(proOrder.order_id);
            tv = (TextView) findViewById(R.id.tv_service_name);
            tv.setText(proOrder.service_name);
            tv = (TextView) findViewById(R.id.tv_service_price);
            // A price that fails to parse as a float falls back to 0, which DeviceUtil then
            // formats.
            float feeValue = 0;
            try {
                feeValue = Float.parseFloat(proOrder.price);
            } catch (Exception ex) {

            }
            tv.setText(getResources().getString(R.string.price_with_value, DeviceUtil.formatFeeFloat(feeValue)));
            ImageView ivLogo = (ImageView) findViewById(R.id.iv_service_logo);
            ImageLoader.getInstance().displayImage(proOrder.service_avatar, ivLogo, application.defaultLoadImageOptions);
        }
    }

    private void addSuggestAndMedinine(SuggestAndMedicineModel sugggAndMedicineModel) {
        // Rows from any earlier call are removed first, so showing the result again does not
        // duplicate medicines.
        llDoctorSuggestMedicineContainer.removeAllViews();
        TextView tv = (TextView) findViewById(R.id.tv_suggest);
        // A missing model or empty content shows the no-suggestion hint instead.
        if (sugggAndMedicineModel != null && !TextUtils.isEmpty(sugggAndMedicineModel.content)) {
            tv.setText(sugggAndMedicineModel.content);
        } else {
            tv.setText(getResources().getString(R.string.hint_no_doctor_suggestion));
        }
        TextView tvNoMedinine = (TextView) findViewById(R.id.tv_medicine);
        // The list container is shown only when there is at least one medicine; otherwise the hint
        // text takes its place.
        if (sugggAndMedicineModel != null && sugggAndMedicineModel.list != null && !sugggAndMedicineModel.list.isEmpty()) {
            tvNoMedinine.setVisibility(View.GONE);
            llDoctorSuggestMedicineContainer.setVisibility(View.VISIBLE);
            LayoutInflater inflate = this.getLayoutInflater();
            Medicine medicine;
            for (int index = 0; index < sugggAndMedicineModel.list.size(); index++) {
                medicine = sugggAndMedicineModel.list.get(index);
                View view = inflate.inflate(R.layout.suggest_medicine_item_view, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                tvName.setText(medicine.name);
                tvName = (TextView) view.findViewById(R.id.tv_count);
                // Each row shows the medicine name and its count as "x " plus the number, e.g. x
                // 2.
                tvName.setText("x " + medicine.number);
                llDoctorSuggestMedicineContainer.addView(view);
            }
        } else {
            tvNoMedinine.setVisibility(View.VISIBLE);
            llDoctorSuggestMedicineContainer.setVisibility(View.GONE);
            tvNoMedinine.setText(R.string.hint_no_doctor_medicine);
        }
    }

    /**
     * 订单详情
     */
    private void getOrderMessage() {
        String url = "https://api.clinic.example/api/order/video-detail";
        LogUtils.i("getOrderMessage", "----" + request_token);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", application.getAccessToken());
        map.put("request_token", request_token);
        ToastUtils.startProgressDialog(this, R.string.please_wait);
        new GetBaseHelper<VedioRecoredModel>(application, VedioRecoredModel.class) {
            @Override
            public void errCallBack(String errMsg) {
                ToastUtils.stopProgressDialog();
                ToastUtils.show(DoctorSuggestAndMedicineActivity.this.application, errMsg);
            }

            @Override
            public void onSuccess(BaseModel<VedioRecoredModel> bm, JSONObject jsonObject)
                    throws FileNotFoundException {
                ToastUtils.stopProgressDialog();
                // Only a reply with data fills the order card; a null model or null data shows the
                // no-network toast.
                if (bm != null && bm.data != null) {
                    setVedioOrderInfo(bm.data);
                } else {
                    ToastUtils.show(DoctorSuggestAndMedicineActivity.this.application, R.string.no_network);
                }
            }
        }.excute(url, map);
    }


    /**
     * 获取医生建议和处方
     */
    private void getSuggestAndMedinine() {
        String url = "https://api.clinic.example/api/video/attachmeng";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", application.getAccessToken());
        map.put("request_token", request_token);
        new GetBaseHelper<SuggestAndMedicineModel>(application, SuggestAndMedicineModel.class) {
            @Override
            public void errCallBack(String errMsg) {
                // A failed request is retried after 3 seconds, with no limit on attempts.
                startQuerySuggestionAndMedicineTask(3000);
            }

            @Override
            public void onSuccess(BaseModel<SuggestAndMedicineModel> bm, JSONObject jsonObject)
                    throws FileNotFoundException {
                // The result counts as ready when advice is 0, content is non-empty, or the
                // medicine list has entries. For example, advice 1 with empty content and an empty
                // list is not ready and triggers another poll in 3 seconds.
                if (bm != null && bm.data != null
                        && (bm.data.advice == 0 || (!TextUtils.isEmpty(bm.data.content))
                        || (bm.data.list != null && !bm.data.list.isEmpty()))) {
                    // Pending polls are dropped before rendering, so a queued retry does not fetch
                    // again once the result is shown.
                    mHanlder.removeMessages(MESSAGE_GET_SUGGEST_AND_MEDICINE);
                    addSuggestAndMedinine(bm.data);
                } else {
                    startQuerySuggestionAndMedicineTask(3000);
                }
            }

        }.excute(url, map);
    }

    @Override
    protected void onDestroy() {
        if (mHanlder != null) {
            // Removing all callbacks and messages stops the polling loop before the activity is
            // torn down.
            mHanlder.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
