/*
 * Shows system messages in a list and lets a tap mark an unread one as read on the server. getView
 * recycles row views through a ViewHolder kept in the view's tag. initModel then sets the text,
 * the time and a read or unread style from the model. The row's click listener calls putRead only
 * while the model's read flag is 0. When the server confirms, the callback sets read to 1 in the
 * adapter's list and passes the list to changeDatas, so the row can be drawn again in its read
 * style.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.SystemMsgModel;
import com.solravel.member.utils.TimeUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.SimpleHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SystemMsgAdapter extends CommonAdapter {
    private Context context;
    private SimpleHelper putReadHelper;

    public SystemMsgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its holder is stored as the view's tag. A recycled row reuses
        // that tag, so each row view this method creates carries a ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_system_msg, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        final SystemMsgModel systemMsgModel = (SystemMsgModel) list.get(position);
        if (systemMsgModel != null) {
            initModel(systemMsgModel, viewHolder);
        }
        // The listener is set again on every call because a recycled view would otherwise keep the
        // listener, position and model of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (systemMsgModel.read == 0) {
                    putRead(position, systemMsgModel.id);
                }

            }
        });
        return convertView;
    }

    /***
     * 标为已读
     */
    private void putRead(final int position, int id) {
        // Each tap replaces the helper in the field. The position indexes the list as it stands
        // when the reply arrives.
        putReadHelper = new SimpleHelper(context) {
            @Override
            public void rightCallBack(JSONObject resultJson) throws Exception {
                ((SystemMsgModel) list.get(position)).read = 1;
                changeDatas(list);
            }

            @Override
            public void errCallBack(String errMsg) {
                ToastUtils.show(context, errMsg);
            }
        };
        String url = "https://member.example/api/information/read";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", BaseApplication.getInstance().getAccessToken());
        params.put("id", id + "");
        putReadHelper.excute(url, params);
    }

    private void initModel(SystemMsgModel systemMsgModel, ViewHolder holder) {
        holder.tv_content.setText(systemMsgModel.content);
        holder.tv_time.setText(TimeUtils.chengaDateStyle(systemMsgModel.created_at, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm"));
        int read = systemMsgModel.read;
        // A read value of 0 means unread: that style uses colour C14 and shows tv_status. Any
        // other value uses C11 and hides tv_status.
        if (read == 0) {
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.C14));
            holder.tv_status.setVisibility(View.VISIBLE);
        } else {
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.C11));
            holder.tv_status.setVisibility(View.GONE);
        }

    }


    static class ViewHolder {
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_status)
        TextView tv_status;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
