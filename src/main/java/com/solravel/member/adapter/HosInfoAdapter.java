/*
 * Lists hospitals. getView reuses a recycled row's holder or inflates item_hos with a new Butter
 * Knife holder. initModel fills the row from the HosModel at that position. A tap on the row opens
 * HosDetailActivity with that model in a Bundle under the key "hosModel". The context passed in
 * must be an Activity, because the click handler casts it to one.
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

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.home.HosDetailActivity;
import com.solravel.member.models.HosModel;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.widget.rounded.RoundedImageView;

public class HosInfoAdapter extends CommonAdapter{

    private Context context;

    public HosInfoAdapter(Context context){
        this.context=context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView == null){
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // parameters without adding the view twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hos,parent,false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }
        final HosModel hosModel = (HosModel) list.get(position);
        // A null model leaves the recycled row's old content in place, though the click listener
        // below is still set.
        if (hosModel!=null)
            initModel(hosModel,mHolder);
        // A fresh listener is attached on every bind, so each tap sends the model captured for
        // this position, not an older one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("hosModel",hosModel);
                StartUtils.start((Activity)context, HosDetailActivity.class,bundle);
            }
        });
        return convertView;
    }

    private void initModel(HosModel hosModel,ViewHolder mHolder){
        String name = hosModel.name;
        String avatar = hosModel.avatar;
        String level = hosModel.level;
        String project = hosModel.project;
        String descriptions = hosModel.descriptions;
        String mode = hosModel.mode;
        // Loads the avatar through the application's image loader, with display options built from
        // the yiyuanzanwutouxiang drawable.
        BaseApplication.getInstance().getImageLoader().displayImage(avatar, mHolder.iv_hos, SystemUtils.getDisplayImageOptions(R.drawable.yiyuanzanwutouxiang));
        // Name, level and mode are cleared when empty, so recycled rows keep no old values.
        if (!TextUtils.isEmpty(name))
            mHolder.tv_name.setText(name);
        else
            mHolder.tv_name.setText("");
        if (!TextUtils.isEmpty(level))
            mHolder.tv_level.setText(level);
        else
            mHolder.tv_level.setText("");
        if (!TextUtils.isEmpty(mode))
            mHolder.tv_mode.setText(mode);
        else
            mHolder.tv_mode.setText("");
        // A non-empty project is trimmed and passed through SystemUtils.ToDBC. It is then placed
        // into the project_at format and given, with colour C13, to SystemUtils.getSpen. An empty
        // project hides the line.
        if (!TextUtils.isEmpty(project)){
            project= SystemUtils.ToDBC(project.trim());
            mHolder.tv_project.setVisibility(View.VISIBLE);
            String format = String.format(context.getString(R.string.project_at), project);
            mHolder.tv_project.setText(SystemUtils.getSpen(context, format, project, R.color.C13));
        }else{
            mHolder.tv_project.setVisibility(View.GONE);
        }
        // Handled like project but with the des_at format. Setting visibility before the text
        // changes does not affect the result.
        if (!TextUtils.isEmpty(descriptions)){
            mHolder.tv_description.setVisibility(View.VISIBLE);
            descriptions=SystemUtils.ToDBC(descriptions.trim());
            String descriptionText = String.format(context.getString(R.string.des_at), descriptions);
            mHolder.tv_description.setText(SystemUtils.getSpen(context, descriptionText, descriptions, R.color.C13));
        }else{
            mHolder.tv_description.setVisibility(View.GONE);
        }

    }

    /**
     * Its fields are filled by the generated Butter Knife binder when the constructor calls
     * ButterKnife.bind.
     */
    static class ViewHolder {
        @Bind(R.id.iv_hos)
        RoundedImageView iv_hos;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_level)
        TextView tv_level;
        @Bind(R.id.tv_mode)
        TextView tv_mode;
        @Bind(R.id.tv_project)
        TextView tv_project;
        @Bind(R.id.tv_description)
        TextView tv_description;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
