/*
 * Calls NetHandler's Rx observables against the literature server and waits on each one with
 * blockingFirst. Every test first activates the device, which must leave a non-empty auth token in
 * SPUtil for the later requests. The tests then check search results, the points a sign-in adds as
 * seen through fetchTaskCenter, and the result codes returned for a repeated sign-in and for a
 * draw without enough points.
 */
package com.daltedex.literaturemodule.data.net;

import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResult;
import com.daltedex.literaturemodule.data.net.module.search.SearchBook;
import com.daltedex.literaturemodule.global.SPUtil;
import com.daltedex.literaturemodule.user.account.ActiveParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's NetHandler against the literature server stand-in (LiteratureServerListener points
 * the app at it): the device activates, then searches, signs in and draws as the screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class NetHandlerServerTest {

    @Before
    public void activate() {
        // blockingFirst blocks this thread until the observable emits its first value.
        NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
        assertFalse(SPUtil.getInst().getAuthToken().isEmpty());
    }

    @Test
    public void searchFindsTheBookWhoseTitleHasTheWord() {
        SearchBook found = NetHandler.getInst().searchBook("Lighthouse").blockingFirst();
        assertEquals(1, found.result.size());
        assertEquals("The Lighthouse Keeper's Map", found.result.get(0).bookTitle);
    }

    @Test
    public void signingInTwiceOnOneDayAddsPointsOnce() {
        long before = NetHandler.getInst().fetchTaskCenter(0).blockingFirst().result.currentPoints;
        int signedIn = NetHandler.getInst().signIn().blockingFirst().result.currentPoints;
        // 2001 is the result code returned for the second sign-in on the same day.
        assertEquals(2001, NetHandler.getInst().signIn().blockingFirst().resultCode);
        long after = NetHandler.getInst().fetchTaskCenter(0).blockingFirst().result.currentPoints;
        assertTrue(signedIn > before);
        // The points after both sign-ins equal the points the first sign-in reported, so the
        // refused second sign-in added nothing.
        assertEquals(signedIn, after);
    }

    @Test
    public void aDrawWithTooFewPointsGetsTheLotteryLimitCode() {
        LotteryConfigResult config = NetHandler.getInst().lotteryEnter().blockingFirst().result;
        // This precondition must hold, because only a user below the draw cost gets code 2002.
        assertTrue(config.currentPoints < config.usePointsNum);
        assertEquals(2002, NetHandler.getInst().applyReward().blockingFirst().resultCode);
    }
}
