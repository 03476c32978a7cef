/*
 * Builds a modal, iOS-style alert on a platform Dialog with an optional title, a message and up to
 * two buttons. Use the Context constructor, then call builder() to inflate the views before
 * setTitle, the button setters or setCancelable, since these use the views and the dialog that
 * builder creates. The setters only record flags and texts; show() runs setLayout, which chooses
 * visibility and button backgrounds from those flags, and then displays the dialog.
 */
package com.solravel.member.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravel.member.R;

public class IOSAlertDialog {
	private Context context;
	private Resources res;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView prompt_content;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;
	private Display display;
	/**
	 * Set by setTitle; setLayout shows the title view only when this is true.
	 */
	public boolean showTitle = false;
	/**
	 * Together with showNegBtn, this records which buttons were configured, so setLayout can
	 * choose a single, paired or default OK layout.
	 */
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	/**
	 * Kept here so the message can be given before builder() exists; builder copies it into the
	 * view, and setLayout hides the view when the value is null or empty.
	 */
	private String prompt_content_value;
	/** 右边按钮默认内容 */
	private String okStr;
	/** 左边按钮默认内容 */
	private String cancelStr;
	/** 标题默认提示 */
	private String warmStr;
	/**
	 * 提供给调用方的数据
	 */
	private Object data;

	public IOSAlertDialog() {
	}

	/**
	 * Caches the display for sizing in builder() and loads the default OK, cancel and title
	 * strings from the resources.
	 */
	public IOSAlertDialog(Context context) {
		this.context = context;
		res = context.getResources();

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		okStr = res.getString(R.string.str_title_ok);
		cancelStr = res.getString(R.string.str_cancel);
		warmStr = res.getString(R.string.str_warm_prompt);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public String getPrompt_content_value() {
		return prompt_content_value;
	}

	/**
	 * Updates the view at once if builder() has already run; otherwise only the stored value
	 * changes, and builder applies it later.
	 */
	public IOSAlertDialog setPrompt_content_value(String param) {
		prompt_content_value = param;
		if (prompt_content != null) {
			prompt_content.setText(param);
		}
		return this;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * Each call inflates a new layout and creates a new Dialog, replacing the previous views, so
	 * any view settings made earlier are lost. The title, both buttons and the divider start
	 * hidden until setLayout runs.
	 */
	public IOSAlertDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);

		dialog.setContentView(view);
		// Outside taps and the back key do not close the dialog unless setCancelable(true) is
		// called after this.
		dialog.setCancelable(false);

		prompt_content = (TextView) view.findViewById(R.id.prompt_content);

		// 定义Dialog布局和参数
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
		// The dialog is 85% of the display width; for example, 1080 px gives 918 px, and the
		// height follows the content.
		lLayout_bg.setLayoutParams(params);

		prompt_content.setText(prompt_content_value);

		return this;
	}

	public IOSAlertDialog setTitle(String title) {
		showTitle = true;
		// An empty string falls back to the default title text; a null title is not empty and goes
		// to the else branch.
		if ("".equals(title)) {
			txt_title.setText(warmStr);
		} else {
			txt_title.setText(title);
		}

		return this;
	}

	public IOSAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public IOSAlertDialog setPositiveColor(int color) {
		btn_pos.setTextColor(color);
		return this;
	}

	public IOSAlertDialog setNegativeColor(int color) {
		btn_neg.setTextColor(color);
		return this;
	}

	public IOSAlertDialog setPositiveButton(String text,
			final View.OnClickListener listener) {
		showPosBtn = true;
		// An empty label falls back to the default OK text, the same rule used for the title.
		if ("".equals(text)) {
			btn_pos.setText(okStr);
		} else {
			btn_pos.setText(text);
		}

		btn_pos.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					btn_pos.findFocus();
				}
			}
		});
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the caller's listener runs, and it still closes when
				// the listener is null.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	public IOSAlertDialog setNegativeButton(String text,
			final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			// An empty label falls back to the default cancel text.
			btn_neg.setText(cancelStr);
		} else {
			btn_neg.setText(text);
		}

		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});

		return this;
	}

	private void setLayout() {
		if (TextUtils.isEmpty(prompt_content_value)) {
			prompt_content.setVisibility(View.GONE);
		} else {
			prompt_content.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		} else {
			txt_title.setVisibility(View.GONE);
		}

		// When no button was configured, a single OK button is shown that only closes the dialog.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText(okStr);
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// With both buttons, each gets a side-specific background and the divider between them is
		// shown.
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}

		// A lone button uses the single-button background, whichever side it is on.
		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	/**
	 * setLayout has to run here, after all the setters, because it reads the flags they set.
	 */
	public void show() {
		setLayout();
		dialog.show();

	}

	/**
	 * 设置提示内容的字体颜色
	 * 
	 * @param color
	 * @return
	 */
	public IOSAlertDialog setMsgColor(int color) {
		// The null check lets this be called before builder() without failing, but the colour is
		// not stored, so it is lost once builder creates the view.
		if (prompt_content != null) {
			prompt_content.setTextColor(color);
		}

		return this;
	}

	/**
	 * 设置标题位置
	 */
	public IOSAlertDialog setTitleGravity(int gravity) {
		// Like setMsgColor, this does nothing before builder(), and the value is not kept for
		// later.
		if (txt_title != null) {
			txt_title.setGravity(gravity);
		}

		return this;
	}

	/**
	 * 设置提示内容的位置
	 * 
	 * @param gravity
	 * @return
	 */
	public IOSAlertDialog setMsgGravity(int gravity) {
		if (prompt_content != null) {
			prompt_content.setGravity(gravity);
		}

		return this;
	}
}
