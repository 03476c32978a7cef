/*
 * Fills each grid cell with one image path from the inherited list. A cell is shown checked and
 * darkened when its path is a key in ImageGridActivity.map. Check and click events go to the
 * listeners supplied by the caller. Cells are recycled through a tagged ViewHolder, and the path
 * and position are stored as view tags where those listeners can read them.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.chat.ImageGridActivity;
import com.solravel.member.utils.ImageLoaderTools;

public class ImageGridAdapter extends CommonAdapter {

    private Context mContext;

    private CompoundButton.OnCheckedChangeListener changeListener;
    private View.OnClickListener onClickListener;

    public ImageGridAdapter(Context context, CompoundButton.OnCheckedChangeListener changeListener, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.changeListener = changeListener;
        this.onClickListener = onClickListener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Detach the listener before resetting a recycled check box, so the state changes made
            // while rebinding never reach the caller's listener; it is attached again only after
            // the state is set.
            holder.cb_right.setOnCheckedChangeListener(null);
            holder.cb_right.setChecked(false);
        }


        String path = (String) list.get(position);

        holder.image.setTag(path);
        holder.image.setTag(R.id.select_position, position);
        holder.cb_right.setTag(position);
        // Selection is looked up by path, not position, so a selected image shows as checked in
        // whichever recycled cell displays it.
        if (ImageGridActivity.map.get(path) == null) {
            holder.cb_right.setChecked(false);
            holder.image.setColorFilter(null);
        } else {
            holder.cb_right.setChecked(true);
            // An ARGB colour with alpha 0x77 over black, which dims the selected image.
            holder.image.setColorFilter(Color.parseColor("#77000000"));
        }
        ImageLoaderTools.getInstance(3, ImageLoaderTools.Type.LIFO).loadImage(path, holder.image);
        holder.cb_right.setOnCheckedChangeListener(changeListener);
        holder.image.setOnClickListener(onClickListener);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.cb_right)
        CheckBox cb_right;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
