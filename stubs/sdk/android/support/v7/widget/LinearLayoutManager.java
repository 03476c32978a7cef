/** Stand-in for support-v7 LinearLayoutManager: tells RecyclerView to stack its items in one column (VERTICAL, the one orientation the app asks for). */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Ignored; the real manager can also lay items out horizontally.
     */
    public void setOrientation(int orientation) {
    }
}
