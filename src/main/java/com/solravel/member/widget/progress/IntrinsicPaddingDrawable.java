/*
 * Contract for drawables whose intrinsic padding can be switched on or off.
 */
package com.solravel.member.widget.progress;

public interface IntrinsicPaddingDrawable {
    void setUseIntrinsicPadding(boolean useIntrinsicPadding);
    boolean getUseIntrinsicPadding();
}
