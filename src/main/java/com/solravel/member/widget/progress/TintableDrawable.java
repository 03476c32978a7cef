package com.solravel.member.widget.progress;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Tint operations for drawables, usable on platform levels that lack the built-in drawable tint
 * methods.
 */
public interface TintableDrawable {
	/**
	 * Specifies the mode or protocol with which the tint is applied.
	 * @param mode the tint blending mode
	 * @see PorterDuff.Mode
	 */
	void setTintMode(@NonNull PorterDuff.Mode mode);

	/**
	 * Specifies the tint which to apply to the drawable.
	 * @param color the color to set as tint
	 * @see #setTintList(ColorStateList)
	 */
	void setTint(@ColorInt int color);

	/**
	 * Specifies the tint color which to apply to the drawable when in a particular state.
	 * @param tint the {@link ColorStateList} to apply.
	 * @see ColorStateList
	 */
	void setTintList(@Nullable ColorStateList tint);
}
