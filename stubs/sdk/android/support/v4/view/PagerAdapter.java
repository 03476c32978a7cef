/** Stand-in for support-v4 PagerAdapter: supplies the pages of a ViewPager and tells it when they change. */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    // The pager showing this adapter, told about notifyDataSetChanged.
    ViewPager mViewPager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Called after a round of instantiateItem/destroyItem calls.
     */
    public void finishUpdate(ViewGroup container) {
    }

    /**
     * POSITION_UNCHANGED keeps a page as it is; POSITION_NONE has it destroyed and made again.
     */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /**
     * Only its pager is told; the real adapter also tells DataSetObservers.
     */
    public void notifyDataSetChanged() {
        if (mViewPager != null) {
            mViewPager.dataSetChanged();
        }
    }
}
