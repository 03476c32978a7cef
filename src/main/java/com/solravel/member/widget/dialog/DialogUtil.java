package com.solravel.member.widget.dialog;

import android.content.Context;
import android.view.View;

import com.solravel.member.widget.IOSAlertDialog;

/**
 * Shortcuts for the app's prompt dialogs.
 */
public class DialogUtil {

	/**
	 * Shows a prompt with a cancel and a confirm button (the default labels); either listener may
	 * be null, and both buttons close the dialog first. A null title shows no title row.
	 */
	public static void twoButtonShow(Context context, String title, String msg,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		// Each call makes and shows a new dialog; nothing is kept between calls.
		IOSAlertDialog dialog = new IOSAlertDialog(context).builder();
		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.setPrompt_content_value(msg);
		dialog.setPositiveButton("", okListener);
		dialog.setNegativeButton("", cancelListener);
		dialog.show();
	}
}
