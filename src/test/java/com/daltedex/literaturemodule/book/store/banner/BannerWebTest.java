/*
 * Fetches the banners and the trumpets through NetHandler and keeps the short links of those with
 * type 3. It opens each link through IntentHelper.toBannerWeb, builds the BrowserActivity from the
 * intent that was started, and checks that the WebView in its content view loaded exactly that
 * link.
 */
package com.daltedex.literaturemodule.book.store.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.data.net.module.trumpet.TrumpetBean;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A store banner or shelf trumpet that links to a web page (type 3) opens it as the app does
 * (IntentHelper.toBannerWeb): the host's browser page loads the link, a page on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerWebTest {

    @Test
    public void bannerAndTrumpetLinksOpenInTheBrowserPage() {
        List<String> links = new ArrayList<>();
        for (BannerBean banner : NetHandler.getInst().fetchBanner().blockingFirst().result.bannerInfo) {
            // Only entries of type 3 carry a web link to open.
            if (banner.type == 3) links.add(banner.shortUrl);
        }
        for (TrumpetBean trumpet : NetHandler.getInst().fetchTrumpet().blockingFirst().result.trumpetInfo) {
            if (trumpet.type == 3) links.add(trumpet.shortUrl);
        }
        // The server data holds two such links in all, across banners and trumpets.
        assertEquals(2, links.size());

        Application app = RuntimeEnvironment.getApplication();
        for (String link : links) {
            // Each link must lie under the pages path of the API base set in the literature.api
            // system property.
            assertTrue(link, link.startsWith(System.getProperty("literature.api") + "/pages/"));
            IntentHelper.INSTANCE.toBannerWeb(app, new BannerWebEntrance(link));
            Activity page = Robolectric.buildActivity(BrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ViewGroup content = page.findViewById(R.id.w4);
            WebView web = null;
            // Scans the content view's direct children and keeps the last WebView found.
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof WebView) web = (WebView) content.getChildAt(i);
            }
            assertEquals(link, shadowOf(web).getLastLoadedUrl());
        }
    }
}
