/*
 * Draws a square ring whose size onMeasure picks; onDraw paints the grey circle, the coloured arc
 * over it, then the text, and setProgress clamps and invalidates so the next draw shows it.
 */
package com.solravel.member.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solravel.member.R;

/**
 * Ring progress from 0 to 100: a grey track, the done part in the main colour from the top
 * clockwise, and the percentage in the middle.
 */
public class DonutProgress extends View {
	private static final int MAX = 100;

	private int progress = 0;
	private Paint finishedPaint;
	private Paint unfinishedPaint;
	private Paint textPaint;
	private RectF rectF = new RectF();
	private float strokeWidth;

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Both ring paints share this 6 dp width, which onDraw also uses to inset the arc.
		strokeWidth = 6 * density;

		finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		finishedPaint.setStyle(Paint.Style.STROKE);
		finishedPaint.setStrokeWidth(strokeWidth);
		finishedPaint.setColor(getResources().getColor(R.color.main_color));

		unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		unfinishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setStrokeWidth(strokeWidth);
		unfinishedPaint.setColor(getResources().getColor(R.color.line_light_gray));

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setColor(getResources().getColor(R.color.main_color));
	}

	/**
	 * Values above 100 count as 100, below 0 as 0.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, MAX));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square: the smaller of the two sides
		int defSize = (int) (100 * getResources().getDisplayMetrics().density);
		// Each side defaults to 100 dp (200 px at density 2); a 300 px exact width and a 150 px
		// at-most height give a 150 px square.
		int size = Math.min(resolveSize(defSize, widthMeasureSpec), resolveSize(defSize, heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = strokeWidth / 2;
		// Insetting by half the stroke keeps the stroke, which is centred on the oval's edge,
		// inside the view.
		rectF.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(rectF, 0, 360, false, unfinishedPaint);
		// The sweep is progress times 3.6 degrees from -90, the top; 25 gives 90 degrees, ending
		// at the right.
		canvas.drawArc(rectF, -90, progress * 360f / MAX, false, finishedPaint);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative, so subtracting the mean of ascent and descent lowers the baseline
		// until the glyphs sit centred.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
