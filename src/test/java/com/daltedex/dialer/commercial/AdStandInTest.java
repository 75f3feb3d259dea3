package com.daltedex.dialer.commercial;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IControlServerView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.strategy.presenters.ControlServerPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad layer's stand-ins: ads load as plain placeholders, a reward video reports done, the
 * control server answers with no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStandInTest {

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presenterRendersPlaceholderAdsAfterTheCall() {
        final List<AD> got = new ArrayList<>();
        CommercialAdPresenter presenter = new CommercialAdPresenter(RuntimeEnvironment.getApplication(), 1012,
                new IAdView() {
                    @Override
                    public void renderAd(List<AD> ads) {
                        got.addAll(ads);
                    }
                }, 3);
        presenter.fetchIfNeeded();
        assertTrue("rendered only after fetchIfNeeded returns", got.isEmpty());
        idleMain();
        assertEquals(3, got.size());
        AD ad = got.get(0);
        assertEquals(TtPlatform.ID, AdsUtils.getPlatform(ad));
        assertTrue(AdsUtils.isTouTiaoAd(ad));
        assertEquals(AD.TYPE_IMAGE, ad.getType());
        assertFalse(ad.getTitle().isEmpty());
        assertNotNull(ad.getImageUrl());
        assertTrue(ad.getRaw() instanceof TTFeedAd);
        assertTrue(ad.getRaw() instanceof TTRewardVideoAd);
        assertTrue(ad.getRaw() instanceof TTFullScreenVideoAd);
        assertNotNull(((TTFeedAd) ad.getRaw()).getAdView());
    }

    @Test
    public void destroyedPresenterRendersNothing() {
        final List<AD> got = new ArrayList<>();
        CommercialAdPresenter presenter = new CommercialAdPresenter(RuntimeEnvironment.getApplication(), 1017,
                new IAdView() {
                    @Override
                    public void renderAd(List<AD> ads) {
                        got.addAll(ads);
                    }
                }, 2);
        presenter.fetchIfNeeded();
        presenter.onDestroy();
        idleMain();
        assertTrue(got.isEmpty());
    }

    @Test
    public void rewardVideoReportsDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TTRewardVideoAd video = (TTRewardVideoAd) TtPlatform.placeholderAd(activity).getRaw();
        final List<String> events = new ArrayList<>();
        video.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoError() {
                events.add("error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                events.add("reward " + rewardVerify);
            }
        });
        video.showRewardVideoAd(activity);
        idleMain();
        assertEquals(Arrays.asList("show", "complete", "reward true", "close"), events);
    }

    @Test
    public void fullScreenVideoReportsDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TTFullScreenVideoAd video = (TTFullScreenVideoAd) TtPlatform.placeholderAd(activity).getRaw();
        final List<String> events = new ArrayList<>();
        video.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onSkippedVideo() {
                events.add("skip");
            }
        });
        video.showFullScreenVideoAd(activity);
        idleMain();
        assertEquals(Arrays.asList("show", "complete", "close"), events);
    }

    @Test
    public void controlServerAnswersNoAd() throws InterruptedException {
        assertNull(CommercialManager.CommercialWrapper.getControlResult("literature_reading_image_ad_interval"));
        final List<ControlServerData> got = new ArrayList<>();
        new ControlServerPresenter(new IControlServerView() {
            @Override
            public void onRendControlServer(ControlServerData result) {
                got.add(result);
            }

            @Override
            public int onRendOpenScreenPlartform() {
                return 0;
            }

            @Override
            public String onRendOpenScreenPlaceID() {
                return null;
            }
        }).execute(1013);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(20);
            idleMain();
        }
        assertEquals(1, got.size());
        assertNotNull(got.get(0));
        assertTrue(got.get(0).dataId.isEmpty());
    }

    @Test
    public void splashShowsThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        final List<String> events = new ArrayList<>();
        AdsUtils.splash(activity, container, TtPlatform.ID, "placement", new ADListener() {
            @Override
            public void onADReady() {
                events.add("ready");
            }

            @Override
            public void onADPresent() {
                events.add("present");
            }

            @Override
            public void onADClicked() {
                events.add("click");
            }

            @Override
            public void onADDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onADError(String errorMsg) {
                events.add("error");
            }

            @Override
            public void onADTimeOver() {
                events.add("timeover");
            }
        });
        idleMain();
        assertEquals(Arrays.asList("ready", "present"), events);
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("ready", "present", "timeover", "dismissed"), events);
    }

    @Test
    public void toutiaoPlatformLoadsAnInteractionAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Platforms.install(activity);
        TtPlatform platform = (TtPlatform) Platforms.obtain(TtPlatform.ID);
        final List<String> events = new ArrayList<>();
        platform.getTtAdManager(activity).createAdNative(activity).loadInteractionAd(
                new AdSlot.Builder().setCodeId("code").setSupportDeepLink(true).setImageAcceptedSize(100, 100).build(),
                new TTAdNative.InteractionAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        events.add("error");
                    }

                    @Override
                    public void onInteractionAdLoad(TTInteractionAd ad) {
                        events.add("load");
                        ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                events.add("click");
                            }

                            @Override
                            public void onAdShow() {
                                events.add("show");
                            }

                            @Override
                            public void onAdDismiss() {
                                events.add("dismiss");
                            }
                        });
                        ad.showInteractionAd(activity);
                    }
                });
        idleMain();
        assertEquals(Arrays.asList("load", "show"), events);
    }
}
