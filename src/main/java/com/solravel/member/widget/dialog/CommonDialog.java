package com.solravel.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravel.member.R;

/**
 * Prompt dialog with a message and a left (cancel) and right (confirm) button, over the
 * view_alertdialog layout. The left button only closes it; the right one runs the listener set
 * with setOnRightClickListener and then closes it if the listener has not done so.
 */
public class CommonDialog extends Dialog {

	private Button btn_neg;
	private Button btn_pos;
	private View.OnClickListener onRightClickListener;

	/**
	 * Message from a string resource, with the default cancel and confirm buttons.
	 */
	public CommonDialog(Context context, int msgResId) {
		// Uses the default cancel and confirm labels from resources.
		this(context, context.getResources().getString(msgResId),
				context.getResources().getString(R.string.str_cancel),
				context.getResources().getString(R.string.str_title_ok));
	}

	/**
	 * An empty leftText leaves only the right button.
	 */
	public CommonDialog(Context context, String msg, String leftText, String rightText) {
		super(context, R.style.AlertDialogStyle);
		// Inflated without a parent, so the width comes from the layout params set at the end.
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		TextView prompt_content = (TextView) view.findViewById(R.id.prompt_content);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		View img_line = view.findViewById(R.id.img_line);

		// The title row is always hidden; this dialog shows a message only.
		txt_title.setVisibility(View.GONE);
		prompt_content.setVisibility(View.VISIBLE);
		prompt_content.setText(msg);
		btn_pos.setVisibility(View.VISIBLE);
		btn_pos.setText(rightText);
		// A lone right button gets the single-button background. With two buttons, both get side
		// backgrounds and the divider shows.
		if (TextUtils.isEmpty(leftText)) {
			btn_neg.setVisibility(View.GONE);
			img_line.setVisibility(View.GONE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		} else {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setText(leftText);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
		}

		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button never calls a listener.
				dismiss();
			}
		});
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs while the dialog still shows, so it can test isShowing itself.
				if (onRightClickListener != null) {
					onRightClickListener.onClick(v);
				}
				// The listener cannot keep the dialog open, because it closes after every right
				// click.
				if (isShowing()) {
					dismiss();
				}
			}
		});

		setContentView(view);
		// 85% of the screen width, for example 918 px on a 1080 px screen.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setOnRightClickListener(View.OnClickListener onRightClickListener) {
		this.onRightClickListener = onRightClickListener;
	}
}
