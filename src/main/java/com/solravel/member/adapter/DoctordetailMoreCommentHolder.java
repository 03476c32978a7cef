/*
 * Shows a "more comments" row only while comments remain unloaded. A tap on it is reported to the
 * listener as event 108, with position 0 and no data.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solravel.member.events.IAdapterEventsListener;
import com.solravel.member.models.ExtraDoctorModel;

public class DoctordetailMoreCommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private IAdapterEventsListener mIAdapterEventsListener;

    public DoctordetailMoreCommentHolder(Context context, IAdapterEventsListener mIAdapterEventsListener, View itemView) {
        super(itemView);
        this.context = context;
        this.mIAdapterEventsListener = mIAdapterEventsListener;
        init();
    }

    private void init() {
        itemView.setOnClickListener(DoctordetailMoreCommentHolder.this);
    }

    public void setInfo(ExtraDoctorModel extraDoctorModel) {
        // Visible when the comment list is null or shorter than commentcounts. For example, 3 of
        // 10 loaded shows the row, while 10 of 10 hides it.
        int visibility = extraDoctorModel.comments == null ? View.VISIBLE : (extraDoctorModel.comments.size() >= extraDoctorModel.commentcounts ? View.GONE : View.VISIBLE);
        itemView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (mIAdapterEventsListener != null) {
            mIAdapterEventsListener.onAdapterEventsArrival(108, 0, null);
        }
    }
}
