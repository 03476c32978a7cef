/** Stand-in for support-v7 LinearLayoutManager: tells RecyclerView to stack its items in one column (VERTICAL) or else in one row. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    @Override
    boolean isVertical() {
        return mOrientation == VERTICAL;
    }
}
