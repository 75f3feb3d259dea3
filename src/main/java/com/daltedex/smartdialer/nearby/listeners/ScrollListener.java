package com.daltedex.smartdialer.nearby.listeners;

/**
 * A list that can be scrolled back to its top (a tap on the page title).
 */
public interface ScrollListener {
    void scrollToTop();
}
