/*
 * Keeps one static stack of live activities: activities are pushed on creation and removed through
 * finishActivity. The finish helpers loop over a copy, so removals made while activities are
 * finishing do not disturb the iteration.
 */
package com.solravel.member.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 界面栈管理：BaseActivity 创建时加入，finish/销毁时移出。
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 只移出栈：BaseActivity.finish() 和 onDestroy() 自己会调到这里。
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 结束某一类界面。finish() 会回调 finishActivity 改动栈，所以遍历副本。
	 */
	public void finishAct(Class<?> cls) {
		List<Activity> activities = new ArrayList<Activity>(activityStack);
		for (Activity activity : activities) {
			// The class must match exactly, so subclasses of cls are left open.
			if (activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		List<Activity> activities = new ArrayList<Activity>(activityStack);
		for (Activity activity : activities) {
			// Activities that are already finishing are skipped, and the stack is cleared
			// afterwards, so it ends up empty whatever the removal callbacks did.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出应用：关掉所有界面。
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
