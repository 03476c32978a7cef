package com.solravel.member.widget.wheel;

import android.text.SpannableString;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    SpannableString getItem(int index);

    /**
     * 获取最大长度，与 {@link #getItem(int)} 返回的结果相对应。
     * @return 最大长度
     */
    public int getMaximumLength();
}
