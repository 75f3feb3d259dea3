package com.daltedex.literaturemodule.splash;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.user.account.ActiveParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2, the launch book: once the device holds a token, the book the server names for this
 * install is fetched and its channel code kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLaunchReceiveTest {

    @Test
    public void theLaunchBookArrivesOnceTheDeviceHasAToken() throws InterruptedException {
        NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000002");
        final List<String> got = new ArrayList<>();
        SplashLaunchReceive receive = SplashLaunchReceive.Companion.newInstance();
        receive.fetchLaunchBook(activity, new SplashLaunchReceive.CallBack() {
            @Override
            public void onGetBookSuccess(long bookId) {
                got.add("book " + bookId);
            }

            @Override
            public void onFailedOrEmpty(int type) {
                got.add("failed " + type);
            }
        });
        for (int i = 0; i < 250 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        receive.unsubscribe();
        assertEquals(1, got.size());
        assertEquals("book 2", got.get(0));
        assertEquals("A100", PrefUtil.getKeyString("KEY_CHANNEL_CODE", ""));
    }
}
