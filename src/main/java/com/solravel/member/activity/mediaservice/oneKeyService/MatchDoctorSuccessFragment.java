/*
 * Shows the doctor that a quick match produced and lets the user either request a video
 * consultation with that doctor or reject the doctor and rerun the match. The fragment arguments
 * carry the match inputs and the order model. The doctor itself is pulled from the host through
 * the fragment listener when setData runs, and both buttons act only once that doctor is set.
 * Changing doctor first asks the server to move the order off this doctor, then runs MatchHelper
 * again with the saved inputs. When a new order comes back, it notifies the host and clears the
 * shown doctor.
 */
package com.solravel.member.activity.mediaservice.oneKeyService;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.base.BaseFragment;
import com.solravel.member.activity.mediaservice.vedioService.DoctorVedioServiceUtil;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.QuickServiceDoctorNumModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetModelHelper;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 匹配成功 要求视频咨询和更换医生（讨厌匹配的这一个，重新匹配）
 */
public class MatchDoctorSuccessFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only by setData and cleared on a rematch; while null, requireVedio and changeDoctor do
     * nothing.
     */
    private SimpleDoctorModel doctorInfo = null;
    private Resources resources;
    //速配成功后返回的属性
    private QuickServiceDoctorNumModel quickServiceDoctorNumModel;
    //速配需要属性
    private String projectId;
    private String name;
    private int sex;
    private int age;
    private int selectedPriceType;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        // Runs before inflation so the match inputs are already set before any click can reach
        // changeDoctor.
        initArgument();
        View view = inflater.inflate(R.layout.fragment_match_doctor_success, null);
        // Cached for setData, which builds the badges and labels from it.
        resources = getResources();
        view.findViewById(R.id.btn_require_vedio).setOnClickListener(this);
        view.findViewById(R.id.btn_change_doctor).setOnClickListener(this);
        return view;
    }

    private void initArgument() {
        // With no arguments the fields keep Java defaults, and a later matchDoctor then reports
        // failure because projectId or name is null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("projectId");
            quickServiceDoctorNumModel = (QuickServiceDoctorNumModel) bundle.getSerializable("quickServiceDoctorNumModel");
            // Missing keys fall back to price type 0, age 0 and sex 1.
            selectedPriceType = bundle.getInt("priceType", 0);
            age = bundle.getInt("age", 0);
            sex = bundle.getInt("sex", 1);
            name = bundle.getString("name");
        }
    }

    /**
     * Asks the host for the doctor with code 1090 and, if one comes back, fills every detail view
     * under rootView. A null reply clears doctorInfo but leaves the views as they were.
     */
    public void setData() {
        if (mIFragmentListener != null) {
            doctorInfo = (SimpleDoctorModel) mIFragmentListener.onFragmentCallActivityData(1090);
        }
        if (doctorInfo != null) {
            TextView tv = (TextView) rootView.findViewById(R.id.tv_name);
            // Each badge is added by appending three spaces and laying an ImageSpan over the last
            // one, so two spaces remain as a gap. For a 4-character name the first span covers
            // index 6 of a 7-character text and the second covers index 9 of 10.
            SpannableStringBuilder ssb = new SpannableStringBuilder(doctorInfo.realname);
            ssb.append("   ");
            Drawable drawable = resources.getDrawable(R.drawable.sfzrz);
            // The drawable needs bounds before the span can size it, so its minimum width and
            // height are used.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("   ");

            drawable = resources.getDrawable(R.drawable.zyrz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // special_expert "1" or "2" adds one more distinct badge; any other value, including
            // null, adds none.
            if ("1".equals(doctorInfo.special_expert)) {
                ssb.append("   ");
                drawable = resources.getDrawable(R.drawable.gwy);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("2".equals(doctorInfo.special_expert)) {
                ssb.append("   ");
                drawable = resources.getDrawable(R.drawable.ssyxzj);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(ssb);

            tv = (TextView) rootView.findViewById(R.id.tv_position);
            // Falls back to project_name when projects is empty and writes that choice back into
            // doctorInfo.
            doctorInfo.projects = TextUtils.isEmpty(doctorInfo.projects) ? doctorInfo.project_name : doctorInfo.projects;
            tv.setText(doctorInfo.title + " " + doctorInfo.projects);

            tv = (TextView) rootView.findViewById(R.id.tv_hospital);
            tv.setText(doctorInfo.hospital);

            tv = (TextView) rootView.findViewById(R.id.tv_price);
            // A missing or unparsable price stays 0 and is shown as free.
            float price = 0f;
            try {
                price = Float.parseFloat(doctorInfo.price);
            } catch (Exception e) {
            }
            // Anything at or under 0.001 counts as free, so "0" or "0.0005" shows the free text
            // while "25.5" goes through the money format.
            tv.setText(price <= 0.001f ? resources.getString(R.string.free) : resources.getString(R.string.money_once_with_value, DeviceUtil.formatFeeFloat(price)));
            tv = (TextView) rootView.findViewById(R.id.tv_hospital_level);
            tv.setText(resources.getString(R.string.str_hospital_rank) + doctorInfo.hospital_level);
            tv = (TextView) rootView.findViewById(R.id.tv_hospital_address);
            tv.setText(resources.getString(R.string.str_hospital_address) + doctorInfo.address);
            tv = (TextView) rootView.findViewById(R.id.tv_des);
            tv.setText("擅长：" + doctorInfo.descriptions);

            ImageView iv = (ImageView) rootView.findViewById(R.id.iv_avatar);
            // Universal Image Loader fetches the avatar asynchronously using the application's
            // default display options.
            ImageLoader.getInstance().displayImage(doctorInfo.avatar, iv, application.defaultLoadImageOptions);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in init are handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_require_vedio:
                requireVedio();
                break;
            case R.id.btn_change_doctor:
                changeDoctor();
                break;
        }
    }

    /**
     * Hands the doctor's id, service id, parsed price and whole model to DoctorVedioServiceUtil,
     * which carries out the video request.
     */
    private void requireVedio() {
        if (doctorInfo != null) {
            float price = 0;
            try {
                // An unparsable price falls back to 0, the same value setData shows as free.
                price = Float.parseFloat(doctorInfo.price);
            } catch (Exception e) {
            }
            DoctorVedioServiceUtil.requireVedioService(getActivity(), doctorInfo.id, doctorInfo.doctor_service_id, price, doctorInfo);
        }
    }

    /**
     * Asks the server to move the current order away from this doctor, then reruns the match; like
     * requireVedio it does nothing while no doctor is set (before setData or after a rematch).
     */
    private void changeDoctor() {
        if (doctorInfo == null) {
            return;
        }
        // The request pairs the current order_id with this doctor_id; only a successful reply
        // continues to the rematch.
        String url = "https://api.service.example/api/fast/change-order";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", BaseApplication.getInstance().getAccessToken());
        param.put("doctor_id", doctorInfo.id);
        param.put("order_id", quickServiceDoctorNumModel.order_id);
        // This dialog is stopped here only on error; on success control goes straight into
        // rePushOrderMsg.
        ToastUtils.startProgressDialog(getActivity(), R.string.please_wait);
        new GetModelHelper<BaseModel>(application, BaseModel.class) {
            @Override
            public void onSuccess(BaseModel baseModel, JSONObject response) throws FileNotFoundException {
                rePushOrderMsg();
            }

            @Override
            public void errCallBack(String errMsg) {
                ToastUtils.stopProgressDialog();
                ToastUtils.show(getActivity(), errMsg);
            }
        }.excute(url, param);
    }

    /**
     * Builds a new MatchHelper from the saved inputs and the account mobile, then starts the same
     * doctor-num then push-fit sequence that the fill-in form uses.
     */
    private void rePushOrderMsg() {
        MatchHelper matchHelper = new MatchHelper(getActivity(), selectedPriceType, projectId, name,
                application.getUserModel().mobile, age, sex, new MatchHelper.IMatchListener() {
            @Override
            public void onMatchStatusListener(MatchHelper.MatchStatus matchStatus, Object data) {
                // Only ON_GET_DOCTOR_NUM_SUCCESS is handled; failures and push results are
                // ignored, so a failed rematch leaves the current doctor on screen.
                switch (matchStatus) {
                    case ON_GET_DOCTOR_NUM_SUCCESS:
                        quickServiceDoctorNumModel = (QuickServiceDoctorNumModel) data;
                        if (mIFragmentListener != null) {
                            // The host receives the new order model with code 10090 first.
                            // doctorInfo is then cleared before code 10089 is sent, so neither
                            // button can act on the rejected doctor.
                            mIFragmentListener.onFragmentEventArrval(10090, quickServiceDoctorNumModel);
                            doctorInfo = null;//重新匹配医生了,必须置空
                            mIFragmentListener.onFragmentEventArrval(10089, null);
                        }
                        break;
                }
            }
        });
        matchHelper.matchDoctor();
    }
}
