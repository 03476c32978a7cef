/*
 * Shows a single-choice list for one of four kinds of pick and reports the tapped item to a
 * Handler. The value set by setType decides how each list entry is cast and labelled and which
 * message code is sent. selectMap records which position is chosen and drives the highlight
 * colour. setSelectMap has to be called before the first getView, because getView reads selectMap
 * on every call.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.models.ProjectModel;
import com.solravel.member.models.ServiceModel;
import com.solravel.member.models.TitleModel;
import com.solravel.member.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class DocChooseAdapter extends CommonAdapter {
    /**
     * Kind of list: 1 departments (ProjectModel), 2 professional titles (TitleModel), 3 doctor
     * visiting status (Integer), 4 services (ServiceModel); it starts at 1. Any other value leaves
     * the text unset and makes a tap send no message.
     */
    private int type = 1;
    private Context context;
    /**
     * Maps each position to its selected flag. After any tap the click handler leaves exactly one
     * true entry across positions 0 to size-1.
     */
    private Map<Integer, Boolean> selectMap;
    private Handler handler;


    public DocChooseAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setSelectMap(Map<Integer, Boolean> selectMap) {
        if (selectMap != null) {
            this.selectMap = selectMap;
        } else {
            this.selectMap = new HashMap<Integer, Boolean>();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_doc_choose, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (type) {
            case 1://科室
                final ProjectModel projectModel = (ProjectModel) list.get(position);
                if (projectModel != null) {
                    String name = projectModel.name;
                    holder.tv_choose.setText(name);
                }
                break;
            case 2://职称选择
                final TitleModel titleModel = (TitleModel) list.get(position);
                if (titleModel != null) {
                    String name = titleModel.title_name;
                    holder.tv_choose.setText(name);
                }
                break;
            case 3://医生出诊状态
                // The status is an index into Constants.doc_status_string, and only 0 to 4 are
                // used. Status 2 shows doc_status_string[2], while 5 or -1 writes no text.
                int status = (Integer) list.get(position);
                if (status> -1 && status < 5){
                    String doc_status = Constants.doc_status_string[status];
                    holder.tv_choose.setText(doc_status);
                }
                break;
            case 4://服务选择
                final ServiceModel serviceModel = (ServiceModel) list.get(position);
                if (serviceModel != null) {
                    String name = serviceModel.service_name;
                    holder.tv_choose.setText(name);
                }
                break;
        }


        if (selectMap.get(position)) {
            holder.tv_choose.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.tv_choose.setTextColor(context.getResources().getColor(R.color.bottom_txt_color));
        }
        holder.tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tapped position and sets every other position in the list to false.
                // After a tap at position 2 of a four-item list, the map holds 0=false, 1=false,
                // 2=true, 3=false.
                selectMap.put(position, true);
                for (int i = 0; i < list.size(); i++) {
                    if (position != i) {
                        selectMap.put(i, false);
                    }
                }


                // The message code equals the type, 1 to 4, and obj is the tapped item, so the
                // handler can tell which kind of choice arrived and cast obj to match.
                switch (type) {
                    case 1://科室
                        final ProjectModel projectModel = (ProjectModel) list.get(position);
                        handler.obtainMessage(1, projectModel).sendToTarget();
                        break;
                    case 2://职称选择
                        final TitleModel titleModel = (TitleModel) list.get(position);
                        handler.obtainMessage(2, titleModel).sendToTarget();
                        break;
                    case 3://出诊状态选择
                        final Integer status = (Integer) list.get(position);
                        handler.obtainMessage(3, status).sendToTarget();
                        break;
                    case 4://服务选择
                        final ServiceModel serviceModel = (ServiceModel) list.get(position);
                        handler.obtainMessage(4, serviceModel).sendToTarget();
                        break;
                }
            }
        });

        return convertView;
    }

    static
    class ViewHolder {
        @Bind(R.id.tv_choose)
        TextView tv_choose;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
