package com.solravel.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solravel.member.R;
import com.solravel.member.models.CommentModel;

import java.util.ArrayList;

/**
 * All comments of one doctor. The list is the caller's own and is changed in place by it; each
 * row is bound by the same holder as the comment rows of the doctor detail page.
 */
public class CommentListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CommentModel> list;

    public CommentListAdapter(Context context, ArrayList<CommentModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem and getView are then never called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DodetailDetailCommentHolder holder;
        // Rows are recycled: a holder is made once per inflated view, kept in its tag, and rebound
        // to each new comment.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.doctor_detail_rv_item_comment, parent, false);
            holder = new DodetailDetailCommentHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DodetailDetailCommentHolder) convertView.getTag();
        }
        holder.setInfo(list.get(position));
        return convertView;
    }
}
