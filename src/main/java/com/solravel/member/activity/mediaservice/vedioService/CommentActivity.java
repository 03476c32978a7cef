/*
 * Collects a patient's star ratings and written feedback for the doctor and for the service after
 * a video or phone consultation, then posts them to the server. onCreate reads the request token,
 * doctor details, call duration and service type from the launching intent, and setViews wires the
 * two star bars, the submit and appeal buttons and the doctor header. Submitting picks the
 * endpoint and the token key from serviceType and shows a progress dialog. On a non-null reply it
 * either leaves through StartUtils or opens DoctorSuggestAndMedicineActivity with the same token
 * and duration. The appeal button opens a dialog whose callback leads to a confirmed call to the
 * service phone number.
 */
package com.solravel.member.activity.mediaservice.vedioService;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetModelHelper;
import com.solravel.member.widget.StarView;
import com.solravel.member.widget.dialog.DialogUtil;
import com.solravel.member.widget.dialog.VedioServiceAppealDialog;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 视频服务后反馈页面
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {
    private StarView svDoctorStar;
    private StarView svServiceStar;
    private EditText etDoctorComment;
    private EditText etServiceComment;
    private TextView tvDoctorGrade;
    private TextView tvServiceGrade;
    /**
     * Identifies the consultation. It is sent as voice_id for phone consultations and as
     * request_token otherwise, and it is forwarded to the next screen.
     */
    private String request_token;
    private SimpleDoctorModel doctorInfo;
    private Resources resources;
    /**
     * Call duration, passed on unchanged to DoctorSuggestAndMedicineActivity, which treats it as
     * milliseconds.
     */
    private long connectTimes;
    private int serviceType;//0表示视频问诊，1表示电话问诊

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        resources = getResources();
        // Intent data must be read before setViews, because setDoctorInfo fills the header from
        // doctorInfo.
        initIntentData();
        setViews();
    }

    private void initIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            request_token = intent.getStringExtra("request_token");
            doctorInfo = (SimpleDoctorModel) intent.getSerializableExtra("doctorInfo");
            // The fallback of 30 shows as 00:00:00 on the next screen, since 30 / 1000 is 0 in
            // long division.
            connectTimes = intent.getLongExtra("connectTimes", 30);
            serviceType = intent.getIntExtra("serviceType", 0);
        }
    }

    private void setViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.str_comment);
        findViewById(R.id.ib_back).setVisibility(View.GONE);
        svDoctorStar = (StarView) findViewById(R.id.sv_doctor_star);
        svServiceStar = (StarView) findViewById(R.id.sv_service_star);
        etDoctorComment = (EditText) findViewById(R.id.et_doctor_comment);
        etServiceComment = (EditText) findViewById(R.id.et_service_comment);
        tvDoctorGrade = (TextView) findViewById(R.id.tv_doctor_grade);
        tvServiceGrade = (TextView) findViewById(R.id.tv_service_grade);
        svDoctorStar.setOnChangeListener(new StarView.OnChangeListener() {
            @Override
            public void onChange(int num) {
                onGradeChanged(tvDoctorGrade, num);
            }
        });
        svServiceStar.setOnChangeListener(new StarView.OnChangeListener() {
            @Override
            public void onChange(int num) {
                onGradeChanged(tvServiceGrade, num);
            }
        });
        // Both ratings start at five stars. The listeners above are registered first, so any
        // change this call reports reaches the grade labels.
        svDoctorStar.setSelectNum(5);
        svServiceStar.setSelectNum(5);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_appeal).setOnClickListener(this);
        setDoctorInfo();
    }

    private void setDoctorInfo() {
        if (doctorInfo != null) {
            TextView tvName = (TextView) findViewById(R.id.tv_name);
            // Builds the name followed by badge icons. Each badge appends three spaces and covers
            // only the last one with an ImageSpan, so two plain spaces remain as a gap before the
            // icon.
            SpannableStringBuilder ssb = new SpannableStringBuilder(doctorInfo.realname);
            ssb.append("   ");
            Drawable drawable;
            ImageSpan span;
            drawable = resources.getDrawable(R.drawable.sfzrz);
            // ImageSpan draws the drawable within its bounds, so without setBounds the icon would
            // have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("   ");
            drawable = resources.getDrawable(R.drawable.zyrz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // A third badge is added only when special_expert is "1" or "2", each with its own
            // drawable. Any other value, including null, leaves just the first two badges.
            if ("1".equals(doctorInfo.special_expert)) {
                ssb.append("   ");
                drawable = resources.getDrawable(R.drawable.gwy);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("2".equals(doctorInfo.special_expert)) {
                ssb.append("   ");
                drawable = resources.getDrawable(R.drawable.ssyxzj);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvName.setText(ssb);
            TextView tvPosition = (TextView) findViewById(R.id.tv_position);
            tvPosition.setText(doctorInfo.projects + " " + doctorInfo.title);
            TextView tvHospital = (TextView) findViewById(R.id.tv_hospital);
            tvHospital.setText(doctorInfo.hospital);
            // The avatar is loaded only for a non-empty URL; otherwise the layout's own image
            // stays.
            if (!TextUtils.isEmpty(doctorInfo.avatar)) {
                ImageView iv = (ImageView) findViewById(R.id.iv_avatar);
                ImageLoader.getInstance().displayImage(doctorInfo.avatar, iv);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                doSubmit();
                break;
            case R.id.btn_appeal:
                // The dialog's makeServiceCall callback routes back to makeCallForService on this
                // activity.
                VedioServiceAppealDialog vedioServiceAppealDialog = new VedioServiceAppealDialog(
                        this, new VedioServiceAppealDialog.IEventListener() {

                    @Override
                    public void makeServiceCall() {
                        CommentActivity.this.makeCallForService();
                    }
                });
                // Any exception from showing the dialog is caught and dropped, so the tap then has
                // no visible effect.
                try {
                    vedioServiceAppealDialog.show();
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish this screen. It goes through StartUtils.backToMian, the same
        // call used after a phone-consultation comment is accepted.
        StartUtils.backToMian(this);
    }

    /**
     * 拨打客服电话
     */
    private void makeCallForService() {
        // num is final because the click listener below captures it to build the tel: URI.
        final String num = getResources().getString(R.string.service_phone);
        DialogUtil.twoButtonShow(CommentActivity.this,
                null, getResources().getString(R.string.confirm_make_call_with_num, num),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
                        // ACTION_CALL starts only if CALL_PHONE is already granted. When it is
                        // not, the click does nothing, because no permission request is made here.
                        // If starting the call throws, a toast reports that the phone function is
                        // unavailable.
                        if (ActivityCompat.checkSelfPermission(CommentActivity.this,
                                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            try {
                                CommentActivity.this.startActivity(intent);
                            } catch (Exception ex) {
                                ToastUtils.show(CommentActivity.this, R.string.no_phone_function);
                            }
                        }
                    }
                }, null);
    }


    /**
     * 提交评价
     */
    private void doSubmit() {
        String url;
        String doctorComment = etDoctorComment.getText().toString().trim();
        String serviceComment = etServiceComment.getText().toString().trim();
        // Empty or whitespace-only comments are replaced by two spaces, so both content fields are
        // always sent with a non-empty value.
        if (TextUtils.isEmpty(doctorComment)) {
            doctorComment = "  ";
        }
        if (TextUtils.isEmpty(serviceComment)) {
            serviceComment = "  ";
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("doctor_star", String.valueOf(svDoctorStar.getScore()));
        map.put("service_star", String.valueOf(svServiceStar.getScore()));
        // serviceType 1 (phone) sends the token under voice_id and posts to the voice comment
        // endpoint. Any other value uses request_token and the video comment endpoint.
        if (serviceType == 1) {
            map.put("voice_id", request_token);
        } else {
            map.put("request_token", request_token);
        }
        map.put("access_token", BaseApplication.getInstance().getAccessToken());
        map.put("doctor_content", doctorComment);
        map.put("service_content", serviceComment);
        if (serviceType == 1) {
            url = "https://api.clinic.example/api/voice/voice-comment";
        } else {
            url = "https://api.clinic.example/api/video/comment";
        }
        // The progress dialog opens before the request, and both callbacks below close it.
        ToastUtils.startProgressDialog(this,
                getResources().getString(R.string.audio_comment_waiting), false);
        new GetModelHelper<BaseModel>(getApplicationContext(), BaseModel.class) {
            @Override
            public void errCallBack(String errMsg) {
                ToastUtils.stopProgressDialog();
                ToastUtils.show(CommentActivity.this, errMsg);
            }

            @Override
            public void onSuccess(BaseModel baseModel, JSONObject jsonObject)
                    throws FileNotFoundException {
                ToastUtils.stopProgressDialog();
                // A null model counts as failure and shows the no-network toast. Otherwise phone
                // consultations leave through StartUtils, while video consultations continue to
                // the suggestion and prescription screen.
                if (baseModel != null) {
                    if (serviceType == 1) {
                        StartUtils.backToMian(CommentActivity.this);
                    } else {
                        Intent intent = new Intent(CommentActivity.this, DoctorSuggestAndMedicineActivity.class);
                        intent.putExtra("request_token", request_token);
                        intent.putExtra("connectTimes", connectTimes);
                        intent.putExtra("serviceType", serviceType);
                        startActivity(intent);
                        // finish removes this screen, so going back from the next screen does not
                        // return to a comment that was already submitted.
                        finish();
                    }
                } else {
                    ToastUtils.show(CommentActivity.this, R.string.no_network);
                }
            }
        }.excute(url, map);
    }

    /**
     * 评分改变,刷新显示：
     *
     * @param grade： 分数
     */
    private void onGradeChanged(TextView tvGrade, int grade) {
        // Only scores 1 to 5 have a label; any other value, such as 0, leaves the previous text in
        // place.
        switch (grade) {
            case 5:
                tvGrade.setText(R.string.grade_five_star);
                break;
            case 4:
                tvGrade.setText(R.string.grade_four_star);
                break;
            case 3:
                tvGrade.setText(R.string.grade_three_star);
                break;
            case 2:
                tvGrade.setText(R.string.grade_two_star);
                break;
            case 1:
                tvGrade.setText(R.string.grade_one_star);
                break;
        }
    }
}
