/*
 * Adapter for a single-choice list in three modes. In type 1 the rows are ProjectModel items
 * showing their name, and in types 2 and 3 they are plain strings. selectMap holds a chosen flag
 * for each position and sets each row's colour. A tap marks only that position, then posts the
 * item to the Handler with the type as the message's what. setSelectMap must be called before rows
 * are drawn, with an entry for every position, because getView unboxes selectMap.get(position)
 * directly.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.models.ProjectModel;

import java.util.HashMap;
import java.util.Map;

public class HosChooseAdapter extends CommonAdapter{

    /**
     * Defaults to 1. A value outside 1..3 leaves the row text untouched, and a tap then sends no
     * message.
     */
    private int type=1;
    private Map<Integer,Boolean> selectMap;
    private Context context;
    private Handler handler;

    public HosChooseAdapter(Context context,Handler handler){
        this.context=context;
        this.handler = handler;
    }
    public void setSelectMap(Map<Integer, Boolean> selectMap) {
        // A non-null map is kept by reference, so taps write into the caller's map. null is
        // replaced by a new empty map.
        if (selectMap != null)
            this.selectMap = selectMap;
        else
            this.selectMap = new HashMap<Integer, Boolean>();
    }
    public void setType(int type) {
        this.type = type;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView == null){
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_doc_choose,null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Rows whose value is null or empty are cleared of the recycled view's text.
        switch (type){
            case 1:
                ProjectModel projectModel = (ProjectModel) list.get(position);
                if (projectModel!=null){
                    String project = projectModel.name;
                    mHolder.tv_choose.setText(project);
                }else{
                    mHolder.tv_choose.setText("");
                }
                break;
            case 2:
                String mode = (String) list.get(position);
                if (!TextUtils.isEmpty(mode))
                    mHolder.tv_choose.setText(mode);
                else
                    mHolder.tv_choose.setText("");
                break;
            case 3:
                String level = (String) list.get(position);
                if (!TextUtils.isEmpty(level))
                    mHolder.tv_choose.setText(level);
                else
                    mHolder.tv_choose.setText("");
                break;
        }
        // true colours the row with main_color and false with bottom_txt_color.
        if (selectMap.get(position)){
            mHolder.tv_choose.setTextColor(context.getResources().getColor(R.color.main_color));
        }else{
            mHolder.tv_choose.setTextColor(context.getResources().getColor(R.color.bottom_txt_color));
        }
        // A new listener is attached on every bind and captures this row's position.
        mHolder.tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the tapped index true and every other index up to list.size() - 1 false.
                // For example, tapping 1 of 3 rows gives {0:false, 1:true, 2:false}. Colours
                // change the next time getView runs for each row.
                selectMap.put(position,true);
                for(int i=0;i<list.size();i++){
                    if (position==i){
                        continue;
                    }else{
                        selectMap.put(i,false);
                    }
                }
                // Sends a message whose what equals type (1, 2 or 3) and whose obj is the tapped
                // item.
                switch (type){
                    case 1:
                        ProjectModel projectModel = (ProjectModel) list.get(position);
                        handler.obtainMessage(1,projectModel).sendToTarget();
                        break;
                    case 2:
                        String mode = (String) list.get(position);
                        handler.obtainMessage(2,mode).sendToTarget();
                        break;
                    case 3:
                        String level = (String) list.get(position);
                        handler.obtainMessage(3,level).sendToTarget();
                        break;
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_choose)
        TextView tv_choose;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
