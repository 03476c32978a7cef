/*
 * Holds the rows in sheetItemList and the optional cancel colour until builder inflates
 * dialog_bottom, wraps it in a Dialog pinned to the bottom at full screen width, and fills
 * ll_sheet with one 50 dp TextView per item in insertion order, divided by 1 px lines. Every row
 * and the cancel row dismiss the dialog; a second builder call makes a new dialog from all items
 * again.
 */
package com.solravel.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravel.member.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Action sheet shown at the bottom of the screen: one row per sheet item and a cancel row.
 * Items and the cancel colour are collected first; builder, called last, makes the dialog from
 * them, and show displays it.
 */
public class BottomDialog {
	private Context context;
	private Dialog dialog;
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();
	private int cancelColor;
	/**
	 * A separate flag, because every int is a valid colour and none can mean unset.
	 */
	private boolean hasCancelColor = false;

	public BottomDialog(Context context) {
		this.context = context;
	}

	/**
	 * Adds a row; its listener gets the row's number, counted from 1.
	 */
	public BottomDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/**
	 * Takes a colour value, not a resource id as SheetItemColor does.
	 */
	public BottomDialog setCancelColor(int color) {
		cancelColor = color;
		hasCancelColor = true;
		return this;
	}

	/**
	 * Makes the dialog from the items added so far.
	 */
	public BottomDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
		LinearLayout ll_sheet = (LinearLayout) view.findViewById(R.id.ll_sheet);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full screen width in pixels, so the sheet spans edge to edge.
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		window.setAttributes(lp);

		float density = context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < sheetItemList.size(); i++) {
			// Rows count from 1: the third item reports 3.
			final int which = i + 1;
			final SheetItem sheetItem = sheetItemList.get(i);
			// A divider goes before every row but the first, so n items get n - 1 lines.
			if (i > 0) {
				View line = new View(context);
				line.setBackgroundColor(context.getResources().getColor(R.color.line_light_gray));
				ll_sheet.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(context.getResources().getColor(sheetItem.color.colorId));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes before the listener runs; a null listener just closes it.
					dialog.dismiss();
					if (sheetItem.itemClickListener != null) {
						sheetItem.itemClickListener.onClick(which);
					}
				}
			});
			ll_sheet.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (50 * density)));
		}

		// Without setCancelColor the cancel row keeps the colour from the layout.
		if (hasCancelColor) {
			tv_cancel.setTextColor(cancelColor);
		}
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * builder must have run first.
	 */
	public void show() {
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	/**
	 * Each constant holds a colour resource id that builder resolves for the row text.
	 */
	public enum SheetItemColor {
		GREEN(R.color.green_22ac38);

		private int colorId;

		private SheetItemColor(int colorId) {
			this.colorId = colorId;
		}
	}
}
