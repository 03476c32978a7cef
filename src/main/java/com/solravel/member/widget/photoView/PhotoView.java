package com.solravel.member.widget.photoView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that can be zoomed by pinch or double tap and panned while zoomed; the work is done
 * by its PhotoViewAttacher. The view itself always draws through the image matrix, and
 * setScaleType only decides how the attacher fits the picture.
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher mAttacher;
	private ScaleType mPendingScaleType;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls super directly, because the override below only forwards to the attacher. The view
		// itself must stay in MATRIX.
		super.setScaleType(ScaleType.MATRIX);
		// The attacher becomes the view's touch listener. Setting another OnTouchListener on this
		// view replaces it and turns zoom off.
		mAttacher = new PhotoViewAttacher(this);
		// A scaleType from XML arrives during the ImageView constructor, before the attacher.
		if (mPendingScaleType != null) {
			mAttacher.setScaleType(mPendingScaleType);
			mPendingScaleType = null;
		}
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mAttacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Null while the ImageView constructor runs.
		if (mAttacher != null) {
			mAttacher.setScaleType(scaleType);
		} else {
			mPendingScaleType = scaleType;
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set an XML src before the attacher exists.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change refits the picture and drops any zoom.
		mAttacher.update();
	}
}
