/*
 * Fills the rows of the chat main list and routes taps on them. getView reuses a row view and its
 * ViewHolder through the view tag, draws the ChatMainModel at that position via initModel, and
 * installs a click listener whose target depends on the row position. Row 0 opens the manual
 * consultation screen, row 1 opens the system notice list after a login check, and later rows open
 * a group chat when the model's msgType is 1. The Context given to the constructor is cast to
 * Activity for every start call, so it has to be an Activity.
 */
package com.solravel.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.solravel.member.R;
import com.solravel.member.activity.chat.AskCenterActivity;
import com.solravel.member.activity.chat.ChatActivity;
import com.solravel.member.activity.chat.SystemListActivity;
import com.solravel.member.models.ChatMainModel;
import com.solravel.member.models.ExtraDoctorModel;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.TimeUtils;
import com.solravel.member.widget.FButton;
import com.solravel.member.widget.rounded.RoundedImageView;

public class ChatMainAdapter extends CommonAdapter {
    private Context context;

    public ChatMainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row inflates item_main_chat and stores its holder as the tag; a recycled row takes
        // the holder back from that tag, so view and holder always stay paired.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_chat, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ChatMainModel chatMainModel = (ChatMainModel) list.get(position);

        if (chatMainModel != null) {
            initModel(chatMainModel, holder);
        }

        // The listener is replaced on every call, so a recycled row acts on its current position
        // and model rather than the ones it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0://人工咨询
                        StartUtils.start((Activity) context, AskCenterActivity.class);
                        break;
                    case 1://系统通知
                        // Hiding the badge before opening the list makes the unread count vanish
                        // at once. It stays hidden only until initModel draws this row again with
                        // a positive count.
                        if (StartUtils.checkLoginStatus((Activity) context, true)) {
                            holder.tv_unread_number.setVisibility(View.GONE);
                            StartUtils.start((Activity) context, SystemListActivity.class);
                        }
                        break;
                    default: //群组聊天
                        if (chatMainModel.msgType == 1) {
                            final String groupId = chatMainModel.groupId;
                            if (!TextUtils.isEmpty(groupId)) {
                                // joinGroup runs on a plain background thread and is not waited
                                // for, so ChatActivity opens while the join may still be in
                                // progress. A failure only prints the stack trace.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            EMGroupManager.getInstance().joinGroup(groupId);//需异步处理
                                        } catch (EaseMobException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                            Bundle bundle = new Bundle();
                            // Group id and title travel in ExtraDoctorModel under "doc_info".
                            // CHATTYPE_GROUP selects the group chat mode in ChatActivity.
                            ExtraDoctorModel doctorModel = new ExtraDoctorModel(chatMainModel.groupId,chatMainModel.title);
                            bundle.putSerializable("doc_info", doctorModel);
                            bundle.putInt("chatType",ChatActivity.CHATTYPE_GROUP);
                            StartUtils.start((Activity) context,ChatActivity.class,bundle);
                        }
                        break;
                }
            }
        });

        return convertView;
    }

    private void initModel(ChatMainModel chatMainModel, ViewHolder holder) {
        holder.tv_title.setText(chatMainModel.title);
        holder.tv_content.setText(chatMainModel.content);
        holder.tv_time.setText(TimeUtils.getHowLongDaysTime(chatMainModel.time));
        holder.iv_icon.setImageResource(chatMainModel.imgId);

        int information_count = chatMainModel.information_count;
        // Recycled rows can still show a badge, so a count of zero or less must set GONE
        // explicitly. Counts above 99 are capped in the text: 5 shows "5", while 150 first gets
        // "150" and is then overwritten with "99+".
        if (information_count > 0) {
            holder.tv_unread_number.setVisibility(View.VISIBLE);
            holder.tv_unread_number.setText(information_count + "");
            if (information_count > 99){
                holder.tv_unread_number.setText("99+");
            }
        } else {
            holder.tv_unread_number.setVisibility(View.GONE);
        }
    }

    static
    class ViewHolder {
        @Bind(R.id.iv_icon)
        RoundedImageView iv_icon;
        @Bind(R.id.tv_unread_number)
        FButton tv_unread_number;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_content)
        TextView tv_content;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
