/*
 * Calls View.postOnAnimation, which needs API 16, to run a Runnable on the next animation frame.
 */
package com.solravel.member.widget.photoView;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View v, Runnable r) {
		v.postOnAnimation(r);
	}
}
