package com.solravel.member.widget.pull;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text, drawable and typeface setters for the loading header or footer of a pull-to-refresh view.
 */
public interface ILoadingLayout {

	/**
	 * Change the Label to be shown when the View is in the "Pull to Refresh"
	 * state.
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Change the Label to be shown when the View is in the "Refreshing" state.
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Change the Label to be shown when the View is in the "Release to Refresh"
	 * state.
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Manually set the Loading Drawable to be used. This can be either
	 * positioned at the top or bottom of the View depending on the mode in use.
	 * 
	 * @param imageDrawable
	 *            - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Sets the text showing when the content was last refreshed.
	 */
	public void setLastUpdatedLabel(CharSequence label);
	/**
	 * 设置字体类型
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);
}
