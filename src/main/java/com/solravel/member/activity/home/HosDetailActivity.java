/*
 * Shows one hospital's details from a HosModel passed as the "hosModel" intent extra. initViews
 * sets the title and hands the model to initModel, which loads the image and fills each text view.
 */
package com.solravel.member.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.HosModel;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.widget.rounded.RoundedImageView;

public class HosDetailActivity extends BaseActivity {
    @Bind(R.id.iv_hos)
    RoundedImageView iv_hos;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_level)
    TextView tv_level;
    @Bind(R.id.tv_mode)
    TextView tv_mode;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_project)
    TextView tv_project;
    @Bind(R.id.tv_decription)
    TextView tv_decription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_detail);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initTitle(R.string.hos_info);
        // Without extras or without a hosModel, only the title is set and the views keep their
        // layout contents.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            HosModel hosModel = (HosModel) bundle.getSerializable("hosModel");
            if (hosModel != null) {
                initModel(hosModel);
            }
        }
    }

    private void initModel(HosModel hosModel) {
        String name = hosModel.name;
        String avatar = hosModel.avatar;
        String level = hosModel.level;
        String project = hosModel.project;
        String description = hosModel.descriptions;
        String address=hosModel.address;
        String phone=hosModel.phone;
        String mode=hosModel.mode;
        // The avatar is always passed to the image loader, with the yiyuanzanwutouxiang drawable
        // as the image options' placeholder.
        BaseApplication.getInstance().getImageLoader()
                .displayImage(avatar, iv_hos, SystemUtils.getDisplayImageOptions(R.drawable.yiyuanzanwutouxiang));
        // Each field is written only when non-empty, so a missing value leaves the view's layout
        // text in place.
        if(!TextUtils.isEmpty(name)){
            tv_name.setText(name);
        }
        if(!TextUtils.isEmpty(mode)){
            tv_mode.setText(mode);
        }
        if(!TextUtils.isEmpty(address)){
            // The address is put into the address_at template, and SystemUtils.getSpen gets the
            // full text, the address itself and color C13 to build the displayed text.
            String text=String.format(getString(R.string.address_at),address);
            tv_address.setText(SystemUtils.getSpen(mContext,text,address, R.color.C13));
        }
        if(!TextUtils.isEmpty(phone)){
            // The phone is handled the same way as the address, using the phone_at template.
            String text=String.format(getString(R.string.phone_at),phone);
            tv_phone.setText(SystemUtils.getSpen(mContext,text,phone,R.color.C13));
        }
        if(!TextUtils.isEmpty(level)){
            tv_level.setText(level);
        }
        if(!TextUtils.isEmpty(project)){
            tv_project.setText(project);
        }
        if(!TextUtils.isEmpty(description)){
            tv_decription.setText(description);
        }
    }
}
