// Stand-in for the ad platform library's listener (com.daltedex.ads.platform.ADListener): not rebuilt.
// What a splash ad reports while it loads, shows and goes away.
package com.daltedex.ads.platform;

public interface ADListener {

    void onADReady();

    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onADError(String errorMsg);

    void onADTimeOver();
}
