package com.daltedex.smartdialer.feedsNew;

/**
 * Posted on the RxBus to the news list of channel tu: type 1 asks it to refresh; other types
 * (0: a new day since sign-in, 5: red packet time) leave the list as it is.
 */
public class FeedsListStateEvent {
    public static final int TYPE_REFRESH = 1;

    public final int type;
    public final int tu;

    public FeedsListStateEvent(int type, int tu) {
        this.type = type;
        this.tu = tu;
    }
}
