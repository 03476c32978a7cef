package com.solravel.member.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of its adapter with the current item in the
 * middle (drawn in the value colour). Dragging moves the items, a fling keeps them moving, and on
 * release the wheel settles on the nearest item.
 */
public class WheelView extends View {
    /** Scrolling duration of the settling move, in ms */
    private static final int SCROLLING_DURATION = 400;
    /** Moves smaller than this (px) end the scrolling at once */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    /** Row height in dp and text size in sp */
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int TEXT_SIZE_SP = 18;
    /** Default number of visible rows */
    private static final int DEF_VISIBLE_ITEMS = 5;

    private static final int ITEMS_COLOR = 0xFF999999;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private WheelAdapter adapter = null;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    /** Colour of the item in the middle */
    private int valueColor = 0xFF333333;

    private int itemHeight;
    private Paint itemsPaint;
    private Paint linePaint;

    // Scrolling
    private boolean isScrollingPerformed;
    /** Offset of the items from their rest place: positive shows earlier items */
    private int scrollingOffset;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;
    /** True while the scroller runs a fling, false while it settles */
    private boolean isFling;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        // Row height in pixels: 40 dp at a density of 2.0 is 80 px.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        itemsPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        linePaint = new Paint();
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(1);

        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    /**
     * Sets the interpolator of the fling and settling moves
     */
    public void setInterpolator(Interpolator interpolator) {
        // The running move is stopped before the scroller is replaced, because a pending animation
        // step reads whichever scroller is current.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * Sets a new adapter; the offset is reset and the current item is kept.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The old offset was measured against the previous rows, so it is dropped.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setValueColor(int color) {
        valueColor = color;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item; an index outside the adapter wraps round on a cyclic wheel and is
     * ignored otherwise. The changing listeners hear of every change.
     */
    public void setCurrentItem(int index) {
        // An empty wheel has no item to select.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // Wraps a negative index up, then folds a large one down. For example, with 10
                // items, -1 becomes 9 and 23 becomes 3.
                while (index < 0) {
                    index += count;
                }
                index %= count;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            // Listeners hear only real changes, never a call with the same index.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height comes from the rows: for example, 5 rows of 80 px is 400 px plus padding.
        // resolveSize lets the parent's limit win.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        // Lines above and below the middle row
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        Paint.FontMetrics fm = itemsPaint.getFontMetrics();
        // Moves the baseline so the text is centred vertically on y rather than sitting on it.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        // The row nearest to the middle gets the value colour
        int nearest = -Math.round((float) scrollingOffset / itemHeight);
        // One extra row on each side, so rows partly scrolled in at the edges are drawn. With 5
        // visible rows, 7 are drawn.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                while (index < 0) {
                    index += count;
                }
                index %= count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            SpannableString text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            itemsPaint.setColor(i == nearest ? valueColor : ITEMS_COLOR);
            canvas.drawText(text.toString(), centerX, y + textOffset, itemsPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed, so nothing below the wheel reacts to touches on it.
        if (adapter == null || !isEnabled()) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A fling started by this release settles by itself when it ends
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onDown(MotionEvent e) {
            // A touch stops a running fling or settle, so the finger takes over from where the
            // items are.
            if (isScrollingPerformed) {
                scroller.forceFinished(true);
                removeCallbacks(animation);
            }
            return true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous y minus the current y, so it is negated: a finger moving
            // down gives a positive delta, which shows earlier items.
            doScroll((int) -distanceY);
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            // The position grows towards later items, so a downward fling moves it back
            lastScrollY = currentItem * itemHeight - scrollingOffset;
            // A non-cyclic fling is bounded by the rows; a cyclic one is effectively unbounded.
            int maxY = isCyclic ? Integer.MAX_VALUE : adapter.getItemsCount() * itemHeight;
            int minY = isCyclic ? -maxY : 0;
            isFling = true;
            // The velocity is negated to match the position's direction and halved to shorten the
            // fling.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
            removeCallbacks(animation);
            postOnAnimation(animation);
            return true;
        }
    };

    /**
     * Moves the items by delta px, stepping the current item each time a whole row has passed.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        // Whole rows passed, truncated towards zero. For example, an offset of 170 with 80 px rows
        // steps back 2 items and leaves 10 px.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        if (isCyclic && itemsCount > 0) {
            while (pos < 0) {
                pos += itemsCount;
            }
            pos %= itemsCount;
        } else {
            // A plain wheel stops at its ends; the rest of the offset is taken back by justify
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemsCount) {
                count = currentItem - itemsCount + 1;
                pos = itemsCount - 1;
            }
        }
        // setCurrentItem zeroes the offset, so it is saved here and restored less the rows passed.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * itemHeight;
        // Keeps the offset within one view height, so a long cyclic fling cannot let it grow
        // without limit.
        if (getHeight() > 0 && Math.abs(scrollingOffset) > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight();
        }
    }

    private Runnable animation = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The scroller's y grows towards later items while the offset grows towards earlier
            // ones, hence last minus current.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Ends the move when it is close enough to its end
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (isFling) {
                justify();
            } else {
                scrollingOffset = 0;
                finishScrolling();
            }
        }
    };

    /**
     * Settles on the nearest item: an offset of more than half a row moves on to the next item.
     */
    private void justify() {
        if (adapter == null) {
            return;
        }
        // startScroll below begins at y 0, so the last y must match.
        lastScrollY = 0;
        isFling = false;
        int offset = scrollingOffset;
        // A positive offset shows earlier items, so stepping needs an earlier item to exist; a
        // negative offset needs a later one.
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
        if ((isCyclic || canMove) && Math.abs((float) offset) > (float) itemHeight / 2) {
            if (offset < 0) {
                // The extra pixel makes the move cross a whole row so the item steps. For example,
                // -50 with 80 px rows becomes a scroll of 31, which takes the offset to -81: one
                // item on, with 1 px left.
                offset += itemHeight + MIN_DELTA_FOR_SCROLLING;
            } else {
                offset -= itemHeight + MIN_DELTA_FOR_SCROLLING;
            }
        }
        // A small offset is scrolled back to zero. One of 1 px or less is simply cleared without
        // animation.
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            scroller.forceFinished(true);
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            removeCallbacks(animation);
            postOnAnimation(animation);
        } else {
            scrollingOffset = 0;
            finishScrolling();
        }
    }

    private void startScrolling() {
        // The listeners hear one start per move, however many scroll events follow.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
