package com.daltedex.smartdialer.feedsNew;

import rx.subjects.BehaviorSubject;

/**
 * Which page of the discovery pager shows: the news list shows while page 0 does.
 */
public class FeedsListVisibleManager {
    private static final FeedsListVisibleManager sIns = new FeedsListVisibleManager();

    public final BehaviorSubject<FeedsListInnerTabChangeEvent> mInnerTabVisibleSignal = BehaviorSubject.create();

    public static FeedsListVisibleManager getIns() {
        return sIns;
    }
}
