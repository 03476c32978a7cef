package com.solravel.member.widget.dialog;

import android.content.Context;
import android.view.View;

import com.solravel.member.R;
import com.solravel.member.widget.IOSAlertDialog;

/**
 * Tells the user how to appeal a consultation (through customer service); its call button hands
 * over to the listener, which places the call.
 */
public class VedioServiceAppealDialog {
	private Context context;
	private IEventListener listener;

	public VedioServiceAppealDialog(Context context, IEventListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void show() {
		// The number is passed as the format argument of appeal_content.
		String phone = context.getResources().getString(R.string.service_phone);
		new IOSAlertDialog(context).builder()
				.setTitle(context.getResources().getString(R.string.appeal_title))
				.setPrompt_content_value(context.getResources().getString(R.string.appeal_content, phone))
				.setPositiveButton(context.getResources().getString(R.string.appeal_call_service), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Called without a null check, so the constructor needs a non-null
						// listener.
						listener.makeServiceCall();
					}
				})
				.setNegativeButton("", null)
				.show();
	}

	public interface IEventListener {
		void makeServiceCall();
	}
}
