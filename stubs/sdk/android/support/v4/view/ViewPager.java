/** Stand-in for support-v4 ViewPager: lays its adapter's pages side by side and scrolls to the current one; setCurrentItem moves at once (no swipe or animation). */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPager extends ViewGroup {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    private PagerAdapter mAdapter;
    // The pages that exist now: the current one and up to mOffscreenPageLimit on each side.
    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private boolean mFirstLayout = true;
    private OnPageChangeListener mOnPageChangeListener;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static class ItemInfo {
        Object object;
        int position;
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.mViewPager = null;
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.mViewPager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1) {
            limit = 1;
        }
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * Counts as a smooth move once the pager has been laid out, as a jump before.
     */
    public void setCurrentItem(int item) {
        setCurrentItem(item, !mFirstLayout);
    }

    /**
     * A smooth move reports SETTLING, the selection, then IDLE; a jump reports only the selection.
     * Without pages, or to the page already shown, nothing happens.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        if (item == mCurItem && mItems.size() != 0) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= mAdapter.getCount()) {
            item = mAdapter.getCount() - 1;
        }
        boolean dispatchSelected = mCurItem != item;
        mCurItem = item;
        populate();
        if (smoothScroll) {
            setScrollState(SCROLL_STATE_SETTLING);
        }
        if (dispatchSelected && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(item);
        }
        if (mOnPageChangeListener != null) {
            // One onPageScrolled at offset 0 stands for the whole move, where the real pager
            // reports it on every frame of the scroll.
            mOnPageChangeListener.onPageScrolled(item, 0f, 0);
        }
        if (smoothScroll) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void setScrollState(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * After notifyDataSetChanged: pages the adapter reports as POSITION_NONE are destroyed, moved
     * ones take their new position, and the missing ones are made.
     */
    void dataSetChanged() {
        int count = mAdapter.getCount();
        int newCurItem = mCurItem;
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            } else {
                if (ii.position == mCurItem) {
                    newCurItem = newPos;
                }
                ii.position = newPos;
            }
        }
        // The current item changes here without onPageSelected, which the real pager sends when a
        // data change moves the current page.
        mCurItem = Math.max(0, Math.min(newCurItem, count - 1));
        populate();
    }

    /**
     * Makes the pages within mOffscreenPageLimit of the current one and destroys the others.
     */
    private void populate() {
        if (mAdapter == null) {
            return;
        }
        // A count changed without notifyDataSetChanged is accepted here; the real pager throws
        // IllegalStateException for it.
        int count = mAdapter.getCount();
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < start || ii.position > end) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                mItems.add(ii);
            }
        }
        mAdapter.finishUpdate(this);
        scrollTo(mCurItem * getClientWidth(), 0);
        requestLayout();
        invalidate();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private int getClientWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Like the real pager: as large as the parent allows, and every page just as large.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page views can be added later by others (a fragment's view), so each child is
            // matched to its page here.
            ItemInfo ii = mAdapter == null ? null : infoForChild(child);
            if (ii != null && child.getVisibility() != GONE) {
                int left = getPaddingLeft() + ii.position * width;
                child.layout(left, getPaddingTop(), left + width, getPaddingTop() + height);
            }
        }
        mFirstLayout = false;
        scrollTo(mCurItem * width, 0);
    }
}
