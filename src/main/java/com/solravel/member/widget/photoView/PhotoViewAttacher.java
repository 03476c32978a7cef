package com.solravel.member.widget.photoView;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Zoom for an ImageView in MATRIX scale type: the picture is first fitted into the view (the base
 * matrix), then pinch and double-tap zoom it between 1x and MAX_SCALE and a drag moves it while
 * zoomed (the supplementary matrix). A single tap on the picture reports where it landed.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	/**
	 * Told about a single tap on the picture; x and y are fractions (0 to 1) of the displayed
	 * picture's width and height.
	 */
	public static interface OnPhotoTapListener {
		public void onPhotoTap(View view, float x, float y);
	}

	/**
	 * Both are multiples of the fitted size, because the supplementary matrix starts at 1x.
	 */
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	/**
	 * Scratch array reused by every getScale call.
	 */
	private final float[] mMatrixValues = new float[9];

	private ScaleType mScaleType = ScaleType.FIT_CENTER;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// Replaces any touch listener the view already had.
		imageView.setOnTouchListener(this);

		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						// Taps outside the picture, such as on letterbox bars, are ignored. For
						// example, a tap at x 250 on a picture spanning 0 to 500 reports 0.5.
						if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
							mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
									(e.getY() - rect.top) / rect.height());
						}
						// Consumed even without a listener.
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Zooms in around the tap, or back to the fitted size when already zoomed.
						if (getScale() < MID_SCALE) {
							// Below 2x a double tap goes to 2x; at or above 2x it goes back to 1x.
							// So a tap at 1.5x zooms in, and a tap at 3x resets.
							zoomTo(MID_SCALE, e.getX(), e.getY());
						} else {
							zoomTo(1.0f, e.getX(), e.getY());
						}
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						// No panning during a pinch, so the two gestures do not both move the
						// picture.
						if (!mScaleDetector.isInProgress()) {
							// Negated because the scroll distance is the old position minus the
							// new one.
							mSuppMatrix.postTranslate(-distanceX, -distanceY);
							checkAndDisplayMatrix();
						}
						return true;
					}
				});

		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						// Clamped to 1x through MAX_SCALE. For example, 2.8x times 1.2 gives 3.36,
						// which becomes 3.
						float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						// postScale multiplies, so the step is target over current, for example 3
						// / 2.8.
						mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(),
								detector.getFocusY());
						checkAndDisplayMatrix();
						return true;
					}
				});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/**
	 * FIT_START, FIT_END and FIT_XY place the picture like ImageView does; any other type fits it
	 * centred.
	 */
	public void setScaleType(ScaleType scaleType) {
		mScaleType = scaleType;
		update();
	}

	/**
	 * Refits the picture to the view and drops any zoom; called when the drawable or the view's
	 * size changes.
	 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		// Without a drawable or with a zero size, the base stays identity and the picture draws
		// unscaled.
		mBaseMatrix.reset();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0
				&& viewHeight > 0) {
			Matrix.ScaleToFit fit;
			switch (mScaleType) {
			case FIT_START:
				fit = Matrix.ScaleToFit.START;
				break;
			case FIT_END:
				fit = Matrix.ScaleToFit.END;
				break;
			case FIT_XY:
				fit = Matrix.ScaleToFit.FILL;
				break;
			default:
				fit = Matrix.ScaleToFit.CENTER;
				break;
			}
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), fit);
		}
		// Drops any zoom and pan along with the refit.
		mSuppMatrix.reset();
		mImageView.setImageMatrix(getDrawMatrix());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// While zoomed the drag pans the picture, so a pager around it must not take the
			// gesture.
			ViewParent parent = v.getParent();
			if (parent != null) {
				// Decided once per gesture at the down event. At 1x the pager may still take a
				// swipe.
				parent.requestDisallowInterceptTouchEvent(getScale() > 1.0f);
			}
		}
		// Both detectors see every event. The scale detector goes first so isInProgress is up to
		// date when onScroll checks it.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always true, so the view receives the whole gesture.
		return true;
	}

	private float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		// The zoom over the fitted size. This holds because mSuppMatrix only gets equal x and y
		// scales and translations, never rotation or skew.
		return mMatrixValues[Matrix.MSCALE_X];
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		// Relative to the current zoom; going from 1.5x to 2x applies about 1.33.
		float factor = scale / getScale();
		mSuppMatrix.postScale(factor, factor, focusX, focusY);
		checkAndDisplayMatrix();
	}

	private Matrix getDrawMatrix() {
		// The fit comes first, then zoom and pan in view coordinates.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/**
	 * Where the picture is drawn now, in view coordinates, or null without a drawable.
	 */
	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Returns the shared mDisplayRect, which the next call overwrites. Callers must not keep
		// it.
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/**
	 * Keeps the picture on screen: centred along an axis where it is smaller than the view,
	 * otherwise with no gap at either edge.
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
			int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
			// The correction goes into the supplementary matrix, so it lasts until the next
			// update.
			mSuppMatrix.postTranslate(getBoundsDelta(rect.left, rect.right, viewWidth),
					getBoundsDelta(rect.top, rect.bottom, viewHeight));
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}

	private float getBoundsDelta(float start, float end, int viewSize) {
		float size = end - start;
		if (size <= viewSize) {
			// For example, with a 1000 px view and a 600 px picture at left 100, the shift is 200
			// - 100 = 100, putting it at 200 to 800.
			return (viewSize - size) / 2 - start;
		} else if (start > 0) {
			// A gap at the leading edge is closed by moving the picture back to 0.
			return -start;
		} else if (end < viewSize) {
			// A gap at the trailing edge is closed by moving the end out to viewSize.
			return viewSize - end;
		}
		return 0;
	}
}
