package com.daltedex.smartdialer.hometown.interfaces;

/**
 * The row that holds the video player: the player reads and sets the row's play icon as it pauses
 * and resumes.
 */
public interface IFancyPlayerStateSync {
    boolean isPlayIconVisible();

    void setPlayIconVisibility(int visibility);
}
