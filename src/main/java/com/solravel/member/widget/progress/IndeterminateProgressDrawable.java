package com.solravel.member.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.solravel.member.widget.progress.internal.ThemeUtils;

/**
 * Material style indeterminate ring: an arc that turns round while its head runs ahead and its
 * tail catches up, over and over. It runs while started (a ProgressBar starts it when shown) and
 * is drawn in the tint colour, by default the theme's colorControlActivated.
 */
public class IndeterminateProgressDrawable extends Drawable implements Animatable, TintableDrawable {
    private static final int INTRINSIC_SIZE_DP = 48;
    /** Stroke width and padding, in 48ths of the size */
    private static final float STROKE_WIDTH = 4;
    private static final float PADDING = 4;
    /** One grow-and-shrink cycle of the arc, in ms */
    private static final long CYCLE_DURATION = 1333;
    /** One turn of the whole ring, in ms */
    private static final long ROTATION_DURATION = 2000;
    private static final long FRAME_DELAY = 16;
    /** The longest arc and the shortest arc, in degrees */
    private static final float MAX_SWEEP = 270;
    private static final float MIN_SWEEP = 10;

    private final int mIntrinsicSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private boolean mRunning;
    private long mStartTime;

    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            if (mRunning) {
                // Reschedules itself about every 16 ms while running; stop() clears the flag and
                // removes the pending run.
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
        }
    };

    public IndeterminateProgressDrawable(Context context) {
        // 48 dp in pixels, e.g. 144 px at density 3.
        mIntrinsicSize = Math.round(INTRINSIC_SIZE_DP * context.getResources().getDisplayMetrics().density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setColor(ThemeUtils.getColorFromAttrRes(android.R.attr.colorControlActivated, context));
    }

    @Override
    public void setTint(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return mIntrinsicSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mIntrinsicSize;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        // The ring fits the shorter side and is centred, so non-square bounds still give a circle,
        // not an oval.
        float size = Math.min(bounds.width(), bounds.height());
        float scale = size / INTRINSIC_SIZE_DP;
        // Half the stroke is added because the stroke is drawn centred on the rect edge; e.g. 96
        // px gives scale 2, stroke 8 px, inset 12 px.
        float inset = (PADDING + STROKE_WIDTH / 2) * scale;
        mPaint.setStrokeWidth(STROKE_WIDTH * scale);
        mRect.set(bounds.exactCenterX() - size / 2 + inset, bounds.exactCenterY() - size / 2 + inset,
                bounds.exactCenterX() + size / 2 - inset, bounds.exactCenterY() + size / 2 - inset);

        // While stopped, elapsed is 0, which draws the shortest arc, 10°, starting at the top.
        long elapsed = mRunning ? SystemClock.uptimeMillis() - mStartTime : 0;
        long cycles = elapsed / CYCLE_DURATION;
        // E.g. elapsed 2000 ms gives cycle 1 and fraction 667 / 1333, about 0.5.
        float fraction = (float) (elapsed % CYCLE_DURATION) / CYCLE_DURATION;
        // First half: the head runs ahead; second half: the tail catches up.
        float head;
        float tail;
        if (fraction < 0.5f) {
            tail = 0;
            head = mInterpolator.getInterpolation(fraction * 2) * (MAX_SWEEP - MIN_SWEEP);
        } else {
            head = MAX_SWEEP - MIN_SWEEP;
            tail = mInterpolator.getInterpolation((fraction - 0.5f) * 2) * (MAX_SWEEP - MIN_SWEEP);
        }
        // Each cycle starts where the last one left its tail, and the whole ring turns as well.
        float rotation = (cycles * (long) (MAX_SWEEP - MIN_SWEEP)) % 360
                + 360f * (elapsed % ROTATION_DURATION) / ROTATION_DURATION;
        // E.g. after two cycles the offset is 520 % 360 = 160°, plus the turn of the ring.
        float startAngle = -90 + rotation + tail;
        // The sweep grows from 10° to 270° at mid-cycle and shrinks back to 10° at its end.
        canvas.drawArc(mRect, startAngle, MIN_SWEEP + head - tail, false, mPaint);
    }

    @Override
    public void start() {
        // A second start neither resets the start time nor schedules a second updater chain.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DELAY);
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(mUpdater);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the arc is painted; the rest stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
