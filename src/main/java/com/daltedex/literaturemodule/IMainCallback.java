package com.daltedex.literaturemodule;

/**
 * Told by MainTabHelper which main tab to show.
 */
public interface IMainCallback {

    void onSelectTab(int tab);
}
