/*
 * Shows a grid of image URLs, each cell with a check box that is ticked when the URL is a key in
 * ChatActivity.selectImageMap. The caller's check and click listeners are attached to each cell.
 * Those listeners tell cells apart by the position stored in the check box tag and in the image
 * id.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.chat.ChatActivity;
import com.solravel.member.utils.ImageLoaderTools;

public class OutsideImageGridAdapter extends CommonAdapter {

	private CompoundButton.OnCheckedChangeListener changeListener;
	private Context mContext;
	private View.OnClickListener onClickListener;

	public OutsideImageGridAdapter(Context context,
			CompoundButton.OnCheckedChangeListener changeListener,
			View.OnClickListener onClickListener) {
		this.mContext = context;
		this.changeListener = changeListener;
		this.onClickListener = onClickListener;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			// Inflated with no parent, so the layout parameters on the cell's root in the XML are
			// not applied.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_choose_photo, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			// 缓存的view，会依然保持setOnCheckedChangeListener之前的setChecked变化
			holder.cb_right.setOnCheckedChangeListener(null);
			holder.cb_right.setChecked(false);

		}
		holder.image.setTag(list.get(position));
		holder.cb_right.setTag(position);
		String url = (String) list.get(position);
		// The box is set from the shared map while no listener is attached, so restoring the state
		// does not reach changeListener.
		if (ChatActivity.selectImageMap.get(url) != null) {
			holder.cb_right.setChecked(true);
		} else {
			holder.cb_right.setChecked(false);
		}
		ImageLoaderTools.getInstance(3, ImageLoaderTools.Type.LIFO).loadImage(url, holder.image);
		holder.cb_right.setOnCheckedChangeListener(changeListener);
		holder.image.setOnClickListener(onClickListener);
		// The image's id is replaced by its position, so onClickListener can read the position
		// with getId.
		holder.image.setId(position);

		return view;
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
