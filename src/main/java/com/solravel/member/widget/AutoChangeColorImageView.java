package com.solravel.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button that dims its image while pressed, so a plain icon (e.g. the title bar's back
 * arrow) shows the touch without a pressed background.
 */
public class AutoChangeColorImageView extends ImageButton {
	/** Image alpha while pressed */
	private static final int PRESSED_ALPHA = 128;

	public AutoChangeColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Runs on every state change, so releasing the button restores 255, which is fully opaque.
		setImageAlpha(isPressed() ? PRESSED_ALPHA : 255);
	}
}
