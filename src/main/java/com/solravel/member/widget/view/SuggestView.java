/*
 * Shows a doctor's advice text and a list of suggested medicines, one row each with a name, an
 * optional company and a quantity. The constructors inflate view_suggest and bind its child views.
 * setData rebuilds the medicine rows and setContent fills the advice text. Each placeholder is
 * hidden only once real content arrives, and this class never shows it again.
 */
package com.solravel.member.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.models.MedicineModel;
import com.solravel.member.widget.BorderTextView;

import java.util.List;

public class SuggestView extends LinearLayout {

    @Bind(R.id.btv_no_doctor_advices)
    BorderTextView btv_no_doctor_advices;
    @Bind(R.id.tv_doctor_advices)
    TextView tv_doctor_advices;
    @Bind(R.id.ll_suggest)
    LinearLayout ll_suggest;
    @Bind(R.id.btv_no_suggest)
    BorderTextView btv_no_suggest;
    private Context context;

    public SuggestView(Context context) {
        super(context);
        initViews(context);
    }

    public SuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.view_suggest, this);
        ButterKnife.bind(this);
        setFocusable(true);
    }


    public void setData(List<MedicineModel> list){
        // Rows are cleared first, so repeated calls replace the list rather than append to it. A
        // null or empty list leaves visibility untouched, so after an earlier non-empty call the
        // container stays visible but empty.
        ll_suggest.removeAllViews();
        if (list!=null&&list.size()>0){
            ll_suggest.setVisibility(VISIBLE);
            btv_no_suggest.setVisibility(GONE);

            // Null entries are skipped, so a list of [A, null, B] adds two rows.
            int i = 0,len = list.size();
            while (i<len){
                MedicineModel model = list.get(i);
                if (model!=null) {

                    addMedic(model);
                }
                i++;
            }
        }

    }


    private void addMedic(MedicineModel model) {
        // With a null parent, the root layout attributes of item_suggest are not applied; addView
        // then gives the row the container's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_suggest,null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        String name = model.name;
        String company= model.company;
        int num = model.number;

        // e.g. name "Aspirin" and company "Acme" give "Aspirin(Acme)", while an empty or null
        // company gives just "Aspirin".
        if (!TextUtils.isEmpty(company)){
            tv_name.setText(name+"("+company+")");
        }else{
            tv_name.setText(name);
        }

        // The number is shown as given, e.g. 3 becomes "x3" and 0 becomes "x0".
        tv_num.setText("x"+num);
        ll_suggest.addView(view);

    }

    /**
     * Null or empty content changes nothing, so any advice shown earlier stays visible.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)){
            tv_doctor_advices.setVisibility(VISIBLE);
            btv_no_doctor_advices.setVisibility(GONE);
            tv_doctor_advices.setText(content);
        }
    }
}
