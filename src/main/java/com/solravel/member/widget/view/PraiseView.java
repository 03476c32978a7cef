/*
 * Displays two ratings, one for the doctor and one for the service, each as a text line above a
 * StarView. The constructors inflate view_praise into this layout and bind its child views.
 * setData then fills those views from a VideoCommentModel. Missing text falls back to the
 * no_praise string and a missing comment also sets both star counts to zero.
 */
package com.solravel.member.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.models.VideoCommentModel;
import com.solravel.member.widget.StarView;

public class PraiseView extends LinearLayout{

    /**
     * Kept from construction so setData can resolve string resources later.
     */
    private Context context;
    @Bind(R.id.tv_pl_doctor)
    TextView tv_pl_doctor;
    @Bind(R.id.star_doctor)
    StarView star_doctor;
    @Bind(R.id.tv_pl_service)
    TextView tv_pl_service;
    @Bind(R.id.star_service)
    StarView star_service;


    public PraiseView(Context context) {
        super(context);
        initViews(context);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // The layout must be inflated into this view before ButterKnife.bind, because bind looks
        // up the ids among this view's children.
        inflate(context, R.layout.view_praise, this);
        ButterKnife.bind(this);
        setFocusable(true);
        // The star views can only be configured after bind, since the fields stay null until then.
        star_service.setStepEnable(false);
        star_doctor.setStepEnable(false);

    }

    public void setData(VideoCommentModel comment) {
        if (comment != null) {
            int doctor_star = comment.doctor_star;
            int service_star = comment.service_star;
            String doctor_praise = comment.doctor_content;
            String service_praise = comment.service_content;

            // Each text is checked on its own, so a comment with doctor_content "" and
            // service_content "Good" shows no_praise for the doctor and "Good" for the service.
            if (TextUtils.isEmpty(doctor_praise)){
                tv_pl_doctor.setText(context.getResources().getString(R.string.no_praise));
            }else{
                tv_pl_doctor.setText(doctor_praise);
            }

            if (TextUtils.isEmpty(service_praise)){
                tv_pl_service.setText(context.getResources().getString(R.string.no_praise));
            }else{
                tv_pl_service.setText(service_praise);
            }
            // Star counts are passed through unchanged, with no range check in this class.
            star_doctor.setSelectNum(doctor_star);
            star_service.setSelectNum(service_star);
        }else{
            tv_pl_doctor.setText(context.getResources().getString(R.string.no_praise));
            tv_pl_service.setText(context.getResources().getString(R.string.no_praise));
            star_doctor.setSelectNum(0);
            star_service.setSelectNum(0);
        }

    }
}
