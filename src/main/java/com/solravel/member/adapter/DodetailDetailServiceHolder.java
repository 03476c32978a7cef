/*
 * Shows a doctor's service options in a grid inside a RecyclerView item. setService filters the
 * list, hands it to a DoctorServiceListAdapter and shows the details of its selected entry.
 * Tapping a grid cell moves the selection and refreshes the same details. The request button
 * carries the shown ServiceModel as its tag, and onClick reports it to the listener as event 101
 * or 107.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.events.IAdapterEventsListener;
import com.solravel.member.models.ServiceModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.widget.listview.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class DodetailDetailServiceHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemClickListener, View.OnClickListener{

    public ScrollGridView gridView;
    public TextView tvClinicName;
    public TextView tvServiceIntroduce;
    public TextView tvServicePrice;
    public Button btnRequireService;
    private DoctorServiceListAdapter doctorServiceListAdapter;
    private Context context;
    private List<ServiceModel> services;
    private IAdapterEventsListener mIAdapterEventsListener;
    private LinearLayout llNoClinic;
    private int itemWidth;

    public DodetailDetailServiceHolder(Context context, IAdapterEventsListener iAdapterEventsListener, View view) {
        super(view);
        this.context = context;
        this.mIAdapterEventsListener = iAdapterEventsListener;
        // Each grid cell is given a quarter of the screen width, computed once here and passed to
        // the adapter in init.
        itemWidth=DeviceUtil.getScreenWidth(context)/4;
        init();
    }

    private void init() {
        gridView = (ScrollGridView) itemView.findViewById(R.id.sg_service_list);
        doctorServiceListAdapter = new DoctorServiceListAdapter(context, itemWidth);
        gridView.setAdapter(doctorServiceListAdapter);
        gridView.setOnItemClickListener(this);

        tvClinicName = (TextView) itemView.findViewById(R.id.tv_clinic_name);
        tvServiceIntroduce = (TextView) itemView.findViewById(R.id.tv_service_introduce);
        tvServicePrice = (TextView) itemView.findViewById(R.id.tv_service_price);
        btnRequireService = (Button) itemView.findViewById(R.id.btn_request_service);
        btnRequireService.setOnClickListener(this);
        llNoClinic = (LinearLayout) itemView.findViewById(R.id.ll_no_clinic);

    }

    public void setService(List<ServiceModel> serviceModels){
        // services refers to the same list object that is filtered in place below. That is why
        // refreshServiceInfo sees the filtered list.
        this.services = serviceModels;

        // only services 3 and 7 are kept
        if (serviceModels!=null &&!serviceModels.isEmpty()){
            // Collects every entry whose service_id is neither 3 nor 7, then removes them from the
            // passed list itself. For example, ids 1, 3, 5, 7 leave 3 and 7. A null or empty list
            // skips this and reaches the adapter unchanged.
            List<ServiceModel> temp = new ArrayList<ServiceModel>(serviceModels.size());
            for (int i = 0; i < serviceModels.size(); i++) {
                ServiceModel model = serviceModels.get(i);
                if (model.service_id==3||model.service_id==7){

                }else {
                    temp.add(model);
                }
            }
            serviceModels.removeAll(temp);
        }
        doctorServiceListAdapter.refresh(serviceModels);

        // Shows whichever entry the adapter marks as selected. refreshServiceInfo copes with a
        // null result.
        ServiceModel serviceModel = doctorServiceListAdapter.getData(doctorServiceListAdapter.getSelectedPosition());
        refreshServiceInfo(serviceModel);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        doctorServiceListAdapter.setSelection(position);
        ServiceModel serviceModel = doctorServiceListAdapter.getData(position);
        refreshServiceInfo(serviceModel);
    }

    /**
     * With no services at all, the grid, description, price and button are hidden and the
     * no-clinic panel is shown. With services present but a null model, nothing changes.
     */
    public void refreshServiceInfo(ServiceModel serviceModel){
        if (services ==null ||services.isEmpty()){
            gridView.setVisibility(View.GONE);
            tvServiceIntroduce.setVisibility(View.GONE);
            tvServicePrice.setVisibility(View.GONE);
            btnRequireService.setVisibility(View.GONE);
            llNoClinic.setVisibility(View.VISIBLE);
            return;
        }
        if (serviceModel==null)
            return;
        gridView.setVisibility(View.VISIBLE);
        tvServiceIntroduce.setVisibility(View.VISIBLE);
        tvServicePrice.setVisibility(View.VISIBLE);
        btnRequireService.setVisibility(View.VISIBLE);
        llNoClinic.setVisibility(View.GONE);
        tvServiceIntroduce.setText(serviceModel.servicedescriptions);
        String priceText;
        // Any price at or below 0.001 counts as free, so 0.0 shows the free string. A price such
        // as 50 is formatted by DeviceUtil into the per-use money string.
        if (serviceModel.price<=0.001f){
            priceText = context.getResources().getString(R.string.free);
        }else {
            priceText = context.getResources().getString(R.string.money_once_with_value, DeviceUtil.formatFeeFloat(serviceModel.price));
        }
        tvServicePrice.setText(priceText);
        // onClick reads this tag to learn which service was requested.
        btnRequireService.setTag(serviceModel);
        btnRequireService.setText(context.getResources().getString(R.string.require_service_whith_name, serviceModel.service_name));
    }

    @Override
    public void onClick(View v) {
        // Only service_id 3 (event 101) and 7 (event 107) are reported. A null tag, any other id
        // or a missing listener does nothing.
        ServiceModel serviceModel = (ServiceModel) v.getTag();
        if (serviceModel!=null && mIAdapterEventsListener!=null)
            switch (serviceModel.service_id){
                case 3:
                mIAdapterEventsListener.onAdapterEventsArrival(101, 0, serviceModel);break;
                case 7:
                    mIAdapterEventsListener.onAdapterEventsArrival(107, 0, serviceModel);break;
                default:break;
            }
    }


}
