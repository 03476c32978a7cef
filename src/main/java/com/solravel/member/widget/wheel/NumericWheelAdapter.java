package com.solravel.member.widget.wheel;

import android.text.SpannableString;

/**
 * Numeric wheel adapter: the items are the numbers from minValue to maxValue, each shown with
 * the given format, e.g. "%02d" shows 5 as "05".
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: 0 to 59 gives 60 items. A maxValue below minValue gives a count
        // of zero or less.
        return maxValue - minValue + 1;
    }

    /**
     * Returns null for an index outside the range.
     */
    @Override
    public SpannableString getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return new SpannableString(String.format(format, minValue + index));
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Width of the value with the largest magnitude, plus one for a minus sign. For example,
        // -12 to 5 with "%d" gives "12", which is 2, plus 1 = 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = String.format(format, max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
