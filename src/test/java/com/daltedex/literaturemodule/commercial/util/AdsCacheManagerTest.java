/*
 * Drives the shelf ad cache singleton through one fill and then drains it. The test asks
 * AdsCacheManager to cache two ads for one slot and pumps the main looper until the CacheAdState
 * callback reports the fill is done. It then reads the slot three ways: getCacheADList returns the
 * whole list, getCacheAD returns the head without taking it, and getCacheADNoRepeat takes ads off
 * one at a time and calls CacheAdIsEmpty when it hands out the last one.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.os.Looper;

import com.daltedex.ads.platform.AD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shelf ad cache fills from the ad layer and hands out each ad once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsCacheManagerTest {

    @Test
    public void startCacheFillsTheSlotAndHandsOutEachAdOnce() throws InterruptedException {
        final int tu = 1017;
        // A one-element array lets the anonymous callback record the result, because a captured
        // local must be effectively final.
        final boolean[] finished = {false};
        AdsCacheManager.getInstance().startCache(RuntimeEnvironment.getApplication(), tu, 2,
                new AdsCacheManager.CacheAdState() {
                    @Override
                    public void cacheIsFinished() {
                        finished[0] = true;
                    }
                });
        // Polls at most 100 times with a 20 ms sleep, about 2 s in all, and idles the main looper
        // on each pass so work posted there runs. It stops as soon as the callback has fired.
        for (int i = 0; i < 100 && !finished[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(finished[0]);
        // Two ads, the count requested in startCache.
        assertEquals(2, AdsCacheManager.getInstance().getCacheADList(tu).size());
        AD first = AdsCacheManager.getInstance().getCacheAD(tu);
        assertNotNull(first);
        final boolean[] empty = {false};
        AdsCacheManager.CacheAdIsEmpty onEmpty = new AdsCacheManager.CacheAdIsEmpty() {
            @Override
            public void needToFetchAd() {
                empty[0] = true;
            }
        };
        // The first no-repeat call returns the same object that getCacheAD returned, so the
        // earlier getCacheAD call did not remove it.
        assertSame(first, AdsCacheManager.getInstance().getCacheADNoRepeat(tu, onEmpty));
        assertNotNull(AdsCacheManager.getInstance().getCacheADNoRepeat(tu, onEmpty));
        // Two ads out of two have now been handed out, so the second call empties the slot and
        // fires needToFetchAd.
        assertTrue("the last ad handed out asks for more", empty[0]);
        assertNull(AdsCacheManager.getInstance().getCacheAD(tu));
        // The singleton keeps its slots between tests, so this slot is removed here.
        AdsCacheManager.getInstance().RemoveCache(tu);
    }
}
