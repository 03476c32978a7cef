/*
 * Stacks a full-size PhotoView under a centered ProgressBar in one frame. Both are public fields
 * for callers to reach.
 */
package com.solravel.member.widget.photoView;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingPhoteView extends FrameLayout {

	public PhotoView photoView;
	public ProgressBar progressBar;

	public LoadingPhoteView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		photoView = new PhotoView(context);
		addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(false);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(lp);
		// It is added after the photo view, so it draws on top of it.
		addView(progressBar);
	}
}
