/*
 * Shows short or long toasts and keeps one static progress dialog for the whole app, tied to the
 * context that opened it. Closing a dialog counts the late stopProgressDialog call that its
 * dismissal will bring, and stopProgressDialog absorbs those counted calls before it closes
 * anything.
 */
package com.solravel.member.utils;

import android.content.Context;
import android.widget.Toast;

import com.solravel.member.widget.progress.MaterialProgressDialog;

/**
 * 吐司和全局唯一的加载对话框。
 */
public class ToastUtils {

	private static MaterialProgressDialog progressDialog;
	private static Context progressContext;
	/**
	 * Dialog delivers onDismiss later through its handler, and MaterialProgressDialog then calls
	 * stopProgressDialog() again. Those late calls, one per dialog closed here, must not close a
	 * dialog started after it.
	 */
	private static int pendingDismissCalls = 0;

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 吐司只有长短两种时长，超过短时长（2 秒）的用长时长。
	 */
	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void startProgressDialog(Context context, int resId) {
		startProgressDialog(context, context.getString(resId), true);
	}

	/**
	 * msg 为 null 时显示布局里的默认文字。
	 */
	public static void startProgressDialog(Context context, String msg) {
		startProgressDialog(context, msg, true);
	}

	public static void startProgressDialog(Context context, String msg, boolean cancelable) {
		// 同一个界面的对话框还开着就接着用，换了界面就关掉旧的
		if (progressDialog != null && progressContext == context && progressDialog.isShowing()) {
			progressDialog.setCancelable(cancelable);
			return;
		}
		// This calls closeProgressDialog directly rather than stopProgressDialog, so a pending
		// late call is not consumed here.
		closeProgressDialog();
		progressDialog = new MaterialProgressDialog(context);
		progressContext = context;
		progressDialog.setCancelable(cancelable);
		progressDialog.show(msg);
	}

	/**
	 * 没有对话框时什么也不做，可以重复调用。
	 */
	public static void stopProgressDialog() {
		// Trace: dialog A is closed and pending becomes 1; dialog B is started; A's late call
		// arrives, pending drops to 0 and B stays open; the next call closes B.
		if (pendingDismissCalls > 0) {
			pendingDismissCalls--;
			return;
		}
		closeProgressDialog();
	}

	private static void closeProgressDialog() {
		if (progressDialog != null) {
			MaterialProgressDialog dialog = progressDialog;
			progressDialog = null;
			progressContext = null;
			if (dialog.isShowing()) {
				dialog.dissmiss();
				// The late call is counted only when the dismissal actually took effect.
				if (!dialog.isShowing()) {
					pendingDismissCalls++;
				}
			}
		}
	}
}
