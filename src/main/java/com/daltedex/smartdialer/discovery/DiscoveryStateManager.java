package com.daltedex.smartdialer.discovery;

/**
 * The discovery tab button's state: which mark it shows (16 and 2: a text badge, 8: the push
 * mark, else none). The state comes from the flags raised for the tab; the tab clears them when
 * it is opened. While the news page shows, the button shows no mark.
 */
public class DiscoveryStateManager {

    public interface StateListener {
        void onStateChange(int state);
    }

    private static final DiscoveryStateManager sInst = new DiscoveryStateManager();

    private int mFlags;
    private StateListener mStateListener;

    public static DiscoveryStateManager getInst() {
        return sInst;
    }

    public synchronized int getState(boolean isVisibleToUser, int position) {
        if (isVisibleToUser && position == 0) {
            return 0;
        }
        for (int state : new int[]{16, 8, 2}) {
            if ((mFlags & state) != 0) {
                return state;
            }
        }
        return 0;
    }

    public synchronized void clearAllFlags() {
        mFlags = 0;
        if (mStateListener != null) {
            mStateListener.onStateChange(0);
        }
    }

    public synchronized void setStateListener(StateListener listener) {
        mStateListener = listener;
    }
}
