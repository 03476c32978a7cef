/*
 * Shows departments from the rows held in CommonAdapter's list, one icon and name per cell. Each
 * row must be a ProjectModel, because getView casts it. A tap posts ServiceEvent.CHOOSE_PROJECT
 * with the chosen model on the default EventBus. Rows are supplied through changeDatas or
 * addDatas.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.events.ServiceEvent;
import com.solravel.member.models.ProjectModel;
import com.solravel.member.utils.SystemUtils;
import com.ypy.eventbus.EventBus;

/**
 * Grid of departments on the find-doctor tab. A tap posts ServiceEvent CHOOSE_PROJECT with the
 * department on the default EventBus.
 */
public class ProjectAdapter extends CommonAdapter {

    private Context context;

    public ProjectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_project, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProjectModel projectModel = (ProjectModel) list.get(position);
        holder.tv_name.setText(projectModel.name);
        // The image goes through the application's image loader, with display options that
        // SystemUtils builds from empty_default.
        BaseApplication.getInstance().getImageLoader().displayImage(projectModel.image_url, holder.iv_icon,
                SystemUtils.getDisplayImageOptions(R.drawable.empty_default));
        // A new listener is set on every bind, so a recycled cell posts the department it shows
        // now rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择病种
                EventBus.getDefault().post(new ServiceEvent(ServiceEvent.CHOOSE_PROJECT, projectModel));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;

        ViewHolder(View view) {
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
