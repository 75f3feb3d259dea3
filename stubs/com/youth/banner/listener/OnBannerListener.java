// Stand-in for youth banner 1.x's com.youth.banner.listener.OnBannerListener (not served on Maven
// Central): the members this project calls.
package com.youth.banner.listener;

/**
 * Told which page of the banner was tapped (0-based, in the order of setImages).
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
