/*
 * Drives the indicator through its states: reset, pullToRefresh, releaseToRefresh and refreshing
 * each set this layout's visibility, the main label and whether the image or the spinner shows.
 * The label setters store the text that those state calls show later. The pull and refreshing
 * setters also update the text at once when the spinner's visibility shows that their state is
 * current. All views are built in code as a horizontal row: the image, the spinner and a vertical
 * column of two texts.
 */
package com.solravel.member.widget.pull.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solravel.member.widget.pull.ILoadingLayout;

/**
 * Header or footer of a pull-to-refresh view: an optional image, a spinner and a label that follow
 * the pull, release and refreshing states. It is hidden while idle.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	/**
	 * These stay null until set, and a null label leaves the text view empty.
	 */
	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// This is 10dp in pixels, truncated: at density 1.5 it is 15, and at 2.0 it is 20.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);

		mHeaderImage = new ImageView(context);
		addView(mHeaderImage, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This uses the platform's small spinner style; it takes the image's place in the row and
		// is swapped with it.
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mHeaderProgress, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		// Left padding only, to separate the texts from the image or spinner.
		texts.setPadding(padding, 0, 0, 0);
		mHeaderText = new TextView(context);
		texts.addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mSubHeaderText = new TextView(context);
		// It stays hidden until setLastUpdatedLabel gives it non-empty text.
		mSubHeaderText.setVisibility(View.GONE);
		texts.addView(mSubHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(texts, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The layout starts idle and hidden; mPullLabel is still null here, so the label stays
		// empty until setPullLabel is called.
		reset();
	}

	/**
	 * Idle: hidden, with the pull label ready for the next drag.
	 */
	public void reset() {
		setVisibility(View.GONE);
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
	}

	/**
	 * Being pulled, but not yet far enough for a release to refresh.
	 */
	public void pullToRefresh() {
		setVisibility(View.VISIBLE);
		mHeaderText.setText(mPullLabel);
	}

	/**
	 * Pulled past the threshold: letting go now starts the refresh.
	 */
	public void releaseToRefresh() {
		setVisibility(View.VISIBLE);
		mHeaderText.setText(mReleaseLabel);
	}

	/**
	 * The spinner replaces the image until reset() is called.
	 */
	public void refreshing() {
		setVisibility(View.VISIBLE);
		mHeaderText.setText(mRefreshingLabel);
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		// Only refreshing() shows the spinner, so its visibility stands for that state; in any
		// other state the new pull text is shown at once.
		if (mHeaderProgress.getVisibility() != View.VISIBLE) {
			mHeaderText.setText(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		// The text is replaced only while refreshing; otherwise the label waits for the next
		// refreshing() call.
		if (mHeaderProgress.getVisibility() == View.VISIBLE) {
			mHeaderText.setText(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		// The label is only stored, and is shown at the next releaseToRefresh().
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		// Null or empty text hides the second line, so it takes no space.
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
		mSubHeaderText.setTypeface(tf);
	}
}
