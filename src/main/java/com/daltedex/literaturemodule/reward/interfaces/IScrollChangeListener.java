package com.daltedex.literaturemodule.reward.interfaces;

/**
 * Told by a page's fragment how far its content has scrolled, so the host activity can fade its
 * title bar.
 */
public interface IScrollChangeListener {

    void onScrollChange(int scrollY);
}
