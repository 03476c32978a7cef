/*
 * Offers one wheel of strings in a full-width popup; OK sends the string under the wheel to the
 * handler as RESULTCODE and closes, while cancel only closes. The shared layout holds three
 * wheels, of which only the first is used. The wheel starts at the first string, and OK is
 * disabled while it scrolls, so the message carries the item the wheel has settled on.
 */
package com.solravel.member.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.widget.wheel.OnWheelScrollListener;
import com.solravel.member.widget.wheel.WheelAdapter;
import com.solravel.member.widget.wheel.WheelView;

import java.util.List;

/**
 * Popup with one wheel over a list of strings (e.g. sex or blood type); OK sends the picked string
 * to the handler as message 291.
 */
public class OnePopWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * The handler tells this popup's result apart by this message code.
	 */
	public static final int RESULTCODE = 291;

	private WheelView first;
	private Button bt_ok;

	private List<String> list;
	private Handler handler;

	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			bt_ok.setEnabled(false);
		}

		public void onScrollingFinished(WheelView wheel) {
			bt_ok.setEnabled(true);
		}
	};

	public OnePopWindow(Context context, List<String> list, Handler handler, int titleId) {
		super(context);
		this.list = list;
		this.handler = handler;

		View view = LayoutInflater.from(context).inflate(R.layout.wheel_bank_list, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		first = (WheelView) view.findViewById(R.id.first);
		// The layout is shared with multi-wheel pickers, so the other two wheels are hidden.
		view.findViewById(R.id.second).setVisibility(View.GONE);
		view.findViewById(R.id.third).setVisibility(View.GONE);
		bt_ok = (Button) view.findViewById(R.id.bt_ok);
		view.findViewById(R.id.bt_cancel).setOnClickListener(this);
		bt_ok.setOnClickListener(this);

		tv_title.setText(context.getString(titleId));
		first.setVisibility(View.VISIBLE);
		first.setVisibleItems(3);
		first.setAdapter(new StringWheelAdapter(list));
		first.addScrollingListener(scrolledListener);
		first.setValueColor(context.getResources().getColor(R.color.green_22ac38));
		first.setCurrentItem(0);

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A background, even a transparent one, is needed together with focusable for back and
		// outside touches to close the popup.
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		this.setBackgroundDrawable(dw);
		this.setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_cancel:
				dismiss();
				break;
			case R.id.bt_ok: // 确认
				// The list must not be empty: with strings ["A", "B"] and the wheel on index 1,
				// "B" is sent.
				handler.obtainMessage(RESULTCODE, list.get(first.getCurrentItem())).sendToTarget();
				dismiss();
				break;
		}
	}

	/**
	 * Wheel adapter over the strings of the list.
	 */
	private static class StringWheelAdapter implements WheelAdapter {
		private List<String> items;

		StringWheelAdapter(List<String> items) {
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public SpannableString getItem(int index) {
			return new SpannableString(items.get(index));
		}

		@Override
		public int getMaximumLength() {
			// Longest string length, for the wheel's width; ["AB", "ABC"] gives 3, an empty list
			// gives 0.
			int max = 0;
			for (String item : items) {
				max = Math.max(max, item.length());
			}
			return max;
		}
	}
}
