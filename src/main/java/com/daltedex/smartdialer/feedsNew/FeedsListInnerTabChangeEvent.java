package com.daltedex.smartdialer.feedsNew;

/**
 * The discovery pager's page that came into view.
 */
public class FeedsListInnerTabChangeEvent {
    public final int position;

    public FeedsListInnerTabChangeEvent(int position) {
        this.position = position;
    }
}
