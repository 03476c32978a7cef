package com.solravel.member.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Flat button: a plain colour background given in the layout becomes a rounded flat face that
 * darkens while pressed and turns grey while disabled. Other backgrounds (e.g. a badge shape) are
 * kept as they are.
 */
public class FButton extends Button {
	private static final int DISABLED_COLOR = 0xFFBBBBBB;
	private static final float CORNER_RADIUS_DP = 4;

	public FButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Drawable background = getBackground();
		// Only a plain colour is replaced. Drawables and shapes keep their own look and pressed
		// behaviour.
		if (background instanceof ColorDrawable) {
			int color = ((ColorDrawable) background).getColor();
			float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
			StateListDrawable states = new StateListDrawable();
			// A StateListDrawable uses the first state that matches. Disabled must therefore come
			// before pressed, and the empty catch-all must come last.
			states.addState(new int[]{-android.R.attr.state_enabled}, createFace(DISABLED_COLOR, radius));
			states.addState(new int[]{android.R.attr.state_pressed}, createFace(darker(color), radius));
			states.addState(new int[]{}, createFace(color, radius));
			setBackground(states);
			// A flat face: no raised shadow while pressed
			setStateListAnimator(null);
		}
	}

	private GradientDrawable createFace(int color, float radius) {
		GradientDrawable face = new GradientDrawable();
		face.setColor(color);
		face.setCornerRadius(radius);
		return face;
	}

	private int darker(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Only brightness is lowered, by 20%; for example, V 1.0 becomes 0.8. Hue, saturation and
		// alpha are kept.
		hsv[2] *= 0.8f;
		return Color.HSVToColor(Color.alpha(color), hsv);
	}
}
