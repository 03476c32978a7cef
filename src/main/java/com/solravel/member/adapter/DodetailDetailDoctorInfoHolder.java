/*
 * Binds the doctor profile header of a detail list. The constructor caches Resources from the
 * context and finds every child view. setInfo fills those views from an ExtraDoctorModel. Taps on
 * the follow text, the fans text and the logo icon are forwarded to an IAdapterEventsListener as
 * codes 102, 103 and 104, with 0 and a null payload. Badges and status depend on string flags and
 * integer codes in the model, each mapped below.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.R;
import com.solravel.member.events.IAdapterEventsListener;
import com.solravel.member.models.ExtraDoctorModel;

public class DodetailDetailDoctorInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public ImageView ivAvatar;
    public ImageView iv_id;
    public ImageView iv_doctor;
    public ImageView iv_country;
    public ImageView iv_show_logo_meaning;
    public TextView tvName;
    public TextView tvStatus;
    public TextView tv_project;
    public TextView tv_title;
    public TextView tvCare;
    public TextView tvFanCiommunicate;
    public TextView tvhpName;
    public TextView tvhpGrade;
    /**
     * May be null, and then all three clicks do nothing.
     */
    private IAdapterEventsListener mIAdapterEventsListener;
    private ExtraDoctorModel extraDoctorModel;
    private Resources resources;

    public DodetailDetailDoctorInfoHolder(Context context, IAdapterEventsListener iAdapterEventsListener, View itemView) {
        super(itemView);
        this.mIAdapterEventsListener = iAdapterEventsListener;
        resources  = context.getResources();
        init();
    }

    private void init() {
        ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        iv_id = (ImageView) itemView.findViewById(R.id.iv_id);
        iv_doctor = (ImageView) itemView.findViewById(R.id.iv_doctor);
        iv_country = (ImageView) itemView.findViewById(R.id.iv_country);
        iv_show_logo_meaning = (ImageView) itemView.findViewById(R.id.iv_show_logo_meaning);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        tv_project = (TextView) itemView.findViewById(R.id.tv_project);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tvCare = (TextView) itemView.findViewById(R.id.tv_care);
        tvFanCiommunicate = (TextView) itemView.findViewById(R.id.tv_fans_communicate);
        tvhpGrade = (TextView) itemView.findViewById(R.id.tv_hospital_grade);
        tvhpName = (TextView) itemView.findViewById(R.id.tv_hospital_name);

        tvCare.setOnClickListener(this);
        tvFanCiommunicate.setOnClickListener(this);
        iv_show_logo_meaning.setOnClickListener(this);
    }

    public void setInfo(ExtraDoctorModel extraDoctorModel){
        this.extraDoctorModel =extraDoctorModel;
        String realname = extraDoctorModel.realname;
        String special_expert = extraDoctorModel.special_expert;
        String idcardverified = extraDoctorModel.idcardverified;
        String specialverified = extraDoctorModel.specialverified;
        String project = extraDoctorModel.projects;
        String title = extraDoctorModel.title;


        // project and title are written only when non-empty. An empty value leaves the text from
        // an earlier bind in place.
        if (!TextUtils.isEmpty(project))
            tv_project.setText(project);
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        // Only "1" and "2" pick a badge image, one each. Any other value, including null, hides
        // the badge.
        if ("1".equals(special_expert)){
            iv_country.setImageResource(R.drawable.gwy);
            iv_country.setVisibility(View.VISIBLE);
        } else if ("2".equals(special_expert)){
            iv_country.setImageResource(R.drawable.ssyxzj);
            iv_country.setVisibility(View.VISIBLE);
        }else {
            iv_country.setVisibility(View.GONE);
        }

        // Each verification icon is shown only for the exact string "1". null or any other value
        // hides it.
        if ("1".equals(specialverified))
            iv_doctor.setVisibility(View.VISIBLE);
        else
            iv_doctor.setVisibility(View.GONE);
        if ("1".equals(idcardverified))
            iv_id.setVisibility(View.VISIBLE);
        else
            iv_id.setVisibility(View.GONE);
        tvName.setText(realname);
        // attention 0 picks the not-followed string and any other value picks the followed one.
        // Both strings receive vermicelli as their format argument.
        tvCare.setText(
                extraDoctorModel.attention == 0
                ? resources.getString(R.string.not_care_count_with_value, extraDoctorModel.vermicelli)
                : resources.getString(R.string.care_count_with_value, extraDoctorModel.vermicelli));

        //判断当前医生是否已被关注，刷新关注按钮UI
        int careImageResId;
        if (extraDoctorModel.attention == 0)
            careImageResId = R.drawable.attention;
        else
            careImageResId = R.drawable.attention_press;
        // setCompoundDrawables draws a drawable only once its bounds are set. The bounds here use
        // the drawable's own minimum width and height.
        Drawable drawableCare = resources.getDrawable(careImageResId);
        drawableCare.setBounds(0, 0, drawableCare.getMinimumWidth(), drawableCare.getMinimumHeight());
        tvCare.setCompoundDrawables(drawableCare, null, null, null);
        // The level is wrapped in the R.string.hos format and skipped when empty. The hospital
        // name is set even when null.
        if (!TextUtils.isEmpty(extraDoctorModel.hospital_level))
            tvhpGrade.setText(resources.getString(R.string.hos, extraDoctorModel.hospital_level));
        tvhpName.setText(extraDoctorModel.hospital);

        // 0, 1 and 2 give online, audioing and busying, on green, blue and orange backgrounds.
        // Every other value, such as 3 or -1, shows offline on gray.
        switch (extraDoctorModel.online) {
            case 0:
                tvStatus.setText(resources.getString(R.string.str_online));
                tvStatus.setBackgroundResource(R.drawable.rectangle_rc5_solid_green_green_stoken);
                break;
            case 1:
                tvStatus.setText(resources.getString(R.string.audioing));
                tvStatus.setBackgroundResource(R.drawable.rectangle_rc5_solid_blue_blue_stoken);
                break;
            case 2:
                tvStatus.setText(resources.getString(R.string.busying));
                tvStatus.setBackgroundResource(R.drawable.rectangle_rc5_solid_orange_orange_stoken);
                break;
            default:
                tvStatus.setText(resources.getString(R.string.str_offline));
                tvStatus.setBackgroundResource(R.drawable.rectangle_rc5_solid_gray_gray_stoken);
                break;
        }

        // Loads through the Universal Image Loader singleton only for a non-empty URL. Otherwise
        // ivAvatar keeps whatever image it held.
        if (!TextUtils.isEmpty(extraDoctorModel.avatar)) {
            ImageLoader.getInstance().displayImage(extraDoctorModel.avatar, ivAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Any other id is ignored.
        switch (v.getId()){
            case R.id.tv_care:
                if (mIAdapterEventsListener!=null){
                    mIAdapterEventsListener.onAdapterEventsArrival(102,0,null);
                }
                break;
            case R.id.tv_fans_communicate:
                if (mIAdapterEventsListener!=null){
                    mIAdapterEventsListener.onAdapterEventsArrival(103,0,null);
                }
                break;
            case R.id.iv_show_logo_meaning:
                if (mIAdapterEventsListener!=null){
                    mIAdapterEventsListener.onAdapterEventsArrival(104,0,null);
                }
                break;
            default:
                break;
        }
    }
}
