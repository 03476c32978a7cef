/*
 * Maps an integer tint-mode code to a PorterDuff.Mode, falling back to the caller's default for
 * any other value.
 */
package com.solravel.member.widget.progress.internal;

import android.graphics.PorterDuff;

/**
 * Utility for handling {@link android.graphics.drawable.Drawable Drawable} tinting.
 * @see android.graphics.drawable.Drawable
 */
public class DrawableCompat {
	/**
	 * Only the six listed codes map to a mode; for example, parseTintMode(7, SRC_IN) returns
	 * SRC_IN.
	 */
	public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
		switch (value) {
			case 3: return PorterDuff.Mode.SRC_OVER;
			case 5: return PorterDuff.Mode.SRC_IN;
			case 9: return PorterDuff.Mode.SRC_ATOP;
			case 14: return PorterDuff.Mode.MULTIPLY;
			case 15: return PorterDuff.Mode.SCREEN;
			case 16: return  PorterDuff.Mode.ADD;
			default: return defaultMode;
		}
	}
}
