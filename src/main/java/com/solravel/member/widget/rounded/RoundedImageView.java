package com.solravel.member.widget.rounded;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture clipped to the oval inside its bounds (a circle when the view
 * is square), with an optional border drawn along the edge.
 */
public class RoundedImageView extends ImageView {

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mBorderWidth = 0f;

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderColor(int color) {
		mBorderPaint.setColor(color);
		invalidate();
	}

	/**
	 * @param width border width in pixels; 0 draws no border
	 */
	public void setBorderWidth(float width) {
		mBorderWidth = width;
		mBorderPaint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on every draw so the oval follows changes in the view's size.
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addOval(mRect, Path.Direction.CW);
		// The clip is restored before the border is drawn, so the stroke is not cut down to the
		// inner half of the oval.
		int saveCount = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);

		// A width of 0 or below draws no border. For example, a width of 4 insets the oval by 2 px
		// on each side.
		if (mBorderWidth > 0) {
			// The stroke is centred on its path, so the oval is inset by half the width to keep
			// the whole border inside the view.
			float half = mBorderWidth / 2;
			mRect.inset(half, half);
			canvas.drawOval(mRect, mBorderPaint);
		}
	}
}
