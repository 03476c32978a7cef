package com.solravel.member.widget.popwindow;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/** Test helper: taps a row of the list in the drop-down window shown last, as a user would. */
public final class Popup {

    private Popup() {
    }

    /** Taps the row of the shown drop-down's list {@code listId} whose text is {@code label}. */
    public static void pick(int listId, String label) {
        // The last window view is the drop-down shown most recently. With no window at all, this
        // throws.
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView lv = (ListView) windows.get(windows.size() - 1).findViewById(listId);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // A new row from the adapter, not the one on screen. Only its listeners see the tap.
            View row = lv.getAdapter().getView(i, null, lv);
            TextView tv = find(row, label);
            if (tv == null) {
                continue;
            }
            // A text with its own click listener takes the tap there. Otherwise the list's item
            // click runs, as a tap on the row would.
            if (tv.hasOnClickListeners()) {
                tv.performClick();
            } else {
                lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
            }
            return;
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Depth-first: gives the first TextView whose whole text equals label, case-sensitive.
     */
    private static TextView find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView tv = find(((ViewGroup) view).getChildAt(i), label);
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }
}
