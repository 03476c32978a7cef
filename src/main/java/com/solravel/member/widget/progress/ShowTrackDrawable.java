/*
 * Contract for drawables that can show or hide their track.
 */
package com.solravel.member.widget.progress;

public interface ShowTrackDrawable {
    void setShowTrack(boolean showTrack);
    boolean getShowTrack();
}
