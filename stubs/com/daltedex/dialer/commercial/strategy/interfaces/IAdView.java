// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.strategy.interfaces.IAdView): not rebuilt.
// Receives the ads a CommercialAdPresenter loaded.
package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.ads.platform.AD;

import java.util.List;

public interface IAdView {

    void renderAd(List<AD> ads);
}
