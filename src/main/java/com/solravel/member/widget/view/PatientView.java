/*
 * Fills an order's patient row: initViews inflates view_patient into this layout and keeps its
 * four text views, and setData writes a PatientModel into them, resolving the sex and age texts
 * through string resources.
 */
package com.solravel.member.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.models.PatientModel;

/**
 * The patient of an order: name, sex, age and mobile.
 */
public class PatientView extends LinearLayout {

    private Context context;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_phone;

    public PatientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Kept so that setData can reach the resources for the age text.
        this.context = context;
        inflate(context, R.layout.view_patient, this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        setFocusable(true);
    }

    /**
     * sex 1 is shown as male, any other value as female.
     */
    public void setData(PatientModel patientModel) {
        tv_name.setText(patientModel.name);
        // Here setText takes a string resource id, not a number.
        tv_sex.setText(patientModel.sex == 1 ? R.string.male : R.string.female);
        // The age is formatted into the patient_age resource text.
        tv_age.setText(context.getResources().getString(R.string.patient_age, patientModel.age));
        tv_phone.setText(patientModel.mobile);
    }
}
