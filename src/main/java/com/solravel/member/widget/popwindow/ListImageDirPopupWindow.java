/*
 * Lists picture folders in a popup and hands the tapped folder to a listener. The caller supplies
 * the inflated content view and the size; the constructor finds the list in that view and attaches
 * a DirAdapter. Each showAsDropDown reloads the adapter from the same folder list first, so the
 * selected mark follows the folder flags. The listener must be set before any row can be tapped,
 * since the click handler calls it directly.
 */
package com.solravel.member.widget.popwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.chat.ImageFloder;
import com.solravel.member.adapter.CommonAdapter;
import com.solravel.member.utils.ImageLoaderTools;

import java.util.List;

/**
 * Popup listing the picture folders (cover, name, picture count, a mark on the folder shown); a
 * tap hands the folder to the OnImageDirSelected listener, which switches the grid and closes the
 * popup.
 */
public class ListImageDirPopupWindow extends PopupWindow {

	private List<ImageFloder> mDatas;
	private DirAdapter mAdapter;
	private OnImageDirSelected mImageDirSelected;

	public interface OnImageDirSelected {
		void selected(ImageFloder floder);
	}

	public ListImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View convertView) {
		// The last argument makes the popup focusable, so it takes key presses such as back.
		super(convertView, width, height, true);
		this.mDatas = datas;
		// A background is needed for touches outside to close the popup.
		setBackgroundDrawable(new ColorDrawable(0x00ffffff));
		setTouchable(true);
		setOutsideTouchable(true);

		ListView mListDir = (ListView) convertView.findViewById(R.id.id_list_dir);
		mAdapter = new DirAdapter();
		mListDir.setAdapter(mAdapter);
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mDatas directly, which matches the rows because the adapter is
				// only ever loaded from mDatas.
				mImageDirSelected.selected(mDatas.get(position));
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
		this.mImageDirSelected = mImageDirSelected;
	}

	/**
	 * The folders are read again each time the popup is shown, since the chosen folder changes
	 * between shows.
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		mAdapter.changeDatas(mDatas);
		super.showAsDropDown(anchor, xoff, yoff);
	}

	private class DirAdapter extends CommonAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: the child views are looked up once per inflated row and kept in
			// its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_dir, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
				holder.name = (TextView) convertView.findViewById(R.id.id_dir_item_name);
				holder.count = (TextView) convertView.findViewById(R.id.id_dir_item_count);
				holder.choose = (ImageView) convertView.findViewById(R.id.id_dir_choose);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cast holds because the adapter's rows come only from mDatas.
			ImageFloder floder = (ImageFloder) list.get(position);
			// The cover is the folder's first image, loaded into the recycled row's image view.
			ImageLoaderTools.getInstance(3, ImageLoaderTools.Type.LIFO).loadImage(floder.getFirstImagePath(), holder.image);
			holder.name.setText(floder.getName());
			holder.count.setText(parent.getContext().getString(R.string.dir_image_count, floder.getCount()));
			// GONE rather than INVISIBLE, so unselected rows keep no space for the mark.
			holder.choose.setVisibility(floder.isSelected() ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView count;
		ImageView choose;
	}
}
