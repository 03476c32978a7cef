/*
 * Static helpers that open activities from an Activity or a support Fragment, with an optional
 * Bundle of extras. They also gate actions on a stored login and return the user to MainActivity.
 */
package com.solravel.member.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.solravel.member.activity.MainActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.login.LoginActivity;

/**
 * 界面跳转工具。不带 Bundle 的跳转不放任何附加数据，目标界面的 getExtras() 为 null。
 */
public class StartUtils {

	public static void start(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static void start(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		// A null bundle starts the activity with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	public static void start(Fragment fragment, Class<?> cls) {
		fragment.startActivity(new Intent(fragment.getActivity(), cls));
	}

	public static void start(Fragment fragment, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(fragment.getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		fragment.startActivity(intent);
	}

	/**
	 * 已登录（有用户信息和 token）时返回 true；未登录且 goLogin 为 true 时打开登录界面，
	 * 登录成功后回到当前界面（isJustLogin）。
	 */
	public static boolean checkLoginStatus(Activity activity, boolean goLogin) {
		BaseApplication application = BaseApplication.getInstance();
		// A user model and a non-empty access token are both required; either one alone counts as
		// logged out.
		if (application.getUserModel() != null && !TextUtils.isEmpty(application.getAccessToken())) {
			return true;
		}
		if (goLogin) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isJustLogin", true);
			start(activity, LoginActivity.class, bundle);
		}
		return false;
	}

	/**
	 * 回到首页：MainActivity 之上的界面都关掉，并切到首页标签。
	 */
	public static void backToMian(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP finishes every activity above an existing MainActivity in the task. SINGLE_TOP
		// makes that instance receive the intent in onNewIntent instead of being recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("forceShowHomePage", true);
		activity.startActivity(intent);
		// The calling activity is finished explicitly as well.
		activity.finish();
	}
}
