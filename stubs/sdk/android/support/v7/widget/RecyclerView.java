/** Stand-in for support-v7 RecyclerView: makes one holder per adapter position (no recycling), stacks them in one column (its LinearLayoutManager's) and scrolls by drag. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    private Adapter mAdapter;
    private LayoutManager mLayout;
    // mHolders.get(i) shows position i; their item views are the children, in the same order.
    private final ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    // Height of all items, padding excluded.
    private int mContentLength;
    private final int mTouchSlop;
    private int mLastTouch;
    private boolean mDragging;

    public static abstract class ViewHolder {
        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        // The RecyclerView showing this adapter, told about notifyDataSetChanged.
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                // Every item is rebound at once, where the real view waits for its next layout
                // pass.
                mRecyclerView.fill();
            }
        }
    }

    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;
    }

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (mLayout != null) {
            mLayout.mRecyclerView = this;
        }
        fill();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mHolders.clear();
        removeAllViews();
        scrollTo(0, 0);
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.mRecyclerView = this;
        }
        fill();
    }

    /**
     * Brings the holders in line with the adapter: a holder of the same view type is bound
     * again, otherwise a new one is made; holders past the end are dropped. Like the real view,
     * nothing is shown until both an adapter and a layout manager are set.
     */
    @SuppressWarnings("unchecked")
    void fill() {
        if (mAdapter == null || mLayout == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder holder = i < mHolders.size() ? mHolders.get(i) : null;
            if (holder == null || holder.mItemViewType != type) {
                if (holder != null) {
                    removeView(holder.itemView);
                    mHolders.remove(i);
                }
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
                mHolders.add(i, holder);
                addView(holder.itemView, i);
            }
            mAdapter.onBindViewHolder(holder, i);
        }
        while (mHolders.size() > count) {
            removeView(mHolders.remove(mHolders.size() - 1).itemView);
        }
        requestLayout();
        invalidate();
    }

    /**
     * An item is as high as it wants (unless it asks for a height); its width follows its layout
     * params within this view, wrap_content by default.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingW = getPaddingLeft() + getPaddingRight();
        int paddingH = getPaddingTop() + getPaddingBottom();
        int length = 0;
        int across = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, paddingW, lp.width), lengthSpec(lp.height));
            length += child.getMeasuredHeight();
            across = Math.max(across, child.getMeasuredWidth());
        }
        mContentLength = length;
        setMeasuredDimension(resolveSize(across + paddingW, widthMeasureSpec),
                resolveSize(length + paddingH, heightMeasureSpec));
    }

    private static int lengthSpec(int size) {
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
        // Keeps the scroll inside the content after a change of size or data.
        scrollContentBy(0);
    }

    private int getExtent() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void scrollContentBy(int delta) {
        int max = Math.max(0, mContentLength - getExtent());
        scrollTo(0, Math.max(0, Math.min(max, getScrollY() + delta)));
    }

    // The three below let View.canScrollVertically answer for the content.
    @Override
    protected int computeVerticalScrollRange() {
        return mContentLength;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getExtent();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    /**
     * Takes the touch from the items once it has moved past the touch slop vertically
     * and there is content to scroll.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = (int) ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int coordinate = (int) ev.getY();
                if (!mDragging && Math.abs(coordinate - mLastTouch) > mTouchSlop
                        && mContentLength > getExtent()) {
                    mDragging = true;
                    mLastTouch = coordinate;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int coordinate = (int) ev.getY();
                // Every move scrolls, even within the touch slop; the real view first waits for
                // the slop to be passed.
                scrollContentBy(mLastTouch - coordinate);
                mLastTouch = coordinate;
                break;
            // Lifting the finger ends the scroll at once; the real view flings on with the release
            // speed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return true;
    }
}
