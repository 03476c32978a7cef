package com.solravel.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.solravel.member.R;

/**
 * Explains the badges shown beside a doctor's name: identity verified, practice verified and the
 * two expert titles. Closed by its button or a touch outside.
 */
public class DoctorLogoMeaningDialog extends Dialog {

	public DoctorLogoMeaningDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_doctor_logo_meaning, null);
		view.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		// A touch outside closes it, and so does the back key, since a Dialog is cancelable by
		// default.
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 85% of the screen width, for example 918 px on a 1080 px screen.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		getWindow().setAttributes(lp);
	}
}
