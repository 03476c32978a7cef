package com.solravel.member.widget.progress.internal;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Retrieves values from declared themes.
 */
public class ThemeUtils {
    /**
     * Initializes a new utility instance.
     */
    private ThemeUtils(){
        // No op
    }

    /**
     * Retrieves a {@link android.graphics.Color Color} from the given attribute
     * and declared themes within the {@code context}.
     *
     * @param attributeName the attribute Android ID.
     * @param context       used to retrieve theme from.
     * @return the parsed {@code color}, or 0 if it could not be read.
     */
    public static int getColorFromAttrRes(int attributeName, Context context) {
        // The TypedArray must be recycled, which the finally block does on every path.
        TypedArray a = context.obtainStyledAttributes(new int[]{attributeName});

        try {
            // Returns 0 both for an unset attribute and when reading fails.
            return a.getColor(0, 0);
        } catch (Exception e) {
        } finally {
            a.recycle();
        }
        return 0;
    }

    /**
     * Reads a float theme attribute; returns 0f when unset or unreadable.
     */
    public static float getFloatFromAttrRes(int attributeName, Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attributeName});

        try {
            return a.getFloat(0, 0f);
        } catch (Exception e) {
        } finally {
            a.recycle();
        }
        return 0f;
    }
}
