/*
 * Shows one doctor's profile card: the constructors inflate a fixed layout into this LinearLayout
 * and bind its child views, and setData then copies a DoctorModel onto them. Badge images are
 * shown or hidden from string flags, the avatar goes through the application's shared image
 * loader, and most text fields are filled only when the model has a value. setData can run again
 * on the same instance, since it only sets properties on views created once in initViews.
 */
package com.solravel.member.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.widget.rounded.RoundedImageView;

/**
 * 医生详情 视图
 * 
 */
public class DoctorInfoView extends LinearLayout {

    @Bind(R.id.iv_header)
    RoundedImageView iv_header;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.iv_id)
    ImageView iv_id;

    @Bind(R.id.iv_doctor)
    ImageView iv_doctor;

    @Bind(R.id.iv_country)
    ImageView iv_country;

    @Bind(R.id.ll_logo)
    LinearLayout ll_logo;

    @Bind(R.id.tv_division)
    TextView tv_division;

    @Bind(R.id.tv_level)
    TextView tv_level;

    @Bind(R.id.tv_hospital)
    TextView tv_hospital;

    @Bind(R.id.tv_good_at)
    TextView tv_good_at;

    // 上下文
    private Context context;

    /**
     * 构造方法
     * 
     * @param context
     */
    public DoctorInfoView(Context context) {
        super(context);
        initViews(context);
    }
    
    /**
     * 构造方法
     * 
     * @param context
     * @param attrs
     */
    public DoctorInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 初始化 控件
     * 
     * @param context
     */
    private void initViews(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's children directly to this view, so
        // ButterKnife.bind(this) on the next line can find them; reversing the two calls would
        // leave the required views missing and make binding fail.
        inflate(context, R.layout.view_doctor_introduce, this);
        ButterKnife.bind(this);
        setFocusable(true);
    }

    /**
     * 设置数据
     */
    public void setData(DoctorModel doctorModel) {
        String name = doctorModel.realname;
        String avatarUrl = doctorModel.avatar;
        String hospital = doctorModel.hospital;
        String projects = doctorModel.projects;
        String title = doctorModel.title;
        String superioritys = doctorModel.superioritys;
        String special_expert = doctorModel.special_expert;
        String idcardverified = doctorModel.idcardverified;
        String specialverified = doctorModel.specialverified;
        // Flags are compared with "1".equals(...), so a null or unexpected value counts as off;
        // special_expert "1" and "2" choose between two badge drawables, and anything else hides
        // the badge.
        if ("1".equals(special_expert)) {
            iv_country.setImageResource(R.drawable.gwy);
            iv_country.setVisibility(View.VISIBLE);
        } else if ("2".equals(special_expert)) {
            iv_country.setImageResource(R.drawable.ssyxzj);
            iv_country.setVisibility(View.VISIBLE);
        } else {
            iv_country.setVisibility(View.GONE);
        }
        if ("1".equals(specialverified)) {
            iv_doctor.setVisibility(View.VISIBLE);
        } else {
            iv_doctor.setVisibility(View.GONE);
        }
        if ("1".equals(idcardverified)) {
            iv_id.setVisibility(View.VISIBLE);
        } else {
            iv_id.setVisibility(View.GONE);
        }

        BaseApplication.getInstance().getImageLoader().displayImage(avatarUrl, iv_header, SystemUtils.getDisplayImageOptions(R.drawable.default_avatar));

        // An empty or null name, hospital, projects or title leaves its text view unchanged, so it
        // keeps whatever the layout or an earlier setData call put there.
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        }
        if (!TextUtils.isEmpty(hospital)) {
            tv_hospital.setText(hospital);
        }

        if (!TextUtils.isEmpty(projects)) {
            tv_division.setText(projects);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_level.setText(title);
        }
        if (!TextUtils.isEmpty(superioritys)) {
            superioritys = SystemUtils.ToDBC(superioritys.trim());
        }
        // Unlike the fields above, the good-at line is always written: a non-empty value is
        // trimmed and passed through SystemUtils.ToDBC first, while a null or empty one is handed
        // to String.format as it is.
        tv_good_at.setText(String.format(context.getString(R.string.good_at), superioritys));
    }

}
