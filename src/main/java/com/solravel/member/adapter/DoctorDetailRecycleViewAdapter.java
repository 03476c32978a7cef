/*
 * Lays out a doctor detail page in one RecyclerView from a single ExtraDoctorModel. Rows run in a
 * fixed order: the doctor info row, one row per clinic, a description row, one row per comment,
 * and a final more-comments row. getItemType and countItems derive this layout from the clinic and
 * comment list sizes. onCreateViewHolder builds the matching holder for each view type, and
 * onBindViewHolder recomputes the same boundaries to cast the holder and hand it its data. Until
 * refreshData supplies a model, countItems returns 0, so no row is bound.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solravel.member.R;
import com.solravel.member.events.IAdapterEventsListener;
import com.solravel.member.models.ClinicModel;
import com.solravel.member.models.CommentModel;
import com.solravel.member.models.ExtraDoctorModel;

public class DoctorDetailRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private IAdapterEventsListener mIAdapterEventsListener;

    private ExtraDoctorModel extraDoctorModel;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; an
     * unknown code gets a null holder.
     */
    private static final int DETAIL = 1;
    private static final int CLINIC = 2;
    private static final int COMMENT = 3;
    private static final int DESC = 4;
    private static final int MORE_COMMENT = 5;
    public DoctorDetailRecycleViewAdapter(Context context,IAdapterEventsListener mIAdapterEventsListener) {
        this.context = context;
        this.mIAdapterEventsListener = mIAdapterEventsListener;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case DETAIL:
                holder = new DodetailDetailDoctorInfoHolder(context,mIAdapterEventsListener,mLayoutInflater.inflate(R.layout.doctor_detail_rv_item_doctor_detail,parent,false));
                break;
            case CLINIC:
                holder = new DodetailDetailServiceHolder(context,mIAdapterEventsListener,mLayoutInflater.inflate(R.layout.doctor_detail_rv_item_doctor_clinic,parent,false));
                break;
            case COMMENT:
                holder = new DodetailDetailCommentHolder(context,mLayoutInflater.inflate(R.layout.doctor_detail_rv_item_comment,parent,false));
                break;
            case DESC:
                holder =  new DoctordetailDetailDescHolder(context,mLayoutInflater.inflate(R.layout.doctor_detail_rv_item_desc,parent,false));
                break;
            case MORE_COMMENT:
                 holder =  new DoctordetailMoreCommentHolder(context,mIAdapterEventsListener,mLayoutInflater.inflate(R.layout.doctor_detail_rv_item_more_comment,parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0){//医生详情
            DodetailDetailDoctorInfoHolder dodetailDetailDoctorInfoHolder = (DodetailDetailDoctorInfoHolder) holder;
            setDoctorInfo(dodetailDetailDoctorInfoHolder);
        }else if (extraDoctorModel.clinics != null && !extraDoctorModel.clinics.isEmpty()&&position < extraDoctorModel.clinics.size()+1){//门诊详情
            int dataPosition = position-1;
            DodetailDetailServiceHolder dodetailDetailServiceHolder = (DodetailDetailServiceHolder) holder;
            setClinicInfo(dodetailDetailServiceHolder,extraDoctorModel.clinics.get(dataPosition));
        }else {
            //计算出门诊数
            int count = 1;//医生详情数
            if (extraDoctorModel.clinics != null && !extraDoctorModel.clinics.isEmpty()){
                count+=extraDoctorModel.clinics.size();
            }
            //医院详情
            if (position == count){
                DoctordetailDetailDescHolder doctordetailDetailDescHolder = (DoctordetailDetailDescHolder)holder;
                setExtraInfo(doctordetailDetailDescHolder);
            }else if (position >= ++count && extraDoctorModel.comments != null && !extraDoctorModel.comments.isEmpty()&&position < extraDoctorModel.comments.size()+count){
                DodetailDetailCommentHolder dodetailDetailCommentHolder = (DodetailDetailCommentHolder) holder;
                setCommentInfo(dodetailDetailCommentHolder,extraDoctorModel.comments.get(position - count));
            }else {
                DoctordetailMoreCommentHolder doctordetailMoreCommentHolder = (DoctordetailMoreCommentHolder) holder;
                doctordetailMoreCommentHolder.setInfo(extraDoctorModel);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        return countItems();
    }

    /**
     * Replaces the whole model and redraws every row, so row boundaries are recomputed from the
     * new clinic and comment lists.
     */
    public void refreshData(ExtraDoctorModel extraDoctorModel){
        this.extraDoctorModel = extraDoctorModel;
        notifyDataSetChanged();
    }

    private int countItems(){
        if (extraDoctorModel==null)return 0;
        // The three fixed rows are the doctor info, the description and the more-comments row: 2
        // here plus the pre-increment on return. With 2 clinics and 3 comments the total is 3 + 2
        // + 3 = 8.
        int count = 2;//1医生具体详情,1医院详情,1查看更多评论
        if (extraDoctorModel.clinics != null && !extraDoctorModel.clinics.isEmpty()){
            count+=extraDoctorModel.clinics.size();//门诊数
        }

        if (extraDoctorModel.comments != null && !extraDoctorModel.comments.isEmpty()){
            count+=extraDoctorModel.comments.size();
        }
        return ++count;
    }

    private int getItemType(int position){
        int itemType = 0;
        if (position == 0){
            itemType = DETAIL;
        }else if(extraDoctorModel.clinics != null && !extraDoctorModel.clinics.isEmpty()&&position < extraDoctorModel.clinics.size()+1){
            itemType = CLINIC;
        }else{
            //计算出门诊数
            int clinicCount = 0;
            if (extraDoctorModel.clinics == null){
                clinicCount = 0;
            }else {
                clinicCount = extraDoctorModel.clinics.size();
            }

            //拥有评论数
            int commentCount = 0;
            if (extraDoctorModel.comments == null){
                commentCount = 0;
            }else {
                commentCount = extraDoctorModel.comments.size();
            }
            //医院详情
            if (position == clinicCount + 1){
                itemType = DESC;
            }else if (position < clinicCount + 2 + commentCount){//评论
                itemType = COMMENT;
            }else {//更多评论
                itemType = MORE_COMMENT;
            }
        }
        return itemType;
    }

    private void setDoctorInfo(DodetailDetailDoctorInfoHolder holder){
        holder.setInfo(extraDoctorModel);
    }

    private void setClinicInfo(DodetailDetailServiceHolder holder,ClinicModel clinicModel){
        holder.tvClinicName.setText(clinicModel.name);
        holder.setService(clinicModel.services);
    }

    private void setExtraInfo(DoctordetailDetailDescHolder holder){
        holder.setInfo(extraDoctorModel);
    }

    private void setCommentInfo(DodetailDetailCommentHolder holder,CommentModel commentModel){
        holder.setInfo(commentModel);
    }
}
