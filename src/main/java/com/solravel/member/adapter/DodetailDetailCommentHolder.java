/*
 * Binds one comment row in a RecyclerView. The constructor looks up the name, time, content and
 * star widgets once. setInfo then fills them from a CommentModel: it masks the mobile number, cuts
 * the timestamp down to its date part and clamps the rating.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.models.CommentModel;
import com.solravel.member.widget.StarView;

public class DodetailDetailCommentHolder extends RecyclerView.ViewHolder{

    private TextView tvName;
    private TextView tvTime;
    private TextView tvContent;
    private StarView starView;
    private Context context;

    public DodetailDetailCommentHolder(Context context, View view) {
        super(view);
        this.context = context;
        init();
    }

    private void init() {
        tvName = (TextView) itemView.findViewById(R.id.tv_user_name);
        tvTime = (TextView) itemView.findViewById(R.id.tv_comment_time);
        tvContent = (TextView) itemView.findViewById(R.id.tv_comment_content);
        starView = (StarView) itemView.findViewById(R.id.sv);
    }

    public void setInfo(CommentModel commentModel){
        String mobile = commentModel.mobile;
        // For 11 or more characters, keeps the first three and the characters at indexes 7 to 10,
        // with four asterisks between them, so "12345678901" shows as "123****8901". Any
        // characters past index 10 are dropped, and shorter values are shown unchanged.
        if (mobile != null && mobile.length()>=11){
            mobile=mobile.substring(0,3)+"****"+mobile.substring(7,11);
        }
        String nameShow =mobile;
        // realname is used only when mobile is null. An empty mobile is still shown as it is.
        if (null==nameShow){
            nameShow =commentModel.realname ;
        }
        tvName.setText(nameShow);
        String timeShow = commentModel.created_at;
        if (commentModel.created_at!=null){
            int index = commentModel.created_at.indexOf(" ");
            // Only a space after index 0 counts. The text before it is kept and every '-' becomes
            // '/'. A value with no space, or one starting with a space, is shown raw.
            if (index>0){
                timeShow = commentModel.created_at.substring(0,index).replaceAll("-", "/");
            }
        }
        tvTime.setText(timeShow);
        tvContent.setText(commentModel.content);
        int star = commentModel.star;
        // Clamps the rating to 1..5, so 0 or a negative value shows one star and 9 shows five.
        if (star<=0){
            star = 1;
        }else if (star>5){
            star = 5;
        }
        starView.setSelectNum(star);
    }
}
