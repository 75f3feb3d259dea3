package com.daltedex.andes.newchat.imgmsg.compress.event;

/**
 * Hands the photo picker the host page's handling of what is picked.
 */
public class MainAppTransision {
    private static final MainAppTransision sInst = new MainAppTransision();
    private MainAppMethodInterface mMethodInterface;

    public static MainAppTransision getInst() {
        return sInst;
    }

    public void setMainAppMethodInterface(MainAppMethodInterface methodInterface) {
        mMethodInterface = methodInterface;
    }

    public MainAppMethodInterface getMainAppMethodInterface() {
        return mMethodInterface;
    }

    /**
     * What the host does with the pictures picked.
     */
    public interface MainAppMethodInterface {
        void onMediaSelected(int count);
    }
}
